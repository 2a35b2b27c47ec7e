/*
 * Turns JSON messages from a web page into native Android actions and data. Most methods take a
 * WebBean, read its nparams JSON element, turn it back into text and let the supplied Gson build
 * one bean type. They return null when the bean, its nparams or the parse is missing or fails. The
 * handle*Click methods parse a JsonObject into a model and open a share dialog through the
 * activity's ShareHandlerRegistry. The rest are helpers: opening the web and feedback screens,
 * reading bp_* URL parameters with layered fallbacks, bitmap and drawable conversion, alpha
 * packing and permission checks.
 */
package com.obrerel.ui.mall.control;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.content.ContextCompat;

import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.biz.jalrevo.SubInfoBean;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.base.TransBaseActivity;
import com.obrerel.lib.util.StringCipher;
import com.obrerel.model.ColDetail;
import com.obrerel.model.LiveUpdateDressInfo;
import com.drarelia.common.recharge.bean.web.LoginStatusBean;
import com.obrerel.model.Music;
import com.obrerel.model.NativeBase64ImageBean;
import com.drarelia.common.entity.share.NativeBaseBean;
import com.obrerel.model.NativeColBean;
import com.obrerel.model.NativeFeedbackBean;
import com.obrerel.model.NativeFollowerBean;
import com.obrerel.model.NativeGetAndPlayBean;
import com.drarelia.common.recharge.bean.web.NativeGoShareBean;
import com.obrerel.model.NativeImageBean;
import com.obrerel.model.NativeInsertMusicListBean;
import com.drarelia.common.recharge.bean.web.NativeNewWebBean;
import com.obrerel.model.NativePlayMusicBean;
import com.obrerel.model.NativePlayMusicListBean;
import com.obrerel.model.NativePreBean;
import com.obrerel.model.NativeRemoteActionBean;
import com.drarelia.common.recharge.bean.web.NativeShareFbBean;
import com.obrerel.model.NativeShareTwBean;
import com.obrerel.model.NativeShareUrlBean;
import com.obrerel.model.NativeShareWpBean;
import com.obrerel.model.NavigationBean;
import com.obrerel.model.QueryProductsBean;
import com.obrerel.model.SetPassDataBean;
import com.obrerel.model.SubPageBean;
import com.drarelia.common.entity.share.UWNCWebViewShareBean;
import com.obrerel.model.User;
import com.drarelia.common.recharge.bean.web.WebBean;
import com.obrerel.model.WebEvlEvent;
import com.drarelia.common.recharge.bean.web.WebLoginBean;
import com.obrerel.model.buzz.Buzz;
import com.obrerel.storage.cache.StorageScopeHelper;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.model.LiveGameListItemBean;
import com.obrerel.ui.mall.activity.UWNCWebActivity;
import com.obrerel.ui.setting.FeedbackActivity;
import com.obrerel.util.RoyalHostManager;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.maintenance.WebUrls;
import app.share.ShareDialogs;
import app.share.ShareHandlerRegistry;

/**
 * Holds no fields and every member is static, so it is used only through static calls; declaring
 * it abstract keeps it from being instantiated.
 */
public abstract class WebManager {

    /**
     * Unlike most parsers here, takes gson first and rejects a null gson before parsing. It
     * returns null for a null webBean, gson or nparams, and when Gson throws, for example when a
     * field's JSON type does not match LiveUpdateDressInfo.
     */
    public static LiveUpdateDressInfo parseLiveUpdateDressInfo(Gson gson, WebBean webBean) {
        if (webBean == null || gson == null) {
            return null;
        }
        LiveUpdateDressInfo liveUpdateDressInfo = null;
        JsonElement nparams = webBean.getNparams();
        // A WebBean without nparams yields null without touching Gson.
        if (nparams != null) {
            // The element is serialized back to JSON text for fromJson. An empty object {} gives a
            // bean with default field values rather than null, while a JSON null element
            // serializes to "null" and parses to null.
            String json = nparams.toString();
            try {
                // The anonymous TypeToken subclass records the target type at runtime; for a
                // non-generic class like this one the resulting Type is just the class.
                Type type = new TypeToken<LiveUpdateDressInfo>() {
                }.getType();
                liveUpdateDressInfo = gson.fromJson(json, type);
            } catch (Exception e) {
            }
        }
        return liveUpdateDressInfo;
    }

    /**
     * Follows the same nparams-to-bean steps as parseLiveUpdateDressInfo, but only webBean is
     * checked up front.
     */
    public static NativeInsertMusicListBean parseInsertMusicListBean(WebBean webBean, Gson gson) {
        if (webBean == null) {
            return null;
        }
        NativeInsertMusicListBean webShortcutBean = null;
        JsonElement nparams = webBean.getNparams();
        if (nparams != null) {
            String json = nparams.toString();
            try {
                Type type = new TypeToken<NativeInsertMusicListBean>() {
                }.getType();
                // gson is not null-checked in this or most of the following parsers. A null gson
                // throws here, the exception is swallowed, and the method returns null.
                webShortcutBean = gson.fromJson(json, type);
            } catch (Exception e) {
            }
        }
        return webShortcutBean;
    }

