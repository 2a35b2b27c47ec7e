/*
 * Lists downloaded themes on a management screen. Each row shows its title, size, price badge,
 * icon and an in-use check mark. setDisplayModeDelete switches every row between opening details
 * and showing a delete icon. Deleting asks for confirmation, then deleteListener removes the theme
 * through SkinUtils and replaces the list with the themes returned. If the removed theme was the
 * applied one, the black colour skin is applied. When no themes remain, the hosting activity is
 * finished.
 */
package com.obrerel.ui.skin.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrerel.common.base.BaseActivity;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.base.ValueCallback2;
import com.obrerel.kit.function.DialogUtils;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.search.adapter.BaseCommonAdapter;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.ui.skin.SkinDetailActivity;
import com.obrerel.ui.skin.SkinThemeManagerActivity;
import com.obrerel.ui.skin.modle.ColorModle;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.modle.SkinThemeModle;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.ui.skin.util.SkinUtils;
import com.obrerel.util.FormatUtils;
import com.obrerel.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belnelin.drarelia.R;

import java.util.ArrayList;
import java.util.List;

import app.image.ImageLoader;
import skin.SkinHelper;

public class SkinThemeManagerAdapter extends BaseCommonAdapter<SkinThemeModle> {

    private BaseActivity activity;
    /**
     * While false, tapping a row opens its details; while true, rows show delete icons and ignore
     * taps.
     */
    private boolean displayModeDelete = false;


    public SkinThemeManagerAdapter(BaseActivity activity,List<SkinThemeModle> themeModles) {
        super(R.layout.skin_main_theme_item, themeModles);
        this.activity = activity;
    }

    public void setDisplayModeDelete(boolean displayModeDelete) {
        this.displayModeDelete = displayModeDelete;
        // Rebinding every row makes each delete icon's visibility and each tap's behaviour follow
        // the new mode.
        notifyDataSetChanged();
    }



