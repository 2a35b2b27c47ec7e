/*
 * Captures AppletsInfoBean as a Gson TypeToken type for JSON deserialization.
 */
package com.obrerel.ui.mall.control;

import com.obrerel.model.AppletsInfoBean;
import com.google.gson.reflect.TypeToken;

class WebManager$30 extends TypeToken<AppletsInfoBean> {
    }
