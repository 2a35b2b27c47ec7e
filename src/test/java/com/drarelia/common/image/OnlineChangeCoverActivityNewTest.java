package com.drarelia.common.image;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarelia.common.R;
import com.drarelia.common.image.ImageCropper.CropperActivity;
import com.obrerel.vendor.buzzpicker.bean.ImageItem;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.drarelia.app.AppApplication.class)
public class OnlineChangeCoverActivityNewTest {

    @Test
    @SuppressWarnings("unchecked")
    public void tappedPictureOpensTheCropScreenForTheCoverType() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, OnlineChangeCoverActivityNew.class).putExtra("changeCoverType", "changeCoverPhotoType_live_cover");
        OnlineChangeCoverActivityNew activity = Robolectric.buildActivity(OnlineChangeCoverActivityNew.class, intent).setup().get();
        RecyclerView grid = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.fl_container)).getChildAt(0);

        // The media store of the test device is empty: the grid is given one picture.
        ImageItem picture = new ImageItem();
        picture.path = "/sdcard/DCIM/a.jpg";
        ((BaseQuickAdapter<ImageItem, ?>) grid.getAdapter()).setList(Collections.singletonList(picture));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        grid.getChildAt(0).performClick();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CropperActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/sdcard/DCIM/a.jpg", next.getStringExtra("photoPath"));
        assertEquals("changeCoverPhotoType_live_cover", next.getStringExtra("changeCoverType"));
    }
}