    @Override
    protected void convert(BaseViewHolderEx helper, SkinThemeModle item) {
        SkinHelper.getInstance().applySkin(helper.itemView());

        TextView titleTv = helper.getViewOrNull(R.id.txtSkinName);
        TextView sizeTv = helper.getViewOrNull(R.id.txtSkinSize);
        TextView coinsTv = helper.getViewOrNull(R.id.txtCoins);

        ImageView imageView = helper.getViewOrNull(R.id.imgSkin);
        ImageView selectedIcon = helper.getViewOrNull(R.id.imgSelectedIcon);
        selectedIcon.setVisibility(View.GONE);
        ImageView imgDelIcon = helper.getViewOrNull(R.id.imgDelIcon);
        imgDelIcon.setVisibility(displayModeDelete ? View.VISIBLE : View.GONE);
        // The title is copied into skinName, so the in-use check below matches the current skin by
        // title.
        item.setSkinName(item.getTitle());
        titleTv.setText(item.getTitle());

        String fsSize = FormatUtils.formatFileSizeShort(item.getSourceSize());
        // mutate() keeps each row's badge colour from changing the shared skin_coins drawable.
        GradientDrawable background = (GradientDrawable) getContext().getResources()
                .getDrawable(R.drawable.skin_coins).mutate();
        // A price of 0 shows the "free" string on color_31c27c. Any other price shows price, a
        // space and the unit on color_ff6633; for example, price 5 with unit U shows "5 U".
        if (item.getPrice() == 0) {
            coinsTv.setText(getContext().getResources().getString(R.string.free));
            background.setColor(getContext().getResources().getColor(R.color.color_31c27c));
        } else {
            coinsTv.setText(item.getPrice() + " " + item.getUnit());
            background.setColor(getContext().getResources().getColor(R.color.color_ff6633));
        }

        coinsTv.setBackground(background);
        // The icon URL is resolved from the item's icon ID through ItemCache.
        String imgUrl = ItemCache.getInstance().getApiUrl(item.getIconID());
        ImageLoader.setImage(imageView, imgUrl, 0);


        String skinName = SkinFactory.getInstance().getSkinName();
        // The comparison ignores case, so a current skin "Ocean" marks an item titled "ocean". An
        // empty name on either side counts as not in use. Both branches show the formatted size.
        if (TextUtils.isEmpty(item.getSkinName()) ||
                TextUtils.isEmpty(skinName) ||
                !skinName.toLowerCase().equals(item.getSkinName().toLowerCase())) { // 没有使用中

            selectedIcon.setVisibility(View.GONE);
            sizeTv.setText(fsSize);
        } else {
            selectedIcon.getBackground().setColorFilter(SkinAttribute.imgColor2, PorterDuff.Mode.SRC_ATOP);
            selectedIcon.setVisibility(View.VISIBLE);
            sizeTv.setText(fsSize);
        }

        // The listener is replaced on each bind and captures that bind's item, so a recycled row
        // deletes the theme it currently shows.
        imgDelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tip = getContext().getResources().getString(R.string.delete_skin);
                // On confirmation the dialog hands the item to deleteListener.
                DialogUtils.showConfirmDialog(activity, tip,deleteListener, item);
            }
        });

        helper.getViewOrNull(R.id.layouSkin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In delete mode, tapping the row does nothing.
                if (!displayModeDelete) {
                    boolean inMultiWindowMode = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //4.支持分屏的设备 禁止更换皮肤和主题
                        // Assumes the adapter's context is an Activity.
                        inMultiWindowMode = ((Activity) getContext()).isInMultiWindowMode();
                    }
                    if (inMultiWindowMode) {
                        ToastUtil.showToastByResId(R.string.not_support_multiscreen);
                    } else {
                        Intent intent = new Intent(getContext(), SkinDetailActivity.class);
                        intent.putExtra("skin_modle", item);
                        getContext().startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Receives the confirmed SkinThemeModle from the dialog.
     */
    ValueCallback2 deleteListener = new ValueCallback2() {
        @Override
        public void onValue(Object obj) {
            try {
                // The count is taken before removal. If the returned list has the same size, the
                // removal is treated as failed: a toast shows and the list stays. For example, 4
                // rows with 3 returned means success, while 4 returned means failure. A null
                // result is treated as an empty list.
                int count =  getItemCount();
                SkinThemeModle skinThemeModle = (SkinThemeModle)obj;
                List<SkinThemeModle> downList = SkinUtils.removeDownloadedTheme(skinThemeModle);
                if (downList == null) downList = new ArrayList<>();
                if(count == downList.size()){
                    ToastUtil.showToastByResId(R.string.update_profile_failed);
                    return;
                }
                if(downList.size()>0){
                    setList(downList);

                    // Only for skin type 3, the cached "ThemeSkinCache" JSON is parsed and its
                    // skId compared with the removed theme's. On a match, the black colour model
                    // is applied, and a SkinThemeManagerActivity host re-adds its play control
                    // bar.
                    if(SkinFactory.getInstance().getSkinType() == 3){
                        String skinModle_string = SkinFactory.getInstance().getCacheJson("ThemeSkinCache");
                        SkinThemeModle skinModle = new Gson().fromJson(skinModle_string,new TypeToken<SkinThemeModle>() {}.getType());
                        if(skinModle !=null){
                            if(skinThemeModle.getSkId().equals(skinModle.getSkId())){
                                SkinFactory.getInstance().applySkin(ColorModle.newBlackColorModel(MusicApplication.getInstance().getApplicationContext()));
                                if(activity !=null && activity instanceof SkinThemeManagerActivity){
                                    ((SkinThemeManagerActivity)activity).addPlayCtrlBar();
                                }
                            }
                        }
                    }

                }else {
                    // With nothing left, a type-3 skin is reverted without checking which theme it
                    // was, and then the activity closes.
                    if(SkinFactory.getInstance().getSkinType() == 3){
                        SkinFactory.getInstance().applySkin(ColorModle.newBlackColorModel(MusicApplication.getInstance().getApplicationContext()));
                    }
                    activity.finish();
                }
            } catch (Exception e) {
            }
        }
    };
}
