/*
 * Bottom-sheet dialog that lets the user pick one report reason for a comment, or for an account
 * when no comment is set, and hands the choice to a CommentActionListener. show fills in the
 * comment, account id and listener before showing, because setupContentView reads them to build
 * the list and to choose which tracking event fires. The reason list is single-choice: tapping a
 * row marks it checked, the adapter records its 1-based position while rebinding, and that enables
 * the report button. Pressing the button tracks the event, dismisses the dialog and passes the
 * comment and position to the listener.
 */
package report;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.sheet.BaseBottomSheetDialog;

import com.obrerel.common.base.BaseActivity;
import com.obrerel.common.base.AppState;
import com.obrerel.kit.function.CommentActionListener;
import com.obrerel.kit.function.ReportTracker;
import com.obrerel.model.Comment;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.search.adapter.BaseCommonAdapter;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.util.CommonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.belnelin.drarelia.R;

import java.util.ArrayList;
import java.util.List;

import skin.SkinHelper;

public class ReportDialog extends BaseBottomSheetDialog {

    /**
     * Receives the chosen reason; without it the report button only tracks the event.
     */
    CommentActionListener listener;
    public static final String TAG = "a";
    /**
     * When this is null, the dialog reports the account in accountId instead.
     */
    Comment comment;
    String accountId;

    public ReportDialog(){
        super(R.layout.dialog_report_list_layout);
    }

    public static ReportDialog show(Activity activity, CommentActionListener l, Comment mcomment, String maccountId){
        ReportDialog dialog=new ReportDialog();
        dialog.setComment(mcomment);
        dialog.setAccountId(maccountId);
        dialog.setListener(l);
        // The activity must be a BaseActivity, because its support fragment manager hosts the
        // dialog; any other activity type makes the cast throw.
        dialog.show(((BaseActivity)activity).getSupportFragmentManager(),TAG);
        return dialog ;
    }

