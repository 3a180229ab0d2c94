/*
 * Lets a worker record the outcome of an appointment for one work order: either keep the service
 * going with an expected arrival time, or cancel it with a reason. initData seeds the result
 * choices with the 继续服务 (continue service) option at index 0, then adds cancel reasons fetched
 * from OrderManager. onClick drives the result picker, the date picker, dialing and submit, and
 * position holds the chosen index, where only index 0 counts as continue service. setHttp sends
 * the AppointmentModel in the background and returns to MainOrderActivity when the server reports
 * no error.
 */
package cn.com.velbevan.ui.app.orderhandling;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.offlineordermodel.OptionModel;
import cn.com.velbevan.model.ordermodel.AppointmentModel;
import cn.com.velbevan.model.ordermodel.ScheduleModel;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.LoadingDialog;
import cn.com.velbevan.util.StringUtils;
import cn.com.velbevan.util.ToastUtils;

import com.airsaid.pickerviewlibrary.OptionsPickerView;
import com.dialog.MessageDialog;
import com.view.datepicker.CustomDatePicker;
import com.view.datepicker.DateFormatUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Callable;

import org.jdeferred2.android.AndroidDeferredManager;
import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Returns 0; the layout is set directly with setContentView in onCreate.
	 */
	public int getLayoutResId() {
		return 0;}
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.activity_appointment);
		// initViews must run before initData, which writes into resultTv and workernameTv, both
		// found there.
		initViews();
		initData();
	}	
	private TextView workernameTv;
	private ImageView phoneImg;
	private RelativeLayout resultRl;//预约结果
	private TextView resultTv;
	private TextView dateTv;//时间
	private RelativeLayout dateRl;
	private Button successBtn;//确定按钮
	private CustomDatePicker mDatePicker;
	/**
	 * Result options; entry 0 is always the local continue-service option, and the rest are cancel
	 * reasons from the server.
	 */
	private ArrayList<OptionModel> allItems;
	/**
	 * Index into allItems of the chosen result; 0 means continue service, and both the submit
	 * branch and setHttp rely on that.
	 */
	private int position;
	private String workorderid;
	private String phone;
	/**
	 * Order type and check type from the Intent; together they decide which cancel reasons
	 * initData keeps.
	 */
	private String new_type="";
	private String new_checktype="";
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.phone_img:
				// No dial happens when no contact phone came back from the schedule lookup.
				if(!StringUtils.isNullOrEmpty(phone)){
					Uri uri = Uri.parse("tel:"+phone);
					Intent intent = new Intent(Intent.ACTION_DIAL, uri);
					startActivity(intent);
				}
				break;
			case R.id.result_rl:
				// Built on each tap, so it lists whatever allItems holds now; before the schedule
				// lookup finishes, that is only the continue option.
				final OptionsPickerView<OptionModel> mOptionsPickerView=new OptionsPickerView<>(this);
				mOptionsPickerView.setPicker(allItems);
				mOptionsPickerView.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
					@Override
					public void onOptionsSelect(int options1, int option2, int options3) {
						position = options1;
						resultTv.setText(allItems.get(options1).getName());
						// Any result other than continue service hides the arrival time and clears
						// it, so a cancel submits an empty time; picking continue again resets the
						// time to now.
						if(!allItems.get(options1).getName().equals("继续服务")){
							dateRl.setVisibility(View.GONE);
							dateTv.setText("");

						} else {
							dateRl.setVisibility(View.VISIBLE);
							dateTv.setText(DateFormatUtils.long2Str(System.currentTimeMillis(), true));
						}
					}

				} );
				mOptionsPickerView.show();
				break;
			case R.id.date_rl:
				// Opens the picker at the time currently shown.
				mDatePicker.show(dateTv.getText().toString());
				break;
			case R.id.success_btn:
				// Continue service submits at once; any cancel reason first asks for confirmation,
				// because the dialog warns that linked orders are cancelled with it.
				if(position == 0){
					setHttp();
				}else {
					showMessageDialog();
				}

				break;
		}

	}

	private void  showMessageDialog(){
		MessageDialog messageDialog = new MessageDialog(this, "同行单据将会一并取消，是否继续?");
		messageDialog.show();
		messageDialog.setListener(new MessageDialog.onListener() {
			@Override
			public void listener() {
				// Only the confirm path submits; dismissing does nothing and leaves the selection
				// as it was.
				setHttp();
			}

			@Override
			public void dismiss() {

			}
		});
	}

	private void setHttp(){
		// Guards against an empty result, although initData presets it to continue service.
		if(StringUtils.isNullOrEmpty(resultTv.getText().toString())){
			ToastUtils.longToast(this,"请选择预约结果");
			return;
		}
		AppointmentModel model=new AppointmentModel();
		//继续服务
		if(position==0){
			if (StringUtils.isNullOrEmpty(dateTv.getText().toString())) {
				ToastUtils.longToast(this, "请选择预计到达时间");
				return;
			}
			DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = new Date(System.currentTimeMillis());
			String currentTime = format.format(date);
			// Now has seconds, the picked time (the date picker's form) has none; compareDate reads
			// both to the minute, and submission stops unless the chosen time is later than now.
			if(!StringUtils.compareDate(currentTime,dateTv.getText().toString())){
				ToastUtils.longToast(this, "预约时间必须大于当前时间");
				return;
			}
			model.setAppTime(dateTv.getText().toString());
			// Type 1 with cancel type 0 marks continue service; the else branch sends type 2 with
			// the chosen reason's value.
			model.setCancelType(0);
			model.setId(workorderid);
			model.setType(1);
		}else {
			model.setAppTime(dateTv.getText().toString());
			// Example: picking the third entry sets position to 2 and sends
			// allItems.get(2).getValue() as the cancel type.
			model.setCancelType(allItems.get(position).getValue());
			model.setId(workorderid);
			model.setType(2);
		}
		// Kept in a field so the done and fail callbacks, which run later, can dismiss it.
		dialog=new LoadingDialog(this,"正在提交");
		dialog.show();
		// The request runs off the main thread, and AndroidDeferredManager delivers done and fail
		// back on the main thread.
		new AndroidDeferredManager().when((Callable<String>) () -> OrderManager.getInstance(AppointmentActivity.this).appointment(model))
				.done(result -> {
					dialog.dismiss();
					try {
						JSONObject mJsonObject = new JSONObject(result);
						// Only ErrorCode "-1" together with a Message counts as failure and shows
						// that message; any other reply, including one without ErrorCode, is taken
						// as success.
						if (mJsonObject.has("ErrorCode") && mJsonObject.getString("ErrorCode").equals("-1") && mJsonObject.has("Message")) {
							ToastUtils.longToast(AppointmentActivity.this, mJsonObject.getString("Message"));
						} else {
							Intent intent=new Intent(this,MainOrderActivity.class);
							startActivity(intent);
							// finish drops this screen, so going back does not return to the
							// submitted form.
							finish();
						}
					} catch (JSONException e) {
						// A reply that is not JSON is only logged; the dialog is already gone and
						// the user stays on this screen.
						e.printStackTrace();
					}

				}).fail(e -> {
					dialog.dismiss();
					processException(e);
				});
	}
	private LoadingDialog dialog;

	@Override
	public void initViews() {
		workernameTv = (TextView) findViewById(R.id.workername_tv);
		phoneImg = (ImageView) findViewById(R.id.phone_img);
		resultRl = (RelativeLayout) findViewById(R.id.result_rl);
		resultTv = (TextView) findViewById(R.id.result_tv);
		dateTv = (TextView) findViewById(R.id.date_tv);
		dateRl = (RelativeLayout) findViewById(R.id.date_rl);
		successBtn = (Button) findViewById(R.id.success_btn);
		phoneImg.setOnClickListener(this);
		resultRl.setOnClickListener(this);
		dateRl.setOnClickListener(this);
		successBtn.setOnClickListener(this);
		phoneImg.setOnClickListener(this);
		// The picker range runs from this fixed start to the fixed end below, and the shown time
		// starts as now.
		long beginTimestamp = DateFormatUtils.str2Long("2009-05-01 12:00", true);
		long endTimestamp = System.currentTimeMillis();
		dateTv.setText(DateFormatUtils.long2Str(endTimestamp, true));
		// A pick writes into dateTv in the same long2Str form used elsewhere, and setHttp submits
		// that text.
		mDatePicker = new CustomDatePicker(this, timestamp -> {
			dateTv.setText(DateFormatUtils.long2Str(timestamp, true));
		}, beginTimestamp, DateFormatUtils.str2Long( "2050-01-01 00:00", true));
		// 不允许点击屏幕或物理返回键关闭
		mDatePicker.setCancelable(false);
		// 显示时和分
		mDatePicker.setCanShowPreciseTime(true);
		// 不允许循环滚动
		mDatePicker.setScrollLoop(false);
		// 不允许滚动动画
		mDatePicker.setCanShowAnim(false);
	}

	public void initData() {
		Intent intent = this.getIntent();
		workorderid = intent.getStringExtra("workorderid");
		new_type = intent.getStringExtra("new_type");
		new_checktype = intent.getStringExtra("new_checktype");
		// Resets to continue service, matching the text set next.
		position=0;
		resultTv.setText("继续服务");
		OptionModel om = new OptionModel();
		om.setName("继续服务");
		om.setValue(0);
		allItems = new ArrayList<OptionModel>();
		allItems.add(om);
		new AndroidDeferredManager().when((Callable<ScheduleModel>) () -> OrderManager.getInstance(this).getScheduleInfo(workorderid))
				.done(result -> {
					// Name and phone are shown, and dialing is enabled, only when both are
					// present.
					if (!StringUtils.isNullOrEmpty(result.getContactName())&&!StringUtils.isNullOrEmpty(result.getContactPhone())) {
						phone=result.getContactPhone();
						workernameTv.setText(result.getContactName()+"("+phone+")");
					}
					for (int i = 0; i < result.getCancelReason().getOptions().size(); i++) {
						// For 定检 with 属具定检, only reasons from index 3 on are kept; otherwise only
						// indices 0 to 2 are kept. With five reasons, that is entries 3 and 4
						// versus 0, 1 and 2, each placed after the local option.
						if(new_type!=null&&new_checktype!=null&&new_type.equals("定检")&&new_checktype.equals("属具定检")){
							if (i > 2) {
								allItems.add(result.getCancelReason().getOptions().get(i));
							}
						}else {
							if (i <=2) {
								allItems.add(result.getCancelReason().getOptions().get(i));
							}
						}
					}
				}).fail(this::processException);
	}
}
