package cn.com.velbevan.ui.app.xgss;

// TEMPORARY (issue 15 worktree only, removed before the last commit)
public class XGSSActivity extends android.app.Activity {
}
