/*
 * Edits either the username (editType 0, up to 30 characters on one line) or the bio (any other
 * type, up to 160 characters). Saving trims the text, rejects an empty value with a toast, then
 * disables the save button, shows loading and posts an IdNameTag on the
 * "notification_edit_profile" bus. The screen then waits for a string on
 * "notification_edit_profile_end": "ok" closes it, and for any type other than 1 it also stores a
 * random avatarBgIndex. Any other value hides loading and enables save again. onSkinChanged
 * recolours the black_background drawable according to the skin type, and the input field's own
 * background.
 */
package com.obrerel.ui.profile.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrerel.common.base.TransBaseActivity;
import com.obrerel.lib.util.ActivityLauncher;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.ToastUtils2;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import java.util.List;
import java.util.Random;

import analytics.IdNameTag;
import androidx.palette.graphics.Palette;
import app.prefs.AppSettings;

public class EditActivity extends TransBaseActivity implements View.OnClickListener {

    private EditText contentEdit;
    private InputMethodManager inputMethodManager;

    public ViewStub loadingStub;
    public View loadingView;

    ImageView deleteButton;
    TextView maxCountText;
    View countLayout;
    /**
     * Kept in a field so onDestroy can detach it from the input field.
     */
    TextWatcher textWatcher;

    @BindView(R.id.btn_back)
    ImageButton btnBack;

    @BindView(R.id.btn_send)
    TextView commitButton;

    @BindView(R.id.txtCurrnInputSize)
    TextView txtCurrnInputSize;

    @BindView(R.id.txtCount)
    TextView txtCount;

    /**
     * Taken from the "editType" extra with a default of 0, which selects the username layout; only
     * the value 1 changes the event code and the empty-input toast.
     */
    int editType;


