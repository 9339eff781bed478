/*
 * A PagerAdapter that keeps one Fragment per position for the adapter's lifetime and hides or
 * shows it with detach and attach rather than removing it. instantiateItem and setPrimaryItem
 * queue add and attach operations, and destroyItem queues detach. All of these go on one shared
 * transaction from getTransaction, which finishUpdate commits synchronously and then clears.
 * mAdded records which positions have been added, so detach and attach are issued only for
 * fragments the FragmentManager holds. Tags follow the "android:switcher:<id>:<pos>" pattern, so
 * restored fragments can be found again.
 */
package com.zenvobex.mobile.view.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * 懒加载的Fragment适配器：实现Laziable的fragment在其页面第一次成为当前页时才添加，
 * 其它fragment在instantiateItem时添加。fragment按位置保存，离开缓存范围时detach，回来时attach。
 */
public abstract class LazyFragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager mFragmentManager;
    private FragmentTransaction mCurTransaction;
    /**
     * A cache of fragments by position. Entries are never removed, so getItem runs at most once
     * per position for each adapter instance.
     */
    private final SparseArray<Fragment> mFragments = new SparseArray<>();
    //已添加到FragmentManager的位置
    private final SparseBooleanArray mAdded = new SparseBooleanArray();

    public LazyFragmentPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    /**
     * Called only when neither the cache nor the FragmentManager has a fragment for the position.
     */
    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = mFragments.get(position);
        if (fragment == null) {
            String name = makeFragmentName(container.getId(), position);
            //重建activity时fragment已由FragmentManager恢复
            fragment = mFragmentManager.findFragmentByTag(name);
            if (fragment != null) {
                mAdded.put(position, true);
            } else {
                fragment = getItem(position);
                // A Laziable fragment is only cached here; its add waits for setPrimaryItem. Until
                // then it has no view, so isViewFromObject matches nothing for it.
                if (!(fragment instanceof Laziable)) {
                    getTransaction().add(container.getId(), fragment, name);
                    mAdded.put(position, true);
                }
            }
            mFragments.put(position, fragment);
        }
        // Re-attaches a fragment that destroyItem detached once its page scrolls back into range.
        // Lazy fragments that have not been added yet skip this.
        if (mAdded.get(position) && fragment.isDetached()) {
            getTransaction().attach(fragment);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        //保留fragment，只移除其视图
        if (mAdded.get(position) && !fragment.isDetached()) {
            getTransaction().detach(fragment);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        //第一次成为当前页时添加
        if (fragment instanceof Laziable && !mAdded.get(position)) {
            // Uses the same tag as instantiateItem, so findFragmentByTag can recover the fragment
            // after the activity is recreated.
            getTransaction().add(container.getId(), fragment, makeFragmentName(container.getId(), position));
            mAdded.put(position, true);
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // commitNowAllowingStateLoss runs the queued operations at once, so fragment views
            // exist when the pager next calls isViewFromObject. It also does not throw if the
            // state has already been saved.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches its fragment only once that fragment has created its view.
        return ((Fragment) object).getView() == view;
    }

    private FragmentTransaction getTransaction() {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        return mCurTransaction;
    }

    private static String makeFragmentName(int viewId, int position) {
        return "android:switcher:" + viewId + ":" + position;
    }

    /**
     * 标记接口：实现它的fragment懒加载
     */
    public interface Laziable {
    }
}