    /**
     * Builds a LoginStatusBean from nparams; null on a null webBean, absent nparams or any parse
     * failure.
     */
    public static LoginStatusBean parseLoginStatusBean(WebBean webBean, Gson gson) {
        if (webBean == null) {
            return null;
        }
        LoginStatusBean webShortcutBean = null;
        JsonElement nparams = webBean.getNparams();
        if (nparams != null) {
            String json = nparams.toString();
            try {
                Type type = new TypeToken<LoginStatusBean>() {
                }.getType();
                webShortcutBean = gson.fromJson(json, type);
            } catch (Exception e) {
            }
        }
        return webShortcutBean;
    }

    /**
     * Builds a NativeFeedbackBean from nparams with the same null rules as the parsers above.
     */
    public static NativeFeedbackBean parseFeedbackBean(WebBean webBean, Gson gson) {
        if (webBean == null) {
            return null;
        }
        NativeFeedbackBean webShortcutBean = null;
        JsonElement nparams = webBean.getNparams();
        if (nparams != null) {
            String json = nparams.toString();
            try {
                Type type = new TypeToken<NativeFeedbackBean>() {
                }.getType();
                webShortcutBean = gson.fromJson(json, type);
            } catch (Exception e) {
            }
        }
        return webShortcutBean;
    }

    /**
     * Builds a NavigationBean from nparams; a malformed payload is swallowed and gives null.
     */
    public static NavigationBean parseNavigationBean(WebBean webBean, Gson gson) {
        if (webBean == null) {
            return null;
        }
        NavigationBean webShortcutBean = null;
        JsonElement nparams = webBean.getNparams();
        if (nparams != null) {
            String json = nparams.toString();
            try {
                Type type = new TypeToken<NavigationBean>() {
                }.getType();
                webShortcutBean = gson.fromJson(json, type);
            } catch (Exception e) {
            }
        }
        return webShortcutBean;
    }

    /**
     * Builds a NativeNewWebBean from nparams; callers must handle a null result for missing or bad
     * input.
     */
    public static NativeNewWebBean parseNativeNewWebBean(WebBean webBean, Gson gson) {
        if (webBean == null) {
            return null;
        }
        NativeNewWebBean webShortcutBean = null;
        JsonElement nparams = webBean.getNparams();
        if (nparams != null) {
            String json = nparams.toString();
            try {
                Type type = new TypeToken<NativeNewWebBean>() {
                }.getType();
                webShortcutBean = gson.fromJson(json, type);
            } catch (Exception e) {
            }
        }
        return webShortcutBean;
    }

    /**
     * Builds a SetPassDataBean from nparams; null whenever webBean, nparams or the parse is
     * missing or fails.
     */
    public static SetPassDataBean parseSetPassDataBean(WebBean webBean, Gson gson) {
        if (webBean == null) {
            return null;
        }
        SetPassDataBean webShortcutBean = null;
        JsonElement nparams = webBean.getNparams();
        if (nparams != null) {
            String json = nparams.toString();
            try {
                Type type = new TypeToken<SetPassDataBean>() {
                }.getType();
                webShortcutBean = gson.fromJson(json, type);
            } catch (Exception e) {
            }
        }
        return webShortcutBean;
    }

    /**
     * Builds a NativeColBean from nparams with the shared null-on-failure rule.
     */
    public static NativeColBean parseNativeColBean(WebBean webBean, Gson gson) {
        if (webBean == null) {
            return null;
        }
        NativeColBean webShortcutBean = null;
        JsonElement nparams = webBean.getNparams();
        if (nparams != null) {
            String json = nparams.toString();
            try {
                Type type = new TypeToken<NativeColBean>() {
                }.getType();
                webShortcutBean = gson.fromJson(json, type);
            } catch (Exception e) {
            }
        }
        return webShortcutBean;
    }


    /**
     * Builds a NativePlayMusicBean from nparams; a field type mismatch is swallowed and gives
     * null.
     */
    public static NativePlayMusicBean parsePlayMusicBean(WebBean webBean, Gson gson) {
        if (webBean == null) {
            return null;
        }
        NativePlayMusicBean webShortcutBean = null;
        JsonElement nparams = webBean.getNparams();
        if (nparams != null) {
            String json = nparams.toString();
            try {
                Type type = new TypeToken<NativePlayMusicBean>() {
                }.getType();
                webShortcutBean = gson.fromJson(json, type);
            } catch (Exception e) {
            }
        }
        return webShortcutBean;
    }

    /**
     * Builds a NativePlayMusicListBean from nparams; null for missing input or a parse exception.
     */
    public static NativePlayMusicListBean parsePlayMusicListBean(WebBean webBean, Gson gson) {
        if (webBean == null) {
            return null;
        }
        NativePlayMusicListBean webShortcutBean = null;
        JsonElement nparams = webBean.getNparams();
        if (nparams != null) {
            String json = nparams.toString();
            try {
                Type type = new TypeToken<NativePlayMusicListBean>() {
                }.getType();
                webShortcutBean = gson.fromJson(json, type);
            } catch (Exception e) {
            }
        }
        return webShortcutBean;
    }

