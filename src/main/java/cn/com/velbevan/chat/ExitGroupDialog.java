/*
 * Confirmation sheet for leaving a group: it shows a hint text and an exit button, then finishes.
 * Choosing exit returns RESULT_OK to the caller. Cancel, or a touch the views do not consume,
 * closes it without setting a result.
 */
package cn.com.velbevan.chat;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.ui.corelib.app.BaseActivity;

public class ExitGroupDialog extends BaseActivity {
	
	private TextView text;
	private Button exitBtn;

	@Override
    public int getLayoutResId() {
        return R.layout.logout_actionsheet;
    }

	@Override
	public void initViews() {
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();
		text = (TextView) findViewById(R.id.tv_text);
		exitBtn = (Button) findViewById(R.id.btn_exit);
		text.setText(R.string.exit_group_hint);
		// An optional deleteToast extra replaces the default hint text set just above.
		String toast = getIntent().getStringExtra("deleteToast");
		if (toast != null) {
		    text.setText(toast);
		}
		exitBtn.setText(R.string.exit_group);
	}

	public void logout(View view) {
		setResult(RESULT_OK);
		finish();
	}

	public void cancel(View view) {
		finish();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}
	
}
