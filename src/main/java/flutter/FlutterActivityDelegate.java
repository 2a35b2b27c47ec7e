/*
 * Delegate contract for Activity lifecycle and result callbacks: start, create, state saving, new
 * intents, permission and activity results, user-leave hint and view teardown. Its setUp receives
 * a d_2 component and a Lifecycle.
 */
package flutter;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import io.flutter.embedding.android.d_2;

public interface FlutterActivityDelegate {
    void onStart();

    void onSaveInstanceState(Bundle bundle);

    void onCreate(Bundle bundle);

    void onNewIntent(Intent intent);

    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    void onUserLeaveHint();

    void onDestroyView();

    void setUp(d_2 component, Lifecycle lifecycle);
}
