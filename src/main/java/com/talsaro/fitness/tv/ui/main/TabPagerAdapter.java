/*
 * Pages the activity's fragments list into a ViewPager, reading the size and items straight from
 * that list on every call.
 */
package com.talsaro.fitness.tv.ui.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

class TabPagerAdapter extends FragmentStatePagerAdapter {

    final ActivityTabMain activity;

    public TabPagerAdapter(ActivityTabMain activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return activity.fragments.get(position);
    }

    /**
     * Returning POSITION_NONE for every object makes notifyDataSetChanged destroy all existing
     * pages and instantiate them again, so replaced entries in fragments show up.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }
}
