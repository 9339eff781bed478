/*
 * Application subclass that sets up process-wide settings when the app starts and holds the
 * current area choice. init fills shared constants, reads the server base URL from the
 * "poms.server" system property with a built-in default, and initializes the Baidu map SDK and
 * KLog. isLogin counts a user as logged in when the current user has a non-empty session id. The
 * area is kept in a static field mirrored to serialized storage under "modelAreaBase", so a
 * restart can restore it.
 */
package com.zenvobex.mobile.poms.app;

import android.text.TextUtils;

import com.baidu.mapapi.SDKInitializer;
import com.zenvobex.mobile.base.BaseApplication;
import com.zenvobex.mobile.cache.SerialUtil;
import com.zenvobex.mobile.constant.ServerUrl;
import com.zenvobex.mobile.crash.CrashConstant;
import com.zenvobex.mobile.poms.R;
import com.zenvobex.mobile.poms.constant.Constant;
import com.zenvobex.mobile.poms.crash.CrashHandler;
import com.zenvobex.mobile.poms.model.area.ModelAreaBase;
import com.zenvobex.mobile.utils.StringTool;
import com.socks.library.KLog;

public class MainApplication extends BaseApplication {

    /**
     * Static, so it lives as long as the process; it starts as an empty model whose id
     * getModelAreaBase treats as unset.
     */
    private static ModelAreaBase modelAreaBase=new ModelAreaBase();
    @Override
    protected void init() {
        Constant.APP_NAME="POMS";
        colorStatusBar= R.color.main_color;

        ServerUrl.BASE_URL=System.getProperty("poms.server", "http://203.0.113.10:5015");
        //初始化百度地图
        SDKInitializer.initialize(getApplicationContext());
        KLog.init(false);
    }

    @Override
    public boolean isLogin() {
        return !TextUtils.isEmpty(getCurrUser().getSessionId());
    }

    /**
     * Updates memory and storage together, so the next reload after a restart returns this model.
     */
    public static void setModelAreaBase(ModelAreaBase model){
        modelAreaBase=model;
        SerialUtil.saveObjectByName("modelAreaBase",model);
    }
    public static ModelAreaBase getModelAreaBase(){
        // A null model or one with an empty id triggers a reload from storage, and a missing
        // stored copy falls back to a new empty model, so the method never returns null.
        if(modelAreaBase==null|| StringTool.isEmpty(modelAreaBase.getId())){
            modelAreaBase= (ModelAreaBase) SerialUtil.readObjectByName("modelAreaBase");
            if(modelAreaBase==null){
                modelAreaBase=new ModelAreaBase();
            }
        }
        return modelAreaBase;
    }
    @Override
    protected void setCrashHandler() {
        CrashConstant.SAVE=true;
        CrashConstant.CRASH_DIR = "PomsCrash";
        // The crash directory path is CRASH_ROOT joined directly with "PomsCrash"; no separator is
        // inserted here.
        CrashConstant.CRASH_PATH = CrashConstant.CRASH_ROOT +CrashConstant.CRASH_DIR;
        CrashHandler.getInstance().setCrashHanler(getApplicationContext());
    }
}
