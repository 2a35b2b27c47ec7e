/*
 * Runs a one-to-one chat screen: it loads stored messages in pages of 20 on an IO thread and shows
 * them in a reversed RecyclerView where adapter index 0 is the newest message, drawn at the
 * bottom. Date divider rows are mixed in by buildChatList, and deeplink messages get an extra text
 * row from convertDeeplinks. Text is sent from the bottom input. Picked images are compressed and
 * uploaded on an IO thread, with progress and failures passed back through a main-looper Handler.
 * The fragment registers with MessageManager as a chat listener in onCreateView and unregisters in
 * onDestroy; incoming chats for the current chatAfid are put at the newest end. The static
 * chatAfid and chatUser must be set before the view is created.
 */
package com.obrerel.ui.message.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obrerel.biz.fcm.ChatShareHelper;
import com.obrerel.biz.fcm.MessageManager;
import com.obrerel.biz.permission.PhonePermissionTipView;
import com.obrerel.common.base.BaseEventFragment;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.base.ValueCallback2;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.function.BottomInputText;
import com.obrerel.kit.function.DialogUtils;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.kit.widget.BlurCommonDialog.RealtimeBlurView;
import com.obrerel.lib.util.BufferedEvlDispatcher;
import com.obrerel.lib.util.DensityUtil;
import com.obrerel.model.User;
import com.obrerel.model.net.CheckSelfIsBlackListBean;
import com.obrerel.model.net.CommonCode;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.storage.db.Chat;
import com.obrerel.storage.db.ChatUser;
import com.obrerel.ui.home.fragment.BlockedDialogFragment;
import com.obrerel.ui.message.chat.MessageChatDetailActivity;
import com.obrerel.ui.message.chat.MessageChatDetailAdapter;
import com.obrerel.ui.share.control.ShareContent;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.ColorGradient;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.ui.web.action.Action;
import com.obrerel.ui.web.action.ActionManager;
import com.obrerel.util.BitmapUtils3;
import com.obrerel.util.BuzzImageUtils;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.PermissionUtils2;
import com.obrerel.util.ToastUtil;
import com.obrerel.vendor.buzzpicker.bean.ImageItem;
import com.obrerel.vendor.buzzpicker.ui.ImageGridActivity;
import com.obrerel.vendor.buzzpicker.view.CropImageView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.belnelin.drarelia.R;

import analytics.LiveEventTracker;
import analyticsevent.EventParamsBuilder;
import app.chat.callback.ChatListener;
import app.live.listener.ChatImageListener;
import app.live.listener.CloseListener;
import picker.ImagePicker;
import app.prefs.AppSettings;
import skin.SkinHelper;
import app.upload.ProgressSubscriber;
import app.upload.UploadRequestBody;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.MultipartBody;

public class MessageChatDetailFragment extends BaseEventFragment implements ChatListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BottomInputText.OnHeightChangeListener, BottomInputText.OnDoneListener, ChatImageListener {
    /**
     * Static, so every instance shares it; it is read by loadHistory, markChatRead and the
     * onChatListUpdated filter, so it must be set before onCreateView runs.
     */
    public static long chatAfid;
    public static String sourcePage;
    /**
     * Receiver of outgoing chats and source of the title; onCreateView accepts null for the title,
     * but the menu click in onClick calls getAfid on it directly.
     */
    public static ChatUser chatUser;
    BottomInputText bottomInput;
    /**
     * A value of 100 removes the title and top padding, hides the permission tip, makes the
     * background transparent and logs an event on each text send.
     */
    public int pageType;
    private Activity activity;
    private View rootView;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    private MessageChatDetailAdapter adapter;
    /**
     * Raw Chat records ordered newest first, with no divider or converted rows; index 0 is what
     * new rows are compared against, and the last element is the oldest loaded record, whose id is
     * the paging cursor in onRefresh.
     */
    private LinkedList messages = new LinkedList<>();
    /**
     * Makes only the first history page scroll to the newest row, so later pages pulled by refresh
     * keep the user's scroll position.
     */
    private boolean firstLoad = true;

    private ViewStub permissionTipStub;
    private PhonePermissionTipView permissionTipView;

