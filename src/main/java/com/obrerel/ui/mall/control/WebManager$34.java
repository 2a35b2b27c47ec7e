/*
 * Captures plain Object as a Gson TypeToken type for untyped deserialization.
 */
package com.obrerel.ui.mall.control;

import com.google.gson.reflect.TypeToken;

class WebManager$34 extends TypeToken<Object> {
    }
