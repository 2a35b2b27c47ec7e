/*
 * Sheet for reporting a failed payment on one order: the user picks a configured reason, may type
 * text or attach an image, and submits. setupContentView reads the order id and failure time from
 * the arguments, binds the views and fills the reason adapter from LiveConfig with the first
 * reason preselected. submit checks the selected reason and shows a loading view. With an image it
 * uploads that first and passes the returned URL to submitRecord; without one it calls
 * submitRecord with an empty URL. On success the same sheet becomes a confirmation screen whose
 * button closes it, and the shared CompositeDisposable is cleared on dismiss.
 */
package com.obrerel.ui.live.dialog;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.model.net.LiveConfig;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.adapter.LivePayFailReasonAdapter;
import com.obrerel.ui.live.manager.LiveConfigManager;
import com.obrerel.ui.live.model.LivePayFailReasonBean;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.util.LiveDensityUtil;
import com.obrerel.ui.live.widget.shape.ShapeTextView;
import com.obrerel.ui.search.activity.OnlineChangeCoverActivityNew;
import com.obrerel.util.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.image.ImageLoader;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import app.sheet.BaseBottomSheetDialog;
import skin.SkinHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class LivePayFailDialog extends BaseBottomSheetDialog implements View.OnClickListener {

    private ViewStub loadingStub;
    private View loadingView;
    private String orderId;
    /**
     * Sent unchanged to rechargeIssueRecord together with the order id.
     */
    private long payFailureTime;

    /**
     * Created in setupContentView if absent; both request observers add their subscriptions here,
     * and onDismiss clears them.
     */
    public CompositeDisposable disposables;

    private ImageView statusImage;
    private TextView titleText;
    private TextView descText;
    private TextView contentText;
    private RecyclerView reasonsRecycler;
    private EditText reasonEditText;
    private TextView countView;
    private ImageView evidenceImage;
    private ImageView deleteImageButton;
    private ShapeTextView submitButton;

    private Group failReasonGroup;

    private LivePayFailReasonAdapter reasonAdapter;
    private ArrayList reasonList = new ArrayList();

    /**
     * Local path of the chosen evidence image; null or empty means none, which is what submit
     * tests with TextUtils.isEmpty.
     */
    private String imagePath;
    /**
     * True only while an image upload is running; submit returns at once while it is set.
     */
    private boolean submitting = false;

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (countView != null) {
                // Shows the current length out of 800, e.g. 25 typed characters give "25/800".
                countView.setText(String.valueOf(s.length() + "/800"));
            }
        }
    };

    public LivePayFailDialog() {
        super(R.layout.dialog_live_pay_fail);
    }

    public static LivePayFailDialog newInstance(String orderId, long payFailureTime) {
        LivePayFailDialog dialog = new LivePayFailDialog();
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putLong("payFailureTime", payFailureTime);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected int getFixedHeight() {
        return LiveDensityUtil.dpToPx(545.0F);
    }

    @Override
    public void onClick(View v) {


    }

    @Override
    public void setupContentView() {
        View rootView = getView();
        if (rootView == null) {
            dismiss();
            return;
        }
        // Reused if already present, so a repeated setup keeps earlier subscriptions tracked.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }

        // Without arguments, orderId stays null and payFailureTime stays 0, and both are sent that
        // way on submit.
        if (getArguments() != null) {
            orderId = getArguments().getString("orderId");
            payFailureTime = getArguments().getLong("payFailureTime");
        }

        // The loading layout is a ViewStub that showLoading inflates on first use.
        loadingStub = rootView.findViewById(R.id.loading_progressbar_stub);
        statusImage = rootView.findViewById(R.id.iv_status);
        titleText = rootView.findViewById(R.id.tv_pay_title);
        descText = rootView.findViewById(R.id.tv_pay_title_desc);

        contentText = rootView.findViewById(R.id.tv_select_or_contract);
        reasonsRecycler = rootView.findViewById(R.id.rv_reasons);
        reasonEditText = rootView.findViewById(R.id.et_reason);
        countView = rootView.findViewById(R.id.tv_input_count);
        evidenceImage = rootView.findViewById(R.id.iv_image);
        deleteImageButton = rootView.findViewById(R.id.iv_delete_image);
        submitButton = rootView.findViewById(R.id.tv_submit);
        failReasonGroup = rootView.findViewById(R.id.group_fail_reason);

        reasonAdapter = new LivePayFailReasonAdapter();
        reasonsRecycler.setAdapter(reasonAdapter);
        // Items are the config's own objects, so their selected flags are changed in place.
        reasonAdapter.setList(loadReasons());
        reasonAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LivePayFailReasonBean bean = reasonAdapter.getItem(position);
                selectReason(bean, position);
            }
        });
        reasonEditText.addTextChangedListener(textWatcher);
        reasonEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus selects the last reason in the list and brightens the text; losing
                // focus dims it.
                if (hasFocus) {
                    reasonEditText.setTextColor(getResources().getColor(R.color.color_E5FFFFFF));
                    if (reasonAdapter != null && reasonAdapter.getData().size() > 0) {
                        int index = reasonAdapter.getData().size() - 1;
                        LivePayFailReasonBean bean = reasonAdapter.getItem(index);
                        selectReason(bean, index);
                    }
                } else {
                    reasonEditText.setTextColor(getResources().getColor(R.color.color_60ffffff));
                    reasonEditText.clearFocus();
                }
            }
        });

        submitButton.setOnClickListener(v -> onSubmitClicked(v));
        evidenceImage.setOnClickListener(v -> onPickImageClicked(v));
        deleteImageButton.setOnClickListener(v -> onDeleteImageClicked(v));
        LiveEventBus.get("notification_pay_fail_select_picture", String.class)
                .observe(LivePayFailDialog.this, s -> onImagePicked(s));
    }

    /**
     * Resets every flag and marks index 0 as selected, so three reasons give the flags true,
     * false, false. An absent or empty config gives an empty list, and then no reason is selected.
     */
    private List loadReasons() {
        List list = new ArrayList();
        LiveConfig config = LiveConfigManager.getInstance().getConfig();
        if (config != null && config.failedPaymentReasonsV2 != null && config.failedPaymentReasonsV2.size() > 0) {
            for (int i = 0; i < config.failedPaymentReasonsV2.size(); i++) {
                LivePayFailReasonBean item = config.failedPaymentReasonsV2.get(i);
                item.setSelect(false);
                if (i == 0) {
                    item.setSelect(true);
                }
                list.add(item);
            }
        }
        return list;
    }

    //选择理由，如果选择others,可编辑
    private void selectReason(LivePayFailReasonBean bean, int position) {
        // Tapping the reason that is already selected is a no-op, so focus and the toast are not
        // triggered again.
        if (bean.isSelect()) {
            return;
        }

        // Clears only the first selected item; loadReasons and this method together leave at most
        // one selected.
        for (int i = 0; i < reasonAdapter.getData().size(); i++) {
            if (reasonAdapter.getData().get(i).isSelect()) {
                reasonAdapter.getData().get(i).setSelect(false);
                reasonAdapter.notifyItemChanged(i);
                break;
            }
        }
        bean.setSelect(true);
        reasonAdapter.notifyItemChanged(position);
        // An other-type reason moves focus to the text field; any other reason takes focus away
        // from it.
        if (bean.isOther()) {
            reasonEditText.requestFocus();
        } else {
            reasonEditText.clearFocus();
        }
        // Only toast == 1 shows the prompt; any other value stays silent.
        if (bean.toast == 1) {
            //提示：请上传支付凭证截图
            ToastUtil.showToastByResId(R.string.upload_your_payment_receipt_to_image_evidence);
        }
    }

    private void onSubmitClicked(View view) {
        submit();
    }

    private void onPickImageClicked(View view) {
        pickCoverImage();
    }

    private void onDeleteImageClicked(View view) {
        // Uses an empty string rather than null, so submit skips the upload; resource id 0 clears
        // the image.
        imagePath = "";
        evidenceImage.setImageResource(0);
        deleteImageButton.setVisibility(View.INVISIBLE);
    }

    private void onImagePicked(String path) {
        // An empty path from the picker event is handled the same as deleting the image.
        if (!TextUtils.isEmpty(path)) {
            imagePath = path;
            ImageLoader.setImage(evidenceImage, path, R.drawable.icon_live_pay_fail_add_image);
            deleteImageButton.setVisibility(View.VISIBLE);
        } else {
            imagePath = "";
            evidenceImage.setImageResource(0);
            deleteImageButton.setVisibility(View.INVISIBLE);
        }
    }

    private void onCloseClicked(View view) {
        // Becomes the button action on the success screen; allowing state loss lets the sheet
        // close even after the host has saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public void onUpdate() {

    }


    private void showLoading(boolean isShow) {
        // Inflates the stub only once and applies the skin to the new view; later calls just
        // toggle visibility.
        if (loadingView == null) {
            loadingView = loadingStub.inflate();
            SkinHelper.getInstance().applySkin(loadingView);
        }
        loadingView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    //提交成功界面
    private void showSubmitSuccess() {
        // The response can arrive after the fragment has left its activity, and getString would
        // then throw.
        if (!isAdded() || isDetached()) {
            return;
        }
        statusImage.setImageResource(R.drawable.icon_live_pay_fail_submit_success);
        titleText.setText(getString(R.string.live_pay_fail_submitted));
        descText.setVisibility(View.GONE);
        failReasonGroup.setVisibility(View.GONE);
        // Builds the optional submitted tips, then the contact line, then optional email and
        // WhatsApp lines; with no config, only the contact line remains.
        StringBuilder builder = new StringBuilder();
        LiveConfig config = LiveConfigManager.getInstance().getConfig();
        if (config != null && !TextUtils.isEmpty(config.getFailedPaymentReasonSubmittedTips())) {
            builder.append(config.getFailedPaymentReasonSubmittedTips());
            builder.append("\n\n");
        }
        builder.append(getString(R.string.live_pay_fail_contact_us));
        builder.append("\n\n");
        if (config != null && !TextUtils.isEmpty(config.getContactEmail())) {
            builder.append(getString(R.string.live_pay_fail_contact_email));
            builder.append(config.getContactEmail());
            builder.append("\n");
        }
        if (config != null && !TextUtils.isEmpty(config.getContactWhatspp())) {
            builder.append(getString(R.string.live_pay_fail_contact_whatsapp));
            builder.append(config.getContactWhatspp());
        }
        contentText.setText(builder.toString());
        // The submit button is reused: its text becomes OK, and its listener now closes the sheet
        // instead of submitting.
        submitButton.setText(getString(com.flutterwave.raveutils.R.string.ok));
        submitButton.setOnClickListener(v -> onCloseClicked(v));
    }

    private void pickCoverImage() {
        if (getHostActivity() == null) {
            return;
        }

        // isInMultiWindowMode exists only from API 24 (N), so older devices skip the check; in
        // multi-window mode the picker is refused with a toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getHostActivity().isInMultiWindowMode()) {
            ToastUtil.showToastByResId(R.string.not_support_multiscreen);
            return;
        }
        OnlineChangeCoverActivityNew.start(getHostActivity(), "changeCoverPhotoType_live_pay_fail");
    }

    private void submit() {
        if (submitting) {
            return;
        }
        // Only the selected reason is checked. issueId 5 needs an image, and the "other" reason
        // needs typed text. With nothing selected, validation passes.
        for (int i = 0; i < reasonAdapter.getData().size(); i++) {
            if (reasonAdapter.getData().get(i).isSelect()) {
                if (reasonAdapter.getData().get(i).issueId == 5 && TextUtils.isEmpty(imagePath)) {
                    //若选择的理由id是5，则需要上传图片凭证
                    ToastUtil.showToastByResId(R.string.upload_your_payment_receipt_to_image_evidence);
                    return;
                } else if (reasonAdapter.getData().get(i).isOther() && TextUtils.isEmpty(reasonEditText.getText())) {
                    //选择的Other类型，则需要填写文本
                    ToastUtil.showToastByResId(R.string.live_pay_fail_no_input_reason);
                    return;
                }
            }
        }
        // The loading view stays up until the record observer, or the upload error path, hides it.
        showLoading(true);
        if (!TextUtils.isEmpty(imagePath)) {
            // With an image, the record is sent only after the upload returns its URL.
            uploadImage(imagePath);
        } else {
            //直接提交内容
            submitRecord("");
        }
    }

    private void submitRecord(String imageUrl) {
        String reasonStr = "";
        String issueId = "";
        // Uses the first selected reason and turns its issueId into a string, e.g. 5 becomes "5";
        // with none selected, both values stay empty.
        for (int i = 0; i < reasonAdapter.getData().size(); i++) {
            if (reasonAdapter.getData().get(i).isSelect()) {
                issueId = "" + reasonAdapter.getData().get(i).issueId;
                // For the other-type reason the typed text is sent; for any other reason, the
                // reason's own text is sent.
                if (reasonAdapter.getData().get(i).isOther()) {
                    if (reasonEditText != null) {
                        reasonStr = reasonEditText.getText().toString();
                    }
                } else {
                    reasonStr = reasonAdapter.getData().get(i).getReasonStr();
                }
                break;
            }
        }


        // Runs on the io scheduler and delivers on the main thread, so the callbacks can touch
        // views.
        ApiManager.getMainApi().rechargeIssueRecord(imageUrl, orderId, issueId, payFailureTime, reasonStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Tracked so that onDismiss can cancel a pending request.
                        addDisposable(d);
                    }

                    @Override
                    protected void onDone(BaseResponse result) {
                        showLoading(false);
                        // A null or failed result only hides the loading view, and the form stays
                        // for another try.
                        if (result != null) {
                            if (result.isSuccess()) {
                                showSubmitSuccess();
                            }
                        }
                    }

                    @Override
                    protected void onException(ResultException e) {
                        showLoading(false);
                        // Shows the server's description when there is one, or else a generic
                        // network error message.
                        if (e.getDesc() != null) {
                            ToastUtil.showToast(e.getDesc());
                        } else {
                            ToastUtil.showToastByResId(R.string.prompt_network_error);
                        }
                    }
                });
    }

    public void uploadImage(String filePath) {
        if (filePath == null) {
            return;
        }
        File file = new File(filePath);
        // Set before the request so that a second submit during the upload returns early; both
        // callbacks reset it.
        submitting = true;
        // The file goes in a multipart part named file under its own file name, with the session
        // id as a separate argument.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        ApiManager.getMainApi().uploadOtherFile(UserSessionManager.getInstance().getSessionId(), filePart)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse<String>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        if (disposables != null) {
                            disposables.add(d);
                        }
                    }

                    @Override
                    protected void onDone(BaseResponse<String> stringBaseResponse) {
                        // Reset before the attachment check so the flag does not stay set when the
                        // sheet is gone.
                        submitting = false;
                        if (!isAdded() || isDetached()) {
                            return;
                        }
                        // A null response still sends the record, with an empty image URL.
                        submitRecord(stringBaseResponse == null ? "" : stringBaseResponse.getData());
                    }

                    @Override
                    protected void onException(ResultException e) {
                        submitting = false;
                        if (!isAdded() || isDetached()) {
                            return;
                        }
                        showLoading(false);
                        ToastUtil.showToast(e.getDesc() != null ? e.getDesc() : getResources().getString(R.string.prompt_network_error));
                    }
                });

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Removes the watcher, so the counter stops updating once the sheet is closed through
        // dismiss.
        if (reasonEditText != null && textWatcher != null) {
            reasonEditText.removeTextChangedListener(textWatcher);
        }
    }

    private void addDisposable(Disposable disposable) {
        if (disposables != null && disposable != null) {
            disposables.add(disposable);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // clear disposes pending requests but leaves the container usable, so a later
        // setupContentView can reuse it.
        if (disposables != null) {
            disposables.clear();
        }
    }
}