    /**
     * Builds a NativePreBean from nparams with the shared null-on-failure rule.
     */
    public static NativePreBean parsePreBean(WebBean webBean, Gson gson) {
        if (webBean == null) {
            return null;
        }
        NativePreBean webShortcutBean = null;
        JsonElement nparams = webBean.getNparams();
        if (nparams != null) {
            String json = nparams.toString();
            try {
                Type type = new TypeToken<NativePreBean>() {
                }.getType();
                webShortcutBean = gson.fromJson(json, type);
            } catch (Exception e) {
            }
        }
        return webShortcutBean;
    }

    /**
     * Builds a NativeRemoteActionBean from nparams; any Gson exception leaves the result null.
     */
    public static NativeRemoteActionBean parseRemoteActionBean(WebBean webBean, Gson gson) {
        if (webBean == null) {
            return null;
        }
        NativeRemoteActionBean webShortcutBean = null;
        JsonElement nparams = webBean.getNparams();
        if (nparams != null) {
            String json = nparams.toString();
            try {
                Type type = new TypeToken<NativeRemoteActionBean>() {
                }.getType();
                webShortcutBean = gson.fromJson(json, type);
            } catch (Exception e) {
            }
        }
        return webShortcutBean;
    }

    /**
     * Builds a NativeShareFbBean from nparams; null on a null webBean, absent nparams or a bad
     * payload.
     */
    public static NativeShareFbBean parseShareFbBean(WebBean webBean, Gson gson) {
        if (webBean == null) {
            return null;
        }
        NativeShareFbBean webShortcutBean = null;
        JsonElement nparams = webBean.getNparams();
        if (nparams != null) {
            String json = nparams.toString();
            try {
                Type type = new TypeToken<NativeShareFbBean>() {
                }.getType();
                webShortcutBean = gson.fromJson(json, type);
            } catch (Exception e) {
            }
        }
        return webShortcutBean;
    }

    /**
     * Builds a NativeShareTwBean from nparams with the shared null-on-failure rule.
     */
    public static NativeShareTwBean parseShareTwBean(WebBean webBean, Gson gson) {
        if (webBean == null) {
            return null;
        }
        NativeShareTwBean webShortcutBean = null;
        JsonElement nparams = webBean.getNparams();
        if (nparams != null) {
            String json = nparams.toString();
            try {
                Type type = new TypeToken<NativeShareTwBean>() {
                }.getType();
                webShortcutBean = gson.fromJson(json, type);
            } catch (Exception e) {
            }
        }
        return webShortcutBean;
    }

    /**
     * Builds a NativeShareUrlBean from nparams; parse errors are swallowed and give null.
     */
    public static NativeShareUrlBean parseShareUrlBean(WebBean webBean, Gson gson) {
        if (webBean == null) {
            return null;
        }
        NativeShareUrlBean webShortcutBean = null;
        JsonElement nparams = webBean.getNparams();
        if (nparams != null) {
            String json = nparams.toString();
            try {
                Type type = new TypeToken<NativeShareUrlBean>() {
                }.getType();
                webShortcutBean = gson.fromJson(json, type);
            } catch (Exception e) {
            }
        }
        return webShortcutBean;
    }

    /**
     * Builds a NativeShareWpBean from nparams with the shared null-on-failure rule.
     */
    public static NativeShareWpBean parseShareWpBean(WebBean webBean, Gson gson) {
        if (webBean == null) {
            return null;
        }
        NativeShareWpBean webShortcutBean = null;
        JsonElement nparams = webBean.getNparams();
        if (nparams != null) {
            String json = nparams.toString();
            try {
                Type type = new TypeToken<NativeShareWpBean>() {
                }.getType();
                webShortcutBean = gson.fromJson(json, type);
            } catch (Exception e) {
            }
        }
        return webShortcutBean;
    }

    /**
     * Builds a SubPageBean from nparams; null for missing input or any parse exception.
     */
    public static SubPageBean parseSubPageBean(WebBean webBean, Gson gson) {
        if (webBean == null) {
            return null;
        }
        SubPageBean webShortcutBean = null;
        JsonElement nparams = webBean.getNparams();
        if (nparams != null) {
            String json = nparams.toString();
            try {
                Type type = new TypeToken<SubPageBean>() {
                }.getType();
                webShortcutBean = gson.fromJson(json, type);
            } catch (Exception e) {
            }
        }
        return webShortcutBean;
    }

    /**
     * Folds the webBean null check into the nparams lookup, so the result matches the other
     * parsers. A null webBean, absent nparams or a failed parse all give null.
     */
    public static SubInfoBean parseSubInfoBean(WebBean webBean, Gson gson) {
        SubInfoBean subInfoBean = null;
        JsonElement nparams = webBean != null ? webBean.getNparams() : null;
        if (nparams != null) {
            String json = nparams.toString();
            try {
                Type type = new TypeToken<SubInfoBean>() {
                }.getType();
                subInfoBean = gson.fromJson(json, type);
            } catch (Exception e) {
            }
        }
        return subInfoBean;
    }

