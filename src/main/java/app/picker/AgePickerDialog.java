/*
 * Shows a picker of six age ranges that highlights the tapped row and reports a range code to a
 * listener. Each select method records one code ("0-12", "13-17", "18-25", "26-30", "31-99" or
 * "N") in selectedRange, puts the shared translucent drawable on its own row and clears the other
 * five. setAgeRange seeds both the initial and the highlighted value. onClick reports the initial
 * value on cancel or the highlighted one on submit, then dismisses.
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

import com.obrerel.vendor.picker.view.PickerDialog;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.SkinFactory;
import com.belnelin.drarelia.R;

import skin.SkinHelper;

public class AgePickerDialog extends PickerDialog implements View.OnClickListener {

    /**
     * The value given to setAgeRange; it is handed back unchanged when the user cancels.
     */
    private String initialRange;
    /**
     * Code of the currently highlighted row; it stays null until a select method runs.
     */
    private String selectedRange;
    private OnAgeSelectedListener listener;

    View age12View;
    View age17View;
    View age25View;
    View age30View;
    View ageOver30View;
    View ageUndisclosedView;
    RectShape selectionShape;
    ShapeDrawable selectionDrawable;

    public AgePickerDialog(Context context) {
        super(context);

        // Inflates into the container supplied by PickerDialog, so the lookups below find these
        // ids.
        LayoutInflater.from(context).inflate(R.layout.dialog_age_picker_layout, contentContainer);

        View root = findViewById(R.id.age_picker_dialog);
        View btnSubmit = findViewById(R.id.btnSubmit);
        View btnCancel = findViewById(R.id.btnCancel);
        age12View = findViewById(R.id.age_12);
        age17View = findViewById(R.id.age_17);
        age25View = findViewById(R.id.age_25);
        age30View = findViewById(R.id.age_30);
        ageOver30View = findViewById(R.id.age_more_than_30);
        ageUndisclosedView = findViewById(R.id.age_on_say);


        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        age12View.setOnClickListener(this);
        age17View.setOnClickListener(this);
        age25View.setOnClickListener(this);
        age30View.setOnClickListener(this);
        ageOver30View.setOnClickListener(this);
        ageUndisclosedView.setOnClickListener(this);

        selectionShape = new RectShape();
        selectionDrawable = new ShapeDrawable(selectionShape);
        selectionDrawable.getPaint().setColor(0xffffffff);
        // Alpha 25 of 255 gives a faint white fill, about 10% opacity, that marks the chosen row.
        selectionDrawable.getPaint().setAlpha(25);
        selectionDrawable.getPaint().setStyle(Paint.Style.FILL);

        // The skin is applied and the blurred background set before root.getBackground() is read,
        // so root must have a background by then or the color filter call throws.
        SkinHelper.getInstance().apply(root);
        SkinFactory.getInstance().setBlurredBackground(root);
        root.getBackground().setColorFilter(SkinAttribute.bgColor1, PorterDuff.Mode.SRC_ATOP);
    }

    private void selectAge0To12() {
        selectedRange = "0-12";
        // One drawable instance is reused across rows; clearing the other five keeps just one row
        // highlighted.
        age12View.setBackground(selectionDrawable);
        age17View.setBackground(null);
        age25View.setBackground(null);
        age30View.setBackground(null);
        ageOver30View.setBackground(null);
        ageUndisclosedView.setBackground(null);
    }

    private void selectAge13To17() {
        selectedRange = "13-17";
        age12View.setBackground(null);
        age17View.setBackground(selectionDrawable);
        age25View.setBackground(null);
        age30View.setBackground(null);
        ageOver30View.setBackground(null);
        ageUndisclosedView.setBackground(null);
    }

    private void selectAge18To25() {
        selectedRange = "18-25";
        age12View.setBackground(null);
        age17View.setBackground(null);
        age25View.setBackground(selectionDrawable);
        age30View.setBackground(null);
        ageOver30View.setBackground(null);
        ageUndisclosedView.setBackground(null);
    }

    private void selectAge26To30() {
        selectedRange = "26-30";
        age12View.setBackground(null);
        age17View.setBackground(null);
        age25View.setBackground(null);
        age30View.setBackground(selectionDrawable);
        ageOver30View.setBackground(null);
        ageUndisclosedView.setBackground(null);
    }

    private void selectAgeOver30() {
        // Over 30 is stored as the bounded range 31-99.
        selectedRange = "31-99";
        age12View.setBackground(null);
        age17View.setBackground(null);
        age25View.setBackground(null);
        age30View.setBackground(null);
        ageOver30View.setBackground(selectionDrawable);
        ageUndisclosedView.setBackground(null);
    }

    private void selectNoAnswer() {
        selectedRange = "N";
        age12View.setBackground(null);
        age17View.setBackground(null);
        age25View.setBackground(null);
        age30View.setBackground(null);
        ageOver30View.setBackground(null);
        ageUndisclosedView.setBackground(selectionDrawable);
    }

    public void setAgeRange(String age) {
        this.initialRange = age;
        // Null or empty highlights 18-25 as the default. A string that matches no code still
        // updates initialRange but leaves the highlight and selectedRange as they were.
        if (age == null || age.isEmpty()) {
            selectAge18To25();
        } else if (TextUtils.equals(age, "0-12")) {
            selectAge0To12();
        } else if (TextUtils.equals(age, "13-17")) {
            selectAge13To17();
        } else if (TextUtils.equals(age, "18-25")) {
            selectAge18To25();
        } else if (TextUtils.equals(age, "26-30")) {
            selectAge26To30();
        } else if (TextUtils.equals(age, "31-99")) {
            selectAgeOver30();
        } else if (TextUtils.equals(age, "N")) {
            selectNoAnswer();
        }
    }

    public void setListener(OnAgeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Cancel returns initialRange, so a listener that stores the result keeps the old value;
        // it is null if setAgeRange was never called.
        if (v.getId() == R.id.btnCancel) {
            if (listener != null) {
                listener.onAgeSelected(initialRange);
            }
            dismiss();
        } else if (v.getId() == R.id.btnSubmit) {
            if (listener != null) {
                // Submit sends selectedRange, which is null if setAgeRange was never called and no
                // row was tapped.
                listener.onAgeSelected(selectedRange);
            }
            dismiss();
        } else if (v.getId() == R.id.age_12) {
            selectAge0To12();
        } else if (v.getId() == R.id.age_17) {
            selectAge13To17();
        } else if (v.getId() == R.id.age_25) {
            selectAge18To25();
        } else if (v.getId() == R.id.age_30) {
            selectAge26To30();
        } else if (v.getId() == R.id.age_more_than_30) {
            selectAgeOver30();
        } else if (v.getId() == R.id.age_on_say) {
            selectNoAnswer();
        }
    }

    public interface OnAgeSelectedListener {
        void onAgeSelected(String age);
    }
}
