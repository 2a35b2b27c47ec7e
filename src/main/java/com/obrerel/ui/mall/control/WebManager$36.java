/*
 * Captures WebRouteLevel as a Gson TypeToken type for JSON deserialization.
 */
package com.obrerel.ui.mall.control;

import com.obrerel.model.WebRouteLevel;
import com.google.gson.reflect.TypeToken;

class WebManager$36 extends TypeToken<WebRouteLevel> {
    }
