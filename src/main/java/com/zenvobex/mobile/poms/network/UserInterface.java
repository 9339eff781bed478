/*
 * Declares the login and password-change endpoints; both are form-encoded POSTs, so every argument
 * travels in the request body rather than the URL, and each returns a single-use
 * Call<CommonResult>.
 */
package com.zenvobex.mobile.poms.network;

import com.zenvobex.mobile.network.response.CommonResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * changePassword sends userName along with both passwords; Retrofit leaves a null field out of the
 * form.
 */
public interface UserInterface {
    /**
     * 用户登录接口
     */
    @FormUrlEncoded
    @POST("mobile/mobile/service/userLogin.do")
    Call<CommonResult> userLogin(@Field("userName") String userName, @Field("password")String password);

    /**
     *修改密码
     */
    @FormUrlEncoded
    @POST("mobile/mobile/service/pomsChangePassword.do")
    Call<CommonResult> changePassword(@Field("oldPassword")String oldPassword, @Field("newPassword")String newPassword,@Field("userName")String userName);
}
