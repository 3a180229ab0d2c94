/*
 * Rebuilds the menu list each time the fragment resumes. A background task syncs menus and badges
 * only when the user is online. It then loads the stored tree for the current user, and the groups
 * are bound to the list as rows. Offline, the last stored tree is shown.
 */
package cn.com.velbevan.ui.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import cn.com.velbevan.R;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.corelib.app.CurrentUser;

import java.util.List;
import java.util.concurrent.Callable;

import org.jdeferred2.android.AndroidDeferredManager;

/**
 * The application tab of the main screen: syncs the menu and its badges from the server (online), then
 * shows the stored menu groups, each with its items in a grid.
 */
public class ApplicationFragment extends Fragment {
    private ListView lvMenuGroups;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_application, container, false);
        // Kept for onResume, which sets a new adapter after every reload.
        lvMenuGroups = view.findViewById(R.id.lv_menugroups);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseActivity activity = (BaseActivity) getActivity();
        // AndroidDeferredManager runs the Callable in the background and delivers done and fail on
        // the main thread, so the blocking sync calls belong here. Errors from the sync or the
        // load go to the activity's processException, and the list is then left as it was.
        new AndroidDeferredManager().when((Callable<List<SystemMenuModel>>) () -> {
            if (!CurrentUser.getInstance().ismIsOffLine()) {
                SystemMenuManager.getInstance(activity).syncSystemMenus();
                SystemMenuManager.getInstance(activity).syncSystemMenuBadges();
            }
            // Read from storage even after a sync, so the list shows what the sync just stored.
            return SystemMenuModel.loadTree(CurrentUser.getInstance().getId());
        }).done(groups -> {
            // The task can finish after the fragment has left its activity. isAdded skips binding
            // in that case.
            if (isAdded()) {
                lvMenuGroups.setAdapter(new MenuGroupListAdapter(activity, groups));
            }
        }).fail(activity::processException);
    }
}
