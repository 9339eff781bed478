/*
 * Application base that stores itself as the static instance, reads the version name, and then
 * runs the subclass hooks init and setCrashHandler in that order. It also keeps the current user
 * in memory, backed by one file that SerialUtil writes under a fixed key.
 */
package com.zenvobex.mobile.base;

import android.app.Application;
import android.content.pm.PackageManager;

import com.zenvobex.mobile.bean.ModelUserBase;
import com.zenvobex.mobile.cache.SerialUtil;

/**
 * 应用基类：保存实例、版本名、状态栏颜色和当前用户
 */
public abstract class BaseApplication extends Application {
    private static final String KEY_CURR_USER = "currUser";

    private static BaseApplication instance;
    //版本名，启动时读取
    public static String mVersionName = "";
    //状态栏颜色资源，0表示不着色
    public int colorStatusBar;

    private ModelUserBase mCurrUser;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before init, so code that init runs, including SerialUtil, can already reach
        // getInstance.
        instance = this;
        try {
            mVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, mVersionName keeps its earlier value.
            e.printStackTrace();
        }
        init();
        setCrashHandler();
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    protected abstract void init();

    public abstract boolean isLogin();

    protected abstract void setCrashHandler();

    /**
     * 当前用户，不会返回null：内存中没有时读取保存的用户
     */
    public ModelUserBase getCurrUser() {
        if (mCurrUser == null) {
            mCurrUser = (ModelUserBase) SerialUtil.readObjectByName(KEY_CURR_USER);
            // Nothing stored, or a failed read, yields a blank user whose fields are all null.
            if (mCurrUser == null) {
                mCurrUser = new ModelUserBase();
            }
        }
        return mCurrUser;
    }

    public void setCurrUser(ModelUserBase user) {
        mCurrUser = user;
        // Writing through to storage lets getCurrUser restore the user after a process restart. A
        // stored null reads back as null, so getCurrUser then returns a blank user.
        SerialUtil.saveObjectByName(KEY_CURR_USER, user);
    }
}
