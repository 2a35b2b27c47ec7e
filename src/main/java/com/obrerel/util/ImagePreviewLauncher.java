/*
 * Opens ImagePreviewActivity, either from a ready Serializable payload or from one URL plus the
 * on-screen bounds of the view that showed it. The second path builds a one-item list and passes
 * it to the first.
 */
package com.obrerel.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obrerel.model.ImageInfo;
import com.obrerel.ui.buzz.ImagePreviewActivity;

import java.io.Serializable;
import java.util.ArrayList;

public abstract class ImagePreviewLauncher {

	public static void openImagePreview(Activity activity,Serializable imgInfo,boolean isDisplaySave){
		Intent intent = new Intent(activity, ImagePreviewActivity.class);
		Bundle v_bundle = new Bundle();
		v_bundle.putSerializable("IMAGE_INFO", imgInfo);
		// The preview starts at index 0 and always requests full-screen display.
		v_bundle.putInt("CURRENT_ITEM", 0);
		v_bundle.putBoolean("IS_DISPLAY_SAVE", isDisplaySave);
		v_bundle.putBoolean("IS_FULLSCRREN_PLAY", true);
		intent.putExtras(v_bundle);
		activity.startActivity(intent);
		// Zero resource ids suppress the default activity transition animation.
		activity.overridePendingTransition(0, 0);
	}

	public static void openImagePreviewFromView(Activity activity, View view,String imageUrl){
		ImageInfo imgInfo=new ImageInfo();
		ArrayList<ImageInfo> list=new ArrayList<>();
		imgInfo.bigImageUrl = imageUrl;
		imgInfo.imageViewHeight = view.getHeight();
		imgInfo.imageViewWidth = view.getWidth();
		int[] location = new int[2];
		// The window coordinates and view size are stored on the ImageInfo alongside the URL.
		view.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
		imgInfo.imageViewX = location[0];
		imgInfo.imageViewY = location[1];
		list.add(imgInfo);

		openImagePreview(activity,list,false);

	}

}
