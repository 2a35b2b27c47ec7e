/*
 * Declares the Retrofit endpoints for account work: phone, email and token login, account binding,
 * code sending and checking, registration, password change, profile fetch and update, avatar
 * upload and country data. Every function except postUserInfo is a suspend function that returns
 * the server's BaseResponse wrapper, so callers read both status and payload from one object.
 * Form-encoded POSTs send their @Field values in the request body. GET calls, updateUser and the
 * avatar session ID send their values in the query string.
 */
package com.drarelia.lib_login.login.net

import com.drarelia.base.net.BaseResponse
import com.drarelia.common.entity.LiveUploadImg
import com.obrerel.model.User
import com.drarelia.lib_login.login.entity.CountryInfo
import data.CountryData
import model.SendCodeResult
import okhttp3.MultipartBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface LoginApiService {


    /**
     * 手机号登录
     */
    @FormUrlEncoded
    @POST("/account/phoneLogin")
    suspend fun phoneLogin(
        @Field("accountType") accountType: String,
        @Field("check") check: String,
        @Field("phone") phone: String,
        @Field("phoneCountryCode") phoneCountryCode: String,
        @Field("pw") pw: String?
    ): BaseResponse<User?>

    /**
     * 邮箱登录
     */
    @FormUrlEncoded
    @POST("/account/emailLogin")
    suspend fun emailLogin(
        @Field("accountType") accountType: String,
        @Field("check") check: String,
        @Field("email") email: String,
        @Field("pw") pw: String?
    ): BaseResponse<User?>

    /**
     * 第三方账号登录
     */
    @GET("/account/snsLogin")
    suspend fun thirdAccountLogin(
        @Query("accountType") accountType: String,
        @Query("token") token: String
    ): BaseResponse<User?>


    /**
     * 第三方登录绑定
     */
    @FormUrlEncoded
    @POST("/account/bind")
    suspend fun bindAccount(
        @Field("accountType") accountType: String,
        @Field("check") check: String,
        @Field("email") email: String?,
        @Field("phone") phone: String?,
        @Field("phoneCountryCode") phoneCountryCode: String?,
        @Field("pw") pw: String?,
        @Field("sourceType") sourceType: Int,
        @Field("token") token: String?,
        @Field("verifyCode") verifyCode: String?
    ): BaseResponse<String?>

    /**
     * 校验验证码
     */
    @GET("/account/checkVerifyCode")
    suspend fun checkVerifyCode(
        @Query("accountType") accountType: String,
        @Query("check") check: String,
        @Query("email") email: String?,
        @Query("phone") phone: String?,
        @Query("phoneCountryCode") phoneCountryCode: String?,
        @Query("sourceType") sourceType: Int,
        @Query("verifyCode") verifyCode: String?
    ): BaseResponse<SendCodeResult?>


    /**
     * 注册
     */
    @FormUrlEncoded
    @POST("/account/reg")
    suspend fun registerAccount(
        @Field("accountType") accountType: String,
        @Field("check") check: String,
        @Field("email") email: String?,
        @Field("phone") phone: String?,
        @Field("phoneCountryCode") phoneCountryCode: String?,
        @Field("pw") pw: String?,
        @Field("sourceType") sourceType: Int,
        @Field("token") token: String?,
        @Field("verifyCode") verifyCode: String?
    ): BaseResponse<User?>

    /**
     * 获验证码
     */
    @GET("/account/getVerifyCode")
    suspend fun getVerifyCode(
        @Query("accountType") accountType: String,
        @Query("check") check: String,
        @Query("email") email: String?,
        @Query("phone") phone: String,
        @Query("phoneCountryCode") phoneCountryCode: String,
        @Query("sourceType") sourceType: Int
    ): BaseResponse<String?>


    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("/account/updatePw")
    suspend fun resetPassword(
        @Field("pwNew") newPassword: String,
        @Field("pwOld") oldPassword: String,
        @Field("token")token:String,
        @Field("type") type: Int,
    ): BaseResponse<String?>


    /**
     * 上传用户信息
     */
    @POST("/upload/user_info")
    fun postUserInfo(): String


    /**
     * 获取我的信息
     */
    @GET("/account/appUserInfo")
    suspend fun getUserInfo(): BaseResponse<User?>


    /**
     * 上传用户头像
     */
    @Multipart
    @POST("/upload/upload-user-avatar")
    suspend fun uploadHead(
        @Query("sessionID") sessionId: String,
        @Part file: MultipartBody.Part?
    ): BaseResponse<LiveUploadImg?>


    /**
     * 更新用户信息
     */
    @POST("/account/updateUser")
    suspend fun updateUser(
        @Query("iconImageUrl") iconImageUrl: String?,
        @Query("bgc") bgc: String?,
        @Query("isNewUser") isNewUser: Boolean,
        @Query("birthday") birthday: String?,
        @Query("sex") sex: String?,
        @Query("userName") userName: String?
    ): BaseResponse<String?>


    /**
     * 获取国家区号
     */
    @GET("/account/countrys")
    suspend fun requestCountryInfo(): BaseResponse<CountryInfo?>

    /**
     * 获取国家列表（国家选择页）
     */
    @GET("/account/countrys")
    suspend fun requestCountryList(): BaseResponse<CountryData?>
}
