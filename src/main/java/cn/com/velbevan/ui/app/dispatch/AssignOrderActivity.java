/*
 * Lets a dispatcher pick one main worker and up to three following workers for a work order, then
 * submits the assignment. Each of the four rows opens WorkerSearchActity with its own request
 * code, and onActivityResult stores the returned id and name in the matching slot. The confirm
 * button opens a dialog. That dialog's confirm action builds a DispatchToWorkerModel from the
 * slots off the main thread, and on success opens MainDispatchActivity and closes this screen. The
 * work order id and stop flag must arrive on the starting Intent.
 */
package cn.com.velbevan.ui.app.dispatch;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.dispatchmodel.DispatchToWorkerModel;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.LoadingDialog;
import cn.com.velbevan.util.StringUtils;
import cn.com.velbevan.util.ToastUtils;

import java.util.concurrent.Callable;

import org.jdeferred2.DoneCallback;
import org.jdeferred2.FailCallback;
import org.jdeferred2.android.AndroidDeferredManager;

public class AssignOrderActivity extends BaseActivity implements View.OnClickListener{
	private TextView workerTv,followTv, follow2Tv, follow3Tv;
	private  RelativeLayout workerRl,followRl, follow2Rl, follow3Rl;
	private Button sureBtn;
	/**
	 * Read from the "workorderid" extra; when it is null or empty, initViews stops early and no
	 * row or button gets a click listener.
	 */
	private String workorderid;
	private Dialog mDialog;
	/**
	 * The id fields start as empty strings rather than null, so the comma-joined condition and the
	 * follow-id string can be built without null text. A slot that was never picked contributes an
	 * empty segment.
	 */
	private String worker_name, worker_id = "",follow_name, follow_id = "",follow2_name, follow2_id = "", follow3_name, follow3_id = "";
	/**
	 * RESULTCODE is the only result code for which onActivityResult accepts a selection.
	 */
	private final int RESULTCODE=1, CLEARCODE=0;
	private LoadingDialog dialog;
	/**
	 * Passed unchanged into the dispatch model; defaults to 1 when the starting Intent carries no
	 * "isStop" extra.
	 */
	private int isStop;

