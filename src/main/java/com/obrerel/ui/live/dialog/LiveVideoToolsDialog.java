/*
 * Shows a bottom sheet of live video tool rows and reports the user's choice to a ValueCallback2
 * supplied by the caller. setupContentView builds the row list from LiveRoomState and hands it to
 * the nested adapter. The adapter binds each row either as a toggle or as an arrow row that opens
 * QualityOptionDialog. The adapter reads the dialog's listener field only when a row is clicked,
 * so a toggle change passes the changed ToolItem to the listener and then closes the sheet. Both
 * dismiss paths set the listener to null, after which toggle changes are no longer reported.
 */
package com.obrerel.ui.live.dialog;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.live.state.LiveRoomState;
import app.sheet.BaseBottomSheetDialog;
import com.obrerel.common.base.BaseActivity;
import com.obrerel.common.base.ValueCallback2;
import com.obrerel.ui.search.adapter.BaseCommonAdapter;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.util.CommonUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belnelin.drarelia.R;

import java.util.ArrayList;
import java.util.List;

public class LiveVideoToolsDialog extends BaseBottomSheetDialog {

    private ValueCallback2 listener;

    public LiveVideoToolsDialog() {
        super(R.layout.dialog_live_video_tools_layout);
    }

    /**
     * The listener is assigned after show(), but the adapter reads dialog.listener only inside
     * click handlers, not while binding rows.
     */
    public static LiveVideoToolsDialog show(BaseActivity activity, ValueCallback2 listener) {
        LiveVideoToolsDialog dialog = new LiveVideoToolsDialog();
        dialog.show(activity.getSupportFragmentManager(), "LiveVideoToolsDialog");
        dialog.setListener(listener);
        return dialog;
    }

    /**
     * One row of the sheet: type is 0 for clear screen, 1 for camera flip, 2 for mirror and 3 for
     * streaming quality. Only the quality row fills options and selectedIndex, where selectedIndex
     * is a position in options.
     */
    public static class ToolItem {
        public int textRes;
        public boolean checked;
        public List options;
        public int selectedIndex;
        public int type = 0;
    }

    public static class QualityOption {
        public int textRes;
    }

    @Override
    public void setupContentView() {
        // Without a root view there is no RecyclerView to bind into, so the sheet closes instead.
        View rootView = getView();
        if (rootView == null) {
            dismiss();
            return;
        }

        List<ToolItem> items = new ArrayList<>();
        ToolItem clearScreen = new ToolItem();
        clearScreen.textRes = R.string.live_video_tool_clear_screen_play;
        clearScreen.type = 0;
        clearScreen.checked = LiveRoomState.getInstance().isClearScreenActive();
        items.add(clearScreen);

        // Camera rows appear only for the room host, and the mirror row only while the camera is
        // flipped. A host with a flipped camera gets four rows (clear screen, flip, mirror,
        // quality), and a non-host gets two.
        if (LiveRoomState.getInstance().isRoomHost()) {
            ToolItem flipCamera = new ToolItem();
            flipCamera.textRes = R.string.live_video_tool_flip_camera;
            flipCamera.type = 1;
            flipCamera.checked = LiveRoomState.getInstance().isCameraFlipped();
            items.add(flipCamera);
            if (flipCamera.checked) {
                ToolItem mirror = new ToolItem();
                mirror.textRes = R.string.live_video_tool_mirror_switch;
                mirror.type = 2;
                mirror.checked = LiveRoomState.getInstance().isMirrored();
                items.add(mirror);
            }
        }

        // Lite goes in at index 0 and standard at index 1, matching the selectedIndex values 0 and
        // 1 set below.
        List<QualityOption> options = new ArrayList<>();

        QualityOption option = new QualityOption();
        option.textRes = R.string.live_video_tool_quality_lite;
        options.add(option);

        option = new QualityOption();
        option.textRes = R.string.live_video_tool_quality_standard;
        options.add(option);

        ToolItem streamingQuality = new ToolItem();
        streamingQuality.textRes = R.string.live_video_tool_streaming_quality;
        streamingQuality.options = options;
        streamingQuality.type = 3;
        streamingQuality.selectedIndex =
                LiveRoomState.getInstance().isStandardQuality() ? 1 : 0;
        items.add(streamingQuality);

        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(new VideoToolsAdapter(getHostActivity(), items, this));
    }

    public void setListener(ValueCallback2 listener) {
        this.listener = listener;
    }

