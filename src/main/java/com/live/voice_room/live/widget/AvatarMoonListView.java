/*
 * Arranges three AvatarMoonView children, inflated from view_avatar_moon_list, as an overlapping
 * row and fills them from a list of up to three image URLs. setImages hides all three children,
 * then sizes and offsets them through setImagePosition. It then gives each URL and its border flag
 * to one child. releaseAll passes release on to each child. The child fields are set by findViews,
 * which runs at the end of construction.
 */
package com.live.voice_room.live.widget;

import com.blankj.utilcode.util.SizeUtils;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.drarelia.module.room.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


/**
 * Description: 圆形头像列表组件，最多支持展示3个头像
 **/

public class AvatarMoonListView extends FrameLayout {
    public AvatarMoonView startView;
    public AvatarMoonView centerView;
    public AvatarMoonView endView;

    public AvatarMoonListView(Context context) {
        this(context,null);
    }

    public AvatarMoonListView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AvatarMoonListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // findViews has to follow this inflate, because the three ids exist only once the layout
        // is attached to this view.
        LayoutInflater.from(context).inflate(R.layout.view_avatar_moon_list,this,true);
        findViews();
    }

    /**
     * Null children are skipped; each other child drops its bitmap and pending request and draws
     * blank until setImages supplies a new URL.
     */
    public void releaseAll() {
        if (startView != null) {
            startView.release();
        }
        if (centerView != null) {
            centerView.release();
        }
        if (endView != null) {
            endView.release();
        }
    }

    public final void findViews() {
        startView = findViewById(R.id.amv_start);
        centerView = findViewById(R.id.amv_center);
        endView = findViewById(R.id.amv_end);
    }

    /**
     * Makes each child a square twice imageSize dp wide and moves the start margins of centerView
     * and endView by one and two imageSize. At 3 px per dp, 12 gives 72 px squares with margins 36
     * and 72, so each child overlaps its left neighbour by half; startView's margin is left as the
     * layout sets it.
     */
    public void setImagePosition(int imageSize) {
        //像素转换
        int imageTextWidth = SizeUtils.dp2px(imageSize);
        //设置图片的大小
        LayoutParams startParams = (LayoutParams) startView.getLayoutParams();
        startParams.height = imageTextWidth * 2;
        startParams.width = imageTextWidth * 2;
        startView.setLayoutParams(startParams);
        LayoutParams centerParams = (LayoutParams) centerView.getLayoutParams();
        centerParams.setMarginStart(imageTextWidth);
        centerParams.height = imageTextWidth * 2;
        centerParams.width = imageTextWidth * 2;
        centerView.setLayoutParams(centerParams);
        LayoutParams endParams = (LayoutParams) endView.getLayoutParams();
        endParams.setMarginStart(imageTextWidth * 2);
        endParams.height = imageTextWidth * 2;
        endParams.width = imageTextWidth * 2;
        endView.setLayoutParams(endParams);
    }

    /**
     * 设置图片内容
     *
     * @param urlList     图片链接列表
     * @param moonWidth   月牙宽度
     * @param strokeWidth 边界宽度
     */
    public void setImages(List<String> urlList, int moonWidth, float strokeWidth) {
        //初始化所有数据为不显示
        startView.setVisibility(INVISIBLE);
        // INVISIBLE keeps each child's space, so a shorter or null list leaves empty slots rather
        // than shifting the avatars that are shown.
        centerView.setVisibility(INVISIBLE);
        endView.setVisibility(INVISIBLE);
        //设置图片大小和位置
        setImagePosition(moonWidth);
        // The border flag is true except for the item that ends up leftmost. With two URLs a and
        // b, endView shows b with a cut and centerView shows a without one. startView never gets a
        // cut.
        if (urlList != null && urlList.size() > 0) {
            // A copy of the caller's list is reversed, leaving the caller's list untouched. The
            // first reversed item goes to endView, the second to centerView and the third to
            // startView. Items beyond three are ignored.
            urlList = new ArrayList<>(urlList);
            Collections.reverse(urlList);
            //遍历添加图片
            for (int i = 0; i < urlList.size(); i++) {
                if (i == 0) {
                    endView.setVisibility(VISIBLE);
                    endView.setImageBitmap(urlList.get(i), moonWidth, strokeWidth, i != urlList.size() - 1);
                } else if (i == 1) {
                    centerView.setVisibility(VISIBLE);
                    centerView.setImageBitmap(urlList.get(i), moonWidth, strokeWidth, i != urlList.size() - 1);
                } else if (i == 2) {
                    startView.setVisibility(VISIBLE);
                    startView.setImageBitmap(urlList.get(i), moonWidth, strokeWidth, false);
                }
            }
        }
    }
}
