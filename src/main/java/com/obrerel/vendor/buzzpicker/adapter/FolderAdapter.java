/*
 * Backs the image picker's folder list. Each row shows a folder's name with its image count, its
 * cover image and, on the selected row, a check icon coloured for the dark or light skin. Rows
 * reuse a holder stored in the view tag. Changing the folder list or the selection redraws the
 * list through notifyDataSetChanged.
 */
package com.obrerel.vendor.buzzpicker.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.util.CommonUtils;
import com.obrerel.vendor.buzzpicker.bean.ImageFolder;
import com.belnelin.drarelia.R;

import app.core.ActivityStack;

import app.image.ImageLoader;

import skin.SkinHelper;

import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends BaseAdapter {

    /**
     * Never null: null or empty input leaves an empty list owned by the adapter.
     */
    private List folders;
    private int selectedPosition = 0;

    public FolderAdapter(List folders) {
        if (folders != null && folders.size() > 0) {
            this.folders = folders;
        } else {
            this.folders = new ArrayList<>();
        }
    }

    @Override
    public ImageFolder getItem(int position) {
        return (ImageFolder) folders.get(position);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setFolders(List folders) {
        // A non-empty list is held by reference; null or empty input clears the list currently
        // held, which may be one a caller passed in earlier.
        if (folders != null && folders.size() > 0) {
            this.folders = folders;
        } else {
            this.folders.clear();
        }
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        // Skips the redraw when the selection does not change.
        if (selectedPosition == position) {
            return;
        }
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FolderViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_folder_list_item, parent, false);
            // The skin is applied only at inflation; recycled rows keep what was applied then.
            SkinHelper.getInstance().applySkin(convertView);
            holder = new FolderViewHolder(convertView);
        } else {
            holder = (FolderViewHolder) convertView.getTag();
        }
        ImageFolder folder = getItem(position);
        // The count text uses the top activity's string resources, so a top activity must exist
        // whenever rows are drawn.
        String text = String.format("%s %s", folder.name,
                ActivityStack.getInstance().getTopActivity().getString(R.string.ip_folder_image_count, folder.images.size()));
        holder.nameText.setText(text);
        CommonUtils.alignEndIfRtl(holder.nameText);
        ImageLoader.setImageSized(holder.coverImage, folder.cover.path, R.drawable.ic_default_image, 0);
        // Only the background and the tint differ between skins; other rows hide the icon with
        // INVISIBLE, so its space is kept.
        if (selectedPosition == position) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            if(!SkinFactory.getInstance().isDarkSkin()) {
                holder.checkIcon.setBackgroundColor(SkinAttribute.imgColor1);
                SkinFactory.getInstance().setImageTint(holder.checkIcon, Color.BLACK);
            }
            else {
                holder.checkIcon.setBackgroundColor(SkinAttribute.imgColor2_01);
                SkinFactory.getInstance().setImageTint(holder.checkIcon, Color.WHITE);
            }

        } else {
            holder.checkIcon.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    private static final class FolderViewHolder {
        ImageView coverImage;
        TextView nameText;
        ImageView checkIcon;

        public FolderViewHolder(View view) {
            coverImage = (ImageView) view.findViewById(R.id.iv_cover);
            nameText = (TextView) view.findViewById(R.id.tv_folder_name);
            checkIcon = (ImageView) view.findViewById(R.id.iv_folder_check);
            // Storing the holder on the row lets getView recover it from a recycled view.
            view.setTag(this);
        }
    }
}
