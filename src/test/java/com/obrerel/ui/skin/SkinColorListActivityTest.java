package com.obrerel.ui.skin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;

import com.belnelin.drarelia.R;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.ui.skin.util.ColorGradient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = MusicApplication.class)
public class SkinColorListActivityTest {

    @Test
    public void customCellOpensThePickerAtThePickedPresetsPositions() {
        SkinColorListActivity activity = Robolectric.buildActivity(SkinColorListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = activity.findViewById(R.id.colorGridView);

        // The second preset sits at bar positions 79 and 960; the last cell is the custom colour.
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, grid.getCount() - 1, grid.getCount() - 1);
        assertEquals(View.GONE, activity.findViewById(R.id.srcollview).getVisibility());
        assertEquals(79, ((SeekBar) activity.findViewById(R.id.colorSeekBar)).getProgress());
        assertEquals(960, ((SeekBar) activity.findViewById(R.id.subColorSeekBar)).getProgress());

        activity.findViewById(R.id.imgUp).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.srcollview).getVisibility());
    }

    @Test
    public void theSubBarAfterAPresetTakesThePresetsHue() {
        SkinColorListActivity activity = Robolectric.buildActivity(SkinColorListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = activity.findViewById(R.id.colorGridView);
        int custom = grid.getCount() - 1;

        // The picker opens at 1000 and 1000, then the second preset (79 and 960) reopens it.
        grid.performItemClick(null, custom, custom);
        activity.findViewById(R.id.imgUp).performClick();
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, custom, custom);
        ((SeekBar) activity.findViewById(R.id.subColorSeekBar)).setProgress(1000);

        assertEquals(new ColorGradient().getColorAt(79 / 1000f),
                ((ColorDrawable) activity.findViewById(R.id.imgdemo).getBackground()).getColor());
    }
}
