/*
 * Lets the signed-in user change their password. submit checks the three fields in a fixed order,
 * stops at the first failure with a toast, and then passes the old and new password to
 * UserPresenter.changePassword. The presenter reports back through the BaseNetworkInterface
 * methods. On a success string the stored password is blanked and the user is sent to
 * LoginActivity to sign in again.
 */
package com.zenvobex.mobile.poms.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvobex.mobile.base.BaseActivity;
import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.mobile.poms.R;
import com.zenvobex.mobile.poms.activity.user.presenter.UserPresenter;
import com.zenvobex.mobile.poms.app.MainApplication;
import com.zenvobex.mobile.view.ClearEditText;

/**
 * 修改密码
 */

public class ChangePwdActivity extends BaseActivity implements View.OnClickListener,BaseNetworkInterface {
    private ImageView ivLeft;
    private ClearEditText edOldPwd, edNewPwd, edNewPwdAgain;
    private TextView tvSubmit;
    private UserPresenter userPresenter;
    @Override
    public void preData() {
        userPresenter = new UserPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_change_pwd);
        initView();
    }
    private void initView(){
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        edOldPwd = (ClearEditText) findViewById(R.id.ed_old_pwd);
        edNewPwd = (ClearEditText) findViewById(R.id.ed_new_pwd);
        edNewPwdAgain = (ClearEditText) findViewById(R.id.ed_new_pwd_again);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        ivLeft.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_submit:
                submit();
                break;
            default:break;
        }
    }

    /**
     * These hold the trimmed values from the latest submit attempt. Each attempt overwrites only
     * the fields it reaches before a check fails.
     */
    String pwdOld;
    String pwdNew;
    String pwdAgain;
    /**
     * The order of the checks decides which message is shown. For example, old "abc123" and new
     * "abc12" pass the empty and equality checks but stop at the length check, since 5 < 6. A
     * mismatched confirmation is reported only after the length check passes.
     */
    private void submit() {
        pwdOld = edOldPwd.getText().toString().trim();
        if (TextUtils.isEmpty(pwdOld)){
            showToast("请输入原密码");
            return;
        }
        pwdNew = edNewPwd.getText().toString().trim();
        if (TextUtils.isEmpty(pwdNew)){
            showToast("请输入新密码");
            return;
        }
        // The values are compared after trimming, so inputs that differ only by surrounding spaces
        // count as the same password.
        if (pwdOld.equals(pwdNew)){
            showToast("新密码和旧密码需要不同");
            return;
        }
        pwdAgain = edNewPwdAgain.getText().toString().trim();
        if (TextUtils.isEmpty(pwdAgain)){
            showToast("请再次输入新密码");
            return;
        }
        if (pwdNew.length()<6){
            showToast("新密码必须大于6位");
            return;
        }
        if (!pwdNew.equals(pwdAgain)){
            showToast("新密码两次输入不一致");
            return;
        }
        userPresenter.changePassword(pwdOld, pwdNew);
    }

    @Override
    public void loadding() {

    }

    @Override
    public void loaddingFinish() {

    }

    @Override
    public void requestSuccess(Object object) {
        if (object instanceof String){
            if ("SUCCESS".equals(object)|| "修改成功".equals(object)){
                showToast("修改成功");
                MainApplication.getInstance().getCurrUser().setPassword("");
                MainApplication.getInstance().setCurrUser(MainApplication.getInstance().getCurrUser());
                goActivityAndFinish(LoginActivity.class);
            } else {
                showToast((String) object);
            }

        }
    }

    @Override
    public void requestError(String error) {

    }
}
