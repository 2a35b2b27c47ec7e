/*
 * Fills a recipient list for sharing that mixes String section titles with User, ChatDialog and
 * People entries. getDefItemViewType and onCreateDefViewHolder give String entries a title layout
 * and every other entry the contact layout. convert fills each contact row with names, an avatar
 * and a sex icon. Its click handler turns the entry into a ChatUser and starts
 * ShareChatSendActivity for a result with request code 1, passing the shared content along. When
 * title rows attach or detach, the supplied ItemActionListener is told, and the base handling is
 * skipped.
 */
package com.obrerel.ui.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.image.ImageLoader;
import skin.SkinHelper;

import com.obrerel.model.People;
import com.obrerel.model.User;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.storage.db.ChatDialog;
import com.obrerel.storage.db.ChatUser;
import com.obrerel.ui.search.adapter.BaseCommonAdapter;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.ui.share.control.ShareContent;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.belnelin.drarelia.R;

import java.util.List;

/**
 * Items are typed Object because the list mixes Strings and three model types. Implementing
 * LoadMoreModule makes the base adapter obtain its load-more support through addLoadMoreModule.
 */
public class ChatShareAdapter extends BaseCommonAdapter<Object> implements LoadMoreModule {

    /**
     * Gets onItemSelected when a title row attaches and onItemUnselected when it detaches. It is
     * called without a null check, so it must not be null.
     */
    private final ItemActionListener mTitleViewStatusChangeListener;
    /**
     * Forwarded unchanged as the FROM_SHARE extra on every click.
     */
    private final boolean mFromShare;
    /**
     * Forwarded unchanged as the SHARETEMPLATES extra on every click.
     */
    private final String mShareTemplates;
    private final Activity mContext;

    public static final int TYPE_TITLE = 2;

    /**
     * Put into the click bundle under SHARE_CONTENT_KEY, next to the chosen ChatUser.
     */
    private final ShareContent shareContent;

