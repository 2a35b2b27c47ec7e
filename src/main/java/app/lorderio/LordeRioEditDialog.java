/*
 * Bottom sheet showing the fans club name passed under "FANS_CLUB_NAME". A throttled tap on either
 * the name or the edit button opens ModifyLordeRioActivity with the same name and closes the
 * sheet.
 */
package app.lorderio;

import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.view.View;
import android.widget.TextView;

import com.obrerel.ui.live.ModifyLordeRioActivity;
import com.belnelin.drarelia.R;

import clicks.ViewClicks;
import app.sheet.BaseBottomSheetDialog;

import java.util.concurrent.TimeUnit;

public class LordeRioEditDialog extends BaseBottomSheetDialog {

    private String clubName;

    public LordeRioEditDialog() {
        super(R.layout.layout_dialog_edit_fan_club_info);
    }

    public static LordeRioEditDialog newInstance() {
        return new LordeRioEditDialog();
    }

    @Override
    protected float getHeightRatio() {
        return 0.44f;
    }

    @Override
    public void setupContentView() {
        BaseBundle args = getArguments();
        if (args != null) {
            // Defaults to an empty string when the key is absent. With no arguments at all,
            // clubName stays null and the name view shows nothing.
            clubName = args.getString("FANS_CLUB_NAME", "");
        }
        final View rootView = getView();
        if (rootView != null) {
            TextView tvName = rootView.findViewById(R.id.tv_lorderio_name);
            TextView btnEdit = rootView.findViewById(R.id.tv_edit);
            ViewClicks.clicks(btnEdit)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(this::onEditClicked);
            ViewClicks.clicks(tvName)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(this::onNameClicked);
            tvName.setText(clubName);
        }
    }

    @Override
    public void onUpdate() {
    }

    private void onEditClicked(Object o) {
        openModifyActivity();
    }

    private void onNameClicked(Object o) {
        openModifyActivity();
    }

    private void openModifyActivity() {
        // Without a host activity nothing opens and the sheet stays open. Otherwise the activity
        // starts first and the sheet then dismisses.
        Context contextRef = getHostActivity();
        if (contextRef != null) {
            Intent intent = new Intent(contextRef, ModifyLordeRioActivity.class);
            intent.putExtra("FANS_CLUB_NAME", clubName);
            startActivity(intent);
            dismiss();
        }
    }
}