	@Override
	public int getLayoutResId() {
		return 0;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout and view binding happen here directly; getLayoutResId returns 0 and is not
		// consulted by this method.
		setContentView(R.layout.activity_dispatch_assign);
		initViews();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		// ids already chosen, passed on to the worker search
		String conditions = "";
		if (!StringUtils.isNullOrEmpty(worker_id) || !StringUtils.isNullOrEmpty(follow_id)
				|| !StringUtils.isNullOrEmpty(follow2_id) || !StringUtils.isNullOrEmpty(follow3_id)) {
			// Example: with only a main worker "A" and a third follower "D" chosen, conditions
			// becomes "A,,,D". All four positions are present once any id is set; otherwise
			// conditions stays empty.
			conditions = worker_id + "," + follow_id + "," + follow2_id + "," + follow3_id;
		}
		switch (v.getId()) {
		case R.id.worker_rl:
			Intent intent1 = new Intent();
			intent1.putExtra("requrl","api/dispatch/getWorker");
			intent1.putExtra("entityname","new_srv_worker");
			intent1.putExtra("condition",conditions);
			intent1.putExtra("select","new_name%2Cnew_srv_workerid");
			intent1.putExtra("orderby","createdon%20desc");
			intent1.putExtra("filter","new_name");
			intent1.putExtra("filterValue","");
			intent1.setClass(this, WorkerSearchActity.class);
			// The request code tells onActivityResult which slot the returned worker fills: 0 is
			// the main worker, and 1 to 3 are the followers in row order.
			this.startActivityForResult(intent1,0);
			break;
		case R.id.follow_rl:
			Intent intent2 = new Intent();
			intent2.putExtra("requrl","api/dispatch/getWorker");
			intent2.putExtra("entityname","new_srv_worker");
			intent2.putExtra("condition",conditions);
			intent2.putExtra("select","new_name%2Cnew_srv_workerid");
			intent2.putExtra("orderby","createdon%20desc");
			intent2.putExtra("filter","new_name");
			intent2.putExtra("filterValue","");
			intent2.setClass(this, WorkerSearchActity.class);
			this.startActivityForResult(intent2,1);
			break;
		case R.id.follow2_rl:
			Intent intent3 = new Intent();
			intent3.putExtra("requrl","api/dispatch/getWorker");
			intent3.putExtra("entityname","new_srv_worker");
			intent3.putExtra("condition",conditions);
			intent3.putExtra("select","new_name%2Cnew_srv_workerid");
			intent3.putExtra("orderby","createdon%20desc");
			intent3.putExtra("filter","new_name");
			intent3.putExtra("filterValue","");
			intent3.setClass(this, WorkerSearchActity.class);
			this.startActivityForResult(intent3,2);
			break;
		case R.id.follow3_rl:
			Intent intent4 = new Intent();
			intent4.putExtra("requrl","api/dispatch/getWorker");
			intent4.putExtra("entityname","new_srv_worker");
			intent4.putExtra("condition",conditions);
			intent4.putExtra("select","new_name%2Cnew_srv_workerid");
			intent4.putExtra("orderby","createdon%20desc");
			intent4.putExtra("filter","new_name");
			intent4.putExtra("filterValue","");
			intent4.setClass(this, WorkerSearchActity.class);
			this.startActivityForResult(intent4,3);
			break;
		case R.id.sure_btn:
			showDialog();
			break;
		case R.id.cancel_btn:
			// The cancel and confirm buttons live in the dialog built by showDialog and share this
			// listener, so these two cases only occur after that dialog exists.
			mDialog.dismiss();
			break;
		case R.id.confirm_btn:
			dialog = new LoadingDialog(this, "正在处理...");
			dialog.show();
			new AndroidDeferredManager().when(new Callable<String>(){
				@Override
				public String call() throws Exception {
					// Runs on a background thread through the deferred manager and reads the slot
					// fields as they are at confirm time.
					DispatchToWorkerModel model = new DispatchToWorkerModel();
					model.setId(workorderid);
					model.setWorkerid(worker_id);
					String followids="";
					// Only chosen followers are included, each followed by a comma: followers "B"
					// and "D" give "B,D,", and none gives an empty string.
					if(!StringUtils.isNullOrEmpty(follow_id)){
						followids +=follow_id+",";
					}
					if(!StringUtils.isNullOrEmpty(follow2_id)){
						followids +=follow2_id+",";
					}
					if(!StringUtils.isNullOrEmpty(follow3_id)){
						followids +=follow3_id+",";
					}
					model.setFollowworkerids(followids);
					model.setIsstop(isStop);
					return DispatchOrderManager.getInstance(AssignOrderActivity.this).dispathToWorker(model);
				}
				}).done(new DoneCallback<String>(){
					@Override
					public void onDone(String errorString) {
						// Success here means the call returned without throwing; the returned
						// string is not inspected before opening tab "1" of the dispatch screen.
						dialog.dismiss();
						Intent intent = new Intent();
						intent.putExtra("unique_orderid",workorderid);
						intent.putExtra("tab_id","1");
						intent.setClass(AssignOrderActivity.this, MainDispatchActivity.class);
						startActivity(intent);
						finish();
					}
				}).fail(new FailCallback<Throwable>(){
					@Override
					public void onFail(Throwable e) {
						dialog.dismiss();
						processException(e);
					}
				});
			break;
		}
	}
	@Override
	public void initViews() {
		Intent intent = getIntent();
		workorderid = intent.getStringExtra("workorderid");
		isStop = intent.getIntExtra("isStop", 1);
		if(StringUtils.isNullOrEmpty(workorderid)){
			ToastUtils.longToast(this,"单据ID为空！");
			return;
		}
		workerTv = (TextView) findViewById(R.id.worker_tv);
		followTv = (TextView) findViewById(R.id.follow_tv);
		follow2Tv = (TextView) findViewById(R.id.follow2_tv);
		follow3Tv = (TextView) findViewById(R.id.follow3_tv);
		
		workerRl = (RelativeLayout) findViewById(R.id.worker_rl);
		followRl = (RelativeLayout) findViewById(R.id.follow_rl);
		follow2Rl = (RelativeLayout) findViewById(R.id.follow2_rl);
		follow3Rl = (RelativeLayout) findViewById(R.id.follow3_rl);
		sureBtn = (Button) findViewById(R.id.sure_btn);
		
		workerRl.setOnClickListener(this);
		followRl.setOnClickListener(this);
		follow2Rl.setOnClickListener(this);
		follow3Rl.setOnClickListener(this);
		sureBtn.setOnClickListener(this);
		

	}
	/**
	 * Builds a fresh confirmation dialog each time and stores it in mDialog so the cancel case can
	 * dismiss it; its buttons route back to onClick.
	 */
	public void showDialog() {

		mDialog = new Dialog(AssignOrderActivity.this,R.style.popdialog);
		View view = getLayoutInflater().inflate(R.layout.my_dialog, null);
		TextView content_tv = (TextView) view.findViewById(R.id.content_tv);
		TextView cancel_btn = (TextView) view.findViewById(R.id.cancel_btn);
		TextView confirm_btn = (TextView) view.findViewById(R.id.confirm_btn);
		content_tv.setText("确认服务人员？");

		mDialog.setContentView(view);
		cancel_btn.setOnClickListener(this);
		confirm_btn.setOnClickListener(this);
		mDialog.show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
		super.onActivityResult(requestCode, resultCode, data);  
		try {
			// A result is taken only when the request code matches a slot and the result code
			// equals RESULTCODE. Any other combination, such as a back press, leaves the slot as
			// it was.
			if(requestCode==0&&resultCode==RESULTCODE){
				worker_id = data.getStringExtra("worker_id");
				worker_name = data.getStringExtra("worker_name");
				workerTv.setText(worker_name);
			}else if(requestCode==1&&resultCode==RESULTCODE){
				follow_id = data.getStringExtra("worker_id");
				follow_name = data.getStringExtra("worker_name");
				followTv.setText(follow_name);
			}else if(requestCode==2&&resultCode==RESULTCODE){
				follow2_id = data.getStringExtra("worker_id");
				follow2_name = data.getStringExtra("worker_name");
				follow2Tv.setText(follow2_name);
			}else if(requestCode==3&&resultCode==RESULTCODE){
				follow3_id = data.getStringExtra("worker_id");
				follow3_name = data.getStringExtra("worker_name");
				follow3Tv.setText(follow3_name);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
}
