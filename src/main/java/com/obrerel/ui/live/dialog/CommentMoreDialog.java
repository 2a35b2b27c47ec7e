/*
 * Shows a bottom sheet of actions on a comment or on an account: report, block or unblock, and,
 * for comments only, copy. The fields are set through the setters or showReportDialog before the
 * sheet is shown, and setupContentView reads them once when it builds the view. menuType 1 gives
 * the account layout, and any other value gives the comment layout. Report and block go through
 * the CommentActionListener: report opens ReportDialog, and block first asks for confirmation and
 * then calls onBlockAction. Analytics events are named for comments when comment is set and for
 * accounts when it is null.
 */
package com.obrerel.ui.live.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obrerel.common.base.BaseActivity;
import com.obrerel.kit.function.CommentActionListener;
import com.obrerel.kit.function.DialogUtils;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.kit.function.ReportTracker;
import com.obrerel.model.Comment;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.ToastUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.belnelin.drarelia.R;

import app.sheet.BaseBottomSheetDialog;
import report.ReportDialog;
import skin.SkinHelper;

public class CommentMoreDialog extends BaseBottomSheetDialog {

    public static final String TAG = "x";

    /**
     * Stays null on the account path built by showReportDialog. A null comment switches analytics
     * to the account events and makes the copy action do nothing.
     */
    Comment comment;
    /**
     * Only read in account mode, where it picks the unblock label and the unblock prompt instead
     * of the block ones.
     */
    boolean isBlocked;

    String accountId;

    CommentActionListener actionListener;

    /**
     * Default 0 selects the comment layout with the copy row; showReportDialog sets 1 for the
     * account layout.
     */
    int menuType  = 0;

    public CommentMoreDialog() {
        super(R.layout.dialog_report_and_block);
    }

    @Override
    public void onUpdate() {

    }

    /**
     * A quick repeated tap is ignored. A signed-out user gets the login dialog and the sheet stays
     * open. Otherwise the click is tracked, the sheet is dismissed, and ReportDialog opens only if
     * a listener is set.
     */
    private void onReportClicked(Activity activity,View view) {
        if (CommonUtils.isQuickClick()) {
            return;
        }
        if (!UserSessionManager.getInstance().isAuthenticated()) {
            DialogUtils2.showLoginDialog(activity);
            return;
        }
        if (comment != null) {
            ReportTracker.trackCommentEvent("COMMENT_MORE_REPORT_CLICK",
                    comment.getCommentNum(), comment.getTargetType(), comment.getTargetID());
        } else {
            ReportTracker.trackEvent("ACCOUNT_MORE_REPORT_CLICK",
                    accountId);
        }
        dismissAllowingStateLoss();
        if (actionListener != null)
            ReportDialog.show(activity, actionListener, comment,accountId);
    }

    /**
     * Called by the confirmation dialog; its result argument is unused. Passes the comment field
     * through, and that is null in account mode.
     */
    private void onBlockConfirmed(Object result) {
        dismissAllowingStateLoss();
        if (actionListener != null)
            actionListener.onBlockAction(comment);
    }

    /**
     * Picks the prompt from menuType and isBlocked. With menuType 1 and isBlocked true it uses
     * unblock_user_sure, and with menuType 1 and isBlocked false it uses block_user_sure. Any
     * other menuType uses block_comment_sure. Blocking itself happens only in onBlockConfirmed
     * after the user confirms.
     */
    private void onBlockClicked(Activity activity,View view) {
        try {
            if (CommonUtils.isQuickClick()) {
                return;
            }
            String text = "";
            if (menuType == 1){
                if(isBlocked){
                    text = activity.getResources().getString(R.string.unblock_user_sure);
                }else{
                    text = activity.getResources().getString(R.string.block_user_sure);
                }
            }else{
                text = activity.getResources().getString(R.string.block_comment_sure);
            }
            if (comment != null) {
                ReportTracker.trackCommentEvent("COMMENT_MORE_BLOCK_CLICK",
                        comment.getCommentNum(), comment.getTargetType(), comment.getTargetID());
            } else {
                ReportTracker.trackEvent("ACCOUNT_MORE_BLOCK_CLICK", accountId);
            }
            DialogUtils.showConfirmDialog((Activity)getContext(),text, this::onBlockConfirmed,comment);
        }catch (Exception e){

        }
    }

