/*
 * Declares the Retrofit endpoints for company, outlet, alarm, area and factor data. Each method
 * maps to a relative path resolved against the Retrofit base URL and returns a Call<CommonResult>,
 * which a caller runs once with execute or enqueue and clones to retry. Most methods send every
 * argument as a URL query parameter, and Retrofit drops any parameter whose value is null. Two
 * lookups use GET; the rest use POST, and the POSTs without fields carry an empty body. Several
 * query names differ from the Java parameter names, and the name in the annotation is what the
 * server receives.
 */
package com.zenvobex.mobile.poms.network;

import com.zenvobex.mobile.network.response.CommonResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CompanyInterface {
    /**
     * 获取企业详情信息
     */
    @POST("mobile/mobile/service/pomsGetCompanyInfo.do")
    Call<CommonResult> getCompanyInfo(@Query("id")String companyId);
    /**
     * 获取企业传输率接口
     */
    @GET("mobile/mobile/service/pomsGetCompanyTransferData.do")
    Call<CommonResult> getCompanyTransferData(@Query("id")String id,@Query("manage")String manage,@Query("industry")String industry,@Query("keyword")String keyword,@Query("status")String status,@Query("userId")String userId);
    /**
     * 获取污染物浓度分析列表数据接口
     */
    @POST("mobile/mobile/service/pomsGetCompanyHeavy.do")
    Call<CommonResult> getCompanyHeavy(@Query("id")String id,@Query("dateType")String dateType,@Query("factor")String factor,@Query("type")String type,@Query("userId")String userId);
    /**
     * 获取污染物排放统计接口
     */
    @POST("mobile/mobile/service/pomsGetFactorHistory.do")
    Call<CommonResult> getFactorHistory(@Query("id")String id,@Query("dateType")String dateType,@Query("factor")String factor,@Query("type")String type,@Query("userId")String userId);


    /**
     * 获取企业排口列表
     */
    @POST("mobile/mobile/service/pomsGetPortList.do")
    Call<CommonResult> getPortList(@Query("id")String id,@Query("type")String type);
    /**
     * 获取表单数据
     */
    @POST("mobile/mobile/service/pomsGetPortTableData.do")
    Call<CommonResult> getPortTableData(@Query("id")String id,@Query("type")String type);
    /**
     * 获取排口实时数据
     */
    @POST("mobile/mobile/service/pomsGetPortRealData.do")
    Call<CommonResult> getPortRealData(@Query("id")String id);
    /**
     * 获取企业列表
     */
    @POST("mobile/mobile/service/pomsGetCompanyList.do")
    Call<CommonResult> getCompanyList(@Query("id")String portType,@Query("status")String status,@Query("userId")String userId);
    /**
     * 获取行业类型和管理单位列表
     */
    @POST("mobile/mobile/service/pomsGetCompanyIndustry.do")
    Call<CommonResult> getCompanyIndustry();
    /**
     * 获取首页总体系统信息
     */
    @POST("mobile/mobile/service/pomsGetHomeSituation.do")
    Call<CommonResult> getHomeSituation(@Query("id")String pollType,@Query("userId")String userId);
    /**
     * 获取区域报警列表
     */
    @FormUrlEncoded
    @POST("mobile/mobile/service/pomsGetAreaAlarmList.do")
    Call<CommonResult> getAreaAlarmList(@Query("id")String id,@Query("dateType")String dateType,@Query("sortNum")String sortNum,@Query("sortTime")String sortTime,@Field("keyword")String keyword,@Query("pageNo")String pageNo,@Query("pageSize")String pageSize,@Query("userId")String userId);
    /**
     * 获取企业报警列表
     */
    @POST("mobile/mobile/service/pomsGetCompanyAlarmList.do")
    Call<CommonResult> getCompanyAlarmList(@Query("id")String id,@Query("type")String type,@Query("pageNo")String pageNo,@Query("pageSize")String pageSize,@Query("userId")String userId);
    /**
     * 获取企业GIS数据
     */
    @GET("mobile/mobile/service/pomsGetCompanyGisData.do")
    Call<CommonResult> getCompanyGisData(@Query("id")String id,@Query("manage")String manage,@Query("industry")String industry,@Query("keyword")String keyword,@Query("status")String status,@Query("userId")String userId);
    /**
     * 获取企业排放信息
     */
    @POST("mobile/mobile/service/pomsGetCompanyDischargeInfo.do")
    Call<CommonResult> getCompanyDischargeInfo(@Query("companyId")String id,@Query("factorId")String factorId);
    /**
     * 获取默认区域方法
     */
    @POST("mobile/mobile/service/pomsGetDefaultArea.do")
    Call<CommonResult> getDefaultArea(@Query("userId")String userId);
    /**
     * 获取区域方法
     */
    @POST("mobile/mobile/service/pomsGetAreaList.do")
    Call<CommonResult> getAreaList(@Query("userId")String userId);
    /**
     * 获取因子方法
     */
    @POST("mobile/mobile/service/pomsGetFactorList.do")
    Call<CommonResult> getFactorList(@Query("id")String pollType,@Query("type")String alarmType,@Query("userId")String userId);
}
