package cn.com.velbevan.ui.app.deviceList;

// TEMPORARY (issue 15 worktree only, removed before the last commit)
public class DeviceListActivity extends android.app.Activity {
}
