/*
 * Builds one ViewPager page per fragment class in the given array, in array order; each page's
 * fragment is made from the class name by Fragment.instantiate, so every class needs a public
 * no-argument constructor.
 */
package com.zenvobex.mobile.poms.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.zenvobex.mobile.view.viewpager.LazyFragmentPagerAdapter;

/**
 * 主页各tab的页面：每个类一页，按给出的顺序，由类创建fragment。
 */
public class MaintabAdapter extends LazyFragmentPagerAdapter {

    private Context mContext;
    private Class[] mFragments;

    public MaintabAdapter(Context context, FragmentManager fm, Class[] fragments) {
        super(fm);
        this.mContext = context;
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Position indexes straight into the array, so it must lie in 0 to getCount() - 1.
        return Fragment.instantiate(mContext, mFragments[position].getName());
    }

    @Override
    public int getCount() {
        return mFragments.length;
    }
}