    /**
     * Parses nparams as a QueryProductsBean and returns only its productIds as a raw List. The
     * result is null when webBean, nparams or the parse is missing, and also when the parsed
     * bean's productIds is null.
     */
    public static List parseProductIds(WebBean webBean, Gson gson) {
        if (webBean == null) {
            return null;
        }
        QueryProductsBean queryProductsBean = null;
        JsonElement nparams = webBean.getNparams();
        if (nparams != null) {
            String json = nparams.toString();
            try {
                Type type = new TypeToken<QueryProductsBean>() {
                }.getType();
                queryProductsBean = gson.fromJson(json, type);
            } catch (Exception e) {
            }
        }
        return queryProductsBean != null ? queryProductsBean.productIds : null;
    }


    /**
     * Builds a LiveGameListItemBean from nparams with the shared null-on-failure rule.
     */
    public static LiveGameListItemBean parseLiveGameListItemBean(WebBean webBean, Gson gson) {
        if (webBean == null) {
            return null;
        }
        LiveGameListItemBean webShortcutBean = null;
        JsonElement nparams = webBean.getNparams();
        if (nparams != null) {
            String json = nparams.toString();
            try {
                Type type = new TypeToken<LiveGameListItemBean>() {
                }.getType();
                webShortcutBean = gson.fromJson(json, type);
            } catch (Exception e) {
            }

        }
        return webShortcutBean;
    }

    /**
     * Builds a UWNCWebViewShareBean from nparams; null for missing input or a bad payload.
     */
    public static UWNCWebViewShareBean parseUWNCWebViewShareBean(WebBean webBean, Gson gson) {
        if (webBean == null) {
            return null;
        }
        UWNCWebViewShareBean webShortcutBean = null;
        JsonElement nparams = webBean.getNparams();
        if (nparams != null) {
            String json = nparams.toString();
            try {
                Type type = new TypeToken<UWNCWebViewShareBean>() {
                }.getType();
                webShortcutBean = gson.fromJson(json, type);
            } catch (Exception e) {
            }
        }
        return webShortcutBean;
    }

    /**
     * Builds a WebLoginBean from nparams with the shared null-on-failure rule.
     */
    public static WebLoginBean parseWebLoginBean(WebBean webBean, Gson gson) {
        if (webBean == null) {
            return null;
        }
        WebLoginBean webShortcutBean = null;
        JsonElement nparams = webBean.getNparams();
        if (nparams != null) {
            String json = nparams.toString();
            try {
                Type type = new TypeToken<WebLoginBean>() {
                }.getType();
                webShortcutBean = gson.fromJson(json, type);
            } catch (Exception e) {
            }
        }
        return webShortcutBean;
    }


    /**
     * Builds a WebEvlEvent from nparams; a Gson exception is swallowed and gives null.
     */
    public static WebEvlEvent parseWebEvlEvent(WebBean webBean, Gson gson) {
        if (webBean == null) {
            return null;
        }
        WebEvlEvent webShortcutBean = null;
        JsonElement nparams = webBean.getNparams();
        if (nparams != null) {
            String json = nparams.toString();
            try {
                Type type = new TypeToken<WebEvlEvent>() {
                }.getType();
                webShortcutBean = gson.fromJson(json, type);
            } catch (Exception e) {
            }
        }
        return webShortcutBean;
    }

    /**
     * Builds a NativeFollowerBean from nparams with the shared null-on-failure rule.
     */
    public static NativeFollowerBean parseNativeFollowerBean(WebBean webBean, Gson gson) {
        if (webBean == null) {
            return null;
        }
        NativeFollowerBean webShortcutBean = null;
        JsonElement nparams = webBean.getNparams();
        if (nparams != null) {
            String json = nparams.toString();
            try {
                Type type = new TypeToken<NativeFollowerBean>() {
                }.getType();
                webShortcutBean = gson.fromJson(json, type);
            } catch (Exception e) {
            }
        }
        return webShortcutBean;
    }

    /**
     * Builds a NativeGetAndPlayBean from nparams; null on a null webBean, absent nparams or a
     * parse failure.
     */
    public static NativeGetAndPlayBean parseNativeGetAndPlayBean(WebBean webBean, Gson gson) {
        if (webBean == null) {
            return null;
        }
        NativeGetAndPlayBean webShortcutBean = null;
        JsonElement nparams = webBean.getNparams();
        if (nparams != null) {
            String json = nparams.toString();
            try {
                Type type = new TypeToken<NativeGetAndPlayBean>() {
                }.getType();
                webShortcutBean = gson.fromJson(json, type);
            } catch (Exception e) {
            }
        }
        return webShortcutBean;
    }

