/*
 * Supplies the pager with fragments from a list that the caller builds. Position n shows
 * fragmentList.get(n), so the pages appear in exactly the order of that list.
 */
package cn.com.velbevan.ui.app.repository.maintenance;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages of MaintenanceActivity: one MaintenanceFragment per category, in the order of the left list.
 */
public class MainTenanceAdapter extends FragmentStatePagerAdapter {

    private Context context;
    /**
     * The caller's list itself is kept, not copied. getCount and getItem read it on each call, so
     * a change to the list shows in the pager only after the adapter is notified.
     */
    private List<Fragment> fragmentList;

    public MainTenanceAdapter(@NonNull FragmentManager fm, int behavior, Context context, List<Fragment> fragmentList) {
        super(fm, behavior);
        this.context = context;
        this.fragmentList = fragmentList;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