    @Override
    public void setupContentView() {
        // Both the root view and the host activity are needed below, to find views and to read
        // strings. Without either one the sheet closes at once.
        View rootView = getView();
        Activity activity = getHostActivity();
        if(rootView == null || activity == null){
            dismiss();
            return;
        }
        try {
            View v = rootView.findViewById(R.id.cl_root);
            View copyLayout = rootView.findViewById(R.id.copy_layout);
            if(menuType == 1){
                copyLayout.setVisibility(View.GONE);
                TextView blockTv = v.findViewById(R.id.tv_block);
                if(isBlocked){
                    blockTv.setText(activity.getResources().getString(R.string.unblock));
                }else{
                    blockTv.setText(activity.getResources().getString(R.string.block));
                }
            }else{
                copyLayout.setVisibility(View.VISIBLE);
                // Copy builds "@" + user name + ":" + text. For example, user "ann" with text "hi"
                // gives "@ann:hi". If the text is empty but there are sources, it gives
                // "@ann:(picture)", and with neither it gives "@ann:".
                copyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (CommonUtils.isQuickClick()) {
                            return;
                        }
                        if (comment == null) {
                            return;
                        }
                        try {
                            ReportTracker.trackCommentEvent("COMMENT_MORE_COPY_CLICK",
                                    comment.getCommentNum(), comment.getTargetType(), comment.getTargetID());
                            // The sheet closes before the clipboard write, so it is already gone
                            // when the toast appears.
                            dismissAllowingStateLoss();
                            ClipboardManager cm = (ClipboardManager) activity.getSystemService(
                                    Context.CLIPBOARD_SERVICE);
                            String text = comment.getComment();
                            StringBuilder s = new StringBuilder();
                            s.append("@");
                            s.append(comment.getUserName());
                            s.append(":");

                            if (!TextUtils.isEmpty(text)) {
                                s.append(text);
                            } else {
                                if (comment.getSources() != null && !comment.getSources().isEmpty()) {
                                    s.append("(picture)");
                                }
                            }
                            cm.setPrimaryClip(ClipData.newPlainText("text", s.toString()));
                            ToastUtil.showToastByResId(R.string.copied);
                        } catch (Exception e) {
                        }
                    }
                });
            }

            SkinHelper.getInstance().applyBackground(v);
            View bottomSheetFl = rootView.findViewById(R.id.cl_content);
            SkinFactory.getInstance().applyPaletteBackground(bottomSheetFl);
            // The callback treats a collapse as a close, so dragging the sheet down dismisses it
            // instead of leaving it peeking. The sheet is then forced to open fully expanded.
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetFl);
            bottomSheetBehavior.setGestureInsetBottomIgnored(true);
            bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        try {
                            dismissAllowingStateLoss();
                        } catch (Exception e) {
                        }
                    }
                }

                @Override
                public void onSlide(View bottomSheet, float slideOffset) {

                }
            });
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            // A tap on the cl_root view closes the sheet, with the same quick-click guard as the
            // action rows.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CommonUtils.isQuickClick()) {
                        return;
                    }
                    dismissAllowingStateLoss();
                }
            });
            rootView.findViewById(R.id.report_layout).setOnClickListener(view -> onReportClicked(activity,view));
            rootView.findViewById(R.id.block_layout).setOnClickListener(view -> onBlockClicked(activity,view));
        }catch (Exception e){

        }
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setBlocked(boolean blocked) {
        isBlocked = blocked;
    }

    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }

    public void setActionListener(CommentActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Builds the account menu (menuType 1) without a comment. The activity must be a BaseActivity,
     * because it is cast to one to get the fragment manager.
     */
    public static CommentMoreDialog showReportDialog(Activity activity, boolean blocked,String accountId,CommentActionListener listener) {
        CommentMoreDialog bottomSheetDialog = new CommentMoreDialog();
        bottomSheetDialog.setBlocked(blocked);
        bottomSheetDialog.setAccountId(accountId);
        bottomSheetDialog.setActionListener(listener);
        bottomSheetDialog.setMenuType(1);
        bottomSheetDialog.show(((BaseActivity) activity).getSupportFragmentManager(), TAG);
        return bottomSheetDialog;
    }
}
