/*
 * Shows the people a share can be sent to and opens a send screen for the one chosen. Each row
 * holds a User, a ChatDialog or a People, and convert reads the user name, nick name, avatar and
 * sex from whichever it is. convert then fills the row and attaches a click listener. The click
 * builds a ChatUser for that person and starts ShareChatSendActivity for a result, passing the
 * ChatUser and the ShareContent given to the constructor. Load-more support comes from
 * addLoadMoreModule.
 */
package com.obrerel.ui.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.ImageLoader;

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

import skin.SkinHelper;

public class ShareChatAdapter extends BaseCommonAdapter<Object> implements LoadMoreModule {
    private Activity mContext;
    ShareContent shareContent;

    public ShareChatAdapter(Context context, List<Object> datas, ShareContent shareContent) {
        super(R.layout.share_to_chat_list_item, datas);
        this.shareContent = shareContent;
        // The cast requires an Activity context, which later calls startActivityForResult.
        mContext = (Activity) context;
    }

    @Override
    public void convert(BaseViewHolderEx bvh, Object item) {
        // The empty defaults remain when the item is none of the three types. The row then shows
        // unknown for both names and the male icon.
        String userName = "";
        String nickName = "";
        String avatar = "";
        String sex = "";
        if (item instanceof User) {
            final User user = (User) item;
            userName = user.getUserName();
            nickName = user.getName();
            // A User's avatar is requested with the _80_80. size suffix, while the other two types
            // use their plain avatar.
            avatar = user.getAvatar("_80_80.");
            sex = user.getSex();
        } else if (item instanceof ChatDialog) {
            ChatUser chatUser = ((ChatDialog) item).getChatUser();
            userName = chatUser.getUserName();
            nickName = chatUser.getName();
            avatar = chatUser.getAvatar();
            sex = chatUser.getSex();
        } else if (item instanceof People) {
            final People people = (People) item;
            userName = people.getUserName();
            nickName = people.getName();
            avatar = people.getAvatar();
            sex = people.getSex();
        }

        SkinHelper.getInstance().applySkin(bvh.itemView());
        ImageView userImg = bvh.getViewOrNull(R.id.user_img);
        ImageView mSex = bvh.getViewOrNull(R.id.img_follow_sex);
        TextView tv_user_name = bvh.getViewOrNull(R.id.txt_user_name);
        TextView tv_name = bvh.getViewOrNull(R.id.txtName);

        if (!TextUtils.isEmpty(userName)) {
            // Names pass through Html.fromHtml, so markup in them is rendered rather than shown as
            // text.
            tv_user_name.setText(Html.fromHtml(userName));
        } else {
            tv_user_name.setText(R.string.unknown);
        }

        if (!TextUtils.isEmpty(nickName)) {
            tv_name.setText(Html.fromHtml(nickName));
        } else {
            tv_name.setText(R.string.unknown);
        }


        // ItemCache expands the avatar into a full URL, and icon_user_default is the placeholder.
        ImageLoader.setImage(userImg, ItemCache.getInstance().getFullUrl(avatar), R.drawable.icon_user_default);
        // Only F picks the women icon. M, empty or any other value gets the male icon.
        int resSex = "F".equals(sex) ? R.drawable.icon_women : R.drawable.icon_male;
        if ("M".equals(sex)) {
            resSex = R.drawable.icon_male;
        }
        mSex.setImageResource(resSex);

        bvh.itemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ChatUser chatUser = null;

                // For User and People, the ChatUser names are read from the text views. They carry
                // the rendered text or the unknown fallback, not the raw fields.
                if (item instanceof User || item instanceof People) {
                    User user = new User();
                    if (item instanceof User) {
                        User user1 = (User) item;
                        // This overwrites the User item's own user name with its markup-free text,
                        // and the change stays on the item after the click.
                        user1.setUserName(Html.fromHtml(user1.getUserName()).toString());
                        chatUser = new ChatUser(user1.getUid(), tv_user_name.getText().toString(), tv_name.getText().toString(), user1.getSex(), user1.getAvatar("_80_80."));

                    } else if (item instanceof People) {
                        People people = (People) item;
                        // The afid, turned into a string, serves as the ChatUser id.
                        chatUser = new ChatUser(people.getAfid() + "", tv_user_name.getText().toString(), tv_name.getText().toString(), people.getSex(), people.getAvatar());
                        user.setAfid(people.getAfid());
                        user.setUserName(Html.fromHtml(people.getUserName()).toString());
                        user.setAvatar(people.getAvatar());
                    }
                } else if (item instanceof ChatDialog) {
                    // A ChatDialog already holds its ChatUser, which is passed on as it is.
                    chatUser = ((ChatDialog) item).getChatUser();
                }

                Intent i = new Intent(mContext, ShareChatSendActivity.class);
                Bundle extras = new Bundle();
                extras.putSerializable("CHAT_USER_KEY", chatUser);
                extras.putSerializable("SHARE_CONTENT_KEY", shareContent);
                i.putExtras(extras);
                // Request code 1 is the same one openUserSearch uses when starting user search.
                mContext.startActivityForResult(i, 1);
            }

        });
    }

    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
