/*
 * Backs a profile-edit screen by sending profile changes and avatar uploads through MeRepository
 * and reporting the outcomes through LiveData. Both actions post true to loading, run the
 * repository call inside request, and post false from the last callback they pass. A successful
 * profile update also patches the cached user in UserManager and saves it as JSON through SpUtils.
 * Upload responses go to avatarResult, and error descriptions go to message.
 */
package com.drarelia.module_me.person.model

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.GsonUtils
import com.drarelia.module_me.net.bean.UploadPicResponse
import java.io.File
import com.drarelia.module_me.MeRepository
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import user.UserManager
import viewmodel.launch
import viewmodel.BaseViewModel
import com.drarelia.base.utils.SpUtils

class MeEditProfileViewModel(private val repository: MeRepository = MeRepository()) : BaseViewModel() {
    val loading = MutableLiveData<Boolean>()
    val avatarResult = MutableLiveData<UploadPicResponse>()
    val message = MutableLiveData<String>()
    val updateResult = MutableLiveData<Boolean>()

    /*
    * 更新个人信息
    * */
    fun updateUserInfo(
        birthday: String?,
        iconMagicUrl: String?,
        sex: String?,
        userName: String?,
        country: String?,
        sign: String?,
        picColor: String?
    ) {
        loading.postValue(true)
        launch {
            request({
                repository.updateUserInfo(
                    birthday,
                    iconMagicUrl,
                    sex,
                    userName,
                    country,
                    sign,
                    picColor
                )
            }, {
                System.out.println("--------------------------------:birthday=${birthday}---avatar=${iconMagicUrl}---sex=${sex}---userName=${userName}----country=${country}---sign=${sign}")
                //用非空的参数更新本地缓存的用户信息
                UserManager.getInstance().getUser()?.apply {
                    birthday?.let {
                        this.birthday = it
                    }
                    iconMagicUrl?.let {
                        this.avatar = it
                    }
                    sex?.let {
                        this.sex = it
                    }
                    userName?.let {
                        this.userName = it
                    }
                    country?.let {
                        this.country = it
                    }
                    sign?.let {
                        // One sign value is written into both verifiedInfo and sign.
                        this.verifiedInfo = it
                        this.sign = it
                    }
                }
                // The in-memory patch comes before this write, so the saved JSON already holds the
                // new values.
                SpUtils.put("last_login_user_info", GsonUtils.toJson(UserManager.getInstance().getUserInfo()))
                updateResult.postValue(it.data)
            }, {
                // A null desc becomes an empty string, so observers always get a non-null message.
                message.postValue(it.desc ?: "")
            }, {
                loading.postValue(false)
            })
        }
    }

    /*
* 上传图片
* */
     fun uploadAvatar(path: String) {
        loading.postValue(true)
        launch {
            // The file is wrapped as a multipart form part named "file" and keeps its own file
            // name.
            val file = File(path)
            val requestBody: RequestBody =
                file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
            val part: MultipartBody.Part =
                MultipartBody.Part.createFormData("file", file.name, requestBody)
            request({ repository.uploadAvatar(part) }, {
                avatarResult.postValue(it.data)
            }, {
                Log.i("MeEditProfile", "----上传文件失败")
                message.postValue(it.desc ?: "")
            }, {
                loading.postValue(false)
            })
        }
    }

}
