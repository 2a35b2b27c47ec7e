/*
 * Collects a feedback report (a chosen category, free text and a contact value), posts it through
 * the shared API, and closes the screen on success. onCreate reads the launch extras written by
 * start or startFromFindPassword, picks or locks the first category, and wires six category rows,
 * two counted text fields and the send and back buttons to onClick. onClick keeps the feedbackType
 * field in step with the icon drawn as selected through setTypeSelected. Its send branch checks
 * the inputs, disables the send button and calls submitFeedback, whose observer re-enables it.
 * onSkinChanged recolours the shared background drawable and both input backgrounds for the active
 * skin.
 */
package com.obrerel.ui.setting;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrerel.common.base.TransBaseActivity;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.lib.util.ActivityLauncher;
import com.obrerel.net.ResultException;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.util.ToastUtil;
import com.google.gson.JsonObject;
import com.belnelin.drarelia.R;

import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import androidx.palette.graphics.Palette;
import ui.live.playbar.PlayCtrlBarFragment;

/**
 * Handles its own clicks: every category row, the send button and the back button register this
 * activity as their listener, and onClick dispatches on the view id.
 */
public class FeedbackActivity extends TransBaseActivity implements View.OnClickListener {

    private FrameLayout typeLayout6;
    /**
     * Bound by ButterKnife in onCreate rather than found with findViewById, so the field must stay
     * non-private and the id must exist in the layout.
     */
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    private FrameLayout typeLayout1;
    private FrameLayout typeLayout2;
    private ImageView typeIcon1;
    private ImageView typeIcon2;
    private ImageView typeIcon3;

    private ImageView typeIcon4;
    private ImageView typeIcon5;
    private ImageView typeIcon6;
    private EditText contentInput;
    private EditText contactInput;
    @BindView(R.id.btn_send)
    View commitButton;

    private InputMethodManager inputMethodManager;

    private FrameLayout typeLayout3;
    private FrameLayout typeLayout4;
    private FrameLayout typeLayout5;
    /**
     * Category labels in row order: index 0 to 5 map to feed_type_select_1 to feed_type_select_6,
     * with the points string at index 3 for row 4.
     */
    private String[] feedbackTypes;
    /**
     * Label of the chosen category. onClick checks this value and submitFeedback sends it, and
     * each row click overwrites it.
     */
    private String feedbackType;
    /**
     * Shows the live character count of the content field, updated by contentWatcher;
     * txtCurrnInputSize2 does the same for the contact field.
     */
    @BindView(R.id.txtCurrnInputSize)
    TextView txtCurrnInputSize;
    @BindView(R.id.txtCurrnInputSize2)
    TextView txtCurrnInputSize2;
    /**
     * Phone number from the find-password launch. It is used only to pre-fill the contact field
     * and may be null.
     */
    private String phoneNumber;
    /**
     * True only when launched through startFromFindPassword. It changes the pre-fill, skips the
     * category lock and picks the success message.
     */
    private boolean fromFindPassword;

    /**
     * Static accessor the anonymous observer in submitFeedback uses to read the flag of the outer
     * activity instance.
     */
    static boolean isFromFindPassword(FeedbackActivity activity) {
        return activity.fromFindPassword;
    }

