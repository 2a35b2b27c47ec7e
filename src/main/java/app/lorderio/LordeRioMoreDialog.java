/*
 * Reads the club name when its content is set up. On a throttled tap of its menu entry, it passes
 * the name on in fresh arguments, shows the edit sheet through the host activity's fragment
 * manager, then closes itself.
 */
package app.lorderio;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.obrerel.ui.view.layout.TopImageTextView;
import com.belnelin.drarelia.R;

import clicks.ViewClicks;

import app.sheet.BaseBottomSheetDialog;

import java.util.concurrent.TimeUnit;

/**
 * Menu sheet whose one entry opens LordeRioEditDialog, handing on the club name it was given under
 * "FANS_CLUB_NAME".
 */
public class LordeRioMoreDialog extends BaseBottomSheetDialog {

    private String clubName;
    /**
     * Created on the first tap and reused on later taps. Its arguments are replaced each time, so
     * it always gets the current clubName.
     */
    private LordeRioEditDialog editDialog;

    public LordeRioMoreDialog() {
        super(R.layout.dialog_room_more);
    }

    public static LordeRioMoreDialog newInstance() {
        return new LordeRioMoreDialog();
    }

    @Override
    public void setupContentView() {
        BaseBundle args = getArguments();
        if (args != null) {
            clubName = args.getString("FANS_CLUB_NAME", "");
        }
        final View rootView = getView();
        if (rootView != null) {
            TopImageTextView tvMenu = rootView.findViewById(R.id.ttv_lorderio);
            ViewClicks.clicks(tvMenu)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(this::onMoreClicked);
        }
    }

    @Override
    public void onUpdate() {
    }

    private void onMoreClicked(Object o) {
        showEditDialog();
    }

    private void showEditDialog() {
        if (editDialog == null) {
            editDialog = LordeRioEditDialog.newInstance();
        }
        Bundle args = new Bundle();
        args.putString("FANS_CLUB_NAME", clubName);
        editDialog.setArguments(args);
        FragmentActivity activity = getHostActivity();
        if (activity != null) {
            editDialog.showDialog(activity.getSupportFragmentManager());
        }
        // Runs even when there is no host activity, so in that case the menu closes without the
        // edit sheet appearing.
        dismiss();
    }
}
