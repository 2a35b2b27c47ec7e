/*
 * Presents a male/female picker that either reports the chosen code to a listener or, when built
 * with submitToServer, posts it as a profile edit on an event bus. selectMale, selectFemale and
 * selectNone set selectedGender to M, F or N and move the shared translucent highlight. setGender
 * seeds both the initial and the current choice. Cancel reports the initial value and dismisses.
 */
package app.picker;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;

import com.obrerel.vendor.picker.view.PickerDialog;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.SkinFactory;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import analytics.IdNameTag;
import skin.SkinHelper;

public class GenderPickerDialog extends PickerDialog implements View.OnClickListener {

    private String initialGender;
    private String selectedGender;
    private OnGenderSelectedListener listener;

    View maleView;
    View femaleView;
    RectShape selectionShape;
    ShapeDrawable selectionDrawable;
    /**
     * False unless the two-argument constructor sets it, which happens after the chained
     * constructor has run.
     */
    boolean submitToServer;

    public GenderPickerDialog(Context context, boolean submitToServer) {
        this(context);
        this.submitToServer = submitToServer;
    }

    public GenderPickerDialog(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.dialog_sex_picker_layout, contentContainer);

        View root = findViewById(R.id.root);
        View btnSubmit = findViewById(R.id.btnSubmit);
        View btnCancel = findViewById(R.id.btnCancel);
        maleView = findViewById(R.id.sex_male);
        femaleView = findViewById(R.id.sex_female);
        View pickRoot = findViewById(R.id.sex_picker_dialog);

        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // The outer picker area is also a click target; tapping it dismisses without notifying the
        // listener.
        pickRoot.setOnClickListener(this);
        maleView.setOnClickListener(this);
        femaleView.setOnClickListener(this);

        // Points the inherited loadBar field at the layout's progress stub.
        loadBar = (ViewStub)contentContainer.findViewById(R.id.loading_progressbar_stub);

        selectionShape = new RectShape();
        selectionDrawable = new ShapeDrawable(selectionShape);
        selectionDrawable.getPaint().setColor(0xffffffff);
        selectionDrawable.getPaint().setAlpha(25);
        selectionDrawable.getPaint().setStyle(Paint.Style.FILL);

        SkinHelper.getInstance().apply(root);
        SkinFactory.getInstance().setBlurredBackground(root);
        root.getBackground().setColorFilter(SkinAttribute.bgColor1, PorterDuff.Mode.SRC_ATOP);
    }


    private void selectFemale() {
        selectedGender = "F";
        maleView.setBackground(null);
        femaleView.setBackground(selectionDrawable);
    }

    private void selectMale() {
        selectedGender = "M";
        maleView.setBackground(selectionDrawable);
        femaleView.setBackground(null);
    }

    /**
     * N clears both highlights, so neither row is marked.
     */
    private void selectNone() {
        selectedGender = "N";
        maleView.setBackground(null);
        femaleView.setBackground(null);
    }

    public void setGender(String gender) {
        this.initialGender = gender;
        // Null or empty defaults to male; any other unknown code leaves the current highlight and
        // selectedGender in place.
        if (gender == null || gender.isEmpty()) {
            selectMale();
        } else if (TextUtils.equals(gender, "M")) {
            selectMale();
        } else if (TextUtils.equals(gender, "F")) {
            selectFemale();
        } else if (TextUtils.equals(gender, "N")) {
            selectNone();
        }
    }

    public void setListener(OnGenderSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnCancel) {
            if (listener != null) {
                listener.onGenderSelected(initialGender);
            }
            dismiss();
        } else if (v.getId() == R.id.btnSubmit) {
            // In server mode the dialog shows loading and stays open, posting IdNameTag(4,
            // selectedGender) on the notification_edit_profile channel; the listener is not
            // called.
            if (submitToServer){
                setLoadingLayout(true);
                IdNameTag idNameTag = new IdNameTag(4, selectedGender);
                LiveEventBus.get("notification_edit_profile").post(idNameTag);
            }else {
                // Local mode hands the choice straight to the listener and closes.
                if (listener != null) {
                    listener.onGenderSelected(selectedGender);
                }
                dismiss();
            }
        } else if (v.getId() == R.id.sex_picker_dialog) {

            dismiss();

        } else if (v.getId() == R.id.sex_male) {
            // Male and female taps only move the highlight; nothing is sent until submit or
            // cancel.
            selectMale();
        } else if (v.getId() == R.id.sex_female) {
            selectFemale();
        }
    }

    public interface OnGenderSelectedListener {
        void onGenderSelected(String gender);
    }
}
