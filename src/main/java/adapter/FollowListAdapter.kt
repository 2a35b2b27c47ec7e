package adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarelia.base.utils.ImageLoader
import com.drarelia.base.utils.ImageUrlHelper
import com.drarelia.module.me.R
import com.drarelia.module_me.net.bean.FollowListBean
import com.obrerel.lib.util.ImageUrlUtils

/** A page of the following/followers list: avatar, name and the follow button, loaded page by page. */
class FollowListAdapter(data: MutableList<FollowListBean>) :
    BaseQuickAdapter<FollowListBean, BaseViewHolder>(R.layout.me_item_follow, data), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: FollowListBean) {
        holder.setText(R.id.name_tv, item.nickName ?: "")
        holder.setText(
            R.id.follow_view,
            context.getString(if (item.isFollow == true) R.string.me_following else R.string.me_follow)
        )
        val url = ImageUrlHelper.getInstance().getFullUrl(ImageUrlUtils.getSizedUrl(item.iconMagicUrl ?: "", "_120_120."))
        ImageLoader.loadImage(holder.getView<ImageView>(R.id.avatar_iv), url, R.drawable.icon_live_default_user_head)
    }
}
