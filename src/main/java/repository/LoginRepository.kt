package repository

import com.drarelia.base.net.ApiClient
import com.drarelia.base.net.BaseResponse
import com.drarelia.common.entity.LiveUploadImg
import com.obrerel.model.User
import data.CountryData
import com.drarelia.lib_login.login.net.LoginApiService
import model.SendCodeResult
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import user.UserManager
import java.io.File
import javax.inject.Inject

/**
 * The account requests of the login screens (LoginApiService): log in, verification codes, sign up,
 * bind, passwords, the user's profile and the country list. Each answers the server's reply.
 */
class LoginRepository @Inject constructor() : BaseRepository() {

    private val api: LoginApiService
        get() = ApiClient.create(LoginApiService::class.java)

    /** The reply with its data type taken as not null (data itself stays nullable). */
    private fun <T> BaseResponse<T?>.settled(): BaseResponse<T> = BaseResponse(code, desc, data)

    suspend fun loginByPhone(
        accountType: String, check: String, phone: String, phoneCountryCode: String, pw: String?
    ): BaseResponse<User> = api.phoneLogin(accountType, check, phone, phoneCountryCode, pw).settled()

    suspend fun loginByEmail(accountType: String, check: String, email: String, pw: String?): BaseResponse<User> =
        api.emailLogin(accountType, check, email, pw).settled()

    suspend fun thirdPartyLogin(accountType: String, token: String): BaseResponse<User> =
        api.thirdAccountLogin(accountType, token).settled()

    suspend fun getVerifyCode(
        accountType: String, check: String, email: String?, phone: String, phoneCountryCode: String, sourceType: Int
    ): BaseResponse<String> = api.getVerifyCode(accountType, check, email, phone, phoneCountryCode, sourceType).settled()

    suspend fun sendVerifyCode(
        accountType: String, check: String, email: String?, phone: String, phoneCountryCode: String, sourceType: Int
    ): BaseResponse<String> = getVerifyCode(accountType, check, email, phone, phoneCountryCode, sourceType)

    suspend fun sendCode(
        registerTyp: String, params: String, email: String?, areaCode: String, phoneNumber: String, sendType: Int
    ): BaseResponse<String> = getVerifyCode(registerTyp, params, email, phoneNumber, areaCode, sendType)

    suspend fun checkVerifyCode(
        accountType: String, check: String, email: String?, phone: String?, phoneCountryCode: String?,
        sourceType: Int, verifyCode: String?
    ): BaseResponse<SendCodeResult> =
        api.checkVerifyCode(accountType, check, email, phone, phoneCountryCode, sourceType, verifyCode).settled()

    suspend fun checkCode(
        registerTyp: String, params: String, email: String?, areaCode: String?, phoneNumber: String?,
        sendType: Int, verifyCode: String?
    ): BaseResponse<SendCodeResult> =
        checkVerifyCode(registerTyp, params, email, phoneNumber, areaCode, sendType, verifyCode)

    suspend fun registerAccount(
        accountType: String, check: String, email: String?, phone: String?, phoneCountryCode: String?,
        pw: String?, sourceType: Int, token: String?, verifyCode: String?
    ): BaseResponse<User> =
        api.registerAccount(accountType, check, email, phone, phoneCountryCode, pw, sourceType, token, verifyCode)
            .settled()

    suspend fun bindByPhone(
        accountType: String, check: String, email: String?, phoneCountryCode: String?, phone: String?,
        pw: String?, sourceType: Int, token: String?, verifyCode: String?
    ): BaseResponse<String> =
        api.bindAccount(accountType, check, email, phone, phoneCountryCode, pw, sourceType, token, verifyCode)
            .settled()

    /** areaCode is the phone's country code; countryCode stands for it where areaCode is empty. */
    suspend fun bindAccount(
        registerTyp: String, params: String, email: String?, phoneNumber: String?, areaCode: String?,
        password: String?, sendType: Int, token: String?, countryCode: String?
    ): BaseResponse<String> {
        val phoneCountryCode = if (areaCode.isNullOrEmpty()) countryCode else areaCode
        return api.bindAccount(registerTyp, params, email, phoneNumber, phoneCountryCode, password, sendType, token, null)
            .settled()
    }

    /** type: 2 resets a forgotten password (token from the checked code), 4 changes a known one. */
    suspend fun resetPassword(newPassword: String, oldPassword: String, token: String, type: Int): BaseResponse<String> =
        api.resetPassword(newPassword, oldPassword, token, type).settled()

    suspend fun changePassword(newPassword: String, oldPassword: String, token: String, type: Int): BaseResponse<String> =
        resetPassword(newPassword, oldPassword, token, type)

    suspend fun updateUserInfo(
        iconImageUrl: String?, bgc: String?, isNewUser: Boolean, birthday: String?, sex: String?, userName: String?
    ): BaseResponse<String> = api.updateUser(iconImageUrl, bgc, isNewUser, birthday, sex, userName).settled()

    /** Uploads the picture at filePath as the user's avatar, under the logged-in session. */
    suspend fun uploadHead(filePath: String): BaseResponse<LiveUploadImg> {
        val file = File(filePath)
        val part = MultipartBody.Part.createFormData(
            "file", file.name, file.asRequestBody("image/*".toMediaTypeOrNull())
        )
        return api.uploadHead(UserManager.getInstance().getSessionId() ?: "", part).settled()
    }

    suspend fun getUserInfo(): BaseResponse<User> = api.getUserInfo().settled()

    suspend fun getCountryInfo(): BaseResponse<CountryData> = api.requestCountryList().settled()
}
