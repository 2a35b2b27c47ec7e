/*
 * Renders one welcome card for a high-value user entering the live room, built from the JSON
 * carried in a chat location message. setData parses the content, picks the welcome or
 * already-clicked look, fills tips, name, avatar and tag chips, and rebinds the click handlers to
 * the current bean and message. Tapping welcome posts the bean on the event bus, greys the button
 * out and writes the clicked flag back into the message, so binding that same message again shows
 * the clicked state. Tapping a tag posts the bean to open the tag dialog.
 */
package com.obrerel.ui.live.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageLoader;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.adapter.LiveUserHighPotentialAdapter;
import com.obrerel.ui.live.util.JsonUtils;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomLocationMessage;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveWelcomeHighPotentialUserBean;
import com.obrerel.ui.live.widget.shape.ShapeConstraintLayout;
import com.obrerel.ui.live.widget.shape.ShapeTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import java.util.ArrayList;

/**
 * desc   :直播间高价值迎新View
 */
public class LiveWelcomeHighPotentialView extends FrameLayout {
    private TextView tipsView;
    private ImageView avatarView;
    private TextView nicknameView;
    private ShapeTextView welcomeButton;
    private RecyclerView tagsRecycler;
    private LiveUserHighPotentialAdapter tagAdapter;
    private ShapeConstraintLayout contentLayout;

    /**
     * Position given with the data; index 0 is drawn as a compact card without avatar or nickname.
     */
    private int index;

    public LiveWelcomeHighPotentialView(@NonNull Context context) {
        this(context, null);
    }

    public LiveWelcomeHighPotentialView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveWelcomeHighPotentialView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_welcome_high_potential_user, this, true);
        contentLayout = findViewById(R.id.cl_content);
        tipsView = findViewById(R.id.tv_tips);
        avatarView = findViewById(R.id.iv_user_portrait);
        nicknameView = findViewById(R.id.tv_nickname);
        welcomeButton = findViewById(R.id.tv_welcome);
        tagsRecycler = findViewById(R.id.rv_tag);
        tagAdapter = new LiveUserHighPotentialAdapter(R.layout.item_live_user_high_potential_view_tag);
        tagsRecycler.setAdapter(tagAdapter);
    }

    private void showWelcomeState() {
        setVisibility(VISIBLE);
        avatarView.setVisibility(VISIBLE);
        nicknameView.setVisibility(VISIBLE);
        tipsView.setVisibility(VISIBLE);
        welcomeButton.setEnabled(true);
        // A bright solid background and dark text mark the button as active.
        welcomeButton.getShapeDrawableBuilder()
                .setSolidColor(getResources().getColor(R.color.color_FAFF00))
                .intoBackground();
        welcomeButton.setTextColor(getResources().getColor(R.color.color_323300));
    }

    private void onWelcomeClick(LiveWelcomeHighPotentialUserBean bean, LiveChatroomLocationMessage message, View view) {
        // The bean is posted first, then the button is disabled so this card cannot send a second
        // welcome.
        LiveEventBus.get("live_event_send_welcome_msg").post(bean);
        showClickedState();
        if (bean != null && message != null) {
            // Saving the flag into the message's JSON keeps the clicked state when this message is
            // bound again, for example after a list row is reused.
            bean.setClickWelcome(true);
            message.setContent(JsonUtils.toJson(bean));
        }
    }

    /**
     * Every tag opens the same dialog for the user; the tapped position is not used.
     */
    private static void onTagClick(LiveWelcomeHighPotentialUserBean bean, BaseQuickAdapter adapter, View view, int position) {
        LiveEventBus.get("live_event_show_high_potential_tag_dialog").post(bean);
    }

    private void showClickedState() {
        avatarView.setVisibility(GONE);
        nicknameView.setVisibility(GONE);
        tipsView.setVisibility(GONE);
        // Disabled with a faint background and text so the button reads as already used.
        welcomeButton.setEnabled(false);
        welcomeButton.getShapeDrawableBuilder()
                .setSolidColor(getResources().getColor(R.color.color_33ffffff))
                .intoBackground();
        welcomeButton.setTextColor(getResources().getColor(R.color.color_73FFFFFF));
    }

    public void setData(LiveChatroomLocationMessage message, int index) {
        try {
            // Missing or empty content, a bean that does not parse, or any exception below all
            // hide the card instead of showing stale data.
            if (message == null || TextUtils.isEmpty(message.getContent())) {
                setVisibility(GONE);
                return;
            }
            LiveWelcomeHighPotentialUserBean bean = JsonUtils.fromJson(message.getContent(), LiveWelcomeHighPotentialUserBean.class);
            if (bean == null) {
                setVisibility(GONE);
                return;
            }
            this.index = index;
            // The state is chosen before the index check, so for index 0 the nickname and avatar
            // made visible by showWelcomeState are hidden again below.
            if (bean.isClickWelcome()) {
                showClickedState();
            } else {
                showWelcomeState();
            }
            this.tipsView.setText(bean.getTips());
            if (this.index == 0) {
                this.nicknameView.setVisibility(GONE);
                this.avatarView.setVisibility(GONE);
                this.contentLayout.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_1affffff)).intoBackground();
            } else {
                this.nicknameView.setText(bean.getUsername());
                // The avatar key goes through ItemCache to get the path that ImageLoader requests.
                String requestPath = ItemCache.getInstance().getRequestPath(bean.getAvatar());
                ImageLoader.setImage(
                        this.avatarView,
                        requestPath,
                        R.drawable.icon_live_seat_default_user_head
                );
                this.contentLayout.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_1A000000)).intoBackground();
            }
            // Listeners are replaced on each call so a reused view reacts with the current bean
            // and message, not ones from an earlier call.
            welcomeButton.setOnClickListener(view -> this.onWelcomeClick(bean, message, view));
            // A null tag list is shown as no tags.
            tagAdapter.setList(bean.getTags() == null ? new ArrayList<>() : bean.getTags());
            tagAdapter.setOnItemClickListener((adapter, view, position) -> onTagClick(bean, adapter, view, position));
        } catch (Exception e) {
            setVisibility(GONE);
        }
    }

}
