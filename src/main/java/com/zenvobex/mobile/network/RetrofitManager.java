/*
 * Caches one Retrofit instance built from ServerUrl.BASE_URL with Gson conversion. It rebuilds the
 * instance whenever the normalized address differs from the cached one. Callbacks from calls made
 * with it are posted to the main thread.
 */
package com.zenvobex.mobile.network;

import android.os.Handler;
import android.os.Looper;

import com.zenvobex.mobile.constant.ServerUrl;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 一个Retrofit，基于ServerUrl.BASE_URL；地址变化后重新创建。回调在主线程执行。
 */
public class RetrofitManager {
    private static Retrofit mRetrofit;
    private static String mBaseUrl;

    public static synchronized Retrofit getRetrofit() {
        String baseUrl = ServerUrl.BASE_URL;
        //Retrofit要求以"/"结尾
        if (!baseUrl.endsWith("/")) {
            // A base ending in api becomes api/, and one already ending in a slash is left
            // unchanged.
            baseUrl = baseUrl + "/";
        }
        // Comparing the normalized address means a change to BASE_URL takes effect on the next
        // call. Services already created from the old instance keep the old address.
        if (mRetrofit == null || !baseUrl.equals(mBaseUrl)) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new MainThreadExecutor())
                    .build();
            mBaseUrl = baseUrl;
        }
        return mRetrofit;
    }

    //把回调投递到主线程
    private static class MainThreadExecutor implements Executor {
        @Override
        public void execute(Runnable command) {
            // Posting to the main looper lets callbacks touch views directly. Each post runs after
            // the work already queued there.
            new Handler(Looper.getMainLooper()).post(command);
        }
    }
}
