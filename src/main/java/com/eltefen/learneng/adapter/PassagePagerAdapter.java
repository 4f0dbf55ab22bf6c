/*
 * Supplies a ViewPager with fragments and tab titles kept in two parallel lists, where index i of
 * each belongs to page i. Only the page on screen is resumed; the others stop at started.
 */
package com.eltefen.learneng.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PassagePagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> frags;
    private final List<String> titles;

    public PassagePagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.frags = new ArrayList<>();
        this.titles = new ArrayList<>();
    }

    // Number of pages
    @Override
    public int getCount() {
        // Pages added after the pager is attached are seen only after notifyDataSetChanged.
        return this.frags.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // The default result keeps existing pages where they are, so a data change never swaps
        // fragments.
        return super.getItemPosition(object);
    }

    // Title of the page at the given position
    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles.get(position);
    }

    // Fragment shown at the given position
    @Override
    public Fragment getItem(int position) {
        return this.frags.get(position);
    }

    /**
     * Appends to both lists together so each title stays aligned with its fragment.
     */
    public void addFragment(Fragment fragment, String title) {
        this.frags.add(fragment);
        this.titles.add(title);
    }
}
