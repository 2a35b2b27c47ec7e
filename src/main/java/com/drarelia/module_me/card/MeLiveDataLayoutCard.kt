/*
 * Shows following, follower, sent and received counts for a user card and routes the two follow
 * counts to a follow list. The layout is inflated at construction; bind and setFlowIngCount look
 * the number views up by id on each call instead of caching them, and setFlowIngCount changes only
 * the following count, leaving the click handlers from bind as they are.
 */
package com.drarelia.module_me.card

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.drarelia.base.utils.click
import com.drarelia.module.me.R
import com.drarelia.module_me.net.bean.UserCardInfo
import com.drarelia.module_me.view.TopNumberView
import router.RouterProvider
import user.LoginStateChecker
import com.drarelia.base.utils.ColorUtils
import com.drarelia.base.utils.LayoutUtils

class MeLiveDataLayoutCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        initViews()
    }

    fun initViews() {
        LayoutUtils.inflate(this, R.layout.me_include_live_data)
    }

    fun bind(userCardInfo: UserCardInfo?) {
        // Each bind fetches the views again, and counts from a null card are passed on as null.
        val flowIngTnv = findViewById<TopNumberView>(R.id.flow_ing_tnv)
        val followersTnv = findViewById<TopNumberView>(R.id.followers_tnv)
        val sentTnv = findViewById<TopNumberView>(R.id.sent_tnv)
        val receivedTnv = findViewById<TopNumberView>(R.id.received_tnv)


        flowIngTnv.setTopNumber(userCardInfo?.following)

        followersTnv.setTopNumber(userCardInfo?.followers)

        sentTnv.setTopNumber(userCardInfo?.sentBCoin)

        receivedTnv.setTopNumber(userCardInfo?.recvBStar)

        // Both handlers stop silently when checkLogin returns false; otherwise they open the same
        // follow list, with page_index 0 here for following and 1 below for followers.
        flowIngTnv.click {
            if (!LoginStateChecker.checkLogin()) {
                return@click
            }
            // The user id string is converted by ColorUtils.parseLong at click time, from the
            // userCardInfo captured by this bind.
            RouterProvider.getInstance().build("/me/follow_list")
                .withLong(
                    "user_id",
                    ColorUtils.parseLong(userCardInfo?.userId)
                )
                .withInt("page_index", 0)
                .navigation()
        }
        followersTnv.click {
            if (!LoginStateChecker.checkLogin()) {
                return@click
            }
            RouterProvider.getInstance().build("/me/follow_list")
                .withLong(
                    "user_id",
                    ColorUtils.parseLong(userCardInfo?.userId)
                )
                .withInt("page_index", 1)
                .navigation()
        }
    }

    /**
     * 设置关注数量
     */
    fun setFlowIngCount(count: Long) {
        // Updates only the following number, without rebinding the other counts or handlers.
        val flowIngTnv = findViewById<TopNumberView>(R.id.flow_ing_tnv)
        flowIngTnv.setTopNumber(count)
    }
}
