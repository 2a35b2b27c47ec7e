/*
 * Helpers for buzz pictures: a cover URL for a buzz post, and a still frame taken from a GIF file.
 * The cover prefers the attached music's album art and falls back to the col's icon. Both are
 * asked for at the _464_464. size and then passed through ItemCache.getApiUrl.
 */
package com.obrerel.util;

import android.graphics.Bitmap;

import com.obrerel.model.buzz.Buzz;
import com.obrerel.model.buzz.BuzzItemData;
import com.obrerel.model.buzz.BuzzItemDataItem;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.vendor.buzzpicker.bean.ImageItem;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

public abstract class BuzzImageUtils {

    public static String getBuzzCoverPath(Buzz buzzDetail) {
        BuzzItemData buzzItemData = buzzDetail.getData();
        String photUrl = "";
        if (buzzItemData != null) {
            BuzzItemDataItem item = buzzItemData.getItem();
            if (item != null) {
                if (item.getMusic() != null) {
                    photUrl = item.getMusic().getAlbumCover("_464_464.");
                    photUrl = ItemCache.getInstance().getApiUrl(photUrl);
                } else if (item.getCol() != null) {
                    photUrl = item.getCol().getSmIconIdOrLowIconId("_464_464.");
                    photUrl = ItemCache.getInstance().getApiUrl(photUrl);
                }
            }
        }
        // An empty string when the buzz has no data, no item, or neither music nor col.
        return photUrl;
    }

    public static Bitmap loadGifBitmapFromItem(ImageItem item) {
        Bitmap bitmap = null;
        try {
            // The check is a substring match on exactly .gif or .GIF anywhere in the path; any
            // other path, or an IOException while decoding, returns null.
            if (item.path.lastIndexOf(".gif") > -1 || item.path.lastIndexOf(".GIF") > -1) {
                GifDrawable gifDrawable = new GifDrawable(item.path);
                bitmap = gifDrawable.getCurrentFrame();
                // Releases the decoder's native resources once the frame has been read.
                gifDrawable.recycle();
            }
        } catch (IOException e) {
        }
        return bitmap;
    }

    public static Bitmap loadGifBitmapFromPath(String path) {
        Bitmap bitmap = null;
        try {
            if (path.lastIndexOf(".gif") > -1 || path.lastIndexOf(".GIF") > -1) {
                GifDrawable gifDrawable = new GifDrawable(path);
                bitmap = gifDrawable.getCurrentFrame();
                gifDrawable.recycle();
            }
        } catch (IOException e) {
        }
        return bitmap;
    }

}
