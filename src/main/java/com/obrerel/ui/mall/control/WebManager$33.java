/*
 * Captures WebShortcutBean as a Gson TypeToken type for JSON deserialization.
 */
package com.obrerel.ui.mall.control;

import com.obrerel.model.WebShortcutBean;
import com.google.gson.reflect.TypeToken;

class WebManager$33 extends TypeToken<WebShortcutBean> {
    }
