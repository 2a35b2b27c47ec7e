/*
 * Shows a live invitation with the sender's name, avatar and message, and offers a button that
 * opens the game hall. showDialog is the entry point. It skips showing when the activity is gone
 * or a dialog with the same tag is already added, and it passes the MsgLiveInviteData as a
 * serializable argument. initViews reads that argument back once the view exists and dismisses
 * immediately if the dialog or data is missing. Confirm and close both dismiss, and dismissal
 * clears the dialog's disposables.
 */
package app.live.home;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.obrerel.model.MsgLiveInviteData;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.game.LiveGameHallActivity;
import com.obrerel.ui.live.model.LiveGameEvtParams;
import com.obrerel.ui.live.util.DisplayUtils;
import com.obrerel.ui.live.widget.shape.ShapeTextView;
import com.belnelin.drarelia.R;

import app.image.ImageLoader;
import app.dialog.ProportionalDialogFragment;

import io.reactivex.disposables.CompositeDisposable;

public class LiveAgencyInviteDialog extends ProportionalDialogFragment {

    private MsgLiveInviteData inviteData;
    /**
     * Created in initViews and cleared on dismiss. It stays null if initViews exits early, which
     * is why onDismiss checks it.
     */
    private CompositeDisposable disposables;

    private ViewStub loadingStub;
    private ShapeTextView confirmButton;

    @Override
    protected float getWidthRatio() {
        return 1f;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean isWrapWidth() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_live_agency_invite;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Null when the dialog was dismissed before initViews reached the point of creating it.
        if (disposables != null) {
            disposables.clear();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    private void initViews() {
        final Dialog dialog = getDialog();
        // Without a dialog or arguments there is nothing to bind, so the fragment closes itself.
        if (dialog == null || getArguments() == null) {
            dismiss();
            return;
        }

        if (getArguments().containsKey("live_invite_data")) {
            inviteData = (MsgLiveInviteData) getArguments().getSerializable("live_invite_data");
        }
        // A missing key and a null payload both end here.
        if (inviteData == null) {
            dismiss();
            return;
        }

        disposables = new CompositeDisposable();

        loadingStub = dialog.findViewById(R.id.loading_progressbar_stub);
        confirmButton = dialog.findViewById(R.id.tv_confirm);

        dialog.findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);

        TextView tvUserName = dialog.findViewById(R.id.tv_user_name);
        TextView tvContent = dialog.findViewById(R.id.tv_content);

        TextView tvCheckMore = dialog.findViewById(R.id.tv_check_more);
        ImageView ivUserPortrait = dialog.findViewById(R.id.iv_user_portrait);

        tvUserName.setText(inviteData.getUsername());
        tvContent.setText(inviteData.getPopContent());

        // The avatar path is resolved through ItemCache, with the default head drawable used as
        // the fallback.
        ImageLoader.setImage(
                ivUserPortrait,
                ItemCache.getInstance().getApiUrl(inviteData.getAvatar()),
                R.drawable.icon_live_default_user_head);

        ConstraintLayout.LayoutParams layoutParams =
                (ConstraintLayout.LayoutParams) tvContent.getLayoutParams();
        // The check-more link is always hidden, and the content text gets a fixed 14dp top margin
        // instead.
        tvCheckMore.setVisibility(View.GONE);
        layoutParams.topMargin = DisplayUtils.dpToPx(14.0F);
        tvContent.setLayoutParams(layoutParams);


        updateConfirmButton();
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onConfirmClick(View view) {
        LiveGameHallActivity.start(getActivity(), new LiveGameEvtParams().setEvtSource("invitation_pop"));
        dismiss();
    }

    /**
     * Guarded so it does nothing before confirmButton has been looked up. It sets the label and
     * dark fill, and enables the button.
     */
    private void updateConfirmButton() {
        if (confirmButton == null) {
            return;
        }
        confirmButton.setText(getString(R.string.live_invite_game_okay));
        confirmButton.getShapeDrawableBuilder()
                .setSolidColor(getResources().getColor(R.color.color_121212))
                .applyBackground();
        confirmButton.setTextColor(getResources().getColor(R.color.color_E5FFFFFF));
        confirmButton.setEnabled(true);
    }

    public static void showDialog(final FragmentActivity activity, final MsgLiveInviteData data) {
        // Returns without showing when the activity is null, finishing or destroyed.
        if (activity == null || activity.isFinishing() ||
                activity.isDestroyed()) {
            return;
        }

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // The tag lookup allows at most one added instance at a time. A second call while one is
        // showing is ignored.
        Fragment fragment = fragmentManager.findFragmentByTag("LiveAgencyInviteDialog");
        if (fragment != null && fragment.isAdded()) {
            return;
        }

        LiveAgencyInviteDialog dialog = new LiveAgencyInviteDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("live_invite_data", data);
        dialog.setArguments(bundle);
        dialog.show(fragmentManager, "LiveAgencyInviteDialog");
    }
}
