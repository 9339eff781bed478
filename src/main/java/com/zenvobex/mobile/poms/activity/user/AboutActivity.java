/*
 * Shows a static about screen: it sets the header title and fills a version label from
 * MainApplication.mVersionName with a prefix. The back icon is the only clickable view, and it
 * closes the activity.
 */
package com.zenvobex.mobile.poms.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvobex.mobile.base.BaseActivity;
import com.zenvobex.mobile.poms.R;
import com.zenvobex.mobile.poms.app.MainApplication;
import com.zenvobex.mobile.utils.ViewUtil;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvTitle;
    private ImageView ivLeft;
    @Override
    public void preData() {
        setContentView(R.layout.act_about);
        init();
    }
    private void init(){
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("关于");
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        ivLeft.setOnClickListener(this);
        TextView tvVersion = (TextView) findViewById(R.id.tv_version);
        ViewUtil.setText(tvVersion, "版本：V" + MainApplication.mVersionName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                finish();
                break;
            default:break;
        }
    }
}
