/*
 * Holds the LiveData for a user profile screen: the profile card, a loading flag, the follow state
 * and the follow count. The card comes from the repository through the request wrapper, while
 * follow actions and queries go through LoginStateChecker. All results are set with postValue, so
 * observers receive them on the main thread.
 */
package com.drarelia.module_me.person.model

import androidx.lifecycle.MutableLiveData
import com.drarelia.module_me.net.bean.UserCardInfo
import com.drarelia.module_me.MeRepository
import user.LoginStateChecker
import viewmodel.launch
import viewmodel.BaseViewModel

class MePersonDetailViewModel(private val repository: MeRepository = MeRepository()) : BaseViewModel() {

    /**
     * The private setter lets observers read this instance while only this class can replace it.
     */
    var userCardInfo: MutableLiveData<UserCardInfo> = MutableLiveData()
        private set
    val loading = MutableLiveData<Boolean>()
    val followed= MutableLiveData<Boolean>()
    val followCount = MutableLiveData<Long>()


    fun getDetailPageData(targetUid: String) = launch {
        loading.postValue(true)
            // The loading flag is turned off only in the last lambda.
            request(
                { repository.getUserCardInfo(targetUid) },
                { userCardInfo.postValue(it.data) },
                { },
                {loading.postValue(false)})
        }


    /**
     * 关注、取消关注
     */
    fun followUser(uid: Long) = launch {
        loading.postValue(true)
        // With no handler, the safe call skips updateFollow, but followed is still posted.
        LoginStateChecker.getFollowHandler()?.updateFollow(uid.toString())
        followed.postValue(true)
        loading.postValue(false)
    }

    fun cancelFollowUser(uid: Long) = launch {
        loading.postValue(true)
        LoginStateChecker.getFollowHandler()?.updateFollow(uid.toString())
        followed.postValue(false)
        loading.postValue(false)
    }

    fun loadUserFollow(targetUid: String?) {
        launch {
            // A null targetUid is queried as an empty string.
            val isFollowing = LoginStateChecker.isFollowing(targetUid?:"")
            followed.postValue(isFollowing)
        }
    }

    fun refreshFollowCount() {
        launch {
            val count = LoginStateChecker.getFollowCount()
            followCount.postValue(count.toLong())
        }
    }
    }
