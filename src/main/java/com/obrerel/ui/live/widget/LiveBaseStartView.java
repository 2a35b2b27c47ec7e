/*
 * Abstract base for views that start a live room. The base constructor calls initView before the
 * subclass constructor body runs, so fields that a subclass sets in its own constructor are not
 * yet assigned inside initView. Each notify method forwards to the stored listener and does
 * nothing when no listener is set.
 */
package com.obrerel.ui.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarelia.common.entity.LantaRenBean;

import app.live.listener.LantaRenListener;

/**
 * Base for views that start a live room. Subclasses build their UI in initView and report through
 * the single LantaRenListener given to setOnLiveStartOptionListener.
 */
public abstract class LiveBaseStartView extends FrameLayout {

    private LantaRenListener listener;

    public LiveBaseStartView(@NonNull Context context) {
        this(context, null);
    }

    public LiveBaseStartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveBaseStartView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * No-op by default; subclasses may override it to fill their UI from room info.
     */
    protected void setInitData(LantaRenBean.LantaRen roomInfo) {
    }

    /**
     * With no listener this returns false, so a room cannot be started until
     * setOnLiveStartOptionListener has been called.
     */
    protected boolean canStartRoom(LantaRenBean.LantaRen roomInfo, int startType) {
        if (listener != null) {
            return listener.canOpenRoom(roomInfo, startType);
        }
        return false;
    }

    protected void notifyStart() {
        if (listener != null) {
            listener.onRoomClosed();
        }
    }

    protected void notifyFinish() {
        if (listener != null) {
            listener.onRoomOpened();
        }
    }

    protected void notifyOption(String title, int operate, LantaRenBean.LantaRen roomInfo, int count) {
        if (listener != null) {
            listener.onRoomAction(title, operate, roomInfo, count);
        }
    }

    protected void notifyCancel() {
        if (listener != null) {
            listener.onRoomJoined();
        }

    }

    protected void notifyToggle(boolean isOpen) {
        if (listener != null) {
            listener.onMicStateChanged(isOpen);
        }
    }

    /**
     * Replaces any earlier listener; passing null turns off every notification and makes
     * canStartRoom return false.
     */
    public void setOnLiveStartOptionListener(LantaRenListener listener) {
        this.listener = listener;
    }

    public abstract void initView(Context context);

    public abstract void startLive(String title, String category, String cover, int playInterface, int openApplication, int rtcId);

}
