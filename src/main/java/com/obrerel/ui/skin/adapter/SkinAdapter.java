/*
 * Renders the skin screen as sections, each a title plus a GridView. Recommended groups get a
 * RecommendedSkinAdapter and theme categories get a ThemeSkinAdapter. convert chooses the branch
 * by item view type. The column counts depend on the flag stored by setThemeColumns, which takes
 * effect only on later binds. A click listener on each grid handles recommended entries: it blocks
 * multi-window mode, logs an analytics event, and then opens a screen chosen by the entry's skin
 * type.
 */
package com.obrerel.ui.skin.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.obrerel.biz.evl.EvlEventFactory;
import com.obrerel.biz.evl.model.EvlEvent;
import com.obrerel.biz.evl.model.EvtData;
import com.obrerel.ui.search.activity.OnlineChangeCoverActivityNew;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.ui.skin.SkinColorListActivity;
import com.obrerel.ui.skin.SkinDetailActivity;
import com.obrerel.ui.skin.SkinImageActivity;
import com.obrerel.ui.skin.modle.SkinData;
import com.obrerel.ui.skin.modle.SkinRecommendedGroupModle;
import com.obrerel.ui.skin.modle.SkinRecommendedModle;
import com.obrerel.ui.skin.modle.SkinThemeGroupModle;
import com.obrerel.util.ToastUtil;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.belnelin.drarelia.R;

import java.io.File;
import java.util.List;

import skin.SkinHelper;
import app.analytics2.EvlTracker;

public class SkinAdapter extends BaseMultiItemQuickAdapter<SkinData, BaseViewHolderEx> {

    /**
     * Each SkinData item must report one of these two types, because convert casts to the matching
     * group class.
     */
    public static final int ITEM_TYPE_RECOMMENED = -1;
    public static final int ITEM_TYPE_MEMBER = 0;

    private Context mContext;

    /**
     * Theme grids use 3 columns, or 6 when expanded. Recommended grids likewise double, from 4 to
     * 8.
     */
    private int themeColumns =3;

    boolean isZDP_Expand =false;

    /**
     * Only stores the values and does not refresh, so the caller must rebind the rows for the new
     * counts to show.
     */
    public void setThemeColumns(boolean isZDP_Expand) {

        this.isZDP_Expand = isZDP_Expand;

        if (isZDP_Expand)
            themeColumns =6;
        else
            themeColumns =3;
    }


    public SkinAdapter(Context context, List<SkinData> datas){
        super(datas);
        // Both types inflate the same title-plus-grid layout; they differ only in the title
        // source, column count and inner adapter.
        addItemType(ITEM_TYPE_RECOMMENED, R.layout.skin_main_item);
        addItemType(ITEM_TYPE_MEMBER, R.layout.skin_main_item);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolderEx holder, SkinData skinData) {
        // The skin is applied on every bind, so recycled rows pick up the current skin.
        SkinHelper.getInstance().applySkin(holder.itemView());

        TextView titleText = holder.getViewOrNull(R.id.title_text_skin);

        GridView gridView = holder.getViewOrNull(R.id.gridview_skin);
        switch (holder.itemViewType()) {
            case ITEM_TYPE_RECOMMENED:
                SkinRecommendedGroupModle recommendedGroupModle = (SkinRecommendedGroupModle) skinData;
                titleText.setText(recommendedGroupModle.getGroupName());

                if(isZDP_Expand) gridView.setNumColumns(8);
                else
                    gridView.setNumColumns(4);

                // A new inner adapter is created on each bind, so the grid is fully rebuilt
                // whenever the row is rebound.
                gridView.setAdapter(new RecommendedSkinAdapter(mContext, recommendedGroupModle.getSkinList()));
                break;
            case ITEM_TYPE_MEMBER:
                SkinThemeGroupModle themeGroupModle = (SkinThemeGroupModle) skinData;
                titleText.setText(themeGroupModle.getCateName());

                gridView.setNumColumns(themeColumns);
                gridView.setAdapter(new ThemeSkinAdapter(mContext, themeGroupModle.getSkinList()));

                break;
            // Any other type leaves the grid's previous adapter and column count in place.
            default:

                break;
        }

        // The listener is set for theme grids too; the adapter check below ignores those clicks.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the adapter the grid holds at click time, which is the one set by the most
                // recent bind.
                Adapter adapter = gridView.getAdapter();
                // Theme cells set their own click listener in ThemeSkinAdapter, so they are not
                // handled here.
                if (adapter instanceof ThemeSkinAdapter) {
                    return;
                }
                boolean inMultiWindowMode = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //4.支持分屏的设备 禁止更换皮肤和主题
                    // Assumes mContext is an Activity; any other Context fails this cast on API 24
                    // and above.
                    inMultiWindowMode = ((Activity) mContext).isInMultiWindowMode();
                }
                if (inMultiWindowMode) {
                    ToastUtil.showToastByResId(R.string.not_support_multiscreen);
                    return;
                }

                // position indexes the RecommendedSkinAdapter's list, so this is the tapped
                // recommended entry.
                SkinRecommendedModle recommendedModle = (SkinRecommendedModle) adapter.getItem(position);

                EvtData data = new EvtData();
                data.setNetworkState();
                data.setType(recommendedModle.getSkinName());
                // The event is logged only after the multi-window check passes, and before any
                // screen is chosen.
                EvlEvent evlEvent = EvlEventFactory.clickEventWithData("THEMESETBUTTON_CLICK", data);
                EvlTracker.getInstance().dispatchEvent(evlEvent);

                switch (recommendedModle.getSkinType()) {
                    case 0: //单一背景色
                        Intent intent = new Intent(mContext, SkinDetailActivity.class);
                        Bundle bundle = new Bundle();
                        // SkinDetailActivity receives the whole model as a Serializable extra
                        // under "skin_modle".
                        bundle.putSerializable("skin_modle", recommendedModle);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                        break;
                    case 2: //背景图片
                        String path = recommendedModle.getImgPath();
                        File imgFile = new File(path);
                        // This matches the preview logic in RecommendedSkinAdapter. With no image
                        // file, the user is sent to pick a cover with the
                        // "changeCoverPhotoType_skin" type. With a file, SkinImageActivity opens.
                        if (!imgFile.exists()) {
                            OnlineChangeCoverActivityNew.start(mContext,
                                    "changeCoverPhotoType_skin");//如果图片不存在
                        } else {
                            mContext.startActivity(new Intent(mContext, SkinImageActivity.class));
                        }
                        break;
                    case 1: //颜色背景
                        if (inMultiWindowMode) { //4.支持分屏的设备 禁止更换皮肤和主题
                            ToastUtil.showToastByResId(R.string.not_support_multiscreen);
                        } else {
                            intent = new Intent(mContext, SkinColorListActivity.class);
                            mContext.startActivity(intent);
                        }
                        break;
                    default:
                        break;
                }

            }

        });
    }
}
