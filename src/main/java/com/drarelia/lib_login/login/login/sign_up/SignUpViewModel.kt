/*
 * Drives a sign-up flow in which each public method starts a coroutine through launch, runs one
 * LoginRepository call inside executeRequest, and posts the resulting BaseResponse to its own
 * LiveData for the screen to observe. The account, mobile, country and area fields are shared
 * input that the caller fills in before asking for a code, checking it or registering. uploadHead
 * stores the uploaded image on success, and updateUserInfo later reads it, so the upload should
 * finish before the profile update to send real image values.
 */
package com.drarelia.lib_login.login.login.sign_up

import androidx.lifecycle.MutableLiveData
import com.drarelia.base.net.BaseResponse
import com.drarelia.common.entity.LiveUploadImg
import com.obrerel.model.User
import model.SendCodeResult
import repository.LoginRepository
import params.LoginParamsBuilder
import viewmodel.launch
import viewmodel.BaseViewModel

class SignUpViewModel(private val mRepository: LoginRepository) : BaseViewModel() {
  val verifyCodeResult: MutableLiveData<BaseResponse<String>> = MutableLiveData()
  val checkVerifyCodeResult: MutableLiveData<BaseResponse<SendCodeResult>> = MutableLiveData()
  val registerResult: MutableLiveData<BaseResponse<User>> = MutableLiveData()
  val uploadHeadResult: MutableLiveData<BaseResponse<LiveUploadImg>> = MutableLiveData()
  val updateUserInfoResult: MutableLiveData<BaseResponse<String>> = MutableLiveData()

  /**
   * These fields are read only when a request is built, so changes made after a call has started
   * do not reach it, and unset fields go out as empty strings.
   */
  var account: String = ""
  var areaCode: String = ""
  var countryCode: String = ""
  var mobile: String = ""
  var inviteCode: String = ""
  var uploadedImage: LiveUploadImg? = null
    /**
     * Only uploadHead assigns this, and only on success, so a failed upload keeps whatever image
     * an earlier upload stored.
     */
    private set

  val userInfoResult: MutableLiveData<BaseResponse<User>> = MutableLiveData()

  fun getVerifyCode() {
    launch {
      verifyCodeResult.postValue(
        executeRequest {
          mRepository.getVerifyCode(
            account,
            LoginParamsBuilder.build(account, mobile, countryCode, areaCode),
            mobile,
            countryCode,
            areaCode,
            1
          )
        }
      )
    }
  }

  fun checkVerifyCode(verifyCode: String) {
    launch {
      checkVerifyCodeResult.postValue(
        executeRequest {
          mRepository.checkVerifyCode(
            account,
            LoginParamsBuilder.build(account, mobile, countryCode, areaCode),
            mobile,
            countryCode,
            areaCode,
            1,
            verifyCode
          )
        }
      )
    }
  }

  fun registerAccount(pw: String) {
    launch {
      registerResult.postValue(
        executeRequest {
          mRepository.registerAccount(
            account,
            LoginParamsBuilder.build(account, mobile, countryCode, areaCode),
            mobile,
            countryCode,
            areaCode,
            pw,
            1,
            inviteCode,
            ""
          )
        }
      )
    }
  }

  fun updateUserInfo(birthday: String, sex: String, userName: String) {
    launch {
      updateUserInfoResult.postValue(
        executeRequest {
          ///设置服务器图片地址
          val iconImageUrl = uploadedImage?.iconImageUrl ?: ""
          // Without a successful upload, both image values are sent as empty strings.
          val bgc = uploadedImage?.bgc ?: ""
          mRepository.updateUserInfo(
            iconImageUrl,
            bgc,
            true,
            birthday,
            sex,
            userName
          )
        }
      )
    }
  }

  fun uploadHead(filePath: String) {
    launch {
      uploadHeadResult.postValue(
        executeRequest {
          mRepository.uploadHead(filePath)
        }.also { if (it.isSuccess) uploadedImage = it.data }
      )
    }
  }

  fun getUserInfo() {
    launch {
      userInfoResult.postValue(
        executeRequest {
          mRepository.getUserInfo()
        }
      )
    }
  }
}
