/*
 * A fixed-width dialog reporting a video ban. show2 stores the LiveVideoBanInfo as a Serializable
 * argument and shows the dialog on the activity's fragment manager. It does nothing if ImageLoader
 * reports the activity invalid. initView reads the info back and fills the message and time text.
 * OK dismisses the dialog, and appeal opens LiveFeedBackActivity with type 4 while leaving the
 * dialog open.
 */
package app.lorderio;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.image.ImageLoader;

import com.obrerel.ui.live.LiveFeedBackActivity;
import com.obrerel.ui.live.dialog.LiveBaseDialog2;
import com.obrerel.ui.live.model.LiveVideoBanInfo;
import com.obrerel.ui.live.util.DisplayUtils;
import com.belnelin.drarelia.R;

public class VideoBanDialog extends LiveBaseDialog2 {
    public static void show2(FragmentActivity activity, LiveVideoBanInfo videoBanInfo) {
        if (ImageLoader.isActivityInvalid(activity)) {
            return;
        }
        VideoBanDialog dialog = new VideoBanDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("video_ban_info", videoBanInfo);
        dialog.setArguments(bundle);
        dialog.show(activity.getSupportFragmentManager(), "");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_live_video_ban;
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getWidth() {
        return DisplayUtils.dpToPx(320.0F);
    }

    @Override
    public void initView() {
        View view = getView();

        // Without a view or arguments, the dialog closes at once.
        if (view == null || getArguments() == null) {
            dismiss();
            return;
        }

        LiveVideoBanInfo banInfo = (LiveVideoBanInfo) getArguments().getSerializable("video_ban_info");
        // A null ban info leaves the default texts and no click handlers, so the buttons do
        // nothing.
        if (banInfo != null) {

            TextView tvBanMsg = view.findViewById(R.id.tv_ban_msg);
            tvBanMsg.setText(TextUtils.isEmpty(banInfo.getBannedContent()) ? "" : banInfo.getBannedContent());

            TextView tvBanTime = view.findViewById(R.id.tv_ban_time);
            // Non-empty parts are joined with newlines. For hours "H", no start time and
            // description "D", the text is "H\nD". An empty hours value with a start time leaves a
            // leading newline.
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(banInfo.getBannedHours())) {
                builder.append(banInfo.getBannedHours());
            }
            if (!TextUtils.isEmpty(banInfo.getBannedStartTime())) {
                builder.append("\n");
                builder.append(banInfo.getBannedStartTime());
            }
            if (!TextUtils.isEmpty(banInfo.getBannedDesc())) {
                builder.append("\n");
                builder.append(banInfo.getBannedDesc());
            }
            tvBanTime.setText(builder.toString());


            TextView tvOK = view.findViewById(R.id.tv_ok);
            TextView tvAppeal = view.findViewById(R.id.tv_appeal);

            tvOK.setOnClickListener(this::onOkClick);
            tvAppeal.setOnClickListener(this::onAppealClick);
        }

    }

    private void onOkClick(View v) {
        dismiss();
    }

    private void onAppealClick(View v) {
        LiveFeedBackActivity.launch(getHostActivity(), 4);
    }

}
