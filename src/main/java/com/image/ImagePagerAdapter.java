package com.image;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages the given fragments. The list is held, not copied, so a screen may refill it and call
 * notifyDataSetChanged; every page is then rebuilt from the new fragments.
 */
public class ImagePagerAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> mFragments;

    public ImagePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE means no old page keeps its place, so each notifyDataSetChanged recreates
        // every page from the list.
        return POSITION_NONE;
    }
}
