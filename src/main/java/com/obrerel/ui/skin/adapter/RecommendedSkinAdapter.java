/*
 * Binds recommended skin entries to grid cells, one cell per entry, showing a localized name, a
 * preview and a check mark when the entry's name equals the skin SkinFactory currently reports.
 * SkinAdapter builds one of these per recommended group and sets it on that group's GridView.
 * getView reuses cells through a RecommendedViewHolder kept in the view tag, resets the per-item
 * visibilities, then picks a preview style from the entry's skin type. Elements are cast to
 * SkinRecommendedModle, so the list must hold only that type.
 */
package com.obrerel.ui.skin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.modle.SkinRecommendedModle;
import com.obrerel.ui.skin.util.ColorGradient;
import com.obrerel.ui.skin.util.SkinFactory;
import com.belnelin.drarelia.R;

import java.io.File;
import java.util.List;

import app.image.ImageLoader;
import skin.SkinHelper;

public class RecommendedSkinAdapter extends BaseAdapter {

    /**
     * Raw list; getView casts each element to SkinRecommendedModle.
     */
    private List skinList;
    private LayoutInflater inflater;
    private Context context;

    /**
     * Package-private, so it can only be constructed from within this package.
     */
    RecommendedSkinAdapter(Context context, List skinList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.skinList = skinList;
    }

    /**
     * Maps the four known internal names to string resources. Any other name, and a null context,
     * yield the literal "Dark" rather than a resource string. For example, "Image" gives
     * R.string.image, and "Custom" gives "Dark".
     */
    private String getLocalizedSkinName(String skinName) {
        if(context == null) return "Dark";

        if ("Dark".equals(skinName)) {
            return context.getString(R.string.dark);
        } else if ("White".equals(skinName)) {
            return context.getString(R.string.white);
        } else if ("Color".equals(skinName)) {
            return context.getString(R.string.color);
        } else if ("Image".equals(skinName)) {
            return context.getString(R.string.image);
        }
        return "Dark";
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
        RecommendedViewHolder holder = null;
        if (convertView == null) {
            // Inflating with a null parent means the root's layout_* attributes from the XML are
            // not applied.
            convertView = inflater.inflate(R.layout.skin_main_recommended_item, null);
            // The skin is applied only when a cell is first inflated; recycled cells keep the skin
            // applied at that time.
            SkinHelper.getInstance().applySkin(convertView);
            holder = new RecommendedViewHolder();

            RelativeLayout layouSkin = (RelativeLayout) convertView.findViewById(R.id.layouSkin);
            ImageView imgSkin = (ImageView) convertView.findViewById(R.id.imgSkin);
            ImageView imgSelectedIcon = (ImageView) convertView.findViewById(R.id.imgSelectedIcon);
            TextView txtSkinName = (TextView) convertView.findViewById(R.id.txtSkinName);

            holder.imageView = imgSkin;
            holder.colourIcon = (ImageView) convertView.findViewById(R.id.imgColour);
            holder.selectedIcon = imgSelectedIcon;
            holder.nameView = txtSkinName;
            holder.layout = layouSkin;
            // The holder goes in the tag so later calls for this cell skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {

            holder = (RecommendedViewHolder) convertView.getTag();
        }

        SkinRecommendedModle recommendedModle = (SkinRecommendedModle) skinList.get(position);
        holder.nameView.setText(getLocalizedSkinName(recommendedModle.getSkinName()));
        // These resets are needed because a recycled cell may carry state from another type; type
        // 1, for example, leaves the layout transparent and colourIcon visible. The switch below
        // may override the background colour set here.
        holder.layout.setBackgroundColor(recommendedModle.getBgColor());
        holder.colourIcon.setVisibility(View.GONE);
        holder.layout.setVisibility(View.VISIBLE);


        String skinName = SkinFactory.getInstance().getSkinName();
        // Exact, case-sensitive match, so the entry's skin name must be non-null.
        if (recommendedModle.getSkinName().equals(skinName)) {
            holder.selectedIcon.getBackground().setColorFilter(SkinAttribute.imgColor2, PorterDuff.Mode.SRC_ATOP);
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIcon.setVisibility(View.GONE);
        }
        // mutate() gives this cell its own drawable state, so setColor and setStroke do not change
        // other users of the black_background resource. A fresh copy is made on every bind.
        GradientDrawable background = (GradientDrawable) context.getResources().getDrawable(R.drawable.black_background).mutate();

        // Any other type has no case, so it keeps the reset state above, and the image view keeps
        // its previous visibility.
        switch (recommendedModle.getSkinType()) {
            case 0: // 单一背景色
                holder.imageView.setVisibility(View.GONE);
                // With padding 0, the stroke below is 3 pixels wide.
                int padding = 0;
                int color = context.getResources().getColor(com.evvemex.csg.lv5.sdk.R.color.white);
                background.setColor(recommendedModle.getBgColor());
                // The "White" entry gets a black stroke and every other type-0 entry a white one,
                // both passed through withAlpha with 50.
                if (recommendedModle.getSkinName().equals("White")) {
                    background.setStroke(padding + 3, ColorGradient.withAlpha(50, context.getResources().getColor(com.evvemex.csg.lv5.sdk.R.color.black)));
                } else {
                    background.setStroke(padding + 3, ColorGradient.withAlpha(50, color));
                }
                SkinFactory.getInstance().setBackgroundDrawable(holder.layout, background);
                break;
            case 2: // 背景图片
                holder.imageView.setVisibility(View.VISIBLE);
                String path = recommendedModle.getImgPath();
                File imgFile = new File(path);
                // The file's existence decides the preview. A present file is loaded into the
                // image view over a transparent background. A missing file shows the
                // skin_photo_add icon on an imgColor10 background, with the stroke width set to 0.
                if (imgFile.exists()) {
                    holder.layout.setBackgroundColor(Color.TRANSPARENT);
                    ImageLoader.displayImage(context, holder.imageView, recommendedModle.getImgPath(), 0,true);
                } else {
                    background.setColor(SkinAttribute.imgColor10);
                    background.setStroke(0, 0);
                    holder.layout.setBackground(background);
                    holder.imageView.setImageResource(R.drawable.skin_photo_add);
                }
                break;
            case 1: // 颜色背景
                // Type 1 hides the image preview and shows only the colour icon on a transparent
                // background.
                holder.layout.setBackgroundColor(Color.TRANSPARENT);
                holder.imageView.setVisibility(View.GONE);
                holder.colourIcon.setVisibility(View.VISIBLE);
                ImageLoader.setImageSized(holder.colourIcon, null,R.drawable.colour,0);
                break;

        }
        return convertView;
    }

    /**
     * Caches one cell's views so rebinding only reassigns their content.
     */
    static class RecommendedViewHolder {
        ImageView imageView;
        ImageView colourIcon;
        ImageView selectedIcon;
        TextView nameView;
        RelativeLayout layout;
    }
}
