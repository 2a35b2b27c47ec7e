/*
 * Overlay that plays one level-up animation file and, during playback, shows the user name, a
 * level hint, a close button and a send button. playLevelUp stores the bean and starts AnimView on
 * the bean's local file. The listener's start callback fills the texts and buttons on the main
 * thread. Completion and close clear them, and completion, failure or closing an idle view ask the
 * gift manager for the next item. While shown, the view's weak reference sits in WeakRefStack, and
 * its onUpdate records a page visit by id.
 */
package com.obrerel.ui.live.widget

import analytics.LiveEventTracker
import analytics.Updatable
import analytics.WeakRefStack
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.live.animation.GiftManagerHolder
import com.obrerel.common.base.MusicApplication
import com.obrerel.model.SplitText
import com.obrerel.ui.live.manager.LiveUserInfoManager
import com.obrerel.ui.live.model.bean.LiveLevelUpgradeBean
import com.obrerel.ui.live.util.AppContextUtils
import com.obrerel.util.SplitTextSpanUtil
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.AnimView
import com.tencent.qgame.animplayer.inter.IAnimListener
import com.tencent.qgame.animplayer.util.ScaleType
import com.belnelin.drarelia.R
import app.live.state.LiveRoomState
import rtl.RtlUtils
import java.io.File
import java.lang.ref.WeakReference

/**
 * 直播间升级动画
 *
 */
class LevelUpAnimaView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), Updatable {
    /**
     * These views come from the inflated layout; each stays null if its id is absent, and every
     * use here is null-safe.
     */
    private var closeButton: View? = null
    private var sendButton: View? = null

    private var animView: AnimView? = null

    private var hintText: TextView? = null
    private var userNameText: TextView? = null
    /**
     * Holds the bean of the current playback, which is read by the send button and by the start
     * callback.
     */
    private var levelUpBean: LiveLevelUpgradeBean? = null
    /**
     * Receives the bean's user id, or an empty string when there is none; it is a no-op until a
     * caller such as initFragment assigns it.
     */
    var clickSendBack: (String) -> Unit = {}

    /**
     * Created once per view, so every playLevelUp reuses the same listener.
     */
    private val animListenerLazy = lazy { LevelUpAnimListener(this) }
    /**
     * One shared weak reference, so WeakRefStack add and remove calls get the same instance.
     */
    private val viewReferenceLazy = lazy { WeakReference<Updatable>(this) }

    private fun getMLevelAnimaListener(): LevelUpAnimListener {
        return animListenerLazy.value
    }

    private fun getViewReference(): WeakReference<Updatable> {
        return viewReferenceLazy.value
    }

    init {
        initViews()
    }

    private fun initViews() {
        // The layout is inflated without a parent and then added, so its root gets FrameLayout's
        // default layout params rather than those in its XML.
        val view = LayoutInflater.from(context).inflate(R.layout.view_level_up_anima, null, false)
        addView(view)
        closeButton = view.findViewById(R.id.close_level_up)
        sendButton = view.findViewById(R.id.send_your)
        hintText = view.findViewById(R.id.level_up_hint)
        userNameText = view.findViewById(R.id.level_up_user_name)
        animView = view.findViewById(R.id.anim_view)

        closeButton?.setOnClickListener { hideLevelUp() }
        sendButton?.setOnClickListener {
            clickSendBack.invoke(levelUpBean?.userId ?: "")
        }
    }

    override fun onUpdate() {
        LiveEventTracker.getInstance().trackPageVisitByIds(
            11075, 1
        )
    }

    private fun hideLevelUp() {
        WeakRefStack.getInstance().remove(getViewReference(), false)
        hintText?.text = ""
        userNameText?.text = ""
        closeButton?.visibility = GONE
        sendButton?.visibility = GONE
        // A running animation is only stopped here; when nothing is running, the gift manager is
        // asked for the next item directly.
        if (animView?.isRunning() == true) {
            animView?.stopPlay()
        } else {
            GiftManagerHolder.getManager().playNext()
        }
    }

