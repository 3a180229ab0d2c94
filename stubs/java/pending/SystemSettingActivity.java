// Placeholder for SystemSettingActivity (issue 15 writes it): lets the work-report screens compile.
// Delete this file when merging issue 15.
package cn.com.velbevan.ui.setting;

import android.app.Activity;

public class SystemSettingActivity extends Activity {
}
