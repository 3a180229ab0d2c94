/*
 * Lets the user build a list of fault-information rows, fill each one through a part-search screen
 * and a fault-mode picker, and return the list to the calling screen. falutInformationList and
 * assemblyModuleModelList are parallel lists shared with AddFaultInfoListAdapter, where index i of
 * each belongs to the same row. The adapter reports row actions through the handler: pick part
 * (1), delete (2) or choose mode (3). A part pick starts DefectivepartSearchActity with request
 * code 100. onActivityResult then fills that row with the assembly and module data and the
 * selectable fault modes, fetched from the server when online or from the local database when
 * offline.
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
import android.widget.Toast;

import androidx.annotation.NonNull;

import cn.com.velbevan.R;
import cn.com.velbevan.XrmApplication;
import cn.com.velbevan.dao.IAssembDao;
import cn.com.velbevan.dao.impl.AssemblyDaoImpl;
import cn.com.velbevan.model.offlineordermodel.Assembly;
import cn.com.velbevan.model.offlineordermodel.ErrorBaseModel;
import cn.com.velbevan.model.offlineordermodel.LookUpModel;
import cn.com.velbevan.model.ordermodel.AssemblyModuleModel;
import cn.com.velbevan.model.ordermodel.ErrorBase;
import cn.com.velbevan.ui.app.orderhandling.defectivepartsearch.DefectivepartSearchActity;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.corelib.app.CurrentUser;

import com.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import org.jdeferred2.android.AndroidDeferredManager;
import org.xutils.ex.DbException;

public class AddFaultInfoListActivity extends BaseActivity implements View.OnClickListener {

	private ListViewForScrollView lv_addfaultinfoList;
	private Button btn_addfaultinfo;
	private TextView txt_confirm;

	private BaseAdapter addfaultInfoListAdapter;

	/**
	 * Row index taken from the most recent handler message.
	 */
	private int mPosition;
	/**
	 * Result code that marks a successful part pick from the search screen.
	 */
	private final int RESULTCODE = 111;
	/**
	 * Result code that clears the row when it comes back from the search screen, and the result
	 * code this screen returns on confirm.
	 */
	private final int CLEARCODE = 1;

	private String errorgroupid;
	private String errormodulename;
	private String errormoduleid;

	/**
	 * Holds one entry per visible row and is returned on confirm; the adapter reads this same list
	 * instance.
	 */
	private List<FalutInformation> falutInformationList = new ArrayList<>();
	/**
	 * Runs parallel to falutInformationList and holds each row's selectable fault modes; it must
	 * grow and shrink in step with that list, because the adapter indexes both by row position.
	 */
	private List<AssemblyModuleModel> assemblyModuleModelList = new ArrayList<>();
	private List<ErrorBase> errorBaseList = new ArrayList<>();//故障关系

	private IAssembDao assembDao;//故障关系
	/**
	 * Returns no layout here, because onCreate sets the layout itself before initViews runs.
	 */
	@Override
	public int getLayoutResId() {
		return 0;
	}

	@Override
	public void initViews() {
		lv_addfaultinfoList = findViewById(R.id.lv_addfaultinfoList);
		btn_addfaultinfo = findViewById(R.id.btn_addfaultinfo);
		txt_confirm = findViewById(R.id.txt_confirm);

		addfaultInfoListAdapter = new AddFaultInfoListAdapter(this, falutInformationList, assemblyModuleModelList, handler);
		lv_addfaultinfoList.setAdapter(addfaultInfoListAdapter);

		btn_addfaultinfo.setOnClickListener(this);
		txt_confirm.setOnClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_falutinformation);
		// Created before initViews because the offline branch of onActivityResult reads from it.
		assembDao= new AssemblyDaoImpl(XrmApplication.getInstance().dbManager);
		initViews();
	}

	@Override
	public void onClick(View v) {
		try {
			// Appends an empty row to both lists together, so the adapter's position lookup in
			// assemblyModuleModelList stays in range.
			if (v.getId() == R.id.btn_addfaultinfo) {
				FalutInformation falutInformation = new FalutInformation();
				falutInformationList.add(falutInformation);
				AssemblyModuleModel assemblyModuleModel = new AssemblyModuleModel();
				assemblyModuleModelList.add(assemblyModuleModel);
				addfaultInfoListAdapter.notifyDataSetChanged();
			} else if (v.getId() == R.id.txt_confirm) {
				// Every row must have both a part and a fault mode before confirming; the first
				// incomplete row shows a toast and stops. An empty list skips the check and is
				// returned as is.
				if (falutInformationList.size() > 0) {
					for (FalutInformation item : falutInformationList) {
						if (item.getNew_srv_errorgroup_id() == null) {
							Toast.makeText(this, "请选择故障零件!", Toast.LENGTH_SHORT).show();
							return;
						} else if (item.getNew_srv_error_id() == null) {
							Toast.makeText(this, "请选择故障模式!", Toast.LENGTH_SHORT).show();
							return;
						}
					}
				}
				// Reuses the launching intent as the result carrier and returns it with CLEARCODE
				// (1).
				Intent intent = getIntent();
				intent.putParcelableArrayListExtra("falutInformationList", (ArrayList<? extends Parcelable>) falutInformationList);
				setResult(CLEARCODE, intent);
				finish();
			}
		} catch (Exception e) {
			Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 100 matches the part search started from handler message 1.
		if (requestCode == 100) {
			// Builds a new object that replaces the row's old one, so a new part pick drops any
			// fault mode chosen before.
			FalutInformation falutInformation = new FalutInformation();
			if (resultCode == RESULTCODE) {
				// The row index comes from the returned intent and defaults to 0 if it is absent.
				int position = data.getIntExtra("POSITION", 0);

				errorgroupid = data.getStringExtra("errorgroupid");
				errormodulename = data.getStringExtra("errormodulename");
				errormoduleid = data.getStringExtra("errormoduleid");

				LookUpModel groupid_lookUpModel = new LookUpModel();
				groupid_lookUpModel.setId(errorgroupid);
				groupid_lookUpModel.setText(errormodulename);
				groupid_lookUpModel.setLogicalName(errormoduleid);
				falutInformation.setNew_srv_errorgroup_id(groupid_lookUpModel);

				falutInformation.setQty(1);
				// Online, the assembly comes from OrderManager. The row is written only inside
				// done, so it stays unchanged until the lookup succeeds, and a failure goes to
				// processException.
				if (!CurrentUser.getInstance().ismIsOffLine()) {
					new AndroidDeferredManager().when(() -> {
						return OrderManager.getInstance(AddFaultInfoListActivity.this).getAssemblyModule(errorgroupid);
					}).done(assembly -> {
						falutInformation.setNew_errormodule_id(assembly.getNew_errormoduleid());
						falutInformation.setNew_srv_errorassembly_id(assembly.getNew_srv_errorassemblyid());
						// Replaces the row's selectable fault modes so the adapter's picker lists
						// the new part's modes.
						assemblyModuleModelList.get(position).setErrorBase(assembly.getErrorBase());
						falutInformationList.set(position, falutInformation);
						addfaultInfoListAdapter.notifyDataSetChanged();
					}).fail(this::processException);
				} else {
					try {
						List<Assembly> assemblies = assembDao.selectAssemblyList(errorgroupid);
						// Offline, only the first matching assembly is used. If none is found,
						// neither list is updated and the row keeps its old values.
						if (assemblies != null && assemblies.size() > 0) {
							LookUpModel lookUpModel = new LookUpModel();
							lookUpModel.setId(assemblies.get(0).getNew_errormoduleid());
							lookUpModel.setText(assemblies.get(0).getNew_errormoduletext());
							falutInformation.setNew_errormodule_id(lookUpModel);

							lookUpModel = new LookUpModel();
							lookUpModel.setId(assemblies.get(0).getNew_srv_errorassemblyid());
							lookUpModel.setText(assemblies.get(0).getNew_srv_errorassemblytext());
							falutInformation.setNew_srv_errorassembly_id(lookUpModel);

							// Converts the stored ErrorBaseModel records into ErrorBase objects
							// for the picker. A null result gives an empty list, so the picker
							// shows no options.
							List<ErrorBaseModel> baseModels= assembDao.selectErrorBaseList(assemblies.get(0).getId());
							List<ErrorBase> errorBases = new ArrayList<>();
							if(baseModels!=null){
								for (int i = 0; i < baseModels.size(); i++) {
									ErrorBase errorBase = new ErrorBase();
									errorBase.setLogicalName(baseModels.get(i).getLogicalName());
									errorBase.setNew_srv_errorbaseid(baseModels.get(i).getNew_srv_errorbaseid());
									errorBase.setNew_srv_errorbaseidName(baseModels.get(i).getNew_srv_errorbaseidName());
									errorBases.add(errorBase);
								}
							}
							assemblyModuleModelList.get(position).setErrorBase(errorBases);
							falutInformationList.set(position, falutInformation);
							addfaultInfoListAdapter.notifyDataSetChanged();
						}
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
			} else if (resultCode == CLEARCODE) {
				int position = data.getIntExtra("POSITION", 0);

				falutInformationList.set(position, falutInformation);
				addfaultInfoListAdapter.notifyDataSetChanged();
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(@NonNull Message msg) {
			super.handleMessage(msg);
			// Message 1 opens the part search for a row. The POSITION extra is read back in
			// onActivityResult to choose which row to fill.
			if (msg.what == 1) {
				mPosition = msg.getData().getInt("POSITION");
				Intent intent = new Intent();
				intent.putExtra("POSITION", mPosition);
				intent.putExtra("requrl", "api/CrmLookupView/GetData");
				intent.putExtra("entityname", "new_srv_errorgroup");
				intent.putExtra("condition", "");
				intent.putExtra("select", "new_name%2Cnew_srv_errorgroupid%2Cnew_errormodule_id");
				intent.putExtra("orderby", "createdon%20desc");
				intent.putExtra("filter", "new_name");
				intent.setClass(AddFaultInfoListActivity.this, DefectivepartSearchActity.class);
				startActivityForResult(intent, 100);
			} else if (msg.what == 2) {
				mPosition = msg.getData().getInt("POSITION");

				// Removes the row from both parallel lists at the same index; after this, rows
				// below it move up by one and the adapter renumbers them.
				falutInformationList.remove(mPosition);
				// keep the per-row assembly data aligned with the fault rows
				assemblyModuleModelList.remove(mPosition);
				addfaultInfoListAdapter.notifyDataSetChanged();
			} else if (msg.what == 3) {
				mPosition = msg.getData().getInt("POSITION");
				ErrorBase errorBaseModel = msg.getData().getParcelable("errorBaseModel");
				falutInformationList.get(mPosition).setNew_srv_error_id(errorBaseModel);
				addfaultInfoListAdapter.notifyDataSetChanged();
			}
		}
	};
}