    fun playLevelUp(bean: LiveLevelUpgradeBean?) {
        levelUpBean = bean

        animView?.setAnimListener(getMLevelAnimaListener())
        animView?.setScaleType(ScaleType.CENTER_CROP)
        // Plays once, and sound is muted whenever the room state reports interactive.
        animView?.setLoop(1)
        animView?.enableVersion1(true)
        animView?.setMute(LiveRoomState.getInstance().isInteractive)
        // A null bean or local path starts playback on an empty file path.
        animView?.startPlay(File(bean?.localPath ?: ""))
    }

    inner class LevelUpAnimListener(view: LevelUpAnimaView) : IAnimListener {
        private var viewRef: WeakReference<LevelUpAnimaView>?

        init {
            this.viewRef = WeakReference(view)
        }

        /**
         * Failure skips the view reset and only advances to the next item.
         */
        override fun onFailed(errorType: Int, errorMsg: String?) {
            StringBuilder().append("onFailed()  errorType:").append(errorType).append(" errorMsg:")
                .append(errorMsg ?: "")
            GiftManagerHolder.getManager().playNext()
        }

        override fun onVideoComplete() {
            viewRef?.get()?.resetViewsAsync()

            GiftManagerHolder.getManager().playNext()
        }

        override fun onVideoStart() {
            // Passes the outer levelUpBean as it stands when playback starts.
            viewRef?.get()?.refreshViewsAsync(levelUpBean)
        }

        override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {

        }

        override fun onVideoDestroy() {

        }
    }

    private fun resetViewsAsync() {
        // Posted to the main thread so view changes happen there, whatever thread the callback ran
        // on.
        AppContextUtils.postOnMain {

            WeakRefStack.getInstance().remove(getViewReference(), false)
            hintText?.text = ""
            userNameText?.text = ""
            closeButton?.visibility = GONE
            sendButton?.visibility = GONE
            animView?.setBackgroundColor(
                ContextCompat.getColor(
                    MusicApplication.getInstance(),
                    R.color.color_00000000
                )
            )
        }
    }

    private fun refreshViewsAsync(levelUpBean: LiveLevelUpgradeBean?) {
        AppContextUtils.postOnMain {

            // Registered while the overlay is shown, and removed again in hideLevelUp or resetViewsAsync.
            WeakRefStack.getInstance().add(getViewReference())

            // For a host, the name goes into the level_user_name_title format string; otherwise it
            // is shown as is, empty when null.
            userNameText?.text = if (levelUpBean?.isHost == true) {
                context?.getString(R.string.level_user_name_title)?.let {
                    String.format(
                        it,
                        levelUpBean.userName ?: ""
                    )
                }
            } else levelUpBean?.userName ?: ""

            val spans = ArrayList<SplitText>()

            val splitTextLeft = SplitText().apply {
                text = context.getString(R.string.level_hint_title)
                textColor = ContextCompat.getColor(MusicApplication.getInstance(), com.evvemex.csg.lv5.sdk.R.color.white)
            }

            val splitTextRight = SplitText().apply {
                // The level is joined after a space, so level 5 gives " Lv5".
                text = " Lv" + levelUpBean?.level
                textColor = ContextCompat.getColor(MusicApplication.getInstance(), R.color.color_00FFFF)
            }

            // RTL 布局下颠倒顺序
            if (RtlUtils.isRtl(resources)) {
                spans.add(splitTextRight)
                spans.add(splitTextLeft)
            } else {
                spans.add(splitTextLeft)
                spans.add(splitTextRight)
            }

            hintText?.text = SplitTextSpanUtil.buildSplitText(spans, null, null)

            val userId = try {
                (levelUpBean?.userId ?: "").toLong()
            } catch (e:Exception){
                0L
            }

            // 是否自己升级
            val isSelfId = userId.toString() == LiveUserInfoManager.getCurrentUserId()

            // Send shows only for a host level-up by someone else: a host with id 42 while the
            // current user is 7 shows it, while id 7 or a non-host hides it.
            sendButton?.visibility =
                if (levelUpBean?.isHost != true || isSelfId)
                    GONE else
                    VISIBLE


            closeButton?.visibility = VISIBLE
            animView?.setBackgroundColor(
                ContextCompat.getColor(
                    MusicApplication.getInstance(),
                    R.color.color_cc000000
                )
            )
        }
    }

}
