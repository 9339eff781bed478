/*
 * Builds the profile tab: it shows the current user's name and the app version, and routes taps to
 * password change, about, logout or an update check. The view is inflated and filled once and
 * cached in mView; later onCreateView calls detach and return the same view. Logout blanks the
 * current user's password and passes the user back to setCurrUser before moving to the login
 * screen. The update check registers a Pgyer listener that parses the returned JSON and offers a
 * download dialog.
 */
package com.zenvobex.mobile.poms.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvobex.mobile.base.BaseFragment;
import com.zenvobex.mobile.poms.R;
import com.zenvobex.mobile.poms.activity.user.AboutActivity;
import com.zenvobex.mobile.poms.activity.user.ChangePwdActivity;
import com.zenvobex.mobile.poms.activity.user.LoginActivity;
import com.zenvobex.mobile.poms.app.MainApplication;
import com.zenvobex.mobile.utils.ViewUtil;
import com.zenvobex.mobile.view.viewpager.LazyFragmentPagerAdapter;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends BaseFragment implements LazyFragmentPagerAdapter.Laziable, View.OnClickListener {


    private View mView;
    private TextView tvLogout, tvName, tvVersion;
    private RelativeLayout layoutChangePwd, layoutAbout, layoutVersion;

    @Override
    public void preData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Fills the view only on first creation. Name and version are read once here, so they are
        // not reread on later onCreateView calls.
        if (null == mView) {
            initView(inflater, container);
            preView();

        }
        // A cached view may still belong to an earlier parent; removing it first avoids the
        // exception Android raises when adding a child that already has a parent.
        ViewGroup viewGroup = (ViewGroup) mView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(mView);
        }
        return mView;
    }

    private void preView() {
        ViewUtil.setText(tvName, MainApplication.getInstance().getCurrUser().getName());
        // The label is "V" followed by the version name, so 1.2.0 shows as V1.2.0.
        ViewUtil.setText(tvVersion, "V" + MainApplication.mVersionName);
    }

    private void initView(LayoutInflater inflater, ViewGroup container) {
        mView = inflater.inflate(R.layout.frag_mine, container, false);
        tvLogout = (TextView) mView.findViewById(R.id.tv_logout);
        tvLogout.setOnClickListener(this);
        tvName = (TextView) mView.findViewById(R.id.tv_name);
        layoutChangePwd = (RelativeLayout) mView.findViewById(R.id.layout_change_pwd);
        layoutChangePwd.setOnClickListener(this);
        tvVersion = (TextView) mView.findViewById(R.id.tv_version);
        layoutAbout = (RelativeLayout) mView.findViewById(R.id.layout_about);
        layoutAbout.setOnClickListener(this);
        layoutVersion = (RelativeLayout) mView.findViewById(R.id.layout_version);
        layoutVersion.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_logout:
                //退出登录
                MainApplication.getInstance().getCurrUser().setPassword("");
                // The modified user object is handed back to setCurrUser, so whatever that setter
                // does receives the empty password while the name and other fields stay.
                MainApplication.getInstance().setCurrUser(MainApplication.getInstance().getCurrUser());

                goActivityAndFinish(LoginActivity.class);
                break;

            case R.id.layout_change_pwd:

                goActivity(ChangePwdActivity.class);
                break;

            case R.id.layout_version:

                updateAPP();
                break;
            case R.id.layout_about:

                goActivity(AboutActivity.class);
                break;
        }

    }

    private void updateAPP() {

        // The provider authority is the process name plus ".provider"; a process named p gives
        // p.provider.
        PgyUpdateManager.register(mActivity, mActivity.getApplicationInfo().processName + ".provider",
                new UpdateManagerListener() {

                    @Override
                    public void onUpdateAvailable(final String result) {

                        // If code is not "0" or the JSON cannot be parsed, no dialog opens.
                        String releaseNote = "";
                        String version = "";
                        String url = "";
                        try {
                            JSONObject jsonData = new JSONObject(result);
                            String code = jsonData.getString("code");
                            // The "data" object must also hold releaseNote, versionName and
                            // downloadURL; if any is missing, getString throws and the method ends
                            // in the catch below.
                            if ("0".equals(code)) {
                                JSONObject jsonObject = jsonData.getJSONObject("data");
                                releaseNote = jsonObject.getString("releaseNote");
                                version = jsonObject.getString("versionName");
                                url = jsonObject.getString("downloadURL");
                            } else {
                                return;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        // url is reassigned above, so it is copied to a final local that the
                        // anonymous button listener can capture.
                        final String finalUrl = url;

                        // The title prefixes the version with V and the message is the release
                        // note. The negative button only dismisses, and the positive one starts a
                        // download from the parsed URL.
                        new AlertDialog.Builder(mActivity).setTitle("新版本：V" + version)
                                .setMessage(releaseNote)
                                .setNegativeButton("稍后再说",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();

                                            }
                                        })
                                .setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                UpdateManagerListener.startDownloadTask(mActivity, finalUrl);
                                            }
                                        }).show();

                    }

                    @Override
                    public void onNoUpdateAvailable() {
                        // Shown when the check finds no newer build, so a manual tap always gets
                        // feedback.
                        showToast("当前已是最新版");
                    }
                });
    }


}