    /**
     * Sends the report on the io scheduler and handles the result on the main thread. The
     * on-screen label for category five is replaced with the feedback_type5_real resource before
     * sending; any other label is sent unchanged. The caller disables commitButton first, and this
     * observer is what re-enables it.
     */
    private void submitFeedback(final String feedbackType, final String contact, final String content) {
        String tempFeedbackType = feedbackType;
        if (getString(R.string.feedback_type5).equals(feedbackType)) {
            tempFeedbackType = getString(R.string.feedback_type5_real);
        }
        final String finalFeedbackType = tempFeedbackType;
        ApiManager.getApi().feedbackHttpRequest(finalFeedbackType, contact, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adding the subscription to the inherited disposables collection ties the
                        // request to that container's lifetime.
                        disposables.add(d);
                    }

                    protected void handleSuccess(JsonObject resultResponse) {
                        // The response can arrive after the user has left. Once the activity is
                        // finishing, no view is touched and no toast is shown.
                        if (isFinishing()) {
                            return;
                        }
                        commitButton.setEnabled(true);
                        commitButton.setClickable(true);

                        // The success toast text differs for the find-password flow.
                        if (isFromFindPassword(FeedbackActivity.this)) {
                            ToastUtil.showToastByResId(R.string.guide_find_password_feedback_success);
                        } else {
                            ToastUtil.showToastByResId(R.string.prompt_feedback_success);
                        }
                        finish();
                    }

                    @Override
                    protected void onDone(Object response) {
                        // The success response is cast to JsonObject before it reaches
                        // handleSuccess.
                        handleSuccess((JsonObject) response);
                    }

                    @Override
                    protected void onException(ResultException e) {
                        // On failure the screen stays open. The button is re-enabled so the user
                        // can retry, and the description carried by the exception is shown.
                        if (isFinishing()) {
                            return;
                        }
                        commitButton.setEnabled(true);
                        commitButton.setClickable(true);
                        ToastUtil.showToast(e.getDesc());
                    }

                });

    }

    /**
     * Draws one category icon as selected or not. Selected uses filter_selected_icon tinted
     * bgColor5 in SRC_IN mode, over filter_selected_bg filtered with imgColor2. Unselected
     * switches to icon_edit_chose_n, removes the background and tints the icon imgColor3. onClick
     * sets all six icons on every row tap, so only the tapped one shows as selected.
     */
    private void setTypeSelected(ImageView view, boolean selected) {
        if (selected) {
            view.setImageResource(R.drawable.filter_selected_icon);
            view.getDrawable().setColorFilter(SkinAttribute.bgColor5, PorterDuff.Mode.SRC_IN);
            view.setBackgroundResource(R.drawable.filter_selected_bg);
            SkinFactory.getInstance().setBackgroundColorFilter(view, SkinAttribute.imgColor2);
        } else {
            view.setImageResource(R.drawable.icon_edit_chose_n);
            view.setBackground(null);
            SkinFactory.getInstance().setImageTint(view, SkinAttribute.imgColor3);
        }
    }

    /**
     * Used for skin types 2 and 3. It takes the skin's drawablebg1 bitmap, asks Palette for at
     * most one colour, and paints bg with the first swatch plus an imgColor4 stroke. Generation is
     * asynchronous, so bg changes after onSkinChanged has returned. If the skin drawable is null
     * or no swatch comes back, bg keeps its previous colour. The drawable is cast to
     * BitmapDrawable.
     */
    private void applyPaletteBackground(GradientDrawable bg) {
        int mSkinType = SkinFactory.getInstance().getSkinType();
        if (mSkinType == 3 || mSkinType == 2) {
            final BitmapDrawable skinDrawable = (BitmapDrawable) SkinAttribute.getDrawable("drawablebg1");
            if (skinDrawable != null) {
                Bitmap bitmap = skinDrawable.getBitmap();
                Palette.Builder builder = new Palette.Builder(bitmap);
                builder.maximumColorCount(1);
                // Tint the background with the dominant color of the skin bitmap
                builder.generate(new Palette.PaletteAsyncListener() {
                    @Override
                    public void onGenerated(Palette palette) {
                        List<Palette.Swatch> swatches = palette.getSwatches();
                        if (swatches.size() > 0) {
                            Palette.Swatch s = swatches.get(0);
                            bg.setColor(s.getRgb());
                            bg.setStroke(1, SkinAttribute.imgColor4);
                        }
                    }
                });
            }
        }
    }

    /**
     * Launches the screen with a preset category label under the key onCreate reads. A null or
     * empty label makes onCreate fall back to the first category.
     */
    public static void start(Context context, String feedBackType) {
        Bundle bundle = new Bundle();
        bundle.putString("feed_back_type", feedBackType);
        ActivityLauncher.startActivity(context, FeedbackActivity.class, bundle);
    }

    /**
     * Launches the find-password variant. It passes the same category key plus the phone number
     * and the flag that onCreate uses to pre-fill both fields and select row 5.
     */
    public static void startFromFindPassword(Context context, String feedBackType, String phoneNumber) {
        Bundle bundle = new Bundle();
        bundle.putString("feed_back_type", feedBackType);
        bundle.putString("phone_number", phoneNumber);
        bundle.putBoolean("from_find_password", true);
        ActivityLauncher.startActivity(context, FeedbackActivity.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden on entry, and pans the window instead of resizing it when
        // the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_feedback);
        // Must follow setContentView, because binding looks up btnBack, commitButton and the two
        // counters in the inflated layout.
        ButterKnife.bind(this);

        feedbackType = getIntent().getStringExtra("feed_back_type");
        phoneNumber = getIntent().getStringExtra("phone_number");
        fromFindPassword = getIntent().getBooleanExtra("from_find_password", false);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.feedback);
        btnBack.setOnClickListener(this);
        ((TextView) commitButton).setTextColor(SkinAttribute.bgColor5);
        typeLayout1 = findViewById(R.id.feed_type_select_1);
        typeLayout2 = findViewById(R.id.feed_type_select_2);
        typeLayout3 = findViewById(R.id.feed_type_select_3);
        typeLayout4 = findViewById(R.id.feed_type_select_4);
        typeLayout5 = findViewById(R.id.feed_type_select_5);
        typeLayout6 = findViewById(R.id.feed_type_select_6);
        typeLayout1.setOnClickListener(this);
        typeLayout2.setOnClickListener(this);
        typeLayout3.setOnClickListener(this);
        typeLayout4.setOnClickListener(this);
        typeLayout5.setOnClickListener(this);
        typeLayout6.setOnClickListener(this);

        typeIcon1 = findViewById(R.id.iv_select_1);
        typeIcon2 = findViewById(R.id.iv_select_2);
        typeIcon3 = findViewById(R.id.iv_select_3);
        typeIcon4 = findViewById(R.id.iv_select_4);
        typeIcon5 = findViewById(R.id.iv_select_5);
        typeIcon6 = findViewById(R.id.iv_select_6);

        contentInput = findViewById(R.id.et_content);
        contactInput = findViewById(R.id.et_contact_info);
        commitButton.setOnClickListener(this);

        // Built here because getString needs the activity's resources. onClick indexes this array,
        // so its order must match the six rows.
        feedbackTypes = new String[]{
                getString(R.string.feedback_type1),
                getString(R.string.feedback_type2),
                getString(R.string.feedback_type3),
                getString(R.string.points),
                getString(R.string.feedback_type4),
                getString(R.string.feedback_type5)
        };

        // No category passed: select row 1 and use its label. A non-empty label other than the
        // category-five one is kept as given, and no icon is marked selected for it here.
        if (TextUtils.isEmpty(feedbackType)) {
            setTypeSelected(typeIcon1, true);
            setTypeSelected(typeIcon2, false);
            setTypeSelected(typeIcon3, false);
            setTypeSelected(typeIcon4, false);
            setTypeSelected(typeIcon5, false);
            setTypeSelected(typeIcon6, false);
            feedbackType = feedbackTypes[0];
        }

        // Category five requested outside the find-password flow: row 6 is shown as selected and
        // all six rows are made unclickable, so the category cannot change. In the find-password
        // flow this lock is skipped, and the later performClick on row 5 stores feedbackTypes[4]
        // instead.
        if (getString(R.string.feedback_type5).equals(feedbackType) && !fromFindPassword) {
            setTypeSelected(typeIcon6, true);
            feedbackType = feedbackTypes[5];
            typeLayout1.setClickable(false);
            typeLayout2.setClickable(false);
            typeLayout3.setClickable(false);
            typeLayout4.setClickable(false);
            typeLayout5.setClickable(false);
            typeLayout6.setClickable(false);
        }

        // Hosts the play-control bar in container_play_ctrl_bar. commitAllowingStateLoss lets the
        // transaction go through even after state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.container_play_ctrl_bar, PlayCtrlBarFragment.newInstance(true), "PlayCtrlBarFragment").commitAllowingStateLoss();

        // Keeps txtCurrnInputSize equal to the content length; typing "hello" sets it to 5. Only
        // afterTextChanged does any work.
        contentWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                txtCurrnInputSize.setText(s.length() + "");
            }
        };
        // Registered before the find-password pre-fill below, so the setText calls there also
        // update both counters.
        contentInput.addTextChangedListener(contentWatcher);

        contactWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                txtCurrnInputSize2.setText(s.length() + "");
            }
        };
        contactInput.addTextChangedListener(contactWatcher);

        inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);


        // Find-password flow: pre-fill the content with a fixed message and the contact with the
        // phone number, or an empty string if there is none. It then clicks row 5 through onClick,
        // so the icon and feedbackType are set as for a user tap.
        if(fromFindPassword) {
            contentInput.setText(getString(R.string.guide_find_password_reset_password));
            contactInput.setText(phoneNumber == null ? "" : phoneNumber);
            typeLayout5.performClick();
        }
    }

    TextWatcher contentWatcher;
    TextWatcher contactWatcher;

    /**
     * Detaches both watchers that onCreate registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        contentInput.removeTextChangedListener(contentWatcher);
        contactInput.removeTextChangedListener(contactWatcher);
    }

    /**
     * Recolours the screen for the current skin. Type 0 uses imgColor8 when the skin name is Dark
     * and bgColor3 otherwise, type 1 uses bgColor3, and any type outside 0 to 3 uses imgColor8;
     * each of these also sets an imgColor4 stroke right away. Types 2 and 3 hand off to the
     * asynchronous palette. Both input fields then get bgColor3 with an imgColor4 stroke whatever
     * the type.
     */
    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        GradientDrawable blackBackground = (GradientDrawable) getResources().getDrawable(R.drawable.black_background);
        int mSkinType = SkinFactory.getInstance().getSkinType();
        switch (mSkinType) {
            case 0:
                if ("Dark".equals(SkinFactory.getInstance().getSkinName())) {
                    blackBackground.setColor(SkinAttribute.imgColor8);
                } else {
                    blackBackground.setColor(SkinAttribute.bgColor3);
                }
                blackBackground.setStroke(1, SkinAttribute.imgColor4);
                break;
            case 1:
                blackBackground.setColor(SkinAttribute.bgColor3);
                blackBackground.setStroke(1, SkinAttribute.imgColor4);
                break;
            case 2:
            case 3:
                applyPaletteBackground(blackBackground);
                break;
            default:
                blackBackground.setColor(SkinAttribute.imgColor8);
                blackBackground.setStroke(1, SkinAttribute.imgColor4);
                break;
        }
        // Both input backgrounds are cast to GradientDrawable, so the layout must give each
        // EditText a shape background.
        GradientDrawable bg = (GradientDrawable) contentInput.getBackground();
        bg.setColor(SkinAttribute.bgColor3);
        bg.setStroke(1, SkinAttribute.imgColor4);
        GradientDrawable bg2 = (GradientDrawable) contactInput.getBackground();
        bg2.setColor(SkinAttribute.bgColor3);
        bg2.setStroke(1, SkinAttribute.imgColor4);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_send:

                String content = contentInput.getText().toString();
                String contact = contactInput.getText().toString();
                // Checks run in the order category, content, contact, and stop at the first
                // failure. Whitespace-only text counts as empty: "   " trims to length 0 and is
                // rejected.
                if (TextUtils.isEmpty(feedbackType) || feedbackType.trim().length() <= 0) {
                    ToastUtil.showToast("select a reason.");
                    return;
                }
                if (TextUtils.isEmpty(content) || content.trim().length() <= 0) {
                    ToastUtil.showToastByResId(R.string.empty_feedback_hint);
                    return;
                }
                if (TextUtils.isEmpty(contact) || contact.trim().length() <= 0) {
                    ToastUtil.showToastByResId(R.string.feedback_email_is_null);
                    // Moves focus to the contact field so the user can fill it in at once.
                    contactInput.requestFocus();
                    return;
                }
                // Disabled before the request so repeated taps cannot send the report twice. The
                // observer in submitFeedback re-enables it on success or failure.
                commitButton.setEnabled(false);
                commitButton.setClickable(false);
                // Hides the keyboard only when the input method is active, using the content
                // field's window token.
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(contentInput.getWindowToken(), 0);
                }
                submitFeedback(feedbackType, contact, content);
                break;
            case R.id.btn_back:
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(contentInput.getWindowToken(), 0);
                }
                finish();
                break;
            // Each row case marks its own icon selected, clears the other five, and stores the
            // label at the matching index of feedbackTypes.
            case R.id.feed_type_select_1:
                setTypeSelected(typeIcon1, true);
                setTypeSelected(typeIcon2, false);
                setTypeSelected(typeIcon3, false);
                setTypeSelected(typeIcon4, false);
                setTypeSelected(typeIcon5, false);
                setTypeSelected(typeIcon6, false);
                feedbackType = feedbackTypes[0];
                break;
            case R.id.feed_type_select_2:
                setTypeSelected(typeIcon1, false);
                setTypeSelected(typeIcon2, true);
                setTypeSelected(typeIcon3, false);
                setTypeSelected(typeIcon4, false);
                setTypeSelected(typeIcon5, false);
                setTypeSelected(typeIcon6, false);
                feedbackType = feedbackTypes[1];
                break;
            case R.id.feed_type_select_3:
                setTypeSelected(typeIcon1, false);
                setTypeSelected(typeIcon2, false);
                setTypeSelected(typeIcon3, true);
                setTypeSelected(typeIcon4, false);
                setTypeSelected(typeIcon5, false);
                setTypeSelected(typeIcon6, false);
                feedbackType = feedbackTypes[2];
                break;
            // Row 4 stores feedbackTypes[3], the points string, not a feedback_type resource.
            case R.id.feed_type_select_4:
                setTypeSelected(typeIcon1, false);
                setTypeSelected(typeIcon2, false);
                setTypeSelected(typeIcon3, false);
                setTypeSelected(typeIcon4, true);
                setTypeSelected(typeIcon5, false);
                setTypeSelected(typeIcon6, false);
                feedbackType = feedbackTypes[3];
                break;
            case R.id.feed_type_select_5:
                setTypeSelected(typeIcon1, false);
                setTypeSelected(typeIcon2, false);
                setTypeSelected(typeIcon3, false);
                setTypeSelected(typeIcon4, false);
                setTypeSelected(typeIcon5, true);
                setTypeSelected(typeIcon6, false);
                feedbackType = feedbackTypes[4];
                break;
            case R.id.feed_type_select_6:
                setTypeSelected(typeIcon1, false);
                setTypeSelected(typeIcon2, false);
                setTypeSelected(typeIcon3, false);
                setTypeSelected(typeIcon4, false);
                setTypeSelected(typeIcon5, false);
                setTypeSelected(typeIcon6, true);
                feedbackType = feedbackTypes[5];
                break;
        }
    }

}
