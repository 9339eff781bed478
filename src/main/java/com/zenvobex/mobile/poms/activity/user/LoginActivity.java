/*
 * Handles sign-in. On create it builds the views, prefills the stored user name and password,
 * makes the content layout scroll when the keyboard opens, finishes the other activities through
 * ActivityLifeManager, and registers an update check with the Pgyer SDK. A button tap validates
 * the input and calls UserPresenter.login, and results come back through the BaseNetworkInterface
 * methods. A returned ModelUserInfo becomes the current user. The app then either requests a
 * default area or opens MainTabActivity. A returned ModelAreaBase is saved before MainTabActivity
 * opens.
 */
package com.zenvobex.mobile.poms.activity.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvobex.mobile.app.ActivityLifeManager;
import com.zenvobex.mobile.base.BaseActivity;
import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.mobile.poms.R;
import com.zenvobex.mobile.poms.activity.MainTabActivity;
import com.zenvobex.mobile.poms.activity.area.presenter.AreaPresenter;
import com.zenvobex.mobile.poms.activity.user.presenter.UserPresenter;
import com.zenvobex.mobile.poms.app.MainApplication;
import com.zenvobex.mobile.poms.model.area.ModelAreaBase;
import com.zenvobex.mobile.poms.model.user.ModelUserInfo;
import com.zenvobex.mobile.utils.StringTool;
import com.zenvobex.mobile.utils.ViewUtil;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements BaseNetworkInterface{
    private RelativeLayout layoutContent;
    private EditText etPwd;
    private EditText etUserName;
    private Button mButton;
    private UserPresenter userPresenter;
    private AreaPresenter mAreaPresenter;
    /**
     * This is true from a button tap until loaddingFinish, and taps in between are ignored.
     * UserPresenter calls loaddingFinish on both a response and a failure, so the flag is cleared
     * either way.
     */
    private boolean isLogining = false;

    @Override
    public void preData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        initView();
        addLayoutListener(layoutContent,mButton);
        ActivityLifeManager.getInstance().finishAllActivityExcept(this);
        updateAPP();
    }

    /**
     * Scrolls main up just enough to keep scroll visible while the soft keyboard covers the bottom
     * of the window. The hidden height is the root height minus the bottom of the visible frame,
     * and more than 150 px counts as an open keyboard. For example, a root of 1920 and a visible
     * bottom of 1100 give 820 hidden. A button at window y 1200 with height 100 then needs a shift
     * of 1300 - 1100 = 200. A shift that is not positive leaves the view where it is.
     */
    public void addLayoutListener(final View main, final View scroll) {
        main.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        Rect rect = new Rect();
                        // 1、获取main在窗体的可视区域
                        main.getWindowVisibleDisplayFrame(rect);
                        // 2、获取main在窗体的不可视区域高度(被其他View遮挡的区域高度）
                        int mainInvisibleHeight = main.getRootView().getHeight() - rect.bottom;
                        // 3、若不可视区域高度大于150，则键盘显示
                        if (mainInvisibleHeight > 150) {
                            // 4、获取scroll的窗体坐标
                            int[] location = new int[2];
                            scroll.getLocationInWindow(location);
                            // 5、计算main需要滚动的高度
                            int srollHeight = (location[1] + scroll.getHeight()) - rect.bottom;
                            // 6、让界面整体上移，使scroll露出
                            if(srollHeight > 0){
                                // scrollTo sets an absolute offset, so repeated layout passes
                                // reuse the same shift rather than adding to it.
                                main.scrollTo(0, srollHeight);
                            }

                        } else {
                            // 7、键盘隐藏，界面复位
                            main.scrollTo(0, 0);
                        }
                    }
                });
    }

    /**
     * The provider authority is the process name plus ".provider". A dialog appears only for JSON
     * whose code is "0". Other codes and JSON that fails to parse return without a dialog. The
     * confirm button passes the download URL to the SDK's download task, and the other button only
     * dismisses the dialog.
     */
    private void updateAPP() {
        PgyUpdateManager.register(this,
                   getApplicationInfo().processName + ".provider",
                new UpdateManagerListener() {
                    @Override
                    public void onUpdateAvailable(String result) {
                        String versionName = "";
                        String msg = "";
                        String url = "";
                        JSONObject jsonData;
                        try {
                           jsonData = new JSONObject(result);
                            String code = jsonData.getString("code");
                            if ("0".equals(code)){
                                JSONObject jsonObject = jsonData.getJSONObject("data");
                              msg = jsonObject.getString("releaseNote");
                               versionName = jsonObject.getString("versionName");
                               url = jsonObject.getString("downloadURL");
                            } else {
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        // The URL is copied to a final local so the anonymous click listener can
                        // capture it.
                        final String finalUrl = url;
                        new AlertDialog.Builder(mContext)
                                .setTitle("新版本：V" + versionName)
                                .setMessage(msg)
                                .setNegativeButton("稍后再说", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // 调用方法去下载
                                        UpdateManagerListener.startDownloadTask(LoginActivity.this, finalUrl);
                                    }
                                })
                                .show();

                    }

                    @Override
                    public void onNoUpdateAvailable() {
                    }
                });

    }

    private void initView() {
        layoutContent = (RelativeLayout) findViewById(R.id.layout_content);
        etUserName = (EditText) findViewById(R.id.edit_use);
        etPwd = (EditText) findViewById(R.id.edit_password);
        mButton = (Button) findViewById(R.id.button);
        TextView tvVersion = (TextView) findViewById(R.id.tv_version);
        // This label shows the bare version name, while the about screen adds a prefix.
        ViewUtil.setText(tvVersion, MainApplication.mVersionName);
        userPresenter = new UserPresenter(this);
        // Both fields are prefilled from the stored current user. After a password change the
        // stored password is blank, so only the name is filled.
        ViewUtil.setEdit(etUserName, MainApplication.getInstance().getCurrUser().
                getUserName());
        ViewUtil.setEdit(etPwd, MainApplication.getInstance().getCurrUser().
                getPassword());
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty checks use StringTool on the raw text without trimming, so the values
                // are sent exactly as typed.
                if (!isLogining){
                    String userName = etUserName.getText().toString();
                    if (StringTool.isEmpty(userName)){
                        showToast("请输入用户名");
                        return;
                    }
                    String pwd = etPwd.getText().toString();
                    if (StringTool.isEmpty(pwd)){
                        showToast("请输入密码");
                        return;
                    }
                    showProgress();
                    isLogining = true;
                    userPresenter.login(userName,pwd);
                }
            }
        });
    }



    @Override
    public void loadding() {

    }

    @Override
    public void loaddingFinish() {
        isLogining = false;
        dismissProgress();
    }

    @Override
    public void requestSuccess(Object object) {
        // The typed password is copied onto the returned user before it is stored. That stored
        // value is what initView prefills on the next visit.
        if (object instanceof ModelUserInfo){
            ModelUserInfo modelUser = (ModelUserInfo) object;
            if (modelUser!=null){
                modelUser.setPassword(etPwd.getText().toString());
                MainApplication.getInstance().setCurrUser(modelUser);
                // If the saved area has no id, a default area is requested through AreaPresenter,
                // which has this activity as its callback. The ModelAreaBase branch below then
                // opens MainTabActivity.
                if (StringTool.isEmpty(MainApplication.getModelAreaBase().getId())){
                    getDefaultArea();
                } else {
                    goActivityAndFinish(MainTabActivity.class);
                }
            }

        } else if (object instanceof ModelAreaBase){
            if (object!=null){
                MainApplication.setModelAreaBase((ModelAreaBase) object);
            }
            goActivityAndFinish(MainTabActivity.class);
        }

    }

    private void getDefaultArea() {
        // The presenter is created on first use and reused by later calls.
        if (mAreaPresenter == null) {
            mAreaPresenter = new AreaPresenter(this);
        }
        mAreaPresenter.getDefaultArea();
    }

    /**
     * UserPresenter calls this only when the request itself fails. A reply that ResponseHandler
     * rejects does not reach this method.
     */
    @Override
    public void requestError(String error) {
        showToast("登录失败");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in updateAPP.
        PgyUpdateManager.unregister();
    }
}
