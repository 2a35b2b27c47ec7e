package com.obrerel.ui.message.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.biz.fcm.MessageManager;
import com.obrerel.common.base.BaseEventFragment;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.storage.db.ChatDialog;
import com.obrerel.storage.db.ChatUser;
import com.obrerel.ui.live.dialog.ChatDialog2;
import com.obrerel.ui.message.chat.MessageChatDetailActivity;
import com.obrerel.util.FormatUtils;
import com.belnelin.drarelia.R;

import java.util.ArrayList;
import java.util.List;

import app.chat.callback.MessageUiListener;
import app.image.ImageLoader;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import skin.SkinHelper;

/**
 * The "Chats" page of MessageMainFragment: the signed-in user's conversations, newest first as
 * the message database returns them, each with its last message and unread count. A tap opens
 * the conversation.
 */
public class MessageChatFragment extends BaseEventFragment implements MessageUiListener {

    private MessageMainFragment parent;
    private View rootView;
    private TextView emptyView;
    private final ChatDialogAdapter adapter = new ChatDialogAdapter();
    /**
     * 100 when the list sits in a live room's chat sheet (ChatDialog2): a tapped conversation then
     * opens in a chat sheet over the room instead of the full chat screen.
     */
    public int chatType;
    /** 0 draws the list on its host's background (a sheet); 1, the default, on the skin's page background. */
    private int displayMode = 1;

    public static MessageChatFragment newInstance(MessageMainFragment parent, int startPosition) {
        MessageChatFragment fragment = new MessageChatFragment();
        fragment.parent = parent;
        Bundle bundle = new Bundle();
        bundle.putInt("startFrom", startPosition);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_message_chat, container, false);
            SkinHelper.getInstance().applySkin(rootView);
            if (displayMode == 0) {
                rootView.setBackground(null);
            }
            RecyclerView recyclerView = rootView.findViewById(R.id.rv_message);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
            emptyView = rootView.findViewById(R.id.tv_empty);
            MessageManager.getInstance().registerUiListener(this);
        } else {
            ViewGroup oldParent = (ViewGroup) rootView.getParent();
            if (oldParent != null) {
                oldParent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onFragmentShow() {
        super.onFragmentShow();
        if (parent != null) {
            parent.clearTabBadge(1);
        }
        reloadIfLoggedIn();
    }

    public void setDisplayMode(int mode) {
        this.displayMode = mode;
        if (rootView != null && mode == 0) {
            rootView.setBackground(null);
        }
    }

    /** Reads the conversations again when the host closes a conversation opened from the list. */
    public void onRefresh2() {
        reloadIfLoggedIn();
    }

    /** Reads the conversations again; signed out, the list is emptied. */
    public void reloadIfLoggedIn() {
        if (rootView == null) return;
        if (!UserSessionManager.getInstance().isAuthenticated()) {
            showDialogs(new ArrayList<>());
            return;
        }
        final String uid = UserSessionManager.getInstance().getUserId();
        Disposable disposable = Observable.fromCallable(() -> {
                    List dialogs = MessageManager.getInstance().getDialogs(uid);
                    return dialogs != null ? (List<ChatDialog>) dialogs : new ArrayList<ChatDialog>();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showDialogs, throwable -> showDialogs(new ArrayList<>()));
        compositeDisposable.add(disposable);
    }

    private void showDialogs(List<ChatDialog> dialogs) {
        adapter.setData(dialogs);
        if (emptyView != null) {
            emptyView.setVisibility(dialogs.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /** The puller reports a change off the main thread; the list is read again from the database. */
    @Override
    public void onChatsLoaded(List<ChatDialog> chats) {
        if (rootView != null) {
            rootView.post(this::reloadIfLoggedIn);
        }
    }

    @Override
    public void onDialogAction(ChatDialog dialog, int action, String message) {
        if (rootView != null) {
            rootView.post(this::reloadIfLoggedIn);
        }
    }

    @Override
    public void onDestroy() {
        MessageManager.getInstance().unregisterUiListener(this);
        super.onDestroy();
    }

    private static class ChatDialogHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;
        final TextView content;
        final TextView time;
        final TextView unread;

        ChatDialogHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            name = itemView.findViewById(R.id.tv_name);
            content = itemView.findViewById(R.id.tv_content);
            time = itemView.findViewById(R.id.tv_time);
            unread = itemView.findViewById(R.id.tv_unread);
        }
    }

    private class ChatDialogAdapter extends RecyclerView.Adapter<ChatDialogHolder> {
        private final List<ChatDialog> data = new ArrayList<>();

        void setData(List<ChatDialog> dialogs) {
            data.clear();
            data.addAll(dialogs);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ChatDialogHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_chat_dialog, parent, false);
            SkinHelper.getInstance().applySkin(view);
            return new ChatDialogHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ChatDialogHolder holder, int position) {
            ChatDialog dialog = data.get(position);
            ChatUser chatUser = dialog.getChatUser();
            if (chatUser != null) {
                holder.name.setText(!TextUtils.isEmpty(chatUser.getName()) ? chatUser.getName() : chatUser.getUserName());
                ImageLoader.setImage(holder.avatar, ItemCache.getInstance().getFullUrl(chatUser.getAvatar()), R.drawable.icon_user_default);
            } else {
                holder.name.setText("");
                holder.avatar.setImageResource(R.drawable.icon_user_default);
            }
            holder.content.setText(dialog.getLastestChatContent());
            holder.time.setText(FormatUtils.formatDateTime(dialog.getLastestTimestamp(),
                    holder.itemView.getContext().getContentResolver()));
            int unreads = dialog.getUnreads();
            holder.unread.setVisibility(unreads > 0 ? View.VISIBLE : View.GONE);
            holder.unread.setText(unreads > 99 ? "99+" : String.valueOf(unreads));
            holder.itemView.setOnClickListener(v -> {
                if (chatUser == null) {
                    return;
                }
                if (chatType == 100 && getActivity() != null) {
                    ChatDialog2.newInstance(chatUser).showDialog(getActivity().getSupportFragmentManager());
                } else {
                    MessageChatDetailActivity.startChat(v.getContext(), chatUser);
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }
}
