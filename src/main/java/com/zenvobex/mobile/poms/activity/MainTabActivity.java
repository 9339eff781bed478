/*
 * Builds the main screen: a bottom strip of four tabs kept in step with a ViewPager of four
 * fragments through setupWithViewPager. initView creates the tab items through newItem and pairs
 * them with the fragment classes by order. The back button closes the screen only when pressed
 * twice within two seconds.
 */
package com.zenvobex.mobile.poms.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.zenvobex.mobile.base.BaseActivity;
import com.zenvobex.mobile.poms.R;
import com.zenvobex.mobile.poms.adapter.MaintabAdapter;
import com.zenvobex.mobile.poms.fragment.AlarmCompanyFragmet;
import com.zenvobex.mobile.poms.fragment.HomeFragment;
import com.zenvobex.mobile.poms.fragment.MapFragment;
import com.zenvobex.mobile.poms.fragment.MineFragment;
import com.zenvobex.mobile.poms.view.TabView;

import me.majiajie.pagerbottomtabstrip.NavigationController;
import me.majiajie.pagerbottomtabstrip.PageBottomTabLayout;
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

public class MainTabActivity extends BaseActivity {

    @Override
    public void preData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);
        initView();
    }

    private void initView(){
        PageBottomTabLayout tab = findViewById(R.id.tab_main);

        NavigationController navigationController = tab.custom()
                .addItem(newItem(R.drawable.ic_menu1_1,R.drawable.ic_menu1_2,"首页"))
                .addItem(newItem(R.drawable.ic_menu2_1,R.drawable.ic_menu2_2,"污染源"))
                .addItem(newItem(R.drawable.ic_menu3_1,R.drawable.ic_menu3_2,"报警"))
                .addItem(newItem(R.drawable.ic_menu4_1,R.drawable.ic_menu4_2,"我的"))
                .build();

        // Order must match the addItem calls above: tab i shows fragmentArray[i].
        Class[] fragmentArray = { HomeFragment.class,
                MapFragment.class, AlarmCompanyFragmet.class, MineFragment.class};

        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new MaintabAdapter(mContext,fragmentManager,fragmentArray));
        navigationController.setupWithViewPager(viewPager);

    }

    /**
     * Each tab gets an unchecked and a checked icon plus ARGB text colors for the two states.
     */
    private BaseTabItem newItem(int drawable, int checkedDrawable, String text) {
        TabView mainTab = new TabView(this);
        mainTab.initialize(drawable, checkedDrawable, text);
        mainTab.setTextDefaultColor(0xFF9E9E9E);
        mainTab.setTextCheckedColor(0xFF2196F3);
        return mainTab;
    }

    /**
     * Time of the last back press that showed the toast; it starts at 0, so the first press always
     * exceeds the 2000 ms window.
     */
    long firstTime;
    @Override
    public void onBackPressed() {
        long secondTime = System.currentTimeMillis();
        // Example: a press at t, then again at t+1500 gives 1500 ≤ 2000, so the screen finishes;
        // again at t+2500 instead, the toast shows and the window restarts.
        if (secondTime - firstTime > 2000) {
            showToast("再按一次退出程序");
            firstTime = secondTime;
        } else {
            finish();
        }
    }
}