    @Override
    public void setupContentView() {
        View root = getView();
        Activity activity = getHostActivity() ;
        // Without a host activity or an inflated view the list can't be built, so the dialog
        // closes instead.
        if(activity == null || root == null){
            dismiss();
            return;
        }
        // Any exception during setup is swallowed, which leaves the sheet partly built rather than
        // crashing.
        try {
            View content = root.findViewById(R.id.cl_content);
            SkinHelper.getInstance().applyTo(content);
            RecyclerView rv = root.findViewById(R.id.recyclerView);
            rv.setLayoutManager(new LinearLayoutManager(getHostActivity(), LinearLayoutManager.VERTICAL, false));
            // The rows are fixed: four shared reasons, then one comment reason or two account
            // reasons, then a final shared one, which gives 6 rows for a comment and 7 for an
            // account.
            List<ReportItem> data = new ArrayList<>();
            ReportItem item1 = new ReportItem();
            item1.text = getResources().getString(R.string.select_report_type_item1);
            data.add(item1);
            ReportItem item2 = new ReportItem();
            item2.text = activity.getResources().getString(R.string.select_report_type_item2);
            data.add(item2);
            ReportItem item3 = new ReportItem();
            item3.text = activity.getResources().getString(R.string.select_report_type_item3);
            data.add(item3);
            ReportItem item4 = new ReportItem();
            item4.text = activity.getResources().getString(R.string.select_report_type_item4);
            data.add(item4);
            if(comment != null){
                ReportItem item5 = new ReportItem();
                item5.text = activity.getResources().getString(R.string.select_report_type_item5);
                data.add(item5);
            }else{
                ReportItem item5 = new ReportItem();
                item5.text = activity.getResources().getString(R.string.select_report_type_user_item1);
                data.add(item5);
                ReportItem item6 = new ReportItem();
                item6.text = activity.getResources().getString(R.string.select_report_type_user_item2);
                data.add(item6);
            }
            ReportItem item6 = new ReportItem();
            item6.text = activity.getResources().getString(R.string.select_report_type_item6);
            data.add(item6);
            ReportAdapter adapter = new ReportAdapter(getHostActivity(), data);
            rv.setAdapter(adapter);

            TextView tv_report_btn = root.findViewById(R.id.tv_report_btn) ;
            SkinFactory.getInstance().setRoundedBackground(tv_report_btn);
            tv_report_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        // Ignores the tap when CommonUtils.isQuickClick returns true.
                        if (CommonUtils.isQuickClick()) {
                            return;
                        }
                        // A user who is not signed in gets the login dialog instead of a report.
                        if (!UserSessionManager.getInstance().isAuthenticated()) {
                            AppState.showLoginDialog(activity);
                            return;
                        }
                        int selectedPosition = adapter.getSelectedPosition();
                        // 0 is the adapter's initial value and means no row has been checked yet,
                        // since real positions start at 1.
                        if (selectedPosition <= 0) return;
                        if(comment != null){
                            // A comment report logs the comment's number and target; an account
                            // report logs the account id.
                            ReportTracker.trackCommentEvent("COMMENT_POPUP_REPORT_CLICK"
                                    , comment.getCommentNum()
                                    , comment.getTargetType()
                                    , comment.getTargetID());
                        }else{
                            ReportTracker.trackEvent("ACCOUNT_POPUP_REPORT_CLICK", accountId);
                        }
                        if(listener != null){
                            // Dismissed before the callback; allowing state loss stops the
                            // dismissal from throwing after the host's state has been saved.
                            ReportDialog.this.dismissAllowingStateLoss();
                            listener.onReportAction(comment, selectedPosition);
                        }
                    }catch (Exception ignored) {
                    }
                }
            });
            // The button starts dimmed and disabled and is enabled only once a row is tapped.
            tv_report_btn.setAlpha(0.5f);
            tv_report_btn.setEnabled(false);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter quickAdapter, @NonNull View view, int position) {
                    try{
                        if (CommonUtils.isQuickClick()) {
                            return;
                        }
                        // Only the tapped row is checked and all others are cleared; the full
                        // rebind then lets convert record the new selection, so tapping the third
                        // row (position 2) stores 3.
                        List<ReportItem> items = adapter.getData();
                        for (int i = 0; i < items.size(); i++) {
                            ReportItem item = items.get(i);
                            if(i == position){
                                item.checked = true;
                            }else{
                                item.checked = false;
                            }
                        }
                        adapter.notifyDataSetChanged();
                        tv_report_btn.setAlpha(1f);
                        tv_report_btn.setEnabled(true);
                    }catch (Exception ignored) {}
                }
            });
            SkinFactory.getInstance().applyPaletteBackground(content);
            BottomSheetBehavior bootomBehavior = BottomSheetBehavior.from(content);
            // Keeps the bottom system gesture inset out of the sheet's peek height.
            bootomBehavior.setGestureInsetBottomIgnored(true);
            bootomBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // Reaching the collapsed state closes the dialog rather than leaving a partly
                    // visible sheet.
                    if(newState == BottomSheetBehavior.STATE_COLLAPSED){
                        try {
                            ReportDialog.this.dismissAllowingStateLoss();
                        } catch (Exception ignored) {}
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            });
            // Opens fully expanded rather than at peek height.
            bootomBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } catch (Exception ignored) {}
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setListener(CommentActionListener l) {
        this.listener = l;
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    /**
     * Binds ReportItem rows, choosing the check icon, its tint and the text colour from each row's
     * checked flag.
     */
    static class ReportAdapter extends BaseCommonAdapter<ReportItem> {


        /**
         * The 1-based position of the last checked row that was bound, or 0 until one is; it is
         * written only in convert, so it lags behind the item flags until the list rebinds.
         */
        private int selectedPosition;

        public ReportAdapter(Activity activity, List<ReportItem> data) {
            super(R.layout.dialog_report_list_layout_item, data);
        }

        private int getSelectedPosition() {
            return selectedPosition;
        }

        @Override
        protected void convert(BaseViewHolderEx helper, ReportItem item) {
            try {
                helper.setText(R.id.tv_report_item, item.text);
                ImageView iv_check = helper.findView(R.id.iv_check);
                if(item.checked){
                    boolean dark = SkinFactory.getInstance().isDarkSkin();
                    iv_check.setImageResource(R.drawable.icon_edit_selected);
                    // The tint of the checked icon differs between dark and other skins; the text
                    // colour doesn't.
                    SkinFactory.getInstance().setImageTint(iv_check, dark ? SkinAttribute.imgColor1 : SkinAttribute.imgColor2_01);
                    helper.setTextColor(R.id.tv_report_item, SkinAttribute.textColor2);
                    // Offset by one so the first row reports 1 and 0 stays free to mean no
                    // selection.
                    selectedPosition = helper.layoutPosition() + 1;
                }else{
                    iv_check.setImageResource(R.drawable.icon_edit_chose_n);
                    SkinFactory.getInstance().setImageTint(iv_check, SkinAttribute.imgColor3);
                    helper.setTextColor(R.id.tv_report_item, SkinAttribute.textColor3);
                }
            } catch (Exception ignored) {}
        }
    }


    /**
     * One reason row: its display text and whether it is the current single choice.
     */
    public static class ReportItem {
        String text;
        boolean checked;
    }
}
