/*
 * Stateless singleton that reduces a Retrofit response to true or false. A failure message comes
 * from the CommonResult envelope or is built from the HTTP status, and toasts use the application
 * context, so no activity is needed.
 */
package com.zenvobex.mobile.network.response;

import android.widget.Toast;

import com.zenvobex.mobile.base.BaseApplication;
import com.zenvobex.mobile.utils.StringTool;

import retrofit2.Response;

/**
 * 判断请求是否成功，失败时可提示原因
 */
public class ResponseHandler {
    private static ResponseHandler instance;

    private ResponseHandler() {
    }

    public static synchronized ResponseHandler getInstance() {
        if (instance == null) {
            instance = new ResponseHandler();
        }
        return instance;
    }

    /**
     * HTTP状态2xx且code为成功时返回true；否则返回false，showToast为true时提示服务器的信息或HTTP错误
     */
    public boolean handleResponse(Response<?> response, boolean showToast) {
        String msg;
        if (response.isSuccessful()) {
            Object body = response.body();
            if (body instanceof CommonResult) {
                CommonResult result = (CommonResult) body;
                if (result.isSuccess()) {
                    return true;
                }
                msg = result.getMessage();
            } else {
                msg = "请求失败";
            }
        } else {
            // For example, a 500 status yields the fixed text followed by the code in parentheses.
            msg = "请求失败(" + response.code() + ")";
        }
        // An empty server message shows no toast, but the method still returns false.
        if (showToast && !StringTool.isEmpty(msg)) {
            Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
        }
        return false;
    }
}