    /**
     * Builds a NativeGoShareBean from nparams with the shared null-on-failure rule.
     */
    public static NativeGoShareBean parseNativeGoShareBean(WebBean webBean, Gson gson) {
        if (webBean == null) {
            return null;
        }
        NativeGoShareBean webShortcutBean = null;
        JsonElement nparams = webBean.getNparams();
        if (nparams != null) {
            String json = nparams.toString();
            try {
                Type type = new TypeToken<NativeGoShareBean>() {
                }.getType();
                webShortcutBean = gson.fromJson(json, type);
            } catch (Exception e) {
            }
        }
        return webShortcutBean;
    }

    /**
     * Parses dataObject into a Buzz and opens its share dialog. Nothing is shown unless activity
     * is a TransBaseActivity with a non-null registry. Any exception is dropped silently,
     * including one from a null gson or from JSON that does not fit Buzz.
     */
    public static void handleBuzzClick(Activity activity, JsonObject dataObject, Gson gson, ShareCallback callback) {
        if (activity == null || dataObject == null) return;

        try {
            String json = dataObject.toString();
            Type type = new TypeToken<Buzz>() {
            }.getType();
            Buzz buzz = gson.fromJson(json, type);
            // Gson returns null for a JSON null, which skips the dialog.
            if (buzz != null) {
                ShareHandlerRegistry registry = null;
                if (activity instanceof TransBaseActivity) {
                    registry = ((TransBaseActivity) activity).getShareHandlerRegistry();
                }
                if (registry != null) {
                    ShareDialogs.shareBuzz(activity, registry, buzz, null, callback, true, null);
                }
            }
        } catch (Exception e) {// Ignore
        }
    }

    /**
     * Same flow as handleBuzzClick, parsing a ColDetail and opening the collection share dialog;
     * failures are silent.
     */
    public static void handleColDetailClick(Activity activity, JsonObject dataObject, Gson gson, ShareCallback callback) {
        if (activity == null || dataObject == null) return;

        try {
            String json = dataObject.toString();
            Type type = new TypeToken<ColDetail>() {
            }.getType();
            ColDetail colDetail = gson.fromJson(json, type);
            if (colDetail != null) {
                ShareHandlerRegistry registry = null;
                if (activity instanceof TransBaseActivity) {
                    registry = ((TransBaseActivity) activity).getShareHandlerRegistry();
                }
                if (registry != null) {
                    ShareDialogs.shareCollection(activity, registry, colDetail, null, callback);
                }
            }
        } catch (Exception e) {// Ignore
        }
    }

    /**
     * Same flow as handleBuzzClick, parsing a Music and opening the music share dialog; failures
     * are silent.
     */
    public static void handleMusicClick(Activity activity, JsonObject dataObject, Gson gson, ShareCallback callback) {
        if (activity == null || dataObject == null) return;

        try {
            String json = dataObject.toString();
            Type type = new TypeToken<Music>() {
            }.getType();
            Music music = gson.fromJson(json, type);
            if (music != null) {
                ShareHandlerRegistry registry = null;
                if (activity instanceof TransBaseActivity) {
                    registry = ((TransBaseActivity) activity).getShareHandlerRegistry();
                }
                if (registry != null) {
                    ShareDialogs.shareMusic(activity, registry, music, null, callback);
                }
            }
        } catch (Exception e) {// Ignore
        }
    }

    /**
     * Same flow as the other handlers, parsing a User, but it also decides whether the profile
     * belongs to the signed-in user before sharing.
     */
    public static void handleUserClick(Activity activity, JsonObject dataObject, Gson gson, ShareCallback callback) {
        if (activity == null || dataObject == null) return;

        try {
            String json = dataObject.toString();
            Type type = new TypeToken<User>() {
            }.getType();
            User user = gson.fromJson(json, type);
            if (user != null) {
                ShareHandlerRegistry registry = null;
                if (activity instanceof TransBaseActivity) {
                    registry = ((TransBaseActivity) activity).getShareHandlerRegistry();
                }
                if (registry != null) {
                    // equals is called on the session id, so a null parsed uid simply gives false.
                    // If getUserId() itself returns null, the call throws, the exception is
                    // swallowed, and no dialog opens.
                    boolean isMy = UserSessionManager.getInstance().getUserId().equals(user.getUid());
                    ShareDialogs.shareUserProfile(activity, registry, user, isMy, null, callback);
                }
            }
        } catch (Exception e) {// Ignore
        }
    }

    public static void handleUrlObject(Activity activity, JsonObject dataObject, Gson gson) {
        if (activity == null || dataObject == null) return;

        if (dataObject.has("URL")) {
            String url = dataObject.get("URL").getAsString();
            TextUtils.isEmpty(url);
        }
    }

    /**
     * Shares a URL through the activity's registry. An empty or null url returns at once. A null
     * or non-TransBaseActivity activity fails the instanceof test and leaves registry null, so
     * nothing is shown.
     */
    public static void handleUrl(Activity activity, String url, ShareCallback callback) {
        if (TextUtils.isEmpty(url)) return;

        ShareHandlerRegistry registry = null;
        if (activity instanceof TransBaseActivity) {
            registry = ((TransBaseActivity) activity).getShareHandlerRegistry();
        }
        if (registry != null) {
            ShareDialogs.shareUwncUrl(activity, registry, url, callback);
        }
    }

