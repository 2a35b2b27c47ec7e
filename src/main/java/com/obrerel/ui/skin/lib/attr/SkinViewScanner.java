/*
 * Finds views whose tag holds skin entries and builds a SkinViewHolder for each. collectSkinViews
 * walks the tree under the activity's content view depth-first, parents before children, and
 * bindView parses each view's String tag into SkinAttrEntry items. On first binding the original
 * tag is moved into a slot keyed by R.attr.OTPButtonStyle and the plain tag is cleared, so later
 * scans read the backup and the plain tag is free for other use.
 */
package com.obrerel.ui.skin.lib.attr;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.flutterwave.raveutils.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 换肤view的扫描
 * 扫描规则，标签以skin做开始
 * Tag格式: [skin:属性:资源名]，多个属性用|分隔:
 * [skin:textColor:text_color_1|skin:viewBackgroundColor:bg_color_1]
 */
public abstract class SkinViewScanner {

    /**
     * 扫描一个View树的换肤属性
     */
    public static void collect(View view, List<SkinViewHolder> result) {
        SkinViewHolder skinViewHolder = bindView(view);
        if (skinViewHolder != null) {
            result.add(skinViewHolder);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                collect(group.getChildAt(i), result);
            }
        }
    }

    /**
     * 备份原有的tag
     */
    private static void backupTag(View view) {
        // The backup is written only while the keyed slot is empty, so a rescan does not overwrite
        // the saved tag with the now-null plain tag.
        if (view.getTag(R.attr.OTPButtonStyle) == null) {
            view.setTag(R.attr.OTPButtonStyle, view.getTag());
            view.setTag(null);
        }
    }

    /**
     * 处理单个View
     */
    public static SkinViewHolder bindView(View view) {
        // 优先去获取备份Tag上的属性
        Object skinTag = view.getTag(R.attr.OTPButtonStyle) != null
                ? view.getTag(R.attr.OTPButtonStyle) : view.getTag();
        if(skinTag == null){
            return null;
        }
        if (!(skinTag instanceof String)) {
            return null;
        }
        String tag = (String) skinTag;
        List<SkinAttrEntry> attrEntries = parseAttrs(tag);
        // A view whose tag yields no known entry is not backed up and keeps its tag.
        if (attrEntries.isEmpty()) {
            return null;
        }
        backupTag(view);
        return new SkinViewHolder(view, attrEntries);
    }

    /**
     * 收集当前页面的换肤View
     */
    public static List<SkinViewHolder> collectSkinViews(Activity activity) {
        List<SkinViewHolder> skinViews = new ArrayList<>();
        // Only views under the content view are scanned.
        ViewGroup contentView = activity.findViewById(android.R.id.content); // 根布局
        collect(contentView, skinViews); // 收集skinViews
        return skinViews;
    }

    private static SkinAttrType findAttrType(String name) {
        for (SkinAttrType type : SkinAttrType.values()) {
            if (type.getAttrType().equals(name)) {
                return type;
            }
        }
        // An unknown name returns null, and parseAttrs drops that entry.
        return null;
    }

    private static List<SkinAttrEntry> parseAttrs(String tagEntriesStr) {
        List<SkinAttrEntry> attrEntryList = new ArrayList<>();
        if (TextUtils.isEmpty(tagEntriesStr)) return attrEntryList;
        // 在正则表达式中|表示或的意思，要按字面的|分割
        // 需要加方括号[|]
        // skin:textColor:text_color_1|skin:viewBackgroundColor:bg_color_1
        String[] pairs = tagEntriesStr.split("[|]");

        // Example: "skin:textColor:a|x|skin:foo:b" gives three pieces; x lacks the prefix and foo
        // matches no type, so one entry remains. Segments after the third colon-separated part are
        // ignored.
        for (String pair : pairs) {
            if (!pair.startsWith("skin:")) {
                continue;
            }
            String[] p = pair.split(":");
            if (p.length < 3) {
                continue;
            }
            String tagAttrType = p[1];
            String resName = p[2];

            SkinAttrType skinAttrType = findAttrType(tagAttrType);
            if (skinAttrType != null) {
                attrEntryList.add(new SkinAttrEntry(skinAttrType, resName));
            }
        }
        return attrEntryList;
    }
}