    /**
     * Only skin types 2 and 3 are handled here: a palette with at most one colour is built from
     * the "drawablebg1" bitmap, and its first swatch later fills the drawable. Because generate is
     * asynchronous, the colour lands after this method returns.
     */
    private void applyDrawableSkin(GradientDrawable drawable){
        int skinType= SkinFactory.getInstance().getSkinType();
        if(skinType!=3 && skinType!=2) {
            return;
        }
        BitmapDrawable bitmapDrawable= (BitmapDrawable) SkinAttribute.getDrawable("drawablebg1");
        if(bitmapDrawable==null){
            return;
        }
        Bitmap bitmap=bitmapDrawable.getBitmap();
        Palette.Builder builder= new Palette.Builder(bitmap);
        builder.maximumColorCount(1);
        builder.generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated( final Palette p) {
                List<Palette.Swatch> swatches =p.getSwatches();
                // With no swatches, the drawable keeps its current colour and stroke.
                if(swatches.size()<=0){
                    return;
                }
                Palette.Swatch swatch2 = swatches.get(0);
                drawable.setColor(swatch2.getRgb());
                drawable.setStroke(1, SkinAttribute.imgColor4);
            }
        });
    }

    /**
     * src becomes the initial text of the field and enables save when it is not empty.
     */
    public static void start(Context context, int editType, String src) {
        Bundle bundle = new Bundle();
        bundle.putInt("editType", editType);
        bundle.putString("src", src);
        ActivityLauncher.startActivity(context, EditActivity.class, bundle);
    }

    /**
     * Inflates the stub on first use, then toggles between VISIBLE and INVISIBLE.
     */
    public void setLoadingVisible(boolean visible) {
        if(loadingView == null){
            loadingView = loadingStub.inflate();
        }
        loadingView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both ids clear the field; the text watcher then sees empty text and disables save.
            case R.id.rl_count:
            case R.id.iv_del:
                contentEdit.setText("");
                break;
            case R.id.btn_back:
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
                }
                finish();
                break;
            case R.id.btn_send:
                String content = contentEdit.getText().toString().trim();

                // Bio edits (editType 1) post code 8 and username edits (editType 0) post code 2,
                // for example.
                int code=editType == 1 ? 8 : 2;
                if (TextUtils.isEmpty(content)) {
                    if(editType == 1){
                        ToastUtils2.showToastByResId(R.string.bio_tips);
                    }else {
                        ToastUtils2.showToastByResId(R.string.enter_username);
                    }
                    return;
                }

                // Save stays disabled until the end event arrives, so repeated taps cannot post
                // the same edit twice.
                commitButton.setEnabled(false);
                commitButton.setClickable(false);
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
                }

                setLoadingVisible(true);
                IdNameTag model = new IdNameTag(code, content);
                // The response arrives through the "notification_edit_profile_end" observer
                // registered in onCreate.
                LiveEventBus.get("notification_edit_profile").post(model);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |   WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_edit);
        // Must run before btnBack, commitButton, txtCurrnInputSize or txtCount are used below.
        ButterKnife.bind(this);

        editType = getIntent().getIntExtra("editType",0);

        TextView titleText = findViewById(R.id.tv_title);
        loadingStub = findViewById(R.id.loading_progressbar_stub);

        deleteButton = findViewById(R.id.iv_del);
        btnBack.setOnClickListener(this);

        // Save starts in textColor3; the text watcher and the src prefill switch it to textColor1
        // once there is text.
        commitButton.setTextColor(SkinAttribute.textColor3);
        commitButton.setText(R.string.save);
        commitButton.setBackground(null);

        contentEdit = findViewById(R.id.et_content);
        countLayout = findViewById(R.id.rl_count);
        maxCountText = findViewById(R.id.tv_max);
        commitButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        countLayout.setOnClickListener(this);


        // Bound to this activity's lifecycle, so the observer is only active while the screen is
        // alive.
        LiveEventBus.get("notification_edit_profile_end", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if ("ok".equals(s)) {
                    if(editType != 1){

                        // The remainder of nextInt() by 16 lies between -15 and 15, and abs maps
                        // it into 0..15; for example, -37 % 16 is -5, which gives 5.
                        int randomBg = Math.abs(new Random().nextInt()%16);
                        AppSettings.putInt("avatarBgIndex", randomBg);
                    }
                    finish();
                } else {
                    // Any reply other than "ok", including null, hides loading and restores the
                    // save button so the user can retry.
                    setLoadingVisible(false);
                    commitButton.setEnabled(true);
                    commitButton.setClickable(true);
                }
            }
        });

        textWatcher=new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty for enabling save, but the counter shows
                // the raw length, spaces included.
                boolean disable=TextUtils.isEmpty(s.toString().trim());
                commitButton.setEnabled(!disable);
                commitButton.setTextColor(disable?SkinAttribute.textColor3:SkinAttribute.textColor1);
                txtCurrnInputSize.setText(""+s.length());
            }
        };
        contentEdit.addTextChangedListener(textWatcher);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        if(editType == 0){
            titleText.setText(R.string.edit_username);
            contentEdit.setHint(R.string.hin_nickname);
            txtCount.setText("/" + 30);
            contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});

            // Wrap-content height and single-line mode make the username field a one-line box.
            contentEdit.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            contentEdit.setSingleLine();

            countLayout.setVisibility(View.INVISIBLE);
            maxCountText.setVisibility(View.VISIBLE);

            // The right padding is 32dp, wider than the 14dp of the bio layout, where the delete
            // button is hidden.
            contentEdit.setPadding(CommonUtils.dpToPx(14), CommonUtils.dpToPx(7), CommonUtils.dpToPx(32), CommonUtils.dpToPx(7));
        }else{
            deleteButton.setVisibility(View.INVISIBLE);

            contentEdit.setPadding(CommonUtils.dpToPx(14), CommonUtils.dpToPx(7), CommonUtils.dpToPx(14), CommonUtils.dpToPx(7));
            titleText.setText(R.string.edit_bio);
            contentEdit.setHint(R.string.hin_bio);
            txtCount.setText("/" + 160);
            contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(160)});
        }
         // Prefilled text puts the cursor at its end, updates the counter and enables save in the
         // active colour.
         String src=getIntent().getStringExtra("src");
        if(!TextUtils.isEmpty(src)){
            contentEdit.setText(src);
            contentEdit.setSelection(contentEdit.getText().toString().length());
            txtCurrnInputSize.setText(""+contentEdit.getText().length());
            commitButton.setEnabled(true);
            commitButton.setClickable(true);
            commitButton.setTextColor(SkinAttribute.textColor1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the watcher registered in onCreate.
        contentEdit.removeTextChangedListener(textWatcher);
    }

    @Override
    public void onSkinChanged(){
        super.onSkinChanged();
        // The black_background drawable is cast to GradientDrawable and changed in place; types 2
        // and 3 get their colour later from the palette.
        GradientDrawable viewGroup = (GradientDrawable) getResources()
                .getDrawable(R.drawable.black_background);
        int skinType= SkinFactory.getInstance().getSkinType();
        switch (skinType){

            case 3:
            case 2:
                applyDrawableSkin(viewGroup);
                break;
            case 1:
                viewGroup.setColor(SkinAttribute.bgColor3);
                viewGroup.setStroke(1, SkinAttribute.imgColor4);
                break;
            case 0:
                // Within skin type 0, only the skin named "Dark" uses imgColor8; every other name
                // uses bgColor3.
                if ("Dark".equals(SkinFactory.getInstance().getSkinName())) {
                    viewGroup.setColor(SkinAttribute.imgColor8);
                }else{
                    viewGroup.setColor(SkinAttribute.bgColor3);
                }
                viewGroup.setStroke(1, SkinAttribute.imgColor4);
                break;
            default:
                viewGroup.setColor(SkinAttribute.imgColor8);
                viewGroup.setStroke(1, SkinAttribute.imgColor4);
                break;
        }

        // The input's background is expected to be a GradientDrawable and is given imgColor9 for
        // both fill and stroke.
        GradientDrawable gradient = (GradientDrawable) contentEdit.getBackground();
        gradient.setColor(SkinAttribute.imgColor9);
        gradient.setStroke(1, SkinAttribute.imgColor9);
    }
}
