/*
 * Pager adapter over drawable resource ids. inflateView creates a full-size, centre-cropped
 * ImageView for a page, and bindView loads the image for the item at listPosition and attaches the
 * click listener, if one was set. Wrapping around the ends is left to LoopingPagerAdapter, as
 * chosen by isInfinite.
 */
package com.obrerel.kit.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

public class MyLoopingPagerAdapter extends LoopingPagerAdapter<Integer> {

    private View.OnClickListener mClickListener = null;

    public MyLoopingPagerAdapter(Context context, ArrayList<Integer> itemList, boolean isInfinite) {
        super(context, itemList, isInfinite);
    }

    @Override
    protected void bindView(View convertView, int listPosition, int viewType) {
        ImageView ivImage = (ImageView) convertView;
        // listPosition indexes the superclass's itemList directly, not the pager's position.
        int imageResource = itemList.get(listPosition);
        ivImage.setImageResource(imageResource);
        // Only views bound after setClickListener get the listener.
        if (mClickListener != null)
            convertView.setOnClickListener(mClickListener);
    }

    @Override
    protected View inflateView(int position, ViewGroup container, int listPosition) {
        ImageView ivImage = new ImageView(container.getContext());
        ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ivImage.setLayoutParams(params);
        return ivImage;
    }

    public void setClickListener(View.OnClickListener listener) {
        mClickListener = listener;
    }
}
