/*
 * Captures BoomGamesBean as a Gson TypeToken type for JSON deserialization.
 */
package com.obrerel.ui.mall.control;

import com.obrerel.model.BoomGamesBean;
import com.google.gson.reflect.TypeToken;

class WebManager$31 extends TypeToken<BoomGamesBean> {
    }
