/*
 * Lets the user pick two products and mark each row with its old/new radio buttons, then returns
 * both to the caller as a PartsLineDetail. Each product row opens MaterialSearchActity for a
 * result, with request code 100 for the first row and 101 for the second. onActivityResult fills
 * the matching name and code views and stores name, number and id in fields. The confirm button
 * validates the two rows, builds one PartLine per row from those fields and the radio buttons, and
 * finishes with result code 1.
 */
package cn.com.velbevan.ui.app.orderhandling;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.offlineordermodel.LookUpModel;
import cn.com.velbevan.ui.app.orderhandling.materialsearch.MaterialSearchActity;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AddReplacePartsDetailActivity extends BaseActivity implements View.OnClickListener {
	private RadioButton RadioBtn_old;
	private RadioButton RadioBtn_new;
	private RadioButton RadioBtn_old2;
	private RadioButton RadioBtn_new2;
	private TextView newProductCard;
	private TextView newProductName;
	private TextView newProductCode;
	private TextView newProductCard2;
	private TextView newProductName2;
	private TextView newProductCode2;
	private LinearLayout layout_ProductName;
	private LinearLayout layout_ProductName2;
	private TextView txt_confirm;
	private String productname;
	private String productnumber;
	private String productid;
	
	private String productname2;
	private String productnumber2;
	private String productid2;
	
	/**
	 * These are the result codes expected back from the search screen: RESULTCODE carries a chosen
	 * product, and CLEARCODE clears the row.
	 */
	private final int RESULTCODE = 111;
	private final int CLEARCODE = 1;
	
	private PartLine partLine;
	private PartLine partLine2;
	
	private LookUpModel lookUpModel;
	private LookUpModel lookUpModel2;
	
	private List<PartLine> partLinelist;
	private PartsLineDetail partsLineDetail;


	@Override
	public int getLayoutResId() {
		// The layout is set in onCreate rather than supplied here.
		return 0;
	}

	@Override
	public void initViews() {
		
		RadioBtn_old = (RadioButton) findViewById(R.id.RadioBtn_old);
		RadioBtn_new = (RadioButton) findViewById(R.id.RadioBtn_new);
		
		RadioBtn_old2 = (RadioButton) findViewById(R.id.RadioBtn_old2);
		RadioBtn_new2 = (RadioButton) findViewById(R.id.RadioBtn_new2);
		
		newProductCard = (TextView) findViewById(R.id.newProductCard);
		newProductName = (TextView) findViewById(R.id.newProductName);
		newProductCode = (TextView) findViewById(R.id.newProductCode);
		
		newProductCard2 = (TextView) findViewById(R.id.newProductCard2);
		newProductName2 = (TextView) findViewById(R.id.newProductName2);
		newProductCode2 = (TextView) findViewById(R.id.newProductCode2);
		
		layout_ProductName = (LinearLayout) findViewById(R.id.layout_ProductName);
		layout_ProductName2 = (LinearLayout) findViewById(R.id.layout_ProductName2);
		
		txt_confirm = (TextView) findViewById(R.id.txt_confirm);
		
		layout_ProductName.setOnClickListener(this);
		layout_ProductName2.setOnClickListener(this);
		txt_confirm.setOnClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before initViews, since its findViewById calls look up
		// views in that layout.
		this.setContentView(R.layout.activity_add_replacepartsdetail);
		initViews();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.layout_ProductName) {
			Intent intent = new Intent();
			// Both rows send the same query extras. Only the request code differs, and it tells
			// onActivityResult which row to fill.
			intent.putExtra("requrl","api/workorder/GetProduct");
			intent.putExtra("entityname", "product");
			intent.putExtra("condition", "");
			intent.putExtra("select", "name%2Cproductid%2Cproductnumber");
			intent.putExtra("orderby", "createdon%20desc");
			intent.putExtra("filter", "name%2Cproductnumber");
			intent.setClass(this, MaterialSearchActity.class);
			startActivityForResult(intent, 100);
			
		}else if (v.getId() == R.id.layout_ProductName2) {
			Intent intent = new Intent();
			intent.putExtra("requrl","api/workorder/GetProduct");
			intent.putExtra("entityname", "product");
			intent.putExtra("condition", "");
			intent.putExtra("select", "name%2Cproductid%2Cproductnumber");
			intent.putExtra("orderby", "createdon%20desc");
			intent.putExtra("filter", "name%2Cproductnumber");
			intent.setClass(this, MaterialSearchActity.class);
			startActivityForResult(intent, 101);
			
		}else if (v.getId() == R.id.txt_confirm) {
			
			// Validation runs in order. Both names must be present, and then the two rows may not
			// both be marked old or both marked new. Each failure shows a long toast and keeps the
			// screen open.
			if(TextUtils.isEmpty(newProductName.getText())||TextUtils.isEmpty(newProductName2.getText()))
			{
				ToastUtils.longToast(this, "请选择物料名称！");
				return;
			}
			if(RadioBtn_old.isChecked() && RadioBtn_old2.isChecked())
			{
				ToastUtils.longToast(this, "请勿重复选择拆卸！");
				return;
			}
			if(RadioBtn_new.isChecked() && RadioBtn_new2.isChecked())
			{
				ToastUtils.longToast(this, "请勿重复选择新装！");
				return;
			}
			
			lookUpModel = new LookUpModel();
			lookUpModel2 = new LookUpModel();
			
			partLine = new PartLine();
			partLine2 = new PartLine();
			
			partsLineDetail = new PartsLineDetail();
			
			partLinelist = new ArrayList<PartLine>();
			lookUpModel.setText(productname);
			lookUpModel.setId(productid);
			// The first line is checked exactly when its old radio button is.
			if(RadioBtn_old.isChecked())
			{
				partLine.setChecked(true);
			}else{
				partLine.setChecked(false);
			}
			// Each line is a single, non-gift unit. The product card text is taken from the view,
			// while name, id and code come from the fields filled by the search results.
			partLine.setQty((double) 1);
			partLine.setNew_isgift(false);
			partLine.setProductCard(newProductCard.getText().toString());
			partLine.setProductName(lookUpModel);
			partLine.setProductCode(productnumber);
			
			
			lookUpModel2.setText(productname2);
			lookUpModel2.setId(productid2);
			// The second line's flag is the reverse of its new radio button, so choosing old on
			// row one and new on row two yields true then false.
			if(RadioBtn_new2.isChecked())
			{
				partLine2.setChecked(false);
			}else{
				partLine2.setChecked(true);
			}
			partLine2.setQty((double) 1);
			partLine2.setNew_isgift(false);
			partLine2.setProductCard(newProductCard2.getText().toString());
			partLine2.setProductName(lookUpModel2);
			partLine2.setProductCode(productnumber2);
			
			partLinelist.add(partLine);
			partLinelist.add(partLine2);
			// The list always holds row one's line before row two's, and the detail's datasource
			// is set to 1.
			partsLineDetail.setDatasource(1);
			partsLineDetail.setPartsLine(partLinelist);
			
			// The incoming intent is reused as result data, so its original extras travel back
			// together with partsLineDetail.
			Intent intent = getIntent();
			intent.putExtra("partsLineDetail",partsLineDetail);
			setResult(1, intent);
			finish();
		}
	}
	
	  @Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data)  
      {  
          super.onActivityResult(requestCode, resultCode, data);  
          if(requestCode == 100)
          {
        	  if (resultCode == RESULTCODE) {
        		  productname = data.getStringExtra("productname");
        		  productnumber = data.getStringExtra("productnumber");
        		  productid  = data.getStringExtra("productid");
        		  newProductName.setText(productname);
        		  newProductCode.setText(productnumber);
        	  } else if (resultCode == CLEARCODE) {
        		  // Only the text views are cleared; productname, productnumber and productid keep
        		  // their last values.
        		  newProductName.setText("");
        		  newProductCode.setText("");
        	  }
          }else if(requestCode == 101)
          {
        	  if (resultCode == RESULTCODE) {
        		  productname2 = data.getStringExtra("productname");
        		  productnumber2 = data.getStringExtra("productnumber");
        		  productid2  = data.getStringExtra("productid");
        		  newProductName2.setText(productname2);
        		  newProductCode2.setText(productnumber2);
        	  } else if (resultCode == CLEARCODE) {
        		  newProductName2.setText("");
        		  newProductCode2.setText("");
        	  }
          }	  		
      }
	  
	
}