    /**
     * Sets up the shared ImagePicker singleton for multi-select with camera, up to 9 images,
     * matching setSelectLimint(9) on the input; crop size values are set even though cropping is
     * off.
     */
    private void initPicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);
        imagePicker.setMultiMode(true);
        imagePicker.setSelectLimit(9);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(50);
        imagePicker.setFocusHeight(50);
        imagePicker.setOutPutX(50);
        imagePicker.setOutPutY(50);
    }

    /**
     * Reads up to 20 stored messages older than mid on an IO thread (null asks for the newest
     * page) and delivers them on the main thread, where the page is added at the older end of both
     * lists.
     */
    private void loadHistory(Long mid) {
        Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) {
                String localUserId = UserSessionManager.getInstance().getUserId();
                String chatAfidStr = String.valueOf(chatAfid);
                List chatList = MessageManager.getInstance().getChatHistory(localUserId, chatAfidStr, mid, 20);
                emitter.onNext(chatList);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List>() {
            @Override
            public void accept(List messageChats) {
                // Raw records are stored before conversion, so messages never holds the synthetic
                // text rows and its last element stays a real record with a usable id.
                messages.addAll(messageChats);
                messageChats = convertDeeplinks(messageChats);
                List buildChats = buildChatList(messageChats, false, false);
                if (firstLoad) {
                    layoutManager.scrollToPosition(0);
                    firstLoad = false;
                }

                // addOldData places the page at the older end; because the layout is reversed,
                // that is the top of the screen.
                adapter.addOldData(buildChats);
                // Ends the spinner started by a pull in onRefresh, and is also reached on the
                // initial load.
                refreshLayout.setRefreshing(false);

            }
        });
    }

    /**
     * Updates the read state for this dialog on an IO thread with no observer, so the result is
     * not reported back; it is called on open, from onDataReady and after incoming messages
     * arrive.
     */
    private void markChatRead() {
        Observable.create(new ObservableOnSubscribe() {
                    @Override
                    public void subscribe(ObservableEmitter emitter) {
                        MessageManager.getInstance().updateDialog(UserSessionManager.getInstance().getUserCopy().getUid(), "" + chatAfid);
                        emitter.onComplete();
                    }
                }
        ).subscribeOn(Schedulers.io()).subscribe();
    }

    private void setListeners() {
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A drag collapses the input panel and removes the bottom padding that
                // onHeightChanged added; returning false lets the RecyclerView still handle the
                // scroll.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (bottomInput != null)
                        bottomInput.setDefaultStatus();
                    recyclerView.setPadding(0, 0, 0, 0);
                }
                return false;
            }
        });

        adapter.setItemClickListener(new MessageChatDetailAdapter.ItemClickListener() {
            @Override
            public void onItemClick(Chat data) {
                // Only deeplink rows respond to taps: their chat data is parsed as ShareContent,
                // and its Action either fires an event or opens an activity; an exception thrown
                // while dispatching is caught and ignored, so a bad link leaves the screen
                // unchanged.
                if ("deeplink".equals(data.getMetadata()) || Chat.METADATA_DEEPLINK_BUZZ.equals(data.getMetadata())) {
                    JsonObject jsonObject = data.getChatData();
                    ShareContent shareContent = new Gson().fromJson(jsonObject, ShareContent.class);
                    if (shareContent == null || shareContent.getAction() == null)
                        return;
                    Action action = shareContent.getAction();
                    ActionManager am = new ActionManager(getHostActivity());
                    try {
                        if (action.isEvent()) am.callEvent(action.getName(), action.getEventParams(), false, true);
                        else am.callActivity(action.getName(), action.getActivityParams());
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * The blocked argument is the current state read from canShowDialog in onClick. True sends 1
     * and then stores flag false locally; false sends 0 and stores true. Each confirmed dialog
     * therefore flips the stored state.
     */
    private void setUserBlocked(boolean blocked, long chatAfid) {
        ApiManager.getMsgApi().settingUser(chatAfid, blocked ? 1 : 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver() {
                    protected void handleCode(CommonCode data) {
                        if (data.getCode() == 0) {
                            if (blocked) {
                                MessageManager.getInstance().updateDialogFlag(UserSessionManager.getInstance().getUserId(), "" + chatAfid, false);
                                ToastUtil.showToastByResId(R.string.read_message);
                            } else {
                                MessageManager.getInstance().updateDialogFlag(UserSessionManager.getInstance().getUserId(), "" + chatAfid, true);
                                ToastUtil.showToastByResId(R.string.reject_message);
                            }
                        } else {
                            // A non-zero code shows the server's description and leaves the local
                            // flag unchanged.
                            ToastUtil.showToast(data.getDesc());
                        }
                    }

                    @Override
                    protected void onDone(Object data) {
                        handleCode((CommonCode) data);
                    }

                    @Override
                    protected void onException(ResultException e) {
                        // Skips the toast once the fragment is detached, because the request can
                        // outlive the screen.
                        if (isDetached()) return;
                        if (e.getDesc() != null) {
                            ToastUtil.showToast(e.getDesc());
                        }
                    }
                });
    }

    /**
     * Used both when a send comes back with status 4 and on open when a stored CHAT ban exists; it
     * hides the input and the menu icon, so no more messages or options are reachable on this
     * screen.
     */
    private void showBlockedDialog(String reason) {
        BlockedDialogFragment blockedDialogFragment = BlockedDialogFragment.newInstance();
        // The reason text is combined with the lower-cased chat label through a format string
        // resource.
        blockedDialogFragment.setMessage(activity.getString(R.string.blocked_reason, reason, activity.getString(R.string.blacklist_popup_chat).toLowerCase()));
        blockedDialogFragment.show(this);
        bottomInput.hideKeyboard();
        bottomInput.setVisibility(View.GONE);
        rootView.findViewById(R.id.iv_icon).setVisibility(View.INVISIBLE);
    }

    /**
     * Set from the latest status callback in onChatAction: true only after a status 3 result. New
     * chats start with status 3 when it is true, otherwise with -1; for images, only the -1 path
     * starts an upload here.
     */
    public boolean sent = false;
    /**
     * Zero means not yet measured; onCreateView fills these, and onImageSent refills them on its
     * IO thread if they are still zero.
     */
    private int screenWidth = 0, screenHeight = 0;
    private List selectedImages = new ArrayList<>();

    /**
     * Builds a local image chat from a picked item, stores it, shows it at once, and then uploads
     * it only when sent is false; the upload later replaces the chat data.
     */
    private void sendImage(ImageItem imageItem) {
        User user = UserSessionManager.getInstance().getUserCopy();
        // The login check comes before any work, so an anonymous user gets the login dialog and
        // nothing is stored.
        if (!UserSessionManager.getInstance().isAuthenticated()) {
            DialogUtils2.showLoginDialogWithSource(getHostActivity(), 3);
            return;
        }
        // When the picker gave no size, only the file header is decoded (inJustDecodeBounds), so
        // no pixel memory is used; for example, 0x0 becomes 1080x1920 read from the file.
        if (imageItem.width == 0 && imageItem.height == 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imageItem.path, options);
            imageItem.width = options.outWidth;
            imageItem.height = options.outHeight;
        }
        JsonObject metaData = new JsonObject();
        JsonArray sources = new JsonArray();
        JsonObject source = new JsonObject();
        // sourceID and localPath both point at the local file, so the adapter can draw the image
        // before any server URL exists.
        source.addProperty("sourceID", imageItem.path);
        source.addProperty("width", imageItem.width);
        source.addProperty("height", imageItem.height);
        source.addProperty("localPath", imageItem.path);
        sources.add(source);
        metaData.add("sources", sources);

        ChatUser loginUser = new ChatUser(user.getUid(), user.getUserName(), user.getName(), user.getSex(), user.getAvatar("_80_80."));
        Chat data = new Chat(user.getUid(), "", "img", metaData, loginUser, chatUser);
        if (sent) {
            data.setStatus(3);
        } else {
            data.setStatus(-1);
        }
        MessageManager.getInstance().sendChatMessage(data);
        List messageList = new ArrayList<>();
        messageList.add(data);
        // buildChatList compares against messages.get(0), so it must run before the new chat is
        // put at index 0; otherwise the chat would be compared with itself.
        List messageChats = buildChatList(new ArrayList<>(messageList), true, false);
        messages.add(0, data);
        adapter.addNewData(messageChats);
        // The scroll is delayed 50 ms so it happens after the adapter insert has been laid out.
        handler.sendEmptyMessageDelayed(2, 50);
        if (!sent) onImageSent(imageItem, data);
    }

    /**
     * Runs on the main looper, so upload callbacks from IO threads can touch the adapter: what 1
     * updates progress to arg1, what 2 scrolls to the newest row, and what 3 stores a failed chat
     * with status value 2 and refreshes its row.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Chat chat = (Chat) msg.obj;
                adapter.setUploadProgress(chat, msg.arg1);
            } else if (msg.what == 2) {
                layoutManager.scrollToPosition(0);
            } else if (msg.what == 3) {
                Chat chat = (Chat) msg.obj;
                MessageManager.getInstance().updateDialogTimestamps(chat.getMsgReference(), chat.getAfid(), chat.getChatAfid(), 2);
                adapter.updateStatus(chat);
            }
        }
    };


    // Interleaves date divider entries between chats whose timestamps call for one.
    private List buildChatList(List data, boolean sentMessage, boolean newMessage) {
        List result = new ArrayList();
        // For a single outgoing chat, only data.get(0) is used. A divider placed after it in the
        // list appears above it in the reversed layout, and it is added when shouldShowTime says
        // so against the previous newest chat, or unconditionally when the history is empty.
        if (sentMessage) {
            Chat newData = (Chat) data.get(0);
            if (messages.size() > 0) {
                Chat lastData = (Chat) messages.get(0);
                result.add(newData);
                if (BufferedEvlDispatcher.shouldShowTime(newData.getTimestamp(), lastData.getTimestamp())) {
                    result.add(new Chat(newData.getTimestamp(), "METADATA_DATE", true));
                }
            } else {
                result.add(newData);
                result.add(new Chat(newData.getTimestamp(), "METADATA_DATE", true));
            }
            return result;
        }
        int size = data.size();
        // The data is newest first, so a divider after chat i separates it from its older
        // neighbour i+1 whenever shouldShowTime(chat i, chat i+1) is true.
        for (int i = 0; i < size; i++) {
            Chat chat = (Chat) data.get(i);
            result.add(chat);
            if (size > i + 1) {
                Chat nextChat = (Chat) data.get(i + 1);
                if (BufferedEvlDispatcher.shouldShowTime(chat.getTimestamp(), nextChat.getTimestamp())) {
                    result.add(new Chat(chat.getTimestamp(), "METADATA_DATE", true));
                }
            } else {
                // For incoming chats, the oldest one in the batch is compared with the current
                // newest in messages, so the caller must build before prepending, as
                // onChatListUpdated does.
                if (newMessage) {
                    if (messages.size() > 0) {
                        Chat lastData = (Chat) messages.get(0);
                        if (BufferedEvlDispatcher.shouldShowTime(chat.getTimestamp(), lastData.getTimestamp())) {
                            result.add(new Chat(chat.getTimestamp(), "METADATA_DATE", true));
                        }
                    }
                } else {
                    // A full page of 20 leaves its oldest chat without a trailing divider, while a
                    // shorter page is the start of the conversation and gets one. For example, 7
                    // rows end with a divider and 20 rows do not.
                    if (data.size() == 20) continue;
                    Chat metaData = new Chat(chat.getTimestamp(), "METADATA_DATE", true);
                    result.add(metaData);
                }
            }
        }
        return result;
    }

    /**
     * Returns a new list in which each deeplink chat with non-empty content is preceded by a plain
     * text chat carrying the same status, reference, sender, timestamp and content, so the text
     * and the link card show as two rows. For example, [text, deeplink with content] becomes 3
     * entries.
     */
    private List convertDeeplinks(List messages) {
        List result = new ArrayList();
        int size = messages.size();
        for (int i = 0; i < size; i++) {
            Chat msgChat = (Chat) messages.get(i);
            if (msgChat.getMetadata().startsWith("deeplink") && !TextUtils.isEmpty(msgChat.getContent())) {
                ChatUser sender = msgChat.getSender();
                sender.setAvatar(sender.getAvatar());
                if (msgChat.isSendedByMe()) {
                    Chat chat = new Chat(msgChat.getStatus(), msgChat.getMsgReference(), sender, msgChat.getTimestamp(), "text", true, msgChat.getContent());
                    result.add(chat);
                } else {
                    Chat chat = new Chat(msgChat.getStatus(), msgChat.getMsgReference(), sender, msgChat.getTimestamp(), "text", false, msgChat.getContent());
                    result.add(chat);
                }
            }
            result.add(msgChat);
        }
        return result;
    }

    @Override
    public void onChatAction(Chat chat, int alertType, String alertMessage) {
        int position = adapter.updateStatus(chat);
        if (chat.getStatus() == 3) {
            sent = true;
            if (position == 0) recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    layoutManager.scrollToPosition(0);
                }
            }, 200l);
        } else sent = false;
        Gson mGson;
        // Status 4 means this user is banned from chatting. A CHAT entry with the alert text is
        // added to the per-user JSON list in AppSettings, so the next onCreateView hides the input
        // straight away. Each status 4 adds another entry.
        if (chat.getStatus() == 4) {
            showBlockedDialog(alertMessage);
            String selfIsBlackList = AppSettings.getString("selfIsBlackList_" + UserSessionManager.getInstance().getUserId(), "");
            mGson = new Gson();
            List<CheckSelfIsBlackListBean> blackListBeans;
            if (!TextUtils.isEmpty(selfIsBlackList)) {
                blackListBeans = mGson.fromJson(selfIsBlackList, new TypeToken<List<CheckSelfIsBlackListBean>>() {
                }.getType());
            } else blackListBeans = new ArrayList<>();
            CheckSelfIsBlackListBean bean = new CheckSelfIsBlackListBean();
            bean.setBan("CHAT");
            bean.setReason(alertMessage);
            blackListBeans.add(bean);
            String json = mGson.toJson(blackListBeans);
            AppSettings.putString("selfIsBlackList_" + UserSessionManager.getInstance().getUserId(), json);
        }
        // alertType 1 shows alertMessage as a toast; other values show nothing extra.
        if (alertType == 1) ToastUtil.showToast(alertMessage);
    }

    @Override
    public void onHeightChanged(int h) {
        // Bottom padding equal to the input panel height keeps the newest row above the panel, and
        // scrolling to 0 brings that row into view.
        recyclerView.setPadding(0, 0, 0, h);
        recyclerView.scrollToPosition(0);
    }

    /**
     * Returns null without showing anything if the fragment has no context. Only the done button
     * runs callback.onValue(param); tapping the background layout, the cancel button or going back
     * just dismisses the dialog.
     */
    public Dialog showConfirmDialog(String msg, ValueCallback2 callback, Object param) {
        if (getContext() == null) return null;
        Dialog dialog = new Dialog(getContext(), R.style.Dialog_Fullscreen);
        dialog.setContentView(R.layout.dialog_yes_cancel_layout);//依附到内容布
        View view = dialog.findViewById(R.id.dialog_layout);
        SkinHelper.getInstance().applySkin(view);
        RealtimeBlurView blurView = view.findViewById(R.id.blurview);
        // The overlay tint is applied only when the skin type is neither 2 nor 3; otherwise the
        // blur view keeps its default look.
        if (blurView != null && SkinFactory.getInstance().getSkinType() != 2 && SkinFactory.getInstance().getSkinType() != 3)
            blurView.setOverlayColor(ColorGradient.withAlpha(153, SkinAttribute.bgColor2));
        //设置文本
        TextView show = dialog.findViewById(R.id.tv_show);
        show.setText(msg);
        TextView btnDone = dialog.findViewById(R.id.btn_done);
        btnDone.setText(com.flutterwave.raveutils.R.string.yes);
        SkinFactory.getInstance().setTextColor2(btnDone, SkinAttribute.textColor1);
        TextView btnCancel = dialog.findViewById(R.id.btn_cancel);
        btnCancel.setText(R.string.bp_cancel);
        dialog.findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onValue(param);
                dialog.dismiss();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog2) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (dialog.getWindow() != null) dialog.getWindow().setWindowAnimations(R.style.AnimNoExitBottom);
        dialog.show();
        return dialog;
    }

    public void showPermissionTip(boolean show) {
        // Does nothing in the pageType 100 mode or when the host is not MessageChatDetailActivity,
        // because the allow button casts the host to that class.
        if(pageType == 100)return;
        if(!(activity instanceof MessageChatDetailActivity))return;
        // The tip is not shown again once its close flag is stored in AppSettings. The stub is
        // inflated only on first use and reused after that, and the allow button asks the host
        // activity to request the permission.
        if(show && !AppSettings.getBoolean("phone_permission_tip_closed_714",false)){
            if(permissionTipView == null) {
                permissionTipView = (PhonePermissionTipView) permissionTipStub.inflate();
                permissionTipView.setTvTip1(R.string.phone_permission_use_tip_title_notifications);
                permissionTipView.setPermissionInfo(714,R.string.phone_permission_use_tip_notifications);
                permissionTipView.setOnAllowClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MessageChatDetailActivity)activity).requestStoragePermission();

                    }
                });
            }
            permissionTipView.setVisibility(View.VISIBLE);
        }else{
            if(permissionTipView != null){
                permissionTipView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean canSend() {
        return sent;
    }

    @Override
    public void onImageSent(ImageItem items, final Chat chat) {

        final ProgressSubscriber subscriber = new ProgressSubscriber() {
            @Override
            public void onPercent(int percent) {
                // Caps the reported value at 99, for example 100 becomes 99 and 45 stays 45, so
                // the row never shows complete before the response has been handled in doOnNext.
                int improved = percent == 100 ? 99 : percent;
                Message message = handler.obtainMessage();
                message.what = 1;
                message.obj = chat;
                message.arg1 = improved;
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(Throwable e) {
                // Stops if the fragment is detached; otherwise the chat gets status 2 and the
                // handler stores and redraws it on the main thread.
                if (isDetached()) return;
                chat.setStatus(2);
                Message message = handler.obtainMessage();
                message.what = 3;
                message.obj = chat;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(Object obj) {
                handleResponse((JsonObject) obj);
            }

            public void handleResponse(JsonObject obj) {
            }
        };
        Observable.create(new ObservableOnSubscribe<File>() {
                    @Override
                    public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                        if (screenWidth == 0 || screenHeight == 0) {
                            DisplayMetrics dm = new DisplayMetrics();
                            ((WindowManager) MusicApplication.getInstance().getBaseContext().
                                    getSystemService(Context.WINDOW_SERVICE))
                                    .getDefaultDisplay().getMetrics(dm);
                            screenWidth = dm.widthPixels;
                            screenHeight = dm.heightPixels;
                        }
                        ImageItem item = items;
                        // Compression runs when either side is larger than the screen or the file
                        // is over 204800 bytes (200 * 1024). Files ending in .gif or .GIF go
                        // through loadGifBitmapFromItem, and all others through compressImageFile;
                        // both write through compressAndUpdateItem with 200.
                        if (item.width > screenWidth || item.height > screenHeight || item.size > 200 * 1024) {
                            if (!TextUtils.isEmpty(item.path) && !item.path.endsWith(".gif") && !item.path.endsWith(".GIF"))
                                BitmapUtils3.compressAndUpdateItem(BitmapUtils3.compressImageFile(item, 200), item, 200);
                            else
                                BitmapUtils3.compressAndUpdateItem(BuzzImageUtils.loadGifBitmapFromItem(item), item, 200);
                        }
                        String path = "";
                        // If compression wrote a temporary file, tempPath is uploaded; otherwise
                        // the original path is.
                        if (TextUtils.isEmpty(item.tempPath)) path = item.path;
                        else path = item.tempPath;
                        emitter.onNext(new File(path));
                        emitter.onComplete();
                    }
                }).flatMap(new Function<File, ObservableSource<JsonObject>>() {
                    @Override
                    public ObservableSource<JsonObject> apply(File mFile) throws UnsupportedEncodingException {
                        // UploadRequestBody reports progress to the subscriber as the body is
                        // written; the file name is URL-encoded as UTF-8 in the part named file.
                        UploadRequestBody fileRequestBody = new UploadRequestBody(mFile, subscriber);
                        MultipartBody.Part part = MultipartBody.Part.
                                createFormData("file", URLEncoder.encode(mFile.getName(), "UTF-8"), fileRequestBody);
                        return ApiManager.getUploadApi().batchUploadImg(part);
                    }
                }).doOnNext(new Consumer<JsonObject>() {
                    @Override
                    public void accept(JsonObject jsonObject) {
                        // Runs on the IO thread before the subscriber sees the result. It deletes
                        // the temporary compressed file, then stores the server JSON as chat data
                        // with status 0 and sends it again through MessageManager.
                        if (!TextUtils.isEmpty(items.tempPath)) {
                            File tmpFile = new File(items.tempPath);
                            if (tmpFile.exists() && tmpFile.isFile()) tmpFile.delete();
                        }
                        JsonArray srcs = jsonObject.get("sources").getAsJsonArray();
                        int size = srcs.size();
                        // A response with no sources leaves the chat unchanged at its earlier
                        // status.
                        if (size == 0) return;
                        JsonObject src = srcs.get(0).getAsJsonObject();
                        // The local path is written into the server source, so the row can keep
                        // showing the local file.
                        src.addProperty("localPath", items.path);
                        chat.setChatData(jsonObject);
                        chat.setStatus(0);
                        MessageManager.getInstance().sendChatMessage(chat);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    @Override
    public void onRefresh() {
        // Pages backwards from the id of the oldest loaded raw record; with nothing loaded there
        // is no cursor, so only the spinner is stopped.
        if (messages.size() > 0) {
            loadHistory((long) ((Chat) messages.get(messages.size() - 1)).getId());
        } else refreshLayout.setRefreshing(false);
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        LinearLayout topView = rootView.findViewById(R.id.topView);
        View bg_img = rootView.findViewById(R.id.bg_img);
        int mode = MusicApplication.getInstance().getMode();
        // A positive mode value is added to 30 dp of top padding; for example, mode 60 at density
        // 3 gives 60 + 90 = 150 px. The 100 mode then clears that padding and sets background
        // color 0.
        if (mode > 0)
            topView.setPadding(0, mode + DensityUtil.dp2px(getHostActivity(), 30.0F), 0, 0);
        if (pageType == 100) {
            topView.setPadding(0, 0, 0, 0);
            bg_img.setBackgroundColor(0);
        }

    }

    @Override
    public void onDataReady() {
        // If hideEmojiPanel reports true, the call ends there, so the first back press only closes
        // the emoji panel and the chat is not marked read.
        if (bottomInput != null) {
            if (bottomInput.hideEmojiPanel()) {
                return;
            }
        }
        super.onDataReady();
        markChatRead();
    }

    @Override
    public void onDone2(EditText edInput) {
        String content = edInput.getText().toString();
        if (pageType == 100)
            LiveEventTracker.getInstance().trackEvent(21127, EventParamsBuilder.create().setSource("privacy").build("button_sentMsg_click", 3));
        // createTextChat can return null; in that case nothing is added and the typed text stays
        // in the field.
        Chat result = ChatShareHelper.createTextChat(getHostActivity(), chatUser, content, sent);
        if (result != null) {
            List messageList = new ArrayList<>();
            messageList.add(result);
            // Built before the chat is put at index 0 of messages, for the same divider comparison
            // reason as in sendImage.
            List messageChats = buildChatList(new ArrayList<>(messageList), true, false);
            messages.add(0, result);
            adapter.addNewData(messageChats);
            layoutManager.scrollToPosition(0);
            edInput.getText().clear();
        }
    }

    @Override
    public void onChatListUpdated(List messages) {
        List temp = new ArrayList<>();
        for (Chat data : (List<Chat>) messages) {
            if (data.getChatAfid() != chatAfid) continue;
            temp.add(data);
        }
        if (temp.size() == 0) return;

        List messageChats = buildChatList(convertDeeplinks(temp), false, true);

        this.messages.addAll(0, temp);
        adapter.addNewData(messageChats);
        layoutManager.scrollToPosition(0);
        markChatRead();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from the imgPic click. Result code 1004 carries the picked list,
        // and each item is sent in pick order, so the last one picked ends up newest.
        if (resultCode == 1004 && data != null && requestCode == 1) {
            selectedImages = (ArrayList) data.getSerializableExtra("extra_result_items");
            if (selectedImages != null && selectedImages.size() > 0) {
                for (Object imageItem : selectedImages)
                    sendImage((ImageItem) imageItem);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    public CloseListener closeListener;

    @Override
    public void onClick(View v) {
        // The back button first runs onDataReady, which either closes the emoji panel or marks the
        // chat read, and then asks closeListener to close in both cases.
        int id = v.getId();
        if (id == R.id.btn_back) {
            onDataReady();
            if (closeListener != null) closeListener.onClose();
        } else if (id == R.id.iv_icon) {
            bottomInput.setDefaultStatus();
            long afid = chatUser.getAfid();
            // The current block state is read once here, and the same value is later passed to
            // setUserBlocked by the confirm callback.
            final boolean blocked = MessageManager.getInstance().canShowDialog(UserSessionManager.getInstance().getUserId(), "" + afid);
            DialogUtils.showChatPermissionDialog(activity, afid, blocked, new DialogUtils.DeleteCallback() {
                @Override
                public void onDelete() {
                    showConfirmDialog(activity.getString(R.string.delete_chat), new ValueCallback2() {
                        @Override
                        public void onValue(Object value) {
                            String suid = String.valueOf(afid);
                            MessageManager.getInstance().getUnreadCount(UserSessionManager.getInstance().getUserId(), suid);
                            // After the delete confirmation, this clears only the adapter rows,
                            // shows a toast and closes the screen.
                            adapter.clearData();
                            ToastUtil.showToastByResId(R.string.deleted_success);
                            if (closeListener != null) closeListener.onClose();
                        }
                    }, null);
                }
            }, new DialogUtils.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    setUserBlocked(blocked, afid);
                }
            });

        } else if (id == R.id.imgPic) {
            Intent intent = new Intent(getContext(), ImageGridActivity.class);
            intent.putExtra("TAKE", false);
            // Request code 1 is the one matched in onActivityResult.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and kept in rootView; later calls detach it from its old parent
        // and return it, so the list, adapter and listener registration stay as they were.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_message_chat_detail, container, false);
            SkinHelper.getInstance().applySkin(rootView);
            permissionTipStub = rootView.findViewById(R.id.vs_phone_permission);
            recyclerView = rootView.findViewById(R.id.list);
            refreshLayout = rootView.findViewById(R.id.list_layout);
            refreshLayout.setNestedScrollingEnabled(false);
            bottomInput = rootView.findViewById(R.id.bottomInput);
            bottomInput.setOnHeightChangeListener(this);
            bottomInput.setOnDoneListener(this);
            bottomInput.setBtnDoneText(R.string.send);
            bottomInput.setSelectLimint(9);
            bottomInput.setItemType("CHAT");
            bottomInput.setGifVisiblitiy(View.GONE);
            if (pageType == 100) {
                rootView.findViewById(R.id.common_title_back_layout).setPadding(0, 0, 0, 0);
                rootView.findViewById(R.id.common_title_back_layout).getLayoutParams().height = CommonUtils.dpToPx(48.0F);
            }
            rootView.findViewById(R.id.btn_back).setOnClickListener(this);
            rootView.findViewById(R.id.iv_icon).setOnClickListener(this);
            TextView tvTitle = rootView.findViewById(R.id.tv_title);
            tvTitle.setText(chatUser != null ? chatUser.getUserName() : "");
            refreshLayout.setColorSchemeColors(SkinAttribute.imgColor2);
            refreshLayout.setProgressBackgroundColor(com.evvemex.csg.lv5.sdk.R.color.white);
            refreshLayout.setOnRefreshListener(this);
            // The adapter and layout manager must exist before markChatRead, listener registration
            // and loadHistory, because the callbacks that follow use both.
            adapter = new MessageChatDetailAdapter();
            adapter.blackCallback = this;
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            // Reverse layout puts adapter index 0 at the bottom, and stackFromEnd keeps a short
            // conversation against the input rather than at the top.
            layoutManager.setStackFromEnd(true);
            layoutManager.setReverseLayout(true);
            recyclerView.setLayoutManager(layoutManager);
            markChatRead();
            MessageManager.getInstance().registerChatListener(this);
            recyclerView.setAdapter(adapter);
            setListeners();
            loadHistory(null);
            initPicker();
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) MusicApplication.getInstance().getBaseContext().
                    getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            // A stored CHAT ban hides the input and the menu icon, shows the blocked dialog 200 ms
            // later, and returns early, which also skips the automatic keyboard below; a stored
            // string "null" is treated as no list.
            if (UserSessionManager.getInstance().isAuthenticated()) {
                String selfIsBlackList = AppSettings.getString("selfIsBlackList_" + UserSessionManager.getInstance().getUserId(), "");
                if (!TextUtils.isEmpty(selfIsBlackList) && !TextUtils.equals("null", selfIsBlackList)) {
                    List<CheckSelfIsBlackListBean> checkSelfIsBlackListBeans = new Gson().fromJson(selfIsBlackList, new TypeToken<List<CheckSelfIsBlackListBean>>() {
                    }.getType());
                    if (checkSelfIsBlackListBeans != null) {
                        for (CheckSelfIsBlackListBean blockBean : checkSelfIsBlackListBeans) {
                            if (TextUtils.equals("CHAT", blockBean.getBan())) {
                                bottomInput.setVisibility(View.GONE);
                                rootView.findViewById(R.id.iv_icon).setVisibility(View.INVISIBLE);
                                recyclerView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showBlockedDialog(blockBean.getReason());
                                    }
                                }, 200l);
                                return rootView;
                            }
                        }
                    }
                }
            }

            // Opened from the artist detail page, the keyboard appears after 500 ms.
            if (!TextUtils.isEmpty(sourcePage) && sourcePage.equals("ArtistsDetailActivity")) {
                bottomInput.showKeyboardDelayed(500);
            }
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops MessageManager from calling into a destroyed fragment, and clearing
        // the handler drops any pending progress, scroll or failure messages.
        MessageManager.getInstance().unregisterChatListener(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        // The emoji panel is closed before the view is torn down.
        if (bottomInput != null) bottomInput.hideEmojiPanel();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the adapter's last-time state and resets the hint text of the input each time
        // the screen returns.
        if (adapter != null)
            adapter.loadLastTime();
        TextView tvHint = bottomInput.findViewById(R.id.tv_hint);
        tvHint.setText(R.string.message);
        EditText text = bottomInput.findViewById(R.id.editInput);
        text.setHint(R.string.message);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notification permission tip is offered only when posting notifications is not
        // allowed.
        if(!PermissionUtils2.canPostNotifications(view.getContext())){
            showPermissionTip(true);
        }
    }
}
