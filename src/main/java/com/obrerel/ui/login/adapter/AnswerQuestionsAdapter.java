/*
 * Shows a list of answer strings as lettered options ("A. …", "B. …") and marks the option whose
 * list position equals the stored selected index. The selected row gets a 1dp stroke and the
 * primary text color. All other rows get no stroke and a secondary color. The selection is only
 * read while binding, so rows change look only when they are bound again.
 */
package com.obrerel.ui.login.adapter;

import com.obrerel.ui.live.widget.shape.ShapeTextView;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.trackpoint.TrackPointAdapter;
import com.belnelin.drarelia.R;

import java.util.ArrayList;

public class AnswerQuestionsAdapter extends TrackPointAdapter<String> {

    /**
     * -1 means nothing is selected: no position equals it, so every row draws in the unselected
     * style.
     */
    private int selectIndex = -1;

    public AnswerQuestionsAdapter() {
        super(R.layout.item_answer_questions, new ArrayList<>());
    }

    /**
     * Maps positions 0 to 10 onto letters A to K. Position 11 or higher gets an empty letter, so
     * its label starts with ". ".
     */
    private String indexToABC(int index) {
        switch (index) {
            case 0:
                return "A";
            case 1:
                return "B";
            case 2:
                return "C";
            case 3:
                return "D";
            case 4:
                return "E";
            case 5:
                return "F";
            case 6:
                return "G";
            case 7:
                return "H";
            case 8:
                return "I";
            case 9:
                return "J";
            case 10:
                return "K";
            default:
                return "";
        }
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    @Override
    protected void convert(BaseViewHolderEx helper, String item) {
        ShapeTextView shapeTextView = helper.getView(R.id.tv_answer);
        // Label is letter, dot, space and answer text; for example position 1 with "Yes" gives "B.
        // Yes".
        shapeTextView.setText(indexToABC(getItemPosition(item)) + ". " + item);

        // Fill and stroke colors are set on every bind because rows are reused; only the stroke
        // width and text color depend on the selection.
        shapeTextView.getShapeDrawableBuilder().setSolidColor(SkinAttribute.imgColor2_01);
        shapeTextView.getShapeDrawableBuilder().setStrokeColor(SkinAttribute.imgColor4);

        if (getItemPosition(item) == selectIndex) {
            shapeTextView.getShapeDrawableBuilder().setStrokeWidth(CommonUtils.dpToPx(1.0F));
            shapeTextView.setTextColor(SkinAttribute.textColor1);
        } else {
            shapeTextView.getShapeDrawableBuilder().setStrokeWidth(0);
            shapeTextView.setTextColor(SkinAttribute.textColor3);
        }
        // Applies the builder settings above to the view background, so it must come after every
        // builder change.
        shapeTextView.getShapeDrawableBuilder().intoBackground();

    }

}
