/*
 * Describes one item in a medal list, which can be a medal, a noble background or a level entry,
 * with icons, a name, type codes and two redirect paths. The getters with Complete in their names
 * build full URLs: icons get the API host from ItemCache as a prefix, and redirect paths get the
 * base URL from LiveWebViewPreloadManager. getItemType lets a multi-type adapter from the
 * BaseRecyclerViewAdapterHelper library pick a layout from type.
 */
package com.obrerel.ui.live.model.bean;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.manager.LiveWebViewPreloadManager;
import com.obrerel.util.CommonUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class LiveMedalListBean implements MultiItemEntity, Serializable {

    /**
     * Raw width as stored; getWidth returns a converted value, so reading it back does not give
     * what setWidth stored.
     */
    private int width;
    private String bigIcon;

    private String icon;
    private String iconBackground;
    /**
     * 0：勋章
     * 1：普通的背景就是贵族的资源
     * 2：等级
     */
    private int type;
    private int level;
    private String medalName;
    //勋章类型
    private int medalType;

    private boolean isNobleMedal;
    private String halfScreenRedirectUrl;
    private String fullScreenRedirectUrl;
    @Nullable
    private String medalToast;

    /**
     * A null or empty bigIcon is returned as it is; otherwise the API host is put in front, so a
     * bigIcon of m.png becomes the host followed by m.png.
     */
    public String getBigIcon() {
        if (TextUtils.isEmpty(bigIcon))
            return bigIcon;
        return ItemCache.getInstance().getApiHost() + bigIcon;
    }

    /**
     * Unlike getBigIcon, this makes no empty check; the base URL is put in front of whatever path
     * is stored.
     */
    public String getCompleteFullScreenRedirectUrl() {
        return LiveWebViewPreloadManager.getInstance().getBaseUrl() + fullScreenRedirectUrl;
    }

    public String getCompleteHalfScreenRedirectUrl() {
        return LiveWebViewPreloadManager.getInstance().getBaseUrl() + halfScreenRedirectUrl;
    }

    /**
     * Same pattern with the API host as prefix and no empty check.
     */
    public String getCompleteIcon() {
        return ItemCache.getInstance().getApiHost() + icon;
    }

    public String getCompleteIconBackground() {
        return ItemCache.getInstance().getApiHost() + iconBackground;
    }

    public String getFullScreenRedirectUrl() {
        return fullScreenRedirectUrl;
    }

    public String getHalfScreenRedirectUrl() {
        return halfScreenRedirectUrl;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconBackground() {
        return iconBackground;
    }

    /**
     * Every branch returns type unchanged, so the view type always equals type, and values above 2
     * pass through as well.
     */
    @Override
    public int getItemType() {
        //0：勋章
        // 1：普通背景
        //2：等级
        if (type == 0) return 0;
        if (type == 1) return 1;
        return type;
    }

    public int getLevel() {
        return level;
    }

    public String getMedalName() {
        return medalName;
    }

    @Nullable
    public String getMedalToast() {
        return medalToast;
    }

    public int getMedalType() {
        return medalType;
    }

    public int getType() {
        return type;
    }

    /**
     * width is halved with integer division before dpToPx, so a stored 45 becomes 22 and a stored
     * 1 becomes 0.
     */
    public int getWidth() {
        //取宽度的一半并换算为px
        return CommonUtils.dpToPx(width / 2);
    }

    public boolean isNobleMedal() {
        return isNobleMedal;
    }

    public void setBigIcon(String bigIcon) {
        this.bigIcon = bigIcon;
    }

    public void setFullScreenRedirectUrl(String fullScreenRedirectUrl) {
        this.fullScreenRedirectUrl = fullScreenRedirectUrl;
    }

    public void setHalfScreenRedirectUrl(String halfScreenRedirectUrl) {
        this.halfScreenRedirectUrl = halfScreenRedirectUrl;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconBackground(String iconBackground) {
        this.iconBackground = iconBackground;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }

    public void setMedalType(int medalType) {
        this.medalType = medalType;
    }

    public void setNobleMedal(boolean nobleMedal) {
        isNobleMedal = nobleMedal;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWidth(int width) {
        this.width = width;
    }


}
