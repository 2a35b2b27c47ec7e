package com.obrerel.ui.live.model;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * One question of the become-a-host quiz: its order, title, options and the id of the right
 * option.
 */
public class QuizBean implements Serializable {
    private int order;
    private String title;
    private int answerId;
    private List<QuestionSelectsBean> questionSelects;

    public int getOrder() {
        return order;
    }

    public String getTitle() {
        return title;
    }

    public int getAnswerId() {
        return answerId;
    }

    public List<QuestionSelectsBean> getQuestionSelects() {
        return questionSelects;
    }

    /**
     * One option. The row shows text only (item type 0) or text with a picture (item type 1).
     */
    public static class QuestionSelectsBean implements MultiItemEntity, Serializable {
        private int id;
        private String content;
        private String image;
        private String option;
        private boolean selected;

        @Override
        public int getItemType() {
            return TextUtils.isEmpty(image) ? 0 : 1;
        }

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getImage() {
            return image;
        }

        public String getOption() {
            return option;
        }

        public void setOption(String option) {
            this.option = option;
        }

        /** The label of the option at index: A for 0, B for 1, and so on. */
        public String getOptionByIndex(int index) {
            return String.valueOf((char) ('A' + index));
        }

        public boolean getSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
