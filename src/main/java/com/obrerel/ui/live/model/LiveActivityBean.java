/*
 * Holds the live screen's activity list and two optional entries, and builds full image URLs and
 * normalized links from their raw fields.
 */
package com.obrerel.ui.live.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.manager.LiveWebViewPreloadManager;
import com.obrerel.ui.live.model.bean.LiveResourceActivityBean;

import java.util.List;

/**
 * Activity entries for the live screen. lordeRio reuses the FirstRecharged type, so both entries
 * share the cover and link logic below.
 */
public class LiveActivityBean {

  private List<LiveResourceActivityBean> resourceActivityList;

  @Nullable private FirstRecharged firstRecharged;

  @Nullable private FirstRecharged lordeRio;

  @Nullable
  public FirstRecharged getLordeRio() {
    return lordeRio;
  }

  @Nullable
  public FirstRecharged getFirstRecharged() {
    return firstRecharged;
  }

  public List<LiveResourceActivityBean> getResourceActivityList() {
    return resourceActivityList;
  }

  public void setLordeRio(@Nullable FirstRecharged lordeRio) {
    this.lordeRio = lordeRio;
  }

  public void setFirstRecharged(@Nullable FirstRecharged firstRecharged) {
    this.firstRecharged = firstRecharged;
  }

  public void setResourceActivityList(
      List<LiveResourceActivityBean> resourceActivityList) {
    this.resourceActivityList = resourceActivityList;
  }

  public static class FirstRecharged {
    @Nullable private String imgUrl;
    @Nullable private String link;

    /**
     * Returns "" for a null or empty imgUrl, so callers always get a non-null String; otherwise
     * ItemCache expands it.
     */
    public String getActivityCoverUrl() {
      if (imgUrl != null && !imgUrl.isEmpty()) {
        return ItemCache.getInstance().getApiUrl(imgUrl);
      }
      return "";
    }

    public String getLordeRioCoverUrl() {
      // Same empty rule, but withSuffix adds "_android." before ItemCache expands it, so the two
      // cover methods can yield different URLs for one imgUrl.
      if (imgUrl != null && !imgUrl.isEmpty()) {
        return ItemCache.getInstance()
            .getApiUrl(ImageUrlUtils.withSuffix(imgUrl, "_android."));
      }
      return "";
    }

    @Nullable
    public String getImgUrl() {
      return imgUrl;
    }

    @Nullable
    public String getLink() {
      // Normalizes only a non-empty link that does not already start with a non-empty
      // liveCenterHost. Otherwise the stored link, possibly null, comes back unchanged.
      if (!TextUtils.isEmpty(link)
          && !TextUtils.isEmpty(ApiHosts.liveCenterHost)
          && !link.startsWith(ApiHosts.liveCenterHost)) {
        try {
          String cookie =
              LiveWebViewPreloadManager.getInstance().normalizeUrl(link);
          // Writes the result back into link, so this getter changes state and later calls start
          // from the normalized value. If normalizeUrl throws, the old link is returned and kept.
          return link = cookie;
        } catch (Exception e) {
          return link;
        }
      }
      return link;
    }

    public void setImgUrl(@Nullable String imgUrl) {
      this.imgUrl = imgUrl;
    }

    public void setLink(@Nullable String link) {
      this.link = link;
    }

  }
}
