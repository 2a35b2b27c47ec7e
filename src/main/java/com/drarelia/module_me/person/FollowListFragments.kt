package com.drarelia.module_me.person

import android.os.Bundle

/** Makes the pages of the follow list screen: type 0 lists whom the user follows, 1 the followers. */
object FollowListFragments {
    @JvmStatic
    fun create(type: Int, userId: Long): FollowListFragment = FollowListFragment().apply {
        arguments = Bundle().apply {
            putInt("page_index", type)
            putLong("user_id", userId)
        }
    }
}