    @Override
    public void onUpdate() {

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Once this is null, the toggle handler skips reporting, and QualityOptionDialog is given
        // null instead of a listener.
        if (listener != null) {
            listener = null;
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Same cleanup as dismiss(); toggle rows close the sheet through this path.
        super.dismissAllowingStateLoss();
        if (listener != null) {
            listener = null;
        }
    }

    /**
     * Keeps the dialog itself so that click handlers can read its current listener and close it.
     */
    static class VideoToolsAdapter extends BaseCommonAdapter {
        Activity activity;
        List items;
        LiveVideoToolsDialog dialog;

        public VideoToolsAdapter(Activity activity, List data, LiveVideoToolsDialog dialog) {
            super(R.layout.dialog_live_video_tools_item, data);
            this.activity = activity;
            this.items = data;
            this.dialog = dialog;
        }

        /**
         * For the checked state, the first layer of a layer drawable is recoloured to
         * SkinAttribute.imgColor2. mutate() gives this toggle its own drawable state, so the
         * recolour does not change other users of the same resource. The unchecked state uses
         * plain resources. RTL layouts get their own variants.
         */
        private void setToggleBackground(ToggleButton toggle, boolean checked) {
            boolean rtl = CommonUtils.isActivityRtl();
            if (checked) {
                LayerDrawable layerDrawable;
                if (rtl) {
                    layerDrawable = ((LayerDrawable) activity.getResources().getDrawable(R.drawable.btn_live_video_toggle_checked_rtl).mutate());
                } else {
                    layerDrawable = ((LayerDrawable) activity.getResources().getDrawable(R.drawable.btn_live_video_toggle_checked).mutate());
                }
                ((GradientDrawable) (layerDrawable.getDrawable(0))).setColor(SkinAttribute.imgColor2);
                toggle.setBackgroundDrawable(layerDrawable);
            } else {
                if (rtl) {
                    toggle.setBackgroundResource(R.drawable.btn_setting_toggle_normal_rtl);
                } else {
                    toggle.setBackgroundResource(R.drawable.btn_setting_toggle_normal);
                }
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            // Every data item must be a ToolItem and every holder a BaseViewHolderEx; anything
            // else throws ClassCastException.
            ToolItem tool = (ToolItem) item;
            BaseViewHolderEx holder = (BaseViewHolderEx) helper;
            bindItem(holder, tool);
        }

        protected void bindItem(BaseViewHolderEx holder, ToolItem item) {
            holder.setText(R.id.tv_name, item.textRes);
            ToggleButton toggle = (ToggleButton) holder.getViewOrNull(R.id.tb_switch);
            ImageView arrow = (ImageView) holder.getViewOrNull(R.id.iv_arrow);
            // The quality row is recognised by its text resource, not by type. INVISIBLE hides the
            // toggle but keeps its space in the layout.
            if (item.textRes == R.string.live_video_tool_streaming_quality) {
                toggle.setVisibility(View.INVISIBLE);
                arrow.setVisibility(View.VISIBLE);
                holder.itemView()
                        .setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (CommonUtils.isQuickClick()) return;
                                        // The quality choice itself is made in
                                        // QualityOptionDialog, which gets this row's item and the
                                        // listener as it is at click time.
                                        QualityOptionDialog
                                                .newInstance(
                                                        (BaseActivity) activity,
                                                        item,
                                                        dialog != null ? dialog.listener : null);
                                    }
                                });
            } else {
                toggle.setVisibility(View.VISIBLE);
                arrow.setVisibility(View.INVISIBLE);
                toggle.setOnCheckedChangeListener(
                        new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(
                                    CompoundButton buttonView, boolean isChecked) {
                                // item.checked is flipped, not set from isChecked, and only when a
                                // listener exists; the listener then gets the item. The sheet
                                // closes whether or not a listener was present.
                                setToggleBackground(toggle, isChecked);
                                if (dialog != null && dialog.listener != null) {
                                    item.checked = !item.checked;
                                    dialog.listener.onValue(item);
                                }
                                dialog.dismissAllowingStateLoss();
                            }
                        });

                holder.itemView()
                        .setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (CommonUtils.isQuickClick()) return;
                                        // A tap anywhere on the row flips the toggle, which fires
                                        // the checked-change listener above, so row taps and
                                        // direct toggle taps share one path.
                                        boolean checked = !toggle.isChecked();
                                        toggle.setChecked(checked);
                                    }
                                });

                // At bind time the background follows the stored item state.
                setToggleBackground(toggle, item.checked);
            }
        }
    }
}
