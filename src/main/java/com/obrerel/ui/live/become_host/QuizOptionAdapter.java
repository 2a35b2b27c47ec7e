/*
 * Binds quiz answer options in a multi-type list: type 0 rows show a letter and text, and type 1
 * rows add an image. Every row is reskinned, then styled by comparing the option's id with the
 * answer id given at construction. An unpicked option stays neutral and enabled, a picked correct
 * one is selected with a tinted tick, and a picked wrong one is disabled with a cross. The adapter
 * reads each item's selected flag but never changes it.
 */
package com.obrerel.ui.live.become_host;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ObjectUtils;
import com.obrerel.ui.live.model.QuizBean;
import com.obrerel.ui.live.widget.shape.ShapeConstraintLayout;
import com.obrerel.ui.live.widget.shape.ShapeTextView;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.ColorGradient;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belnelin.drarelia.R;

import app.image.ImageLoader;
import skin.SkinHelper;

import java.util.List;

public class QuizOptionAdapter extends BaseMultiItemQuickAdapter<QuizBean.QuestionSelectsBean, BaseViewHolderEx> {

    /**
     * Id of the correct option, compared with each item's id; it is final, so one adapter judges
     * against a single answer.
     */
    private final int mAnswerId;

    public QuizOptionAdapter(@Nullable List<QuizBean.QuestionSelectsBean> data, int answerId) {
        super(data);
        this.mAnswerId = answerId;
        //文本类型
        addItemType(0, R.layout.layout_quiz_item_answer_text);
        //文本加图片类型
        addItemType(1, R.layout.layout_quiz_item_answer_text_image);
    }

    @Override
    protected void convert(@NonNull BaseViewHolderEx helper, QuizBean.QuestionSelectsBean item) {
        // Skin is applied on every bind, before the type-specific styling below overrides the
        // option colours.
        SkinHelper.getInstance().applySkin(helper.itemView());
        if (item != null) {
            // Items whose type is neither 0 nor 1 get only the skin and no option styling.
            if (item.getItemType() == 0) {
                convertTextType(helper, item, mAnswerId);
            } else if (item.getItemType() == 1) {
                convertTextImageType(helper, item, mAnswerId);
            }
        }

    }

    /**
     * Reuses the text binding and then handles the image: an empty URL hides it, otherwise it
     * loads with the default placeholder.
     */
    private void convertTextImageType(BaseViewHolder holder, QuizBean.QuestionSelectsBean item, int mAnswerId) {
        convertTextType(holder, item, mAnswerId);
        String url = item.getImage();
        if (TextUtils.isEmpty(url)) {
            holder.setVisible(R.id.iv_option_image, false);
        } else {
            holder.setVisible(R.id.iv_option_image, true);
            ImageLoader.setImage((ImageView) holder.getView(R.id.iv_option_image), url, R.drawable.icon_live_default_img);
        }
    }

    /**
     * Colours for the selected and disabled states are set first, so the setSelected and
     * setEnabled calls below decide the look: selected gives the highlight fill and stroke,
     * disabled gives the secondary text colour.
     */
    private void convertTextType(@NonNull BaseViewHolder holder, QuizBean.QuestionSelectsBean item, int mAnswerId) {
        String content = item.getContent();
        boolean selected = item.getSelected();
        String option = item.getOption();
        boolean isRightAnswer = item.getId() == mAnswerId;
        ShapeConstraintLayout root = holder.getView(R.id.root);
        ShapeTextView numTv = holder.getView(R.id.tv_option_id);
        ShapeTextView contentTv = holder.getView(R.id.tv_option_desc);
        AppCompatImageView resultIv = holder.getView(R.id.iv_result);

        root.getShapeDrawableBuilder().setSolidSelectedColor(com.obrerel.util.CommonUtils.withAlpha(0.3f, SkinAttribute.imgColor2_02)).apply();
        root.getShapeDrawableBuilder().setSolidColor(SkinAttribute.bgColor3).apply();
        root.getShapeDrawableBuilder().setStrokeSelectedColor(SkinAttribute.imgColor2).apply();
        numTv.getTextColorBuilder().setTextColor(SkinAttribute.textColor1).apply();
        numTv.getTextColorBuilder().setTextDisabledColor(SkinAttribute.textColor2).apply();
        contentTv.getTextColorBuilder().setTextColor(SkinAttribute.textColor1).apply();
        contentTv.getTextColorBuilder().setTextDisabledColor(SkinAttribute.textColor2).apply();

        // The result icon shows only once an option is picked. The state pairs are: correct is
        // selected and enabled, wrong is unselected and disabled, unpicked is unselected and
        // enabled.
        if (selected) {
            resultIv.setVisibility(View.VISIBLE);
            if (isRightAnswer) {
                root.setSelected(true);
                root.setEnabled(true);
                numTv.setSelected(true);
                numTv.setEnabled(true);
                contentTv.setSelected(true);
                contentTv.setEnabled(true);
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_live_quiz_right);
                // The tint is applied only when the drawable actually loaded.
                if (ObjectUtils.isNotEmpty(drawable)) {
                    drawable.setColorFilter(SkinAttribute.imgColor2, PorterDuff.Mode.SRC_ATOP);
                }
                resultIv.setImageDrawable(drawable);
            } else {
                root.setSelected(false);
                root.setEnabled(false);
                numTv.setSelected(false);
                numTv.setEnabled(false);
                contentTv.setSelected(false);
                contentTv.setEnabled(false);
                resultIv.setImageResource(R.drawable.icon_live_quiz_wrong);
            }
        } else {
            resultIv.setVisibility(View.GONE);
            root.setSelected(false);
            root.setEnabled(true);
            numTv.setSelected(false);
            numTv.setEnabled(true);
            contentTv.setSelected(false);
            contentTv.setEnabled(true);
        }
        numTv.setText(option);
        // Null or empty content writes "", which also clears any text left in a reused row.
        if (!TextUtils.isEmpty(content)) {
            holder.setText(R.id.tv_option_desc, content);
        } else {
            holder.setText(R.id.tv_option_desc, "");
        }
    }
}
