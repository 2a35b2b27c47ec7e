/*
 * Data holder for a navigation bar: a title with its colour, a layout, a background colour, an
 * alpha that starts at 1, and the left and right lists of ButtonBean entries. Colours are kept as
 * strings, and nothing here parses or checks them; the buttons are nested plain beans with text,
 * icon, style, tag and wcmd fields.
 */
package com.obrerel.model;

import com.drarelia.common.entity.share.NativeBaseBean;
import java.util.ArrayList;

public class NavigationBean extends NativeBaseBean {
    private ArrayList<ButtonBean> leftButtons;

    private ArrayList<ButtonBean> rightButtons;

    private String title;

    private String titleColor;

    private String layout;

    private String backgroundColor;

    /**
     * Starts at 1 when the source data gives no value; any float is stored, with no range check.
     */
    private float alpha=1;


    /**
     * Returns the stored list itself, so changes made through it affect this bean; it is null
     * until set.
     */
    public ArrayList<ButtonBean> getLeftButtons() {
        return leftButtons;
    }

    public void setLeftButtons(ArrayList<ButtonBean> leftButtons) {
        this.leftButtons = leftButtons;
    }

    public ArrayList<ButtonBean> getRightButtons() {
        return rightButtons;
    }

    public void setRightButtons(ArrayList<ButtonBean> rightButtons) {
        this.rightButtons = rightButtons;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /**
     * Plain nested bean for one bar button; every field is a string, null until set, with no
     * checks on its content.
     */
    public static class ButtonBean {
        private String text;

        private String textColor;

        private String icon;

        private String iconColor;
        private String wcmd;
        private String style;
        private String tag;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTextColor() {
            return textColor;
        }

        public void setTextColor(String textColor) {
            this.textColor = textColor;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getIconColor() {
            return iconColor;
        }

        public void setIconColor(String iconColor) {
            this.iconColor = iconColor;
        }

        public String getWcmd() {
            return wcmd;
        }

        public void setWcmd(String wcmd) {
            this.wcmd = wcmd;
        }

        public String getStyle() {
            return style;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
