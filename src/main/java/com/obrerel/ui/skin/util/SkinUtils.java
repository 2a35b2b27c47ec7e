/*
 * Keeps the list of downloaded themes as a JSON array in the DownLoadThemeCache file, matching
 * themes by skId. Every query reparses the file on each call. saveDownloadedTheme and
 * removeDownloadedTheme each read, change and rewrite the whole list while holding the
 * SkinUtils.class lock, so the two cannot interleave. The save runs on the dispatcher's write
 * thread and the removal runs on the caller's thread.
 */
package com.obrerel.ui.skin.util;

import android.text.TextUtils;

import com.obrerel.storage.cache.CacheFileManager;
import com.obrerel.ui.skin.modle.SkinThemeModle;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.core.ThreadDispatcher;

import java.util.ArrayList;
import java.util.List;

public abstract class SkinUtils {


    public static void saveDownloadedTheme(final SkinThemeModle skinThemeModle) {
        ThreadDispatcher.getInstance().postToWriteThread(new Runnable() {
            @Override
            public void run() {
                synchronized (SkinUtils.class) {
                    // Reading inside the lock keeps a concurrent removal from being lost between
                    // this read and the write below.
                    List<SkinThemeModle> themes = getDownloadedThemes();
                    if (themes == null) {
                        themes = new ArrayList<>();
                    }

                    SkinThemeModle theTheme = null;
                    int position = 0;
                    // Stored themes need non-null skIds, since equals is called on them; only the
                    // first match counts.
                    for (int i = 0; i < themes.size(); i++) {
                        if (themes.get(i).getSkId().equals(skinThemeModle.getSkId())) {
                            theTheme = themes.get(i);
                            position = i;
                            break;
                        }
                    }
                    //Record the version of the skin
                    skinThemeModle.setSkinVersion(SkinFactory.skinVersion);
                    //if it is already saved, replace it in place.
                    if (theTheme != null) {
                        // Reinserting at the same index keeps the list order: saving B again into
                        // [A, B, C] gives [A, B', C], while a new theme goes to the end.
                        themes.remove(theTheme);
                        themes.add(position, skinThemeModle);
                    } else {
                        themes.add(skinThemeModle);
                    }

                    Gson gson = new Gson();
                    String json = gson.toJson(themes);
                    CacheFileManager.saveInternalFileAsync(json, "DownLoadThemeCache");
                }
            }
        });

    }


    /**
     * Counts a theme only if its skId matches and it was saved under the current skinVersion, so
     * raising skinVersion makes every saved theme read as not downloaded here.
     */
    public static boolean isThemeDownloaded(SkinThemeModle skinThemeModle) {
        String json = SkinFactory.getInstance().getCacheJson("DownLoadThemeCache");
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            List<SkinThemeModle> themes = gson.fromJson(json, new TypeToken<List<SkinThemeModle>>() {
            }.getType());
            if (themes != null) {
                for (int i = 0; i < themes.size(); i++) {
                    SkinThemeModle model = themes.get(i);
                    if (model.getSkId().equals(skinThemeModle.getSkId())
                            && model.getSkinVersion() == SkinFactory.skinVersion) {
                        return true;
                    }
                }
            }
        }
        return false;
    }



    public static List<SkinThemeModle> getDownloadedThemes() {
        String json = SkinFactory.getInstance().getCacheJson("DownLoadThemeCache");
        Gson gson = new Gson();
        // Gson returns null for a null string, so this gives null when no cache file exists.
        return gson.fromJson(json, new TypeToken<List<SkinThemeModle>>() {
        }.getType());
    }


    public static boolean hasDownloadedThemes() {
        String json = SkinFactory.getInstance().getCacheJson("DownLoadThemeCache");
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        Gson gson = new Gson();
        List<SkinThemeModle> themes = gson.fromJson(
                json, new TypeToken<List<SkinThemeModle>>() {
                }.getType());
        // True only when the file parses to a list with at least one theme.
        if (themes != null && themes.size() > 0) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Unlike isThemeDownloaded, ignores skinVersion and skips null entries or empty ids.
     */
    public static boolean isThemeIdDownloaded(String skId) {
        String json = SkinFactory.getInstance().getCacheJson("DownLoadThemeCache");
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            List<SkinThemeModle> themes = gson.fromJson(json, new TypeToken<List<SkinThemeModle>>() {
            }.getType());
            if (themes != null) {
                for (int i = 0; i < themes.size(); i++) {
                    SkinThemeModle model = themes.get(i);
                    if (model != null && !TextUtils.isEmpty(model.getSkId()) && model.getSkId().equals(skId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }



    /**
     * Synchronized on SkinUtils.class, the same lock the save task takes. Rewrites the file only
     * when a match was removed, and returns the list afterwards, or null when nothing was cached.
     */
    public static synchronized List<SkinThemeModle> removeDownloadedTheme(SkinThemeModle skinThemeModle) {
        List<SkinThemeModle> themes = getDownloadedThemes();
        if (themes != null) {
            SkinThemeModle theTheme = null;
            for (int i = 0; i < themes.size(); i++) {
                SkinThemeModle model = themes.get(i);
                if (model.getSkId().equals(skinThemeModle.getSkId())) {
                    theTheme = model;
                    break;
                }
            }
            if (theTheme != null) {
                themes.remove(theTheme);
                Gson gson = new Gson();
                String json = gson.toJson(themes);
                CacheFileManager.saveInternalFileAsync(json, "DownLoadThemeCache");
            }
        }
        return themes;
    }


}