    /**
     * Like parseLiveUpdateDressInfo, takes gson first and returns null for a null gson before any
     * parsing.
     */
    public static NativeBaseBean parseNativeBaseBean(Gson gson, WebBean webBean) {
        if (webBean == null || gson == null) {
            return null;
        }
        NativeBaseBean NativeBaseBean = null;
        JsonElement nparams = webBean.getNparams();
        if (nparams != null) {
            String json = nparams.toString();
            try {
                Type type = new TypeToken<NativeBaseBean>() {
                }.getType();
                NativeBaseBean = gson.fromJson(json, type);
            } catch (Exception e) {
            }
        }
        return NativeBaseBean;
    }

    /**
     * Builds a NativeBase64ImageBean from nparams with the shared null-on-failure rule.
     */
    public static  NativeBase64ImageBean parseNativeBase64ImageBean(WebBean webBean, Gson gson) {
        if (webBean == null) {
            return null;
        }
        NativeBase64ImageBean webShortcutBean = null;
        JsonElement nparams = webBean.getNparams();
        if (nparams != null) {
            String json = nparams.toString();
            try {
                Type type = new TypeToken<NativeBase64ImageBean>() {
                }.getType();
                webShortcutBean = gson.fromJson(json, type);
            } catch (Exception e) {
            }
        }
        return webShortcutBean;
    }

    /**
     * Builds a NativeImageBean from nparams; null for missing input or a parse failure.
     */
    public static NativeImageBean parseNativeImageBean(WebBean webBean, Gson gson) {
        if (webBean == null) {
            return null;
        }
        NativeImageBean webShortcutBean = null;
        JsonElement nparams = webBean.getNparams();
        if (nparams != null) {
            String json = nparams.toString();
            try {
                Type type = new TypeToken<NativeImageBean>() {
                }.getType();
                webShortcutBean = gson.fromJson(json, type);
            } catch (Exception e) {
            }
        }
        return webShortcutBean;
    }

    /**
     * Starts UWNCWebActivity with url under the extra uwnc_web_key_url. url is not checked and may
     * be null. evtData is attached only when non-null, so the receiving activity must cope with
     * its absence.
     */
    public static void openUwncWebUrl(Context context, String url, SourceEvtData evtData) {
        if (context == null) return;
        Intent intent = new Intent(context, UWNCWebActivity.class);
        intent.putExtra("uwnc_web_key_url", url);
        if (evtData != null) {
            intent.putExtra("SOURCE_EVTDATA_KEY", evtData);
        }
        context.startActivity(intent);
    }

    /**
     * A null context is ignored; otherwise FeedbackActivity.start receives url unchanged.
     */
    public static void openFeedback(Context context, String url) {
        if (context == null) return;
        FeedbackActivity.start(context, url);
    }

    /**
     * Opens the points mall with no product; -1 is the sentinel that keeps KEY_PRODUCT_ID out of
     * the intent.
     */
    public static void openUwncWeb(Context context, SourceEvtData evtData) {
        openUwncWebWithProduct(context, -1, null, evtData);
    }

    /**
     * Always loads the URL from WebUrls.getPointsMallUrl(), and context must be non-null.
     * KEY_PRODUCT_NAME is put even when null, but KEY_PRODUCT_ID is added only for productId other
     * than -1, so a receiver can tell "no product" from the extra's absence.
     */
    public static void openUwncWebWithProduct(Context context, int productId, String productName, SourceEvtData evtData) {
        String url = WebUrls.getPointsMallUrl();
        Intent intent = new Intent(context, UWNCWebActivity.class);
        intent.putExtra("uwnc_web_key_url", url);
        intent.putExtra("KEY_PRODUCT_NAME", productName);
        if (productId != -1) {
            intent.putExtra("KEY_PRODUCT_ID", productId);
        }
        if (evtData != null) {
            intent.putExtra("SOURCE_EVTDATA_KEY", evtData);
        }
        context.startActivity(intent);
    }

    public static String appendQueryParameter(String url, String key, String value) {
        Uri parse = Uri.parse(url);
        Uri.Builder builder = parse.buildUpon();
        builder.appendQueryParameter(key, value);
        Uri build = builder.build();
        return build.toString();
    }

