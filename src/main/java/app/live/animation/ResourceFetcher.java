/*
 * Supplies mixed-in resources to the animation player. For an image slot tagged "[Head]" it
 * returns a bitmap snapshot of the avatar ImageView drawn by LiveHeadPlayer. It answers no text
 * requests, and it recycles the bitmaps the player hands back when it releases resources.
 */
package app.live.animation;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.obrerel.lib.util.ObjectUtils;
import com.tencent.qgame.animplayer.inter.IFetchResource;
import com.tencent.qgame.animplayer.mix.Resource;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

class ResourceFetcher implements IFetchResource {
    final ImageView imageView;
    final LiveHeadPlayer player;

    ResourceFetcher(LiveHeadPlayer player, ImageView imageView) {
        this.player = player;
        this.imageView = imageView;
    }

    @Override
    public void fetchText(Resource resource, Function1<? super String, Unit> callback) {
    }

    @Override
    public void fetchImage(Resource resource, Function1<? super Bitmap, Unit> callback) {
        // Only the "[Head]" tag is served; for other tags, or when imageView is null, the callback
        // is never invoked. The bitmap passed on may be null if the view has no size.
        if (resource.getTag().equals("[Head]")) {
            if (ObjectUtils.isNotNull(imageView)) {
                Bitmap bitmap = player.getViewBitmap(imageView);
                callback.invoke(bitmap);
            }
        }
    }

    @Override
    public void releaseResource(@NonNull List<Resource> resources) {
        for (Resource res : resources) {
            Bitmap bitmap = res.getBitmap();
            if (bitmap != null) {
                // Each snapshot is freshly created per request, so recycling it here does not
                // affect the ImageView.
                bitmap.recycle();
            }
        }
    }
}
