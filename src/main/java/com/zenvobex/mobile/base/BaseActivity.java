/*
 * Base for the app's screens. onCreate caches the context and fragment manager, registers the
 * activity with ActivityLifeManager, tints the status bar and then runs the subclass's preData
 * hook, and onDestroy unregisters it. Subclasses also get shared helpers for toasts, one reusable
 * progress dialog, fragment transactions and starting activities.
 */
package com.zenvobex.mobile.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.zenvobex.mobile.app.ActivityLifeManager;

public abstract class BaseActivity extends FragmentActivity {
    protected Context mContext;
    protected FragmentManager fragmentManager;
    protected FragmentTransaction fragmentTransaction;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        fragmentManager = getSupportFragmentManager();
        // Paired with the removal in onDestroy, so the manager holds this activity only between
        // the two callbacks.
        ActivityLifeManager.getInstance().addActivity(this);
        setStatusBar();
        preData();
    }

    /**
     * 在子类onCreate其余部分之前调用：读取intent、创建presenter等
     */
    public abstract void preData();

    //状态栏着色
    private void setStatusBar() {
        // colorStatusBar is a color resource id, so it is resolved through getResources before it
        // is applied to the window.
        int colorStatusBar = BaseApplication.getInstance().colorStatusBar;
        if (colorStatusBar != 0) {
            getWindow().setStatusBarColor(getResources().getColor(colorStatusBar));
        }
    }

    public FragmentTransaction getFragmentTransaction() {
        // Each call begins a new transaction and overwrites the field. The caller must commit the
        // returned transaction for it to take effect.
        fragmentTransaction = fragmentManager.beginTransaction();
        return fragmentTransaction;
    }

    public void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    public void showProgress() {
        // The dialog is created once and then reused. Touching outside it does not close it, so it
        // stays up until dismissProgress runs.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setMessage("加载中...");
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        // The isShowing check makes repeated showProgress calls harmless while the dialog is
        // already visible.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void dismissProgress() {
        // Does nothing when the dialog was never created or is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void goActivity(Class<?> cls) {
        startActivity(new Intent(mContext, cls));
    }

    public void goActivityAndFinish(Class<?> cls) {
        // Starts the next screen before finishing this one, so the launch still uses a live
        // context.
        goActivity(cls);
        finish();
    }

    public int getResourcesColor(int colorId) {
        return getResources().getColor(colorId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityLifeManager.getInstance().removeActivity(this);
    }
}
