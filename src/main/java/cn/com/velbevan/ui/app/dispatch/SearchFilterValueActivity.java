/*
 * Lets the user pick one order type code (1–4) and one source code (1–6) from two radio groups,
 * starting from the codes in the launching intent. Each group's listener turns the checked button
 * into its code, reset clears both groups and zeroes the codes, and confirm returns both codes
 * with result code 1 before finishing.
 */
package cn.com.velbevan.ui.app.dispatch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.ui.corelib.app.BaseActivity;

import com.view.LineWrapRadioGroup;

public class SearchFilterValueActivity extends BaseActivity implements View.OnClickListener{
	
	@Override
    public int getLayoutResId() {
        return 0;
    }
	private TextView txt_confirm,txt_reset;
	private LineWrapRadioGroup rg_type, rg_comefrom;
	private RadioButton rb_repair, rb_regularcheck,rb_rectify,rb_deliver,rb_group,rb_wj,rb_portal,rb_app,rb_wechat,rb_system;
	/**
	 * 0 means nothing selected in that group; the values are returned as-is on confirm.
	 */
	private int new_type = 0;
	private int new_comefrom = 0;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispatch_filtervalue);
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
		int id = v.getId();
		if (id == R.id.txt_reset) {
			// The codes are zeroed explicitly because the listeners only assign a value for a
			// matching button id and never reset it.
			rg_type.clearCheck();
			rg_comefrom.clearCheck();

			new_type = 0;
			new_comefrom = 0;

			
		}else if(id == R.id.txt_confirm){
			
			Intent intent = new Intent();
			intent.putExtra("new_type", new_type);
			intent.putExtra("new_comefrom", new_comefrom);
			intent.setClass(SearchFilterValueActivity.this,MainDispatchActivity.class);
			// Result code 1 is what the caller checks before reading the two extras.
			setResult(1, intent);
			finish();
		
		}
	}
	
	@Override
	public void initViews() {
		Intent intent = getIntent();
		new_type = intent.getIntExtra("new_type", 0);
		new_comefrom = intent.getIntExtra("new_comefrom", 0);
		
		rg_type = (LineWrapRadioGroup) findViewById(R.id.rg_type);
		rb_repair = (RadioButton) findViewById(R.id.rb_repair);
		rb_regularcheck = (RadioButton) findViewById(R.id.rb_regularcheck);
		rb_rectify = (RadioButton) findViewById(R.id.rb_rectify);
		rb_deliver = (RadioButton) findViewById(R.id.rb_deliver);
		
		rg_comefrom = (LineWrapRadioGroup) findViewById(R.id.rg_comefrom);
		rb_group = (RadioButton) findViewById(R.id.rb_group);
		rb_wj = (RadioButton) findViewById(R.id.rb_wj);
		rb_portal = (RadioButton) findViewById(R.id.rb_portal);
		rb_app = (RadioButton) findViewById(R.id.rb_app);
		rb_wechat = (RadioButton) findViewById(R.id.rb_wechat);
		rb_system = (RadioButton) findViewById(R.id.rb_system);
		

		txt_confirm = (TextView) findViewById(R.id.txt_confirm);
        txt_reset = (TextView) findViewById(R.id.txt_reset);
        txt_confirm.setOnClickListener(this);
        txt_reset.setOnClickListener(this);

		// Rechecks the button for the incoming code so the screen shows the current filter; for
		// example new_type 3 checks rb_rectify, while 0 or an unknown code checks nothing.
		switch (new_type) {
		case 1:
            rb_repair.setChecked(true);
			break;
		case 2:
            rb_regularcheck.setChecked(true);
			break;
		case 3:
            rb_rectify.setChecked(true);
			break;
		case 4:
			rb_deliver.setChecked(true);
			break;
		}
		
		switch (new_comefrom) {
		case 1:
            rb_group.setChecked(true);
			break;
		case 2:
            rb_wj.setChecked(true);
			break;
		case 3:
            rb_portal.setChecked(true);
			break;
		case 4:
            rb_app.setChecked(true);
			break;
		case 5:
            rb_wechat.setChecked(true);
			break;
		case 6:
			rb_system.setChecked(true);
			break;
		}

		// Registered after the initial checks, and the codes already hold the incoming values; an
		// id not listed leaves the code unchanged, e.g. checking rb_deliver sets 4.
		rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == R.id.rb_repair){
					new_type = 1;
				}else if(checkedId == R.id.rb_regularcheck){
					new_type = 2;
				}else if(checkedId == R.id.rb_rectify){
					new_type = 3;
				}else if(checkedId == R.id.rb_deliver){
					new_type = 4;
				}
			}});
		rg_comefrom.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == R.id.rb_group){
					new_comefrom = 1;
				}else if(checkedId == R.id.rb_wj){
					new_comefrom = 2;
				}else if(checkedId == R.id.rb_portal){
					new_comefrom = 3;
				}else if(checkedId == R.id.rb_app){
					new_comefrom = 4;
				}else if(checkedId == R.id.rb_wechat){
					new_comefrom = 5;
				}else if(checkedId == R.id.rb_system){
					new_comefrom = 6;
				}
			}});
	}	

}
