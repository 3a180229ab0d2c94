/*
 * Lets the user build a list of parts-apply detail rows, fill each one with a material chosen on
 * MaterialSearchActity, and return the list to the caller. AddPartsApplyDetailListAdapter shares
 * PartsApplyDetailList and reports row actions through the handler: pick material (1) or delete
 * (2). Which row a search result fills depends on mPosition, which the handler stores before
 * starting the search with request code 98.
 */
package cn.com.velbevan.ui.app.orderhandling;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.offlineordermodel.LookUpModel;
import cn.com.velbevan.ui.app.orderhandling.materialsearch.MaterialSearchActity;
import cn.com.velbevan.ui.corelib.app.BaseActivity;

import com.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

public class AddPartsApplyDetailActivity extends BaseActivity implements View.OnClickListener {

	private ListViewForScrollView lv_partsapplydetailList;
	private Button btn_addpartsapplydetail;
	private TextView txt_confirm;

	private BaseAdapter addPartsApplyDetailListAdapter;

	/**
	 * Set by handler messages and read by onActivityResult to choose which row the search result
	 * fills.
	 */
	private int mPosition;
	private final int RESULTCODE = 111;
	private final int CLEARCODE = 1;

	private String productid;
	private String productname;
	private String productnumber;
	/**
	 * Same list instance that the adapter displays; it is returned on confirm.
	 */
	private List<PartsApplyDetail> PartsApplyDetailList = new ArrayList<>();

	@Override
	public int getLayoutResId() {
		return 0;
	}

	@Override
	public void initViews() {
		lv_partsapplydetailList = findViewById(R.id.lv_partsapplydetailList);
		btn_addpartsapplydetail = findViewById(R.id.btn_addpartsapplydetail);
		txt_confirm = findViewById(R.id.txt_confirm);

		addPartsApplyDetailListAdapter = new AddPartsApplyDetailListAdapter(this, PartsApplyDetailList, handler);
		lv_partsapplydetailList.setAdapter(addPartsApplyDetailListAdapter);

		btn_addpartsapplydetail.setOnClickListener(this);
		txt_confirm.setOnClickListener(this);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_partsapplydetail);

		initViews();
	}


	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_addpartsapplydetail) {
			PartsApplyDetail partsApplyDetail = new PartsApplyDetail();
			PartsApplyDetailList.add(partsApplyDetail);
			addPartsApplyDetailListAdapter.notifyDataSetChanged();
		} else if (v.getId() == R.id.txt_confirm) {
			// Returns all rows with result code CLEARCODE (1) and does not check that materials
			// were chosen.
			Intent intent = getIntent();
			intent.putParcelableArrayListExtra("PartsApplyDetailList", (ArrayList<? extends Parcelable>) PartsApplyDetailList);
			setResult(CLEARCODE, intent);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 98 matches the material search started from handler message 1.
		if (requestCode == 98) {
			// A fresh object replaces the row, dropping any earlier values on it.
			PartsApplyDetail partsApplyDetail = new PartsApplyDetail();
			if (resultCode == RESULTCODE) {
				productid = data.getStringExtra("productid");
				productname = data.getStringExtra("productname");
				productnumber = data.getStringExtra("productnumber");

				LookUpModel productid_lookUpModel = new LookUpModel();//物料号
				productid_lookUpModel.setId(productid);
				productid_lookUpModel.setText(productname);
				productid_lookUpModel.setLogicalName(productnumber);
				// The product number is kept both as new_code and as the lookup's logical name.
				partsApplyDetail.setNew_code(productnumber);
				partsApplyDetail.setNew_product_id(productid_lookUpModel);
				
				// A newly picked material starts with quantity 1.0.
				partsApplyDetail.setNew_qty(1.0);

				PartsApplyDetailList.set(mPosition, partsApplyDetail);
				addPartsApplyDetailListAdapter.notifyDataSetChanged();
			} else if (resultCode == CLEARCODE) {
				PartsApplyDetailList.set(mPosition, partsApplyDetail);
				addPartsApplyDetailListAdapter.notifyDataSetChanged();
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Unlike the fault screen, the search intent carries no POSITION, so mPosition must
			// stay unchanged until the result comes back.
			if (msg != null && msg.what == 1) {
				mPosition = msg.getData().getInt("POSITION");
				Intent intent = new Intent();
				intent.putExtra("requrl", "api/CrmLookupView/GetData");
				intent.putExtra("entityname", "product");
				intent.putExtra("condition", "");
				intent.putExtra("select", "name%2Cproductid%2Cproductnumber");
				intent.putExtra("orderby", "createdon%20desc");
				intent.putExtra("filter", "name%2Cproductnumber");
				intent.setClass(AddPartsApplyDetailActivity.this, MaterialSearchActity.class);
				startActivityForResult(intent, 98);
			} else if (msg != null && msg.what == 2) {
				// Deletes the row at the reported index; the rows after it shift up by one.
				mPosition = msg.getData().getInt("POSITION");

				PartsApplyDetailList.remove(mPosition);
				addPartsApplyDetailListAdapter.notifyDataSetChanged();
			}
		}
	};

}