    public ChatShareAdapter(
            Context context,
            List<Object> data,
            ShareContent shareContent,
            ItemActionListener titleViewStatusChangeListener,
            boolean fromShare,
            String shareTemplates) {
        // The contact layout is the base default; onCreateDefViewHolder picks the title layout
        // itself for TYPE_TITLE.
        super(R.layout.share_to_chat_list_item, data);
        this.shareContent = shareContent;
        mTitleViewStatusChangeListener = titleViewStatusChangeListener;
        mFromShare = fromShare;
        mShareTemplates = shareTemplates;
        // The cast fails with ClassCastException unless the adapter is built with an Activity. The
        // Activity is needed for startActivityForResult.
        mContext = (Activity) context;
    }

    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }

    @Override
    protected int getDefItemViewType(int position) {
        List<Object> data = getData();
        // Positions past the data, such as a load-more footer, keep the base type. For example,
        // with 5 items position 5 is never looked up.
        if (position > data.size() - 1) {
            return super.getDefItemViewType(position);
        }
        Object o = data.get(position);
        if (o instanceof String) {
            return TYPE_TITLE;
        }
        return super.getDefItemViewType(position);
    }

    @Override
    public void convert(BaseViewHolderEx helper, Object item) {

        SkinHelper.getInstance().applySkin(helper.itemView());

        if (helper.itemViewType() == TYPE_TITLE) {
            TextView tvTitle = (TextView) helper.getViewOrNull(R.id.txt_recent_user);
            // A title row whose item is not a String keeps whatever text the layout or a previous
            // binding left.
            if (null != item && item instanceof String) {
                if (null != tvTitle) tvTitle.setText((String) item);
            }
        } else {
            // These stay empty when the item is none of the three handled types. Both labels then
            // show the unknown string and the sex icon is male.
            String userName = "";
            String name = "";
            String imageUrl = "";
            String sex = "";
            if (item instanceof User) {
                User user = (User) item;
                userName = user.getUserName();
                name = user.getName();
                // Each row asks for its avatar with the "_120_120." suffix. The click handler uses
                // "_80_80." for User and no suffix for People.
                imageUrl = user.getAvatar("_120_120.");
                sex = user.getSex();
            } else if (item instanceof ChatDialog) {
                ChatUser chatUser = ((ChatDialog) item).getChatUser();
                userName = chatUser.getUserName();
                name = chatUser.getName();
                imageUrl = chatUser.getAvatar("_120_120.");
                sex = chatUser.getSex();
            } else if (item instanceof People) {
                People people = (People) item;
                userName = people.getUserName();
                name = people.getName();
                imageUrl = people.getAvatar("_120_120.");
                sex = people.getSex();
            }

            SkinHelper.getInstance().applySkin(helper.itemView());
            ImageView imgUserPhoto = (ImageView) helper.getViewOrNull(R.id.user_img);
            ImageView imgSex = (ImageView) helper.getViewOrNull(R.id.img_follow_sex);
            TextView tvName = (TextView) helper.getViewOrNull(R.id.txt_user_name);
            TextView tvUserName = (TextView) helper.getViewOrNull(R.id.txtName);

            // userName goes to txt_user_name and name goes to txtName. Both are parsed as HTML, so
            // markup renders instead of showing as literal tags.
            if (null != tvName) {
                if (!TextUtils.isEmpty(userName)) {
                    tvName.setText(Html.fromHtml(userName));
                } else {
                    tvName.setText(R.string.unknown);
                }
            }

            if (null != tvUserName) {
                if (!TextUtils.isEmpty(name)) {
                    tvUserName.setText(Html.fromHtml(name));
                } else {
                    tvUserName.setText(R.string.unknown);
                }
            }

            // The avatar path is resolved to a full URL through ItemCache, and icon_user_default
            // is passed as the fallback image.
            String imageFullUrl = ItemCache.getInstance().getFullUrl(imageUrl);
            int sexDrawableId = R.drawable.icon_male;

            ImageLoader.setImage(imgUserPhoto, imageFullUrl, R.drawable.icon_user_default);

            // Only the exact value "F" selects the female icon; null, empty or any other value
            // shows the male icon.
            if ("F".equals(sex)) {
                sexDrawableId = R.drawable.icon_women;
            } else {
                sexDrawableId = R.drawable.icon_male;
            }
            if (imgSex != null) imgSex.setImageResource(sexDrawableId);

            helper.itemView()
                    .setOnClickListener(
                            view -> {
                                ChatUser chatUser = null;
                                // User and People entries become a new ChatUser built from the
                                // labels' displayed text, which is already stripped of HTML. A
                                // ChatDialog passes on its existing ChatUser.
                                if (item instanceof User || item instanceof People) {
                                    User user = new User();
                                    if (item instanceof User) {
                                        User mUser = (User) item;

                                        String tempName = mUser.getUserName();
                                        if (!TextUtils.isEmpty(tempName)) {
                                            // This writes the HTML-stripped name back into the
                                            // User object held in the list, so the click changes
                                            // the adapter's data.
                                            mUser.setUserName(Html.fromHtml(tempName).toString());
                                        }

                                        chatUser =
                                                new ChatUser(
                                                        mUser.getUid(),
                                                        tvName == null
                                                                ? ""
                                                                : tvName.getText().toString(),
                                                        tvUserName == null
                                                                ? ""
                                                                : tvUserName.getText().toString(),
                                                        mUser.getSex(),
                                                        mUser.getAvatar("_80_80."));
                                    } else {
                                        People people = (People) item;
                                        // The People afid is turned into a string and used as the
                                        // ChatUser id.
                                        chatUser =
                                                new ChatUser(
                                                        people.getAfid() + "",
                                                        tvName == null
                                                                ? ""
                                                                : tvName.getText().toString(),
                                                        tvUserName == null
                                                                ? ""
                                                                : tvUserName.getText().toString(),
                                                        people.getSex(),
                                                        people.getAvatar());
                                        user.setAfid(people.getAfid());
                                        String tempName = people.getUserName();
                                        if (!TextUtils.isEmpty(tempName)) {
                                            user.setUserName(Html.fromHtml(tempName).toString());
                                        }
                                        user.setAvatar(people.getAvatar());
                                    }
                                } else if (item instanceof ChatDialog) {
                                    chatUser = ((ChatDialog) item).getChatUser();
                                }

                                // chatUser is still null here when the item matched none of the
                                // types, and it is put into the bundle as null.
                                Intent intent =
                                        new Intent(mContext, ShareChatSendActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("CHAT_USER_KEY", chatUser);
                                bundle.putSerializable("SHARE_CONTENT_KEY", shareContent);
                                intent.putExtra("SHARETEMPLATES", mShareTemplates);
                                intent.putExtra("FROM_SHARE", mFromShare);
                                intent.putExtras(bundle);
                                // Uses request code 1, the same code DialogShareAdapter uses when
                                // it opens the user search screen.
                                mContext.startActivityForResult(intent, 1);
                            });
        }
    }

    @Override
    protected BaseViewHolderEx onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            View tView =
                    LayoutInflater.from(mContext)
                            .inflate(R.layout.share_to_chat_list_title_item, parent, false);
            return new BaseViewHolderEx(tView);
        } else {
            View view =
                    LayoutInflater.from(mContext)
                            .inflate(R.layout.share_to_chat_list_item, parent, false);
            return new BaseViewHolderEx(view);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolderEx holder) {
        // Title rows skip the base detach handling and only notify the listener; other rows get
        // the base behavior.
        if (holder.itemViewType() == TYPE_TITLE) {
            mTitleViewStatusChangeListener.onItemUnselected(holder);
        } else {
            super.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolderEx holder) {
        // Title rows skip the base attach handling and notify the listener instead.
        if (holder.itemViewType() == TYPE_TITLE) {
            mTitleViewStatusChangeListener.onItemSelected(holder);
        } else {
            super.onViewAttachedToWindow(holder);
        }
    }
}
