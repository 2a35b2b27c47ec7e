package com.obrerel.ui.live.dialog;

import com.obrerel.model.WebBean;
import com.google.gson.reflect.TypeToken;

/**
 * Carries WebBean as a Gson type for fromJson in LiveWebViewDescDialog.
 */
class WebBeanTypeToken extends TypeToken<WebBean> {}
