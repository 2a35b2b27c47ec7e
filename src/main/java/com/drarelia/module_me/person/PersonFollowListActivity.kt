/*
 * Shows the following and followers lists as two pages of a ViewPager2. Swiping is turned off, so
 * only the radio group changes the page. Both pages are built for the "user_id" long extra, and
 * the starting page comes from "page_index".
 */
package com.drarelia.module_me.person

import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.drarelia.base.utils.onClick
import com.drarelia.module.me.R
import com.drarelia.module_me.person.model.FollowListViewModel
import dagger.hilt.android.AndroidEntryPoint

import adapter.FollowPagerAdapter
import v6.ActivityPersonFollowListBinding

@Route(name = "关注列表", path = "/me/follow_list")
@AndroidEntryPoint
class PersonFollowListActivity : Hilt_PersonFollowListActivity<ActivityPersonFollowListBinding,FollowListViewModel>() {

    override val viewModel: FollowListViewModel by viewModels()

    private val mUserId: Long by lazy {
        // Defaults to 0 when the extra is missing.
        intent.getLongExtra("user_id", 0)
    }

    private val followingFragment : Fragment by lazy { FollowListFragments.create(0,mUserId)}

    private val followersFragment  : Fragment by lazy { FollowListFragments.create(1,mUserId)}

    /**
     * Order sets the page indices: 0 is following and 1 is followers. The radio listener and the
     * index clamp rely on this order.
     */
    private val fragmentList:List<Fragment> by lazy { listOf(followingFragment, followersFragment) }

    private val fragmentPageAdapter : FollowPagerAdapter by lazy { FollowPagerAdapter(fragmentList, supportFragmentManager, lifecycle) }

    override fun ActivityPersonFollowListBinding.initView() {
        titleTopMarginStatusHeight(binding.backIv)

        var index = intent.getIntExtra("page_index",0)
        // Only values that are too large are clamped. For example, page_index 5 becomes 1.
        if (index >= fragmentList.size){
            index = fragmentList.size - 1
        }
        // 配置ViewPager2适配器
        mBinding.viewPager.adapter = fragmentPageAdapter
        mBinding.viewPager.setCurrentItem(index)
        mBinding.viewPager.isUserInputEnabled = false

        // Any index other than 0 checks followers. The check happens before the listener is
        // attached, so it does not switch pages by itself.
        mBinding.radioGroup.check(if (index==0) R.id.following_rb else R.id.followers_rb)
        mBinding.radioGroup.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.following_rb) {
                mBinding.viewPager.currentItem = 0
            } else {
                // Any checked id other than following_rb goes to page 1.
                mBinding.viewPager.currentItem = 1
            }
        }
        mBinding.backIv.onClick {
            finish()
        }
    }

    override fun observeData() {
    }

    override fun loadData() {

    }
}
