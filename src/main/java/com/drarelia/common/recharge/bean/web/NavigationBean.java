/*
 * Describes a navigation bar: alpha, colors, layout, title, and left and right lists of
 * ButtonBean, where each button carries its own wcmd string. All values are held as given; colors
 * are strings, and nothing is parsed or checked here.
 */
package com.drarelia.common.recharge.bean.web;

import com.drarelia.common.entity.share.NativeBaseBean;

import java.util.ArrayList;

public class NavigationBean extends NativeBaseBean {
    /**
     * This is the only field with an initializer. A bean built with new starts at 1f, while every
     * other field starts null until set.
     */
    private float alpha = 1f;

    private String backgroundColor;
    private String layout;
    /**
     * getLeftButtons and getRightButtons return these same lists, not copies, so changes made
     * through them reach the bean. Either list may be null rather than empty.
     */
    private ArrayList<ButtonBean> leftButtons;
    private ArrayList<ButtonBean> rightButtons;
    private String title;
    private String titleColor;

    public float getAlpha() {
        return alpha;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getLayout() {
        return layout;
    }

    public ArrayList<ButtonBean> getLeftButtons() {
        return leftButtons;
    }

    public ArrayList<ButtonBean> getRightButtons() {
        return rightButtons;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public void setLeftButtons(ArrayList<ButtonBean> leftButtons) {
        this.leftButtons = leftButtons;
    }

    public void setRightButtons(ArrayList<ButtonBean> rightButtons) {
        this.rightButtons = rightButtons;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    /**
     * A button is described entirely by strings, including style and icon, which this class does
     * not interpret. tag is kept as plain text alongside the rest.
     */
    public static class ButtonBean {
        private String icon;
        private String style;
        private String tag;
        private String text;
        private String textColor;
        /**
         * Each button holds its own command string, separate from anything in the parent bean.
         */
        private String wcmd;

        public String getIcon() {
            return icon;
        }

        public String getStyle() {
            return style;
        }

        public String getTag() {
            return tag;
        }

        public String getText() {
            return text;
        }

        public String getTextColor() {
            return textColor;
        }

        public String getWcmd() {
            return wcmd;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTextColor(String textColor) {
            this.textColor = textColor;
        }

        public void setWcmd(String wcmd) {
            this.wcmd = wcmd;
        }
    }
}
