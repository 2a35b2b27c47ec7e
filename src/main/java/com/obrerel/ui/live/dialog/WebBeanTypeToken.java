/*
 * Captures the WebBean type so Gson can parse web-page messages.
 */
package com.obrerel.ui.live.dialog;

import com.drarelia.common.recharge.bean.web.WebBean;
import com.google.gson.reflect.TypeToken;

class WebBeanTypeToken extends TypeToken<WebBean> {}
