/*
 * Captures NativeBaseBean as a Gson TypeToken type for JSON deserialization.
 */
package com.obrerel.ui.mall.control;

import com.drarelia.common.entity.share.NativeBaseBean;
import com.google.gson.reflect.TypeToken;

class WebManager$4 extends TypeToken<NativeBaseBean> {
    }
