package com.obrerel.ui.skin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnelin.drarelia.R;
import com.obrerel.common.base.MusicApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
@Config(application = MusicApplication.class)
public class SkinMainActivityTest {

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
    }

    @Test
    public void theLocalTilesKeepTheirOwnColours() {
        // The skin list is built on the io scheduler; run it in place.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        SkinMainActivity activity = Robolectric.buildActivity(SkinMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View page = activity.getWindow().getDecorView();
        page.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1480, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 720, 1480);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        GridView tiles = list.getChildAt(0).findViewById(R.id.gridview_skin);

        assertEquals(2, tiles.getChildCount());
        assertEquals(activity.getResources().getColor(R.color.bgColor1_b), ((GradientDrawable) tiles.getChildAt(0)
                .findViewById(R.id.layouSkin).getBackground()).getColor().getDefaultColor());
        assertEquals(activity.getResources().getColor(R.color.color_fcfdfd), ((GradientDrawable) tiles.getChildAt(1)
                .findViewById(R.id.layouSkin).getBackground()).getColor().getDefaultColor());
    }
}
