/*
 * Captures GameRankDataBean as a Gson TypeToken type for JSON deserialization.
 */
package com.obrerel.ui.mall.control;

import com.obrerel.model.GameRankDataBean;
import com.google.gson.reflect.TypeToken;

class WebManager$38 extends TypeToken<GameRankDataBean> {
    }
