package com.obrerel.vendor.buzzpicker.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.obrerel.vendor.buzzpicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;

/**
 * One zoomable picture per page of the picker's preview. Local pictures are loaded from their
 * file, network pictures (fromNetwork) from their path as a url.
 */
public class ImagePageAdapter extends PagerAdapter {

    /** Taps on a picture and beside it. */
    public interface PhotoViewClickListener {
        void onViewTap(View view, float x, float y);

        void onOutsideTap();
    }

    private final Activity activity;
    private final boolean fromNetwork;
    private ArrayList<ImageItem> images;
    private PhotoViewClickListener listener;

    public ImagePageAdapter(Activity activity, ArrayList<ImageItem> images, boolean fromNetwork) {
        this.activity = activity;
        this.images = images == null ? new ArrayList<>() : images;
        this.fromNetwork = fromNetwork;
    }

    public void setData(ArrayList<ImageItem> images) {
        this.images = images == null ? new ArrayList<>() : images;
    }

    public void setPhotoViewClickListener(PhotoViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(activity);
        ImageItem item = images.get(position);
        Object source = fromNetwork ? item.path : new File(item.path);
        Glide.with(activity).load(source).into(photoView);
        photoView.setOnPhotoTapListener((view, x, y) -> {
            if (listener != null) {
                listener.onViewTap(view, x, y);
            }
        });
        photoView.setOnOutsidePhotoTapListener(imageView -> {
            if (listener != null) {
                listener.onOutsideTap();
            }
        });
        container.addView(photoView);
        return photoView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /** Pages are rebuilt on notifyDataSetChanged (a picture may have been deleted). */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