    /**
     * Renders the drawable at its intrinsic size into a new bitmap. RGB_565 is used only when the
     * drawable reports PixelFormat.OPAQUE, and ARGB_8888 otherwise. Drawables without an intrinsic
     * size report -1, which createBitmap rejects; that exception and a null drawable are swallowed
     * and give null.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        try {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            // Bounds must be set because draw paints only inside them, and a drawable's bounds
            // start empty.
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        } catch (Exception e) {

        }
        return bitmap;
    }

    /**
     * Expects a data-URI style string and decodes only its second comma-separated segment as
     * Base64. Input without a comma (index 1 out of range), null input and bad Base64 all leave
     * the result null. BitmapFactory also returns null for bytes that are not an image.
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        Bitmap bitmap = null;
        try {
            byte[] bytes = Base64.decode(base64Data.split(",")[1], Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {

        }
        return bitmap;

    }

    /**
     * Looks up bp_bgc in three stages and stops at the first non-empty value. The first stage,
     * Uri.getQueryParameter, percent-decodes. The second scans the still-encoded query split on
     * '&', and the third uses parseQueryParams over the raw URL. For ?bp_bgc=%23fff the first
     * stage already returns #fff; the later stages would keep %23fff. Any exception returns the
     * value held so far.
     */
    public static String getBpBgcParam(String url) {
        String bp_bgc = null;
        try {
            Uri uri = Uri.parse(url);
            bp_bgc = uri.getQueryParameter("bp_bgc");
            if (!TextUtils.isEmpty(bp_bgc)) return bp_bgc;

            try {
                String encodedQuery = uri.getEncodedQuery();
                if (!TextUtils.isEmpty(encodedQuery)) {
                    String[] encodedQueryList = encodedQuery.split("&");
                    if (encodedQueryList != null && encodedQueryList.length > 0) {
                        for (String query : encodedQueryList) {
                            // startsWith keeps keys that merely end in bp_bgc, such as xbp_bgc=,
                            // from matching. replace then strips every occurrence of "bp_bgc=" in
                            // the pair, not only the prefix.
                            if (query.startsWith("bp_bgc=")) {
                                bp_bgc = query.replace("bp_bgc=", "");
                                if (!TextUtils.isEmpty(bp_bgc)) return bp_bgc;
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }

            // Fall back to matching the parameter in the raw URL string
            Map<String, String> map = parseQueryParams(url);
            // An empty map means the regex found no pairs; the earlier, possibly empty, value is
            // then returned unchanged.
            if (map != null && map.size() > 0) {
                bp_bgc = map.get("bp_bgc");
            }
        } catch (Exception e) {

        }
        return bp_bgc;
    }

    /**
     * Works like getBpBgcParam, but each stage passes its value through StringCipher.decrypt
     * before the emptiness check. Stages two and three also URL-decode as UTF-8 first. An
     * exception at any step returns the latest value held, which can be one not yet decoded or
     * decrypted.
     */
    public static String getBpNcmdsParam(String url) {

        // Empty input returns null before any parsing or decryption.
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        String bp_ncmds = null;
        try {
            Uri uri = Uri.parse(url);
            bp_ncmds = uri.getQueryParameter("bp_ncmds");

            bp_ncmds = StringCipher.decrypt(bp_ncmds);

            if (!TextUtils.isEmpty(bp_ncmds)) return bp_ncmds;

            try {
                String encodedQuery = uri.getEncodedQuery();
                if (!TextUtils.isEmpty(encodedQuery)) {
                    String[] encodedQueryList = encodedQuery.split("&");
                    if (encodedQueryList != null && encodedQueryList.length > 0) {
                        // The loop does not stop at a match, so with a repeated bp_ncmds key the
                        // last one wins. decrypt then runs once after the loop on whatever value
                        // is held at that point.
                        for (String query : encodedQueryList) {
                            if (query.startsWith("bp_ncmds=")) {
                                bp_ncmds = query.replace("bp_ncmds=", "");
                                bp_ncmds = URLDecoder.decode(bp_ncmds, "utf-8");
                            }
                        }
                    }

                    bp_ncmds = StringCipher.decrypt(bp_ncmds);
                    if (!TextUtils.isEmpty(bp_ncmds)) return bp_ncmds;
                }
            } catch (Exception e) {

            }

            // Fall back to matching the parameter in the raw URL string
            Map<String, String> map = parseQueryParams(url);
            // With no regex pairs, the value from the earlier stages is returned as is.
            if (map == null || map.size() <= 0) {
                return bp_ncmds;
            }
            bp_ncmds = map.get("bp_ncmds");

            // A missing or empty bp_ncmds in the map is returned without decoding or decryption.
            if (TextUtils.isEmpty(bp_ncmds)) return bp_ncmds;

            bp_ncmds = URLDecoder.decode(bp_ncmds, "utf-8");
            if (!TextUtils.isEmpty(bp_ncmds)) bp_ncmds = StringCipher.decrypt(bp_ncmds);

        } catch (Exception e) {

        }
        return bp_ncmds;
    }

    /**
     * Same three-stage lookup as getBpBgcParam, for bp_noc. Only the first stage decodes the
     * value; later stages return it still encoded.
     */
    public static String getBpNocParam(String url) {
        String bp_noc = null;
        try {
            Uri uri = Uri.parse(url);
            bp_noc = uri.getQueryParameter("bp_noc");
            if (!TextUtils.isEmpty(bp_noc)) return bp_noc;

            try {
                String encodedQuery = uri.getEncodedQuery();
                if (!TextUtils.isEmpty(encodedQuery)) {
                    String[] encodedQueryList = encodedQuery.split("&");
                    if (encodedQueryList != null && encodedQueryList.length > 0) {
                        for (String query : encodedQueryList) {
                            if (query.startsWith("bp_noc=")) {
                                bp_noc = query.replace("bp_noc=", "");
                                if (!TextUtils.isEmpty(bp_noc)) return bp_noc;
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }

            // Fall back to matching the parameter in the raw URL string
            Map<String, String> map = parseQueryParams(url);
            if (map != null && map.size() > 0) {
                bp_noc = map.get("bp_noc");
            }
        } catch (Exception e) {

        }
        return bp_noc;
    }

    /**
     * Same three-stage lookup as getBpBgcParam, for bp_wvt; isWvtEnabled reads its result.
     */
    public static String getBpWvtParam(String url) {
        String bp_wvt = null;
        try {
            Uri uri = Uri.parse(url);
            bp_wvt = uri.getQueryParameter("bp_wvt");
            if (!TextUtils.isEmpty(bp_wvt)) return bp_wvt;

            try {
                String encodedQuery = uri.getEncodedQuery();
                if (!TextUtils.isEmpty(encodedQuery)) {
                    String[] encodedQueryList = encodedQuery.split("&");
                    if (encodedQueryList != null && encodedQueryList.length > 0) {
                        for (String query : encodedQueryList) {
                            if (query.startsWith("bp_wvt=")) {
                                bp_wvt = query.replace("bp_wvt=", "");
                                if (!TextUtils.isEmpty(bp_wvt)) return bp_wvt;
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }

            // Fall back to matching the parameter in the raw URL string
            Map<String, String> map = parseQueryParams(url);
            if (map != null && map.size() > 0) {
                bp_wvt = map.get("bp_wvt");
            }
        } catch (Exception e) {

        }

        return bp_wvt;
    }

    /**
     * Packs an alpha fraction into the top byte of an RGB colour. a is scaled by 255, truncated
     * and clamped to 0..255: a = 0.5 gives 127 (0x7F), a = 1.5 gives 382 clamped to 255, and a
     * negative a gives 0. Any alpha already in rgb is masked off, so withAlpha(0.5f, 0xFF336699)
     * returns 0x7F336699.
     */
    public static int withAlpha(float a, int rgb) {
        int pa = Math.max(0, (int) (a * 255));
        pa = Math.min(255, pa);
        // After the shift pa fills bits 24..31; for 255 that is 0xFF000000, a negative int. Adding
        // a 24-bit rgb cannot carry into those bits, so + acts like |.
        pa <<= 24;
        rgb &= 0xffffff;
        return pa + rgb;
    }

    /**
     * Downloads and decodes an image synchronously on the calling thread. On the main thread
     * Android throws NetworkOnMainThreadException, which is swallowed here and gives null. A bad
     * URL, network error or undecodable data also gives null.
     */
    public static Drawable loadDrawableFromUrl(String url) {
        Drawable d = null;
        try {
            InputStream is;
            URL u = new URL(url);
            is = FirebasePerfUrlConnection.openStream(u);
            try {
                // "image.jpg" is only the source name passed to createFromStream; the actual
                // format comes from the bytes.
                d = Drawable.createFromStream(is, "image.jpg");
            } finally {
                // finally closes the stream even when decoding throws.
                is.close();
            }
        } catch (Exception e) {

        }

        return d;
    }

    /**
     * Reads the platform dimen status_bar_height by name from the android package. If the name is
     * not found, getIdentifier returns 0 and getDimensionPixelSize then throws
     * Resources.NotFoundException, which is not caught here.
     */
    public static int getStatusBarHeight(Context context) {
        Resources myResources = context.getResources();
        int idStatusBar = myResources.getIdentifier("status_bar_height", "dimen", "android");
        return myResources.getDimensionPixelSize(idStatusBar);
    }

    public static Map<String, String> parseQueryParams(String url) {
        if (TextUtils.isEmpty(url)) return null;
        try {
            Pattern pattern = Pattern.compile("(\\?|&+)(.+?)=([^&]*)");
            Matcher matcher = pattern.matcher(url);
            Map<String, String> map = new LinkedHashMap<>();
            while (matcher.find()) {
                String name = matcher.group(2);
                String value = matcher.group(3);
                map.put(name, value);
            }
            return map;
        } catch (Exception e) {

        }
        return null;
    }

    public static boolean hasStoragePermission() {

        // 如果启用 Scoped Storage，则无需传统存储权限
        if (StorageScopeHelper.isScopeStorageEnabled()) {
            return true;
        }

        // Without scoped storage, the check uses the application context from MusicApplication, so
        // no Activity is needed and no permission prompt is shown.
        return ContextCompat.checkSelfPermission(
                MusicApplication.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * Only the exact string "1" counts. "true", " 1" or a missing bp_wvt all give false, and an
     * empty url returns false before any parsing.
     */
    public static boolean isWvtEnabled(String url) {
        if (TextUtils.isEmpty(url)) return false;
        String param = getBpWvtParam(url);
        return "1".equals(param);
    }

    /**
     * The decision is made entirely by RoyalHostManager's whitelist.
     */
    public static boolean checkLocalResource(String url) {
        return RoyalHostManager.getInstance().isWhitelistedUrl(url);
    }

}
