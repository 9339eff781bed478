// Stand-in (written for this project) for me.majiajie.pagerbottomtabstrip's NavigationController:
// ties the tab items to a ViewPager.
package me.majiajie.pagerbottomtabstrip;

import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

public class NavigationController {

    private final List<BaseTabItem> mItems;

    NavigationController(List<BaseTabItem> items) {
        mItems = items;
    }

    /**
     * 点第 i 项翻到第 i 页；翻到第 i 页时只选中第 i 项
     */
    public void setupWithViewPager(final ViewPager viewPager) {
        for (int i = 0; i < mItems.size(); i++) {
            final int index = i;
            mItems.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    void select(int index) {
        for (int i = 0; i < mItems.size(); i++) {
            mItems.get(i).setChecked(i == index);
        }
    }
}
