/*
 * Loads pages of a user's following or follower list through MeRepository and publishes them as
 * LiveData for a screen to observe. Each list load fetches twenty entries after lastUserId, sets
 * every entry's isFollow from LoginStateChecker, then posts the page to followList. The loading
 * flag is set around each request, and the follow actions notify the shared follow listener and
 * post the affected row.
 */
package com.drarelia.module_me.person.model

import androidx.lifecycle.MutableLiveData
import com.drarelia.module_me.net.bean.FollowListResponse
import com.drarelia.module_me.MeRepository
import user.LoginStateChecker
import viewmodel.launch
import viewmodel.BaseViewModel

class FollowListViewModel(private val repository: MeRepository = MeRepository()) :
    BaseViewModel() {
    /**
     * Takes the caller's isShowLoading when a load starts, so a background page load can pass
     * false and keep the indicator hidden.
     */
    val loading = MutableLiveData<Boolean>()
    val followList = MutableLiveData<FollowListResponse>()
    val position = MutableLiveData<Int>()

    fun getFollowingList(userId: Long, lastUserId: String?, isShowLoading: Boolean) =
        launch {
            loading.postValue(isShowLoading)
            request(
                { repository.getFollowing(userId, 20, lastUserId) },
                {
                    // Follow flags are set before posting, so observers receive a page that is
                    // already marked; a null inner list skips the loop and still posts.
                    it.data?.data?.forEach { dataBean ->
                        dataBean.isFollow =
                            LoginStateChecker.isFollowed(dataBean.userId ?: "")
                    }
                    followList.postValue(it.data)
                },
                { },
                { loading.postValue(false) }
            )
        }

    fun getFollowersList(userId: Long, lastUserId: String?, isShowLoading: Boolean) =
        launch {
            loading.postValue(isShowLoading)
            request(
                { repository.getFollowers(userId, 20, lastUserId) },
                {
                    it.data?.data?.forEach { dataBean ->
                        dataBean.isFollow =
                            LoginStateChecker.isFollowed(dataBean.userId ?: "")
                    }
                    followList.postValue(it.data)
                },
                { },
                { loading.postValue(false) }
            )
        }

    fun followUser(userId: Long, position: Int) =
        launch {
            loading.postValue(true)
            // When followListener() returns null the notification is skipped, but the position is
            // still posted.
            LoginStateChecker.followListener()?.onFollowChanged(userId.toString())
            this@FollowListViewModel.position.postValue(position)
            loading.postValue(false)
        }

    fun cancelFollowUser(userId: Long, position: Int) =
        launch {
            loading.postValue(true)
            LoginStateChecker.followListener()?.onFollowChanged(userId.toString())
            this@FollowListViewModel.position.postValue(position)
            loading.postValue(false)
        }
}
