/*
 * Styles the agreement link text in a GrantActivity while it is pressed, and opens the user
 * agreement screen when it is released. On touch down the text takes the "after click" color and
 * an underline. On touch up it returns to the "before click" color, loses the underline and
 * launches UserAgreementActivity with link type 1 and the activity's language. Each color goes
 * through two lookups: a string resource holds a color resource name, and ResourceResolver turns
 * that name into an id in its resolved package.
 */
package app.liveness;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.evvemex.csg.lv5.sdk.R;
import com.evvemex.csg.lv5.sdk.detect.guide.GrantActivity;
import com.evvemex.csg.lv5.sdk.detect.guide.UserAgreementActivity;

public class AgreementTouchListener implements View.OnTouchListener {
    public final GrantActivity activity;

    public AgreementTouchListener(GrantActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true below consumes every event, so the view keeps getting the gesture and
        // ACTION_UP follows ACTION_DOWN; other actions such as move or cancel change nothing.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                GrantActivity context = activity;
                // If getColorId finds no color by that name it returns 0, and getColor then throws
                // Resources.NotFoundException.
                context.agreementText.setTextColor(
                        context.getResources().getColor(
                                ResourceResolver.getInstance(activity).getColorId(
                                        activity.getResources().getString(
                                                R.string.key_liveness_home_agreementpage_bottom_button_after_click_color))));

                activity.agreementText.getPaint().setUnderlineText(true);
                break;
            }
            case MotionEvent.ACTION_UP: {
                GrantActivity context = activity;
                context.agreementText.setTextColor(
                        context.getResources().getColor(
                                ResourceResolver.getInstance(activity).getColorId(
                                        activity.getResources().getString(
                                                R.string.key_liveness_home_agreementpage_bottom_button_before_click_color))));

                activity.agreementText.getPaint().setUnderlineText(false);

                String language = activity.language;
                int REQUEST_LINK = UserAgreementActivity.requestLink;
                Intent intent = new Intent(context, UserAgreementActivity.class);
                intent.putExtra("link_type", 1);
                intent.putExtra("language", language);
                // The screen is opened with startActivity rather than startActivityForResult, so
                // no result comes back to GrantActivity.
                context.startActivity(intent);
                break;
            }
            default: break;
        }

        return true;
    }
}
