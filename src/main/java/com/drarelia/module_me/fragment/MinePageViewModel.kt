/*
 * Backs the "me" page by exposing LiveData that views observe. The exchange, tab-data and recharge
 * actions share one pattern: post to loading, launch a coroutine that runs request with a
 * repository call, post the response's data or error description to that action's own LiveData,
 * and post false to loading in the finally callback. Because all three share the single loading
 * LiveData, overlapping calls can clear it while another request is still running.
 */
package com.drarelia.module_me.fragment

import androidx.lifecycle.MutableLiveData
import com.drarelia.common.recharge.bean.LiveInAppPurchasesBean
import com.drarelia.module_me.net.bean.TabMeResponse
import com.drarelia.module_me.MeRepository
import user.LoginStateChecker
import viewmodel.launch
import viewmodel.BaseViewModel

/**
 * The repository defaults to a fresh MeRepository, so a different one can be passed in through the
 * constructor.
 */
class MinePageViewModel(private val mRepository: MeRepository = MeRepository()) : BaseViewModel() {

    val tabMe = MutableLiveData<TabMeResponse>()
    val loading = MutableLiveData<Boolean>()
    val purchases = MutableLiveData<LiveInAppPurchasesBean?>()
    val rechargeMessage = MutableLiveData<String>()

    /**
     * 兑换成功的星星数量
     */
    val exchangeResult = MutableLiveData<Long>()
    val exchangeMessage = MutableLiveData<String>()
    fun exchangeCoin(numberStar: Long) {
        // On success, exchangeResult receives the numberStar that was requested, not a count read
        // from the response; a null error desc is posted as an empty string.
        loading.postValue(true)
        launch {
            request(
                block = { mRepository.exchangeCoin(numberStar) },
                success = {
                    exchangeResult.postValue(numberStar)
                },
                error = { exchangeMessage.postValue(it.desc?:"") },
                finally = { loading.postValue(false) }
            )
        }
    }

    /**
     * @param isShowPbLoading 是否显示Loading状态，默认显示
     */
    fun getTabData(isShowPbLoading : Boolean = true) {
        // Passing false posts false here and again in finally. Errors are ignored, so tabMe keeps
        // its previous value.
        loading.postValue(isShowPbLoading)
        launch {
            request(
                block = { mRepository.getTabMe() },
                success = {
                    tabMe.postValue(it.data)
                },
                error = { },
                finally = {
                    loading.postValue(false)
                }
            )
        }
    }

    fun recharge(productId: String) {
        loading.postValue(true)
        launch {
            request(
                block = {
                    mRepository.recharge(productId)
                },
                success = {
                    purchases.postValue(it.data)
                },
                error = {
                    rechargeMessage.postValue(it.desc?:"")
                },
                finally = {
                    loading.postValue(false)
                }
            )
        }
    }

    /**
     * 关注的用户数
     */
    val followCount = MutableLiveData<Long>()

    /**
     * Leaves loading untouched and converts the checker's count to Long.
     */
    fun refreshFollowCount() {
        launch {
            followCount.postValue(LoginStateChecker.getFollowCount().toLong())
        }
    }

}
