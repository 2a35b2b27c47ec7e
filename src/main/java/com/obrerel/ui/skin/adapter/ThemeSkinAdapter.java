/*
 * Binds theme catalogue entries to grid cells for SkinAdapter's category sections. Each cell shows
 * the title, price badge and icon, plus a status line reading in use, downloaded or the file size.
 * getView reuses cells through a ThemeViewHolder kept in the view tag. It gives each cell a click
 * listener that logs analytics and then opens SkinDetailActivity, unless the app is in
 * multi-window mode. The status comes from comparing each entry with SkinFactory's current skin
 * name. Elements are cast to SkinThemeModle.
 */
package com.obrerel.ui.skin.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrerel.biz.evl.EvlEventFactory;
import com.obrerel.biz.evl.model.EvlEvent;
import com.obrerel.biz.evl.model.EvtData;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.skin.SkinDetailActivity;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.modle.SkinThemeModle;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.ui.skin.util.SkinUtils;
import com.obrerel.util.FormatUtils;
import com.obrerel.util.ToastUtil;
import com.belnelin.drarelia.R;

import java.io.File;
import java.util.List;

import app.image.ImageLoader;
import skin.SkinHelper;
import app.analytics2.EvlTracker;

public class ThemeSkinAdapter extends BaseAdapter {

    /**
     * Raw list; getView casts each element to SkinThemeModle.
     */
    private List skinList;
    private LayoutInflater inflater;
    private Context context;

    public ThemeSkinAdapter(Context context, List skinList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.skinList = skinList;
    }

    @Override
    public int getCount() {
        return skinList.size();
    }

    @Override
    public Object getItem(int position) {
        return skinList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThemeViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.skin_main_theme_item, null);
            SkinHelper.getInstance().applySkin(convertView);
            holder = new ThemeViewHolder();

            RelativeLayout layouSkin = (RelativeLayout) convertView.findViewById(R.id.layouSkin);
            ImageView imgSkin = (ImageView) convertView.findViewById(R.id.imgSkin);
            ImageView imgSelectedIcon = (ImageView) convertView.findViewById(R.id.imgSelectedIcon);
            TextView txtSkinName = (TextView) convertView.findViewById(R.id.txtSkinName);
            TextView txtSkinSize = (TextView) convertView.findViewById(R.id.txtSkinSize);
            TextView txtCoins = convertView.findViewById(R.id.txtCoins);

            holder.imageView = imgSkin;
            holder.selectedIcon = imgSelectedIcon;
            holder.nameView = txtSkinName;
            holder.sizeView = txtSkinSize;
            // Captures the layout's original size colours once, at inflation, so every bind can
            // restore them.
            holder.sizeColors = txtSkinSize.getTextColors();
            holder.coinsView = txtCoins;
            holder.layout = layouSkin;
            convertView.setTag(holder);
        } else {

            holder = (ThemeViewHolder) convertView.getTag();
        }

        // Reset first because recycled cells may still show the check mark; it is recomputed
        // below.
        holder.selectedIcon.setVisibility(View.GONE);
        SkinThemeModle themeModle = (SkinThemeModle) skinList.get(position);
        // The title is copied into skinName, so the in-use comparison below matches by title.
        themeModle.setSkinName(themeModle.getTitle());
        holder.nameView.setText(themeModle.getTitle());

        String fsSize = FormatUtils.formatFileSizeShort(themeModle.getSourceSize());
        // mutate() keeps this cell's badge colour from changing the shared skin_coins drawable.
        GradientDrawable background = (GradientDrawable) context.getResources()
                .getDrawable(R.drawable.skin_coins).mutate();
        // A price of 0 shows the "free" string on color_31c27c; otherwise price, a space and the
        // unit show on color_ff6633.
        if (themeModle.getPrice() == 0) {
            holder.coinsView.setText(context.getResources().getString(R.string.free));
            background.setColor(context.getResources().getColor(R.color.color_31c27c));
        } else {
            holder.coinsView.setText(themeModle.getPrice() + " " + themeModle.getUnit());
            background.setColor(context.getResources().getColor(R.color.color_ff6633));
        }

        holder.coinsView.setBackground(background);
        String imgUrl = ItemCache.getInstance().getApiUrl(themeModle.getIconID());
        ImageLoader.setImage(holder.imageView, imgUrl, 0);


        // The listener on the whole cell is replaced on each bind and captures this position's
        // entry.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is logged before the multi-window check, so blocked taps are logged
                // too.
                EvtData data = new EvtData();
                data.setNetworkState();
                data.setType(themeModle.getTitle());
                EvlEvent evlEvent = EvlEventFactory.clickEventWithData("THEMESETBUTTON_CLICK", data);
                EvlTracker.getInstance().dispatchEvent(evlEvent);

                boolean inMultiWindowMode = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //4.支持分屏的设备 禁止更换皮肤和主题
                    // Assumes the context is an Activity.
                    inMultiWindowMode = ((Activity) context).isInMultiWindowMode();
                }
                if (inMultiWindowMode) {
                    ToastUtil.showToastByResId(R.string.not_support_multiscreen);
                } else {
                    Intent intent = new Intent(context, SkinDetailActivity.class);
                    intent.putExtra("skin_modle", themeModle);
                    context.startActivity(intent);
                }

            }
        });

        // The downloaded branch recolours the size text, so a recycled cell would otherwise keep
        // that colour.
        holder.sizeView.setTextColor(holder.sizeColors);
        String skinName = SkinFactory.getInstance().getSkinName();

        // Case-insensitive match on the title-derived name. An empty current skin name counts as
        // not in use.
        if (TextUtils.isEmpty(skinName) || !skinName.toLowerCase().equals(themeModle.getSkinName().toLowerCase())) {

            holder.selectedIcon.setVisibility(View.GONE);

            File file = themeModle.getSkinFile();
            // Both the recorded download ID and the file's presence are needed for "downloaded".
            // getSkinFile's result is dereferenced only when the ID is recorded, and it must then
            // be non-null. A recorded ID whose file is missing shows the size instead.
            if (SkinUtils.isThemeIdDownloaded(themeModle.getSkId()) && file.exists()) {
                holder.sizeView.setText(context.getResources().getString(R.string.downloaded));
                holder.sizeView.setTextColor(context.getResources().getColor(R.color.color_31c27c));
            } else {
                holder.sizeView.setText(fsSize);
            }
        } else {
            holder.selectedIcon.getBackground().setColorFilter(SkinAttribute.imgColor2, PorterDuff.Mode.SRC_ATOP);
            holder.selectedIcon.setVisibility(View.VISIBLE);
            holder.sizeView.setText(context.getResources().getString(R.string.skin_in_use));
        }
        return convertView;
    }

    /**
     * Caches one cell's views, plus the original size-text colours that each bind restores.
     */
    static class ThemeViewHolder {
        ImageView imageView;
        ImageView selectedIcon;
        TextView nameView;
        TextView sizeView;
        ColorStateList sizeColors;
        TextView coinsView;
        RelativeLayout layout;
    }

}
