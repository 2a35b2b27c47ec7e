/*
 * Shows a swipeable full-screen preview of images on top of ImagePreviewBaseActivity, and lets the
 * user delete the visible image or, in note-detail mode, save it to the device. onCreate reads
 * intent flags that decide which controls appear. A page listener keeps currentPosition in step
 * with the pager, so delete and save act on the image on screen. Deleting edits imageItems in
 * place and refreshes the adapter and counter. finish then returns the edited list as a result
 * only if something was deleted, and a static flag marks the preview as open until then.
 */
package com.obrerel.vendor.buzzpicker.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.lib.util.StatusBarUtils;
import com.obrerel.util.BitmapUtils3;
import com.obrerel.util.CommonUtils;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import app.image.ImageLoader;
import io.reactivex.schedulers.Schedulers;
import keyboard.KeyboardVisibilityListener;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class ImagePreviewDelActivity extends ImagePreviewBaseActivity implements View.OnClickListener {

    /**
     * Process-wide marker: onCreate sets it true and finish clears it, so any instance that
     * finishes resets it.
     */
    public static boolean previewOpen = false;
    View mDeleteLayout;
    /**
     * Set from the single_tag_finish extra; when true, a tap on or outside the image closes the
     * preview, and delete and back stay hidden.
     */
    private boolean singleTagFinish;
    /**
     * Becomes true on the first confirmed delete, which makes finish return the edited list to the
     * caller.
     */
    private boolean imageDeleted;
    boolean keepOneImage = false;  //是否保留至少一个图片, true 时, 在进入预览时, 如果现有图片集合的数量为1, 则删除按钮不显示
    boolean isNoteDetailPreview = false; //是否是笔记大图的预览，true：使用新的预览, 这里的预览是指底部和保存按钮的显示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View backView = titleBackLayout.findViewById(com.belnelin.drarelia.R.id.btn_back);

        View checkView = findViewById(com.belnelin.drarelia.R.id.cl_check);
        // The cl_check control from the shared layout is hidden here and is never shown again in
        // this class.
        checkView.setVisibility(View.GONE);

        previewOpen = true;
        singleTagFinish = getIntent().getBooleanExtra("single_tag_finish", false);
        isNoteDetailPreview = getIntent().getBooleanExtra("is_note_detail_preview", false);
        ImageView delView = (ImageView) findViewById(com.belnelin.drarelia.R.id.btn_del);
        mDeleteLayout = findViewById(com.belnelin.drarelia.R.id.cl_delete);
        keepOneImage = getIntent().getBooleanExtra("keep_one", false);
        // Single-tap-to-close previews and network images get no delete layout, delete icon or
        // back button. Otherwise cl_delete is shown and wired as the clickable control, while
        // btn_del stays hidden.
        if (singleTagFinish || fromNetwork) {
            mDeleteLayout.setVisibility(View.GONE);
            delView.setVisibility(View.GONE);
            backView.setVisibility(View.GONE);
        } else {
            delView.setVisibility(View.GONE);
            delView.setOnClickListener(this);
            backView.setOnClickListener(this);
            mDeleteLayout.setOnClickListener(this);
            mDeleteLayout.setVisibility(View.VISIBLE);
        }
        // This is checked once at start: with keep_one and exactly one image, the delete control
        // is hidden. The confirm handler repeats the check after each removal.
        if (keepOneImage) {
            if (imageItems != null && imageItems.size() == 1) {
                mDeleteLayout.setVisibility(View.GONE);
            }
        }

        // Turns the delete control into a save button: the label and icon change here, and onClick
        // sends cl_delete to saveImage instead of the confirm dialog.
        if (isNoteDetailPreview) {
            ImageView iv_edit_icon = (ImageView) findViewById(com.belnelin.drarelia.R.id.iv_edit_icon);
            TextView tv_edit_text = (TextView) findViewById(com.belnelin.drarelia.R.id.tv_edit_text);
            tv_edit_text.setText(getString(com.belnelin.drarelia.R.string.save));
            iv_edit_icon.setImageResource(com.belnelin.drarelia.R.drawable.icon_note_detail_preview_save);
        }

        viewPager.addOnPageChangeListener(
                new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        // Delete and save act on currentPosition, so it must follow the pager.
                        // Page index 2 of 5 images passes 3 and 5 to the counter.
                        currentPosition = position;
                        countView.setText(
                                getString(
                                        com.belnelin.drarelia.R.string.ip_preview_image_count,
                                        currentPosition + 1,
                                        imageItems.size()));
                    }
                });

        // When the keyboard shows, the title bar gets right padding equal to the translucentBottom
        // the listener reports; the padding is removed when the keyboard hides.
        KeyboardVisibilityListener keyboardVisibilityListener =
                KeyboardVisibilityListener.attachToActivityWithMode(this, 2);
        keyboardVisibilityListener.setCallback(
                new KeyboardVisibilityListener.KeyboardVisibilityCallback() {
                    @Override
                    public void onKeyboardShown(int height, int translucentBottom) {
                        titleBackLayout.setPadding(0, 0, translucentBottom, 0);
                    }

                    @Override
                    public void onKeyboardHidden(int height) {
                        titleBackLayout.setPadding(0, 0, 0, 0);
                    }
                });
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        // Product-detail previews get a white background, applied after super.onSkinChanged, so it
        // is set again on every skin change.
        boolean isProductDetail = getIntent().getBooleanExtra("isProductDetail", false);
        if (isProductDetail) {
            findViewById(com.belnelin.drarelia.R.id.layoutPreview).setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public void clearTranslucentFlag() {
        StatusBarUtils.setTranslucentStatus(this);
    }

    @Override
    public void onOutsideTap() {
        // Only single-tap-to-close previews react to a tap outside the image.
        if (singleTagFinish) {
            finish();
        }
    }

    @Override
    public void onImageTap() {
        if (singleTagFinish) {
            finish();
            return;
        }
        // The title bar's visibility decides the direction, and the title and bottom bars are
        // toggled together with matching out or in animations, so they stay in sync.
        if (titleBackLayout.getVisibility() == View.VISIBLE) {
            titleBackLayout.setAnimation(
                    AnimationUtils.loadAnimation(ImagePreviewDelActivity.this, com.belnelin.drarelia.R.anim.top_out));
            bottomLayout.setAnimation(
                    AnimationUtils.loadAnimation(ImagePreviewDelActivity.this, com.belnelin.drarelia.R.anim.fade_out));
            titleBackLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        } else {
            titleBackLayout.setAnimation(
                    AnimationUtils.loadAnimation(ImagePreviewDelActivity.this, com.belnelin.drarelia.R.anim.top_in));
            bottomLayout.setAnimation(
                    AnimationUtils.loadAnimation(ImagePreviewDelActivity.this, com.belnelin.drarelia.R.anim.fade_in));
            titleBackLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.belnelin.drarelia.R.id.cl_delete) {
            if (isNoteDetailPreview) {
                // Guards against an empty list and an index past the end before saving the visible
                // image's path.
                if (imageItems != null && !imageItems.isEmpty() && imageItems.size() > currentPosition) {
                    saveImage(imageItems.get(currentPosition).path);
                }
            } else {
                showDeleteConfirmDialog();
            }
        } else if (id == com.belnelin.drarelia.R.id.btn_back) {
            finish();
        }
    }

    /** 显示删除图片确认对话框 */
    private void showDeleteConfirmDialog() {
        final Dialog dialog = new Dialog(this, com.belnelin.drarelia.R.style.Dialog_Fullscreen);
        DialogUtils2.setupDialogWindow(dialog, this, com.evvemex.csg.lv5.sdk.R.color.black);
        dialog.setContentView(com.belnelin.drarelia.R.layout.delete_image_confirm_dialog);
        dialog.getWindow().setWindowAnimations(com.belnelin.drarelia.R.style.AnimNoExitBottom);
        dialog.show();
        dialog.findViewById(com.belnelin.drarelia.R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops rapid repeat taps on cancel.
                if (CommonUtils.isQuickClick()) {
                    return;
                }
                dialog.dismiss();
            }
        });

        dialog.findViewById(com.belnelin.drarelia.R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops rapid repeat taps, so one confirm removes only one image.
                if (CommonUtils.isQuickClick()) {
                    return;
                }
                dialog.dismiss();
                imageDeleted = true;
                // Removes by index at the visible page. Example: with 3 images on index 0, 2
                // remain and the counter reads 1/2. With keep_one set, dropping to 1 image hides
                // the delete control.
                imageItems.remove(currentPosition);
                if (keepOneImage && imageItems.size() == 1) {
                    mDeleteLayout.setVisibility(View.GONE);
                }
                // An emptied list leaves through onBackPressed. imageDeleted is already set, so if
                // finish runs it reports the empty list.
                if (imageItems.size() > 0) {
                    pageAdapter.setData(imageItems);
                    pageAdapter.notifyDataSetChanged();
                    countView.setText(getString(com.belnelin.drarelia.R.string.ip_preview_image_count, currentPosition + 1, imageItems.size()));
                } else {
                    onBackPressed();
                }
            }
        });
    }

    /**
     * Loads the image at path as a bitmap through ImageLoader. When the bitmap is ready, it is
     * written to device storage on an RxJava io thread, keeping the disk write off the main
     * thread. Nothing is reported back to the UI.
     */
    public void saveImage(String path) {
        ImageLoader.loadBitmapSquare(this, path, 0, new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap bitmap, Transition<? super Bitmap> transition) {
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> emitter) {
                        BitmapUtils3.saveDownloadedPicture(ImagePreviewDelActivity.this, bitmap, 1);
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io()).subscribe();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });
    }

    @Override
    public void finish() {
        // The caller gets result code 1005 with the remaining images under extra_image_items only
        // after a delete; otherwise no result is set here.
        if (imageDeleted) {
            Intent intent = new Intent();
            intent.putExtra("extra_image_items", imageItems);
            setResult(1005, intent);
        }
        super.finish();
        // The exit animation is applied after super.finish, in place of the default transition.
        overridePendingTransition(0, com.belnelin.drarelia.R.anim.activity_pic_out);
        previewOpen = false;
    }
}
