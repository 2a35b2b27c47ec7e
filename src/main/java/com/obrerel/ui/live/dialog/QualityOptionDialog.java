/*
 * Sheet that lists the quality options of a ToolItem and reports the one the user taps.
 * newInstance stores the item, shows the sheet through the activity's fragment manager, then sets
 * the listener. setupContentView closes the sheet when there is no view or no options, and
 * otherwise binds VideoQualityAdapter to the options. Tapping a row writes its position into the
 * shared selectedIndex, passes the same ToolItem to the listener and closes the sheet; both
 * dismiss overrides drop the listener.
 */
package com.obrerel.ui.live.dialog;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.common.base.BaseActivity;
import com.obrerel.common.base.ValueCallback2;
import com.obrerel.ui.search.adapter.BaseCommonAdapter;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.util.CommonUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belnelin.drarelia.R;

import app.sheet.BaseBottomSheetDialog;

public class QualityOptionDialog extends BaseBottomSheetDialog {

    private LiveVideoToolsDialog.ToolItem qualityInfo;
    VideoQualityAdapter adapter;
    /**
     * Cleared by both dismiss overrides, so no callback fires through them after closing.
     */
    private ValueCallback2 qualityListener;

    public QualityOptionDialog() {
        super(R.layout.dialog_live_video_quality_layout);
    }

    public static QualityOptionDialog newInstance(
            BaseActivity activity, LiveVideoToolsDialog.ToolItem ft, ValueCallback2 qualityListener) {
        QualityOptionDialog dialog = new QualityOptionDialog();
        dialog.setQualityInfo(ft);
        // The sheet is already shown under the tag LiveVideoQualityDialog when it is returned, so
        // callers must not show it again.
        dialog.show(activity.getSupportFragmentManager(), "LiveVideoQualityDialog");
        dialog.setQualityListener(qualityListener);
        return dialog;
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public void setupContentView() {
        View rootView = getView();
        // A missing or empty options list leaves nothing to choose, so the sheet closes at once.
        if (rootView == null || qualityInfo == null || qualityInfo.options == null || qualityInfo.options.isEmpty()) {
            dismiss();
            return;
        }
        RecyclerView rco = rootView.findViewById(R.id.recyclerView);
        rco.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new VideoQualityAdapter(getHostActivity(), this, qualityInfo);
        rco.setAdapter(adapter);
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that CommonUtils.isQuickClick flags are ignored.
                if (CommonUtils.isQuickClick()) return;
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (qualityListener != null) {
            qualityListener = null;
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        if (qualityListener != null) {
            qualityListener = null;
        }
    }

    public void setQualityListener(ValueCallback2 qualityListener) {
        this.qualityListener = qualityListener;
    }

    public void setQualityInfo(LiveVideoToolsDialog.ToolItem qualityInfo) {
        this.qualityInfo = qualityInfo;
    }

    /**
     * Static nested class, so it gets the dialog passed in and reads its listener field directly.
     */
    static class VideoQualityAdapter extends BaseCommonAdapter {

        Activity activity;
        LiveVideoToolsDialog.ToolItem qualityInfo;
        QualityOptionDialog dialog;
        int selectedColor;

        public VideoQualityAdapter(Activity a, QualityOptionDialog dialog, LiveVideoToolsDialog.ToolItem qi) {
            // The options list itself is the adapter data, so a row position is also an index into
            // options and into selectedIndex.
            super(R.layout.dialog_live_video_quality_item, qi.options);
            activity = a;
            qualityInfo = qi;
            this.dialog = dialog;
            selectedColor = (a.getResources().getColor(R.color.color_1400ffff));
        }

        protected void convertItem(BaseViewHolderEx holder, LiveVideoToolsDialog.QualityOption item) {
            holder.setText(R.id.tv_name, item.textRes);
            // Tints only the row whose position equals selectedIndex, e.g. with selectedIndex 1
            // only the second row; colour 0 is transparent and resets reused rows.
            if (holder.adapterPosition() == qualityInfo.selectedIndex) {
                holder.itemView().setBackgroundColor(selectedColor);
            } else {
                holder.itemView().setBackgroundColor(0);
            }
            holder.itemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CommonUtils.isQuickClick()) return;
                    // Changes the caller's ToolItem in place, so the caller sees the new index in
                    // the object it passed in.
                    qualityInfo.selectedIndex = holder.adapterPosition();
                    if (dialog != null) {
                        if (dialog.qualityListener != null) {
                            // The listener runs before the dismiss call, because
                            // dismissAllowingStateLoss sets qualityListener to null.
                            dialog.qualityListener.onValue(qualityInfo);
                        }
                        dialog.dismissAllowingStateLoss();
                    }
                }
            });
        }

        @Override
        protected void convert(BaseViewHolder holder, Object item) {
            // Bridges the untyped convert callback to convertItem by casting the holder and the
            // item.
            convertItem((BaseViewHolderEx) holder, (LiveVideoToolsDialog.QualityOption) item);
        }
    }
}
