/*
 * Renders a user's medal card for live mode: construction reads a title attribute, inflates the
 * layout and caches the child views, and bindMedal later fills them from a LiveUserMedalBean. The
 * bound bean is kept in medalInfo, which the whole-card click handler reads to choose between
 * opening a profile page and showing a toast, so a click before any bind falls through to the
 * toast branch.
 */
package com.drarelia.module_me.card

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.drarelia.base.utils.ImageLoader
import com.drarelia.base.BaseApplication
import com.drarelia.base.utils.ResourceUtils
import com.drarelia.base.utils.ToastUtils
import com.drarelia.module.me.R
import com.drarelia.module_me.net.bean.LiveUserMedalBean
import com.drarelia.module_me.net.bean.SplitText
import com.drarelia.module_me.view.MeLiveLevelView
import com.flyco.roundview.RoundFrameLayout
import com.drarelia.base.utils.ImageUrlHelper
import router.UserProfileNavigator
import com.drarelia.base.utils.NumberFormatUtils
import com.drarelia.module_me.view.SplitTextUtils
import user.LoginStateChecker
import com.drarelia.base.utils.ColorUtils
import com.drarelia.base.utils.LayoutUtils
import com.obrerel.lib.util.ImageUrlUtils

/**
 * Live模式下用于展示用户等级信息的复合卡片组件。
 * 负责渲染用户的勋章与等级徽章，并展示升级差距详情。
 */
class LiveLevelInfoCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * These view references stay null until initViews runs from init, and every later use goes
     * through safe calls.
     */
    private var cardBgImage: ImageView? = null
    private var growthTitle: TextView? = null
    private var subtitle: TextView? = null
    private var levelView: MeLiveLevelView? = null
    private var detailContent: TextView? = null
    private var icon: ImageView? = null
    private var bgColorView: RoundFrameLayout? = null


    // 持有当前绑定的勋章数据对象
    private var medalInfo: LiveUserMedalBean? = null


    // 卡片标题（在 XML 属性中配置）
    private var cardTitle: String? = null

    // 初始化块：解析 XML 自定义属性
    init {
        // The title has to be read before initViews, because initViews copies cardTitle into the
        // title view once and never again; recycle releases the TypedArray after this single read.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.LiveLevelInfoCard)
        cardTitle = typedArray.getString(R.styleable.LiveLevelInfoCard_card_title)
        typedArray.recycle()

        initViews()
    }


    /**
     * 处理勋章卡片的点击事件。
     * 根据勋章的类型打开对应页面，其他类型则弹出勋章提示文案。
     */
    fun onMedalClick() {
        // A null bean or null medal vo gives a null type, which matches neither numbered branch
        // and ends in the toast.
        val type = medalInfo?.userMedalVo?.medalType
        when (type) {
            // 勋章类型 2
            2 -> {
                context?.let {
                    // Type 2 passes false as the second argument and type 1 below passes true;
                    // both open with the logged-in user's id, not an id taken from the bean.
                    UserProfileNavigator.open(
                        it,
                        false,
                        LoginStateChecker.getUserId()
                    )
                }
            }

            // 勋章类型 1
            1 -> {
                context?.let {
                    UserProfileNavigator.open(
                        it,
                        true,
                        LoginStateChecker.getUserId()
                    )
                }
            }

            // 默认情况：弹出该勋章对应的文案提示
            else -> {
                // The toast text comes from the bound medal, falling back to an empty string, with
                // 1000 as the duration argument.
                ToastUtils.show(medalInfo?.userMedalVo?.medalToast ?: "", 1000)
            }
        }
    }


    // 初始化视图，绑定布局ID并处理样式默认值
    fun initViews() {
        // Inflates into this FrameLayout, so the findViewById calls below search the inflated
        // children.
        LayoutUtils.inflate(this, R.layout.me_include_card_user_info)
        cardBgImage = findViewById(R.id.card_bg_iv)
        growthTitle = findViewById(R.id.user_growth_title)
        subtitle = findViewById(R.id.card_subtitle_tv)
        levelView = findViewById(R.id.level_view)
        detailContent = findViewById(R.id.detail_content_tv)
        icon = findViewById(R.id.card_icon_iv)
        bgColorView = findViewById(R.id.card_bg_color_view)


        // 设置卡片背景图片
        cardBgImage?.setImageDrawable(
            LayoutUtils.getDrawable(
                BaseApplication.getInstance(),
                R.drawable.me_bg_card_shading
            )
        )

        // 设置卡片标题
        growthTitle?.text = cardTitle ?: ""


        // 设置卡片点击事件监听
        setOnClickListener {
            // 触发内部处理逻辑
            onMedalClick()
        }
    }


    /**
     * 将等级数据绑定到界面，渲染图标、升级差值和颜色主题。
     * @param medalBean 包含勋章和经验值进度的完整对象
     */
    fun bindMedal(medalBean: LiveUserMedalBean?) {
        // Stored first so that the click handler and the subtitle color step at the end read this
        // same bean.
        medalInfo = medalBean
        // 设置副标题为勋章名称
        subtitle?.text = medalBean?.userMedalVo?.medalName ?: ""

        // 1. 图标加载逻辑：为图标地址加上 200x200 尺寸后缀
        val medalUrl = ImageUrlHelper.getInstance()
            .getFullUrl(ImageUrlUtils.getSizedUrl(medalBean?.userMedalVo?.icon ?: "", "_200_200."))
        // The size suffix is applied before getFullUrl, and a missing icon passes an empty string
        // through both calls.
        ImageLoader.load(icon, medalUrl, null)  // 加载图标到视图中

        // 2. 升级进度差值计算
        // 计算下一级所需的经验值与当前已获得经验值的差
        val difference = ((medalBean?.nextLevelExperience ?: 0) - (medalBean?.experience ?: 0)).toLong()

        // Missing values count as 0, so a null bean gives a gap of 0 and still shows the formatted
        // 0 with the hint; for example next 1500 and experience 1200 give 300. A negative gap
        // skips this block and leaves whatever detail text an earlier bind set.
        if (difference >= 0) {
            // The number segment goes first in white 90 with the flag true, the hint second in
            // white 60 with false, and SplitTextUtils.format receives them in this order.
            val data = ArrayList<SplitText>()
            // 拼接差值数字与升级提示文案
            data.add(
                SplitText(
                    NumberFormatUtils.format(difference),
                    ResourceUtils.getColor(this, R.color.color_white_90),
                    true
                )
            )

            data.add(
                SplitText(
                    BaseApplication.getInstance().getString(R.string.me_live_level_upgrade_hint),
                    ResourceUtils.getColor(this, R.color.color_white_60),
                    false
                )
            )

            detailContent?.text = SplitTextUtils.format(data)

        }

        // 3. 绑定等级视图数据
        medalBean?.levelData?.let {
            // Skipped when levelData is null, leaving the level view as it was; the medal name
            // color string is passed through unparsed with 0 as the second argument.
            levelView?.bindLevel(
                it,
                0,
                medalBean?.userMedalVo?.medalNameColor
            )
        }

        // Alpha argument 26 applies to the bean's background color, with me_card_white_8 passed as
        // the fallback when that color is absent.
        bgColorView?.delegate?.setBackgroundColor(
            ColorUtils.parseColorWithAlpha(
                medalBean?.userMedalVo?.medalBackgroundColor,
                LayoutUtils.getColor(BaseApplication.getInstance(), R.color.me_card_white_8),
                26
            )
        )

        // Reads medalInfo rather than medalBean, which are the same object after the assignment at
        // the top; color_white_90 is the fallback.
        subtitle?.setTextColor(
            ColorUtils.parseColor(
                medalInfo?.userMedalVo?.medalNameColor,
                LayoutUtils.getColor(BaseApplication.getInstance(), R.color.color_white_90)
            )
        )

    }

}
