/*
 * Hosts the area picker: it inflates its layout, places a SelectGridFragment in the content
 * container unless one is already there, and titles the screen with the name of the area currently
 * held in MainApplication. The left arrow closes the screen, and choosing an area happens inside
 * the fragment.
 */
package com.zenvobex.mobile.poms.activity.area;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvobex.mobile.base.BaseActivity;
import com.zenvobex.mobile.poms.R;
import com.zenvobex.mobile.poms.activity.area.fragment.SelectGridFragment;
import com.zenvobex.mobile.poms.app.MainApplication;
import com.zenvobex.mobile.utils.ViewUtil;

public class AreaSelectActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivLeft;
    private TextView tvTitle;

    @Override
    public void preData() {

    }

    SelectGridFragment selectGridFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_area_select);
        initView();
    }

    private void initView() {
        // Called first because the next lines use fragmentManager and fragmentTransaction.
        getFragmentTransaction();
        selectGridFragment = new SelectGridFragment();
        // commitAllowingStateLoss lets the add go ahead even after state was saved instead of
        // throwing. A recreated activity keeps the fragment restored from its saved state.
        if (fragmentManager.findFragmentById(R.id.layout_content) == null) {
            fragmentTransaction.add(R.id.layout_content, selectGridFragment);
        }
        fragmentTransaction.commitAllowingStateLoss();

        ivLeft = (ImageView) findViewById(R.id.iv_left);
        ivLeft.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        // The title shows the area chosen before this screen opened; the fragment replaces that
        // global area when a grid entry is tapped.
        ViewUtil.setText(tvTitle, MainApplication.getModelAreaBase().getName());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            default:
                break;
        }
    }
}
