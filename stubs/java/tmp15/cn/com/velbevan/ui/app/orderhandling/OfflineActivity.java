package cn.com.velbevan.ui.app.orderhandling;

// TEMPORARY (issue 15 worktree only, removed before the last commit)
public class OfflineActivity extends android.app.Activity {
}
