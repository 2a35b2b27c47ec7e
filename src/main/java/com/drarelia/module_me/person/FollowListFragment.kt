/*
 * Shows a paged list of the users a user follows, or of that user's followers, with the list
 * chosen by the "page_index" argument. Each request sends the cursor from the previous response,
 * and the view model's followList LiveData feeds handleResponse, which appends rows and turns
 * load-more on or off. A follow tap calls follow or unfollow on the view model, and its position
 * LiveData then drives onFollowChanged to flip the local flag. An avatar tap routes to the
 * personal info page.
 */
package com.drarelia.module_me.person

import adapter.FollowListAdapter
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarelia.common.ui.BaseFragment
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import router.RouterProvider
import com.drarelia.module.me.R
import com.drarelia.module_me.net.bean.FollowListBean
import com.drarelia.module_me.net.bean.FollowListResponse
import com.drarelia.module_me.person.model.FollowListViewModel
import databinding.FollowListBinding
import com.drarelia.base.utils.toSafeLong

class FollowListFragment : BaseFragment<FollowListBinding, FollowListViewModel>() {

    override val viewModel: FollowListViewModel by viewModels()

    /**
     * 0 loads the following list; any other value loads followers.
     */
    private var pageIndex = 0

    private var userId: Long = 0

    /**
     * handleResponse appends each page here, and the click handlers index into it by adapter
     * position.
     */
    private val followList = arrayListOf<FollowListBean>()

    /**
     * Cursor from the last response, sent with the next request; it is empty before the first
     * page.
     */
    private var lastId = ""

    private val followAdapter: FollowListAdapter by lazy {
        FollowListAdapter(followList).apply {
            loadMoreModule.loadMoreView = SimpleLoadMoreView()
            // Scrolling to the end requests the next page with the current lastId.
            loadMoreModule.setOnLoadMoreListener {
                loadPage(false)
            }
            addChildClickViewIds(R.id.follow_view)
            addChildClickViewIds(R.id.avatar_iv)
            setOnItemChildClickListener { _, view, position ->
                when (view.id) {
                    R.id.follow_view -> {
                        onFollowClick(position)
                    }

                    R.id.avatar_iv -> {
                        // 跳转个人中心
                        val item = followList.getOrNull(position)
                        RouterProvider.getInstance()
                            .build("/me/personal_info")
                            .withString("user_id", item?.userId)
                            .navigation()
                    }
                }
            }
        }
    }

    override fun FollowListBinding.initView() {
        initRecyclerView()
    }

    override fun observeData() {
        viewModel.apply {
            loading.observe(
                this@FollowListFragment
            ) {
                it?.let { showLoading(it) }
            }
            followList.observe(
                this@FollowListFragment
            ) {
                it?.let { handleResponse(it) }
            }
            // 关注/取消关注
            position.observe(this@FollowListFragment) {
                onFollowChanged(it)
            }
        }
    }

    override fun loadData() {
        // With no arguments, both values fall back to 0: the following list for user 0.
        pageIndex = arguments?.getInt("page_index") ?: 0
        userId = arguments?.getLong("user_id") ?: 0
        loadPage()
    }

    /**
     * isFirstPage is only passed through to the view model and defaults to true for the initial
     * load.
     */
    private fun loadPage(isFirstPage: Boolean = true) {
        if (pageIndex == 0) {
            viewModel.getFollowingList(userId, lastId, isFirstPage)
        } else {
            viewModel.getFollowersList(userId, lastId, isFirstPage)
        }
    }

    private fun initRecyclerView() {
        binding.recyclerView.apply {
            adapter = followAdapter
            layoutManager = LinearLayoutManager(activity)
        }
    }


    private fun handleResponse(response: FollowListResponse) {
        lastId = response.lastId ?: ""
        val data = response.data
        // A null or empty page adds no rows, but the load-more state below is still updated.
        if (!data.isNullOrEmpty()) {
            followList.addAll(data)
            followAdapter.notifyDataSetChanged()
        }
        val hasMore = response.isLoadMore(20)
        // Turning this off stops further page requests, and loadMoreComplete resets the footer
        // after every response.
        followAdapter.loadMoreModule.isEnableLoadMore = hasMore
        followAdapter.loadMoreModule.loadMoreComplete()
    }

    /**
     * 关注按钮逻辑处理
     */
    private fun onFollowClick(position: Int) {
        val item = followList.getOrNull(position)
        // The current flag picks unfollow or follow, and the position is handed to the view model
        // along with the user id.
        if (item?.isFollow == true) {
            // 处于关注状态--点击取关
            viewModel.cancelFollowUser(item.userId.toSafeLong(), position)
        } else {
            // 点击关注
            viewModel.followUser(item?.userId.toSafeLong(), position)
        }
    }

    /**
     * 关注状态修改成功
     */
    private fun onFollowChanged(position: Int?) {
        // A null position is ignored; otherwise the flag is inverted locally and only that row is
        // redrawn.
        position ?: return
        val item = followList.getOrNull(position)
        item?.isFollow = !(item?.isFollow ?: false)
        followAdapter.notifyItemChanged(position)
    }
}
