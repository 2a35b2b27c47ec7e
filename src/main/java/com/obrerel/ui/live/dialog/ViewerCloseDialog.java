/*
 * Asks a viewer leaving a live room whether to exit, minimize or just close, and reports the
 * choice through ViewerCloseListener. When minimize is shown and the user hosts an audio room, the
 * buttons swap roles. The minimize button is relabeled to leave and performs the exit, while exit
 * is relabeled to cancel and only dismisses. initView wires all of this and registers a weak self
 * reference with WeakRefStack, which dismiss removes. onUpdate reports a page visit using the ids
 * set in initView.
 */
package com.obrerel.ui.live.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import analytics.LiveEventTracker;
import analytics.Updatable;
import analytics.WeakRefStack;
import app.live.state.LiveRoomState;
import app.player2.LivePlaybackManager;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import java.lang.ref.WeakReference;

public class ViewerCloseDialog extends LiveBaseDialog implements Updatable {


    public interface ViewerCloseListener {
        void onMinimize();
        void onExit();
    }

    /**
     * A single WeakReference object, so the add in initView and the remove in dismiss refer to the
     * same entry.
     */
    WeakReference<Updatable> selfRef = new WeakReference<>(this);

    private final ViewerCloseListener listener;
    /**
     * When true, the minimize button is hidden and the exit button gets the confirm styling.
     */
    private boolean minimizeHidden;

    private String title;

    private int trackId;

    private int trackType;

    @Override
    public void dismiss() {
        super.dismiss();
        // Every dismiss path, including the close icon, unregisters the self reference after the
        // window closes.
        WeakRefStack.getInstance().remove(selfRef, true);
    }

    public ViewerCloseDialog(Context context, boolean minimizeHidden, ViewerCloseListener listener) {
        super(context, R.layout.dialog_live_viewer_close, false);
        this.listener = listener;

        this.minimizeHidden = minimizeHidden;
    }


    /**
     * The title replaces the layout's tv_title text only when it is non-empty.
     */
    public ViewerCloseDialog(Context context, boolean minimizeHidden,String title, ViewerCloseListener listener) {
        this(context,minimizeHidden,listener);
        this.title = title;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {
        TextView exitBtn = rootView.findViewById(R.id.tv_exit);
        TextView minimizeBtn = rootView.findViewById(R.id.tv_min);

        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = rootView.findViewById(R.id.tv_title);
            tvTitle.setText(title);
        }

        findViewById(R.id.iv_close).setOnClickListener(v -> {
            dismiss();
        });

        exitBtn.setOnClickListener(v -> {
            LiveEventTracker.getInstance().trackButtonClick(21038);
            // This condition matches the relabeling below, where this button reads cancel, so it
            // only closes the dialog.
            if (!minimizeHidden && LiveRoomState.getInstance().isAudioMedia() && LiveRoomState.getInstance().isRoomHost()) {
                dismiss();
            } else {
                if (listener != null) {
                    listener.onExit();
                }

                dismiss();
                // The session is cleared only after the exit callback and the dismiss.
                LiveEventTracker.getInstance().clearSession();
            }
        });

        if (minimizeHidden) {
            minimizeBtn.setVisibility(View.GONE);
            exitBtn.setBackgroundResource(R.drawable.bg_live_dialog_ok);
            exitBtn.setTextColor(getContext().getResources().getColor(R.color.color_121212));
        } else {
            minimizeBtn.setOnClickListener(v -> {
                LiveEventTracker.getInstance().trackButtonClick(21039);
                // For an audio room host this button is labeled leave, so it follows the exit path
                // instead of minimizing.
                if (LiveRoomState.getInstance().isAudioMedia() && LiveRoomState.getInstance().isRoomHost()) {
                    if (listener != null) {
                        listener.onExit();
                    }
                    dismiss();
                    LiveEventTracker.getInstance().clearSession();
                } else {
                    // Looping and the "live_start_over" post happen only when a listener exists,
                    // and both run before onMinimize.
                    if (listener != null) {
                        LivePlaybackManager.getInstance().setLooping(true);
                        LiveEventBus.get("live_start_over").post(true);
                        listener.onMinimize();
                    }
                    dismiss();
                }
            });
        }

        if (!minimizeHidden && LiveRoomState.getInstance().isAudioMedia() && LiveRoomState.getInstance().isRoomHost()) {
            minimizeBtn.setText(R.string.Live_video_room_leave_ask_leave);
            exitBtn.setText(R.string.bp_cancel);
        }

        // Set here, so onUpdate called before initView would report 0 for both ids.
        trackId = 11026;
        trackType = 1;

        WeakRefStack.getInstance().add(selfRef);

    }

    @Override
    public void onUpdate() {
        LiveEventTracker.getInstance().trackPageVisitByIds(trackId, trackType);
    }
}
