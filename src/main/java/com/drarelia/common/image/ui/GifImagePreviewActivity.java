/*
 * Shows a single GIF full screen. onCreate hides the done and delete buttons in the top bar, makes
 * back finish the screen, reads the path from the "imgUri" extra and hands it to loadGif. loadGif
 * keeps a loading view visible until Glide reports success or failure. Because the loader is
 * static and takes its views as arguments, it works for any ImageView and loading view, not just
 * this screen.
 */
package com.drarelia.common.image.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarelia.common.R;

import com.drarelia.base.utils.ImageLoader;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class GifImagePreviewActivity extends ImageBaseActivity {


    /**
     * The loading view is shown before the request starts and both callbacks hide it, so it does
     * not stay up after the load ends; returning false lets Glide apply the result or error to the
     * target itself.
     */
    public static void loadGif(String url, ImageView imageView, View loadingView, Drawable placeResId) {
        loadingView.setVisibility(View.VISIBLE);
        ImageLoader.loadGif(imageView, url, placeResId, new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                loadingView.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                loadingView.setVisibility(View.GONE);
                return false;
            }
        });
    }

    public View topBar;

    public TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_preview);

        topBar = findViewById(R.id.top_bar);
        topBar.findViewById(R.id.btn_done).setVisibility(View.GONE);
        topBar.findViewById(R.id.btn_del).setVisibility(View.GONE);
        topBar.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView = (TextView) findViewById(R.id.tv_title);

        Intent intent = getIntent();
        String imagPath = intent.getStringExtra("imgUri");
        ImageView gifImage = (ImageView) findViewById(R.id.gif);


        //数据源内全局位置
        titleView.setText("1/1");

        RelativeLayout loadView = (RelativeLayout) findViewById(R.id.load_layout);
        loadGif(imagPath, gifImage, loadView, null);
    }

}
