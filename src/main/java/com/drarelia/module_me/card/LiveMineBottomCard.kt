/*
 * Shows three live-host entry buttons on a rounded card: the constructor inflates the layout and
 * caches the buttons and root container, and bind attaches their click actions and tints the root
 * from a TabMeResponse. The two web entries read their URLs from the info captured when bind ran,
 * so only a later bind changes where they lead.
 */
package com.drarelia.module_me.card

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.drarelia.base.utils.ResourceUtils
import com.drarelia.base.utils.click
import com.drarelia.common.view.round.BpRoundConstraintLayout
import com.drarelia.common.web.activity.UWNCWebActivity
import com.drarelia.module.me.R
import com.drarelia.module_me.net.bean.TabMeResponse
import router.RouterProvider
import com.drarelia.base.utils.ColorUtils
import com.drarelia.base.utils.LayoutUtils

/**
 * Live首页底部功能导航卡片
 * 提供三个主要入口：我的公会、开播、主播数据
 */
class LiveMineBottomCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var myAgencyButton: View? = null
    private var hostStatsButton: View? = null
    private var goLiveButton: View? = null

    private var rootLayout: BpRoundConstraintLayout? = null   // 卡片容器

    init {
        initViews()
    }

    /**
     * Runs from init, so the cached views already exist before any bind call.
     */
    fun initViews() {
        LayoutUtils.inflate(this, R.layout.me_view_bottom_card)
        myAgencyButton = findViewById(R.id.go_my_agency_mtt)
        hostStatsButton = findViewById(R.id.go_host_stats_mtt)
        goLiveButton = findViewById(R.id.go_live_mtt)
        rootLayout = findViewById(R.id.root_bp_round_constraint)
    }

    fun bind(info: TabMeResponse?) {
        // "我的公会"入口 - 打开公会网页
        myAgencyButton?.click {
            // A null info or missing URL hands an empty string to the web activity.
            UWNCWebActivity.start(
                context,
                info?.hostGrowthInfo?.myAgencyUrl ?: ""
            )
        }

        // "开播"入口 - 跳转至创建语音房页面
        goLiveButton?.click {
            // This entry ignores info entirely and always builds the same create-room route.
            RouterProvider.getInstance().build("/voice_room/create").navigation()
        }

        // "主播数据"入口 - 打开主播数据网页
        hostStatsButton?.click {
            UWNCWebActivity.start(
                context,
                info?.hostGrowthInfo?.hostStatsUrl ?: ""
            )
        }

        // 背景色：取后台下发的勋章背景色（透明度参数 26），无值则取 color_white_60
        rootLayout?.delegate?.setBackgroundColor(
            ColorUtils.parseColorWithAlpha(
                info?.hostGrowthInfo?.userMedalVo?.medalBackgroundColor,
                ResourceUtils.getColor(this, R.color.color_white_60),
                26
            )
        )
    }
}
