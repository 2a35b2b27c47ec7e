/*
 * Callback that receives an activity result: request code, result code and returned intent.
 */
package com.obrerel.common.base;

import android.content.Intent;

public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
