package com.eltefen.learneng.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.m;
import androidx.fragment.app.q;

import java.util.ArrayList;
import java.util.List;

public class PassagePagerAdapter extends q {
    private final List<Fragment> frags;
    private final List<String> titles;

    public PassagePagerAdapter(m fm) {
        super(fm, 1);
        this.frags = new ArrayList<>();
        this.titles = new ArrayList<>();
    }

    // Number of pages
    @Override
    public int c() {
        return this.frags.size();
    }

    @Override
    public int d(Object object) {
        return super.d(object);
    }

    // Title of the page at the given position
    @Override
    public CharSequence e(int position) {
        return (CharSequence) this.titles.get(position);
    }

    // Fragment shown at the given position
    @Override
    public Fragment p(int position) {
        return (Fragment) this.frags.get(position);
    }

    /**
     * Fragments and titles live in two parallel lists, and a page's title must sit at the same
     * index as its fragment. Always add the two together here. Pages appear in the order added.
     */
    public void addFragment(Fragment fragment, String title) {
        this.frags.add(fragment);
        this.titles.add(title);
    }
}
