/*
 * Base for the app's fragments. onAttach caches the host activity and fragment manager, and
 * onCreate runs the subclass's preData hook. Subclasses get toasts, one reusable progress dialog
 * and activity navigation, all built on the cached host, so these helpers work only after attach.
 */
package com.zenvobex.mobile.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

public abstract class BaseFragment extends Fragment {
    protected Activity mActivity;
    protected FragmentManager fragmentManager;
    private ProgressDialog mProgressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the context passed to onAttach to be an Activity.
        mActivity = (Activity) context;
        // This is the manager that holds this fragment, not the fragment's child manager.
        fragmentManager = getFragmentManager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preData();
    }

    /**
     * onCreate中调用一次，在onCreateView之前：注册事件、创建presenter等
     */
    public abstract void preData();

    public void showToast(String msg) {
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
    }

    public void showProgress() {
        if (mProgressDialog == null) {
            // Created once against the host activity and then reused. Touching outside the dialog
            // does not close it.
            mProgressDialog = new ProgressDialog(mActivity);
            mProgressDialog.setMessage("加载中...");
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        // Skips show when the dialog is already visible, so nested showProgress calls are
        // harmless.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void dismissProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void goActivity(Class<?> cls) {
        startActivity(new Intent(mActivity, cls));
    }

    public void goActivity(Class<?> cls, String key, String value) {
        Intent intent = new Intent(mActivity, cls);
        // The target screen reads the value back with getStringExtra using the same key.
        intent.putExtra(key, value);
        startActivity(intent);
    }

    //跳转并关闭宿主activity
    public void goActivityAndFinish(Class<?> cls) {
        goActivity(cls);
        // Finishes the whole host activity, not just this fragment, after the target has been
        // started.
        mActivity.finish();
    }
}
