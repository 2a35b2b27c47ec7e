/*
 * Bottom sheet with a height ratio of 0.7 that shows either a chat list or one conversation,
 * chosen by whether newInstance put a ChatUser into its arguments. setupContentView reads the
 * arguments, registers the dialog in WeakRefStack, starts MessageManager polling and puts the
 * matching fragment into R.id.fragment. Two static fields carry state across instances:
 * activeInstance marks the list dialog that is showing, and pageMode is 100 while a conversation
 * dialog is open. onDismiss checks activeInstance to decide between posting a message-list event
 * and opening a new list dialog after a conversation closes.
 */
package com.obrerel.ui.live.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import app.sheet.BaseBottomSheetDialog;
import analytics.LiveEventTracker;
import analytics.WeakRefStack;
import analyticsevent.EventParamsBuilder;
import com.obrerel.biz.fcm.MessageManager;
import com.obrerel.ui.live.widget.MarqueeTextView;
import com.obrerel.storage.db.ChatUser;
import com.obrerel.ui.message.fragment.MessageChatDetailFragment;
import com.obrerel.ui.message.fragment.MessageChatFragment;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import java.util.ArrayList;

public class ChatDialog2 extends BaseBottomSheetDialog {

    /**
     * Set only by a list-mode dialog in setupContentView and cleared by that same dialog in
     * onDismiss; a conversation dialog checks it on dismiss to see whether a list is still
     * showing.
     */
    public static ChatDialog2 activeInstance;
    /**
     * Static, so every instance shares it: a conversation dialog sets it to 100 and its onDismiss
     * resets it to 0.
     */
    public static int pageMode;
    /**
     * Refreshed by onDismiss only when non-null; the list fragment created in setupContentView is
     * held by the child fragment manager, not by this field.
     */
    public MessageChatFragment chatFragment;
    MessageChatDetailFragment detailFragment;
    ChatUser chatUser;

    private final ArrayList cachedItems=new ArrayList<>();

    public ChatDialog2() {
        super(R.layout.dialog_chat);
    }

    /**
     * A null chatUser leaves the bundle empty, which setupContentView treats as list mode;
     * otherwise the user is stored under "chat_user" and the dialog opens straight into that
     * conversation.
     */
    public static ChatDialog2 newInstance(ChatUser chatUser) {
        ChatDialog2 dialog = new ChatDialog2();
        Bundle bundle = new Bundle();
        if (chatUser != null) {
            bundle.putSerializable("chat_user", chatUser);
        }
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected float getHeightRatio() {
        return 0.7f;
    }


    @Override
    public void onContentReady() {

    }

    @Override
    public void setupContentView() {
        final View v = getView();
        // ADJUST_RESIZE shrinks the window when the soft keyboard opens, so the chat input is not
        // covered.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (getArguments() != null) {
            chatUser = (ChatUser) getArguments().getSerializable("chat_user");
        }
        if (v != null) {
            // Matched by the remove call in onDismiss.
            WeakRefStack.getInstance().add(selfRef);
            View ivClose = v.findViewById(R.id.iv_close);
            MarqueeTextView titleView=v.findViewById(R.id.title);
            ivClose.setOnClickListener(this::onCloseClick);
            MessageManager.getInstance().startPolling();

            // List mode: only this branch makes the dialog the active instance.
            if (chatUser == null) {
                activeInstance=this;
                titleView.setText(getResources().getString(R.string.chats));
                MessageChatFragment fragment= MessageChatFragment.newInstance(null,0);
                fragment.chatType=100;
                fragment.setDisplayMode(0);
                getChildFragmentManager().beginTransaction().replace(R.id.fragment,fragment,null).commit();

            }else {
                titleView.setText(chatUser.getUserName());
                // These static fields of MessageChatDetailFragment are set before the fragment is
                // created and committed, and they are shared by every instance of that fragment.
                MessageChatDetailFragment.chatAfid = chatUser.getAfid();
                MessageChatDetailFragment.chatUser = chatUser;
                MessageChatDetailFragment.sourcePage = "";
                detailFragment = new MessageChatDetailFragment();
                detailFragment.pageType=100;
                pageMode=100;
                // The close button and title are hidden below, so the detail page closes the whole
                // dialog through this listener.
                detailFragment.closeListener=this::dismissDialog;
                ivClose.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
                getChildFragmentManager().beginTransaction().replace(R.id.fragment,detailFragment,null).commit();
            }
        }
    }

   public void dismissDialog(){
        dismiss();
   }

    private void onCloseClick(View view) {
        dismiss();
    }

    @Override
    public void onUpdate() {
        // Records a visit to the half-screen chat page each time the base class calls onUpdate.
        LiveEventTracker.getInstance().trackPageVisit(
                11129,
                1,
                EventParamsBuilder.create()
                        .build("page_chatHalfScreen_visit", 3)
        );

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded only in conversation mode; in list mode detailFragment is null and
        // results are dropped.
        if (detailFragment != null) {
            detailFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        if(chatFragment!=null){
            chatFragment.onRefresh2();
        }
        // Only a conversation dialog sets 100, so closing it resets the shared mode.
        if (pageMode == 100) {
            pageMode = 0;
        }
        // A list dialog clears its own slot and posts a message-list notification; a dialog that
        // is not the active list falls to the branch below.
        if (activeInstance == this) {
            activeInstance = null;
            LiveEventBus.get("notification_broadcast_action_to_message_new_live").post("");

        } else if (activeInstance == null) {
            // A closed chat detail reopens the chat list when none is showing
            ChatDialog2 chatListDialog = ChatDialog2.newInstance(null);
            // The new list dialog is shown only while this dialog still has an activity; its own
            // setupContentView then makes it the active instance.
            if (getActivity() != null) {
                chatListDialog.showDialog(getActivity().getSupportFragmentManager());
            }
        }
        // Unregisters before the base dismissal runs.
        WeakRefStack.getInstance().remove(selfRef,false);
        super.onDismiss(dialog);
    }
}
