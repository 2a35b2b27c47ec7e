/*
 * Relays download callbacks for one gift package, identified by packageId and packageName. Start
 * registers this listener with GiftDownloadHelper and progress is reported through it. Success
 * passes id, name and destination to LiveGiftPackageDetailView.startAnimationInBackground.
 */
package com.obrerel.ui.live.widget;

import gift.DownloadListener;
import gift.GiftDownloadHelper;

public final class GiftPackageDownloadListener implements DownloadListener {
  public final int packageId;
  public final String packageName;

  public GiftPackageDownloadListener(int packageId, String packageName) {
    this.packageId = packageId;
    this.packageName = packageName;
  }

  @Override
  public void onDownloadStart() {
    GiftDownloadHelper.addListener(this);
  }

  @Override
  public void onDownloading(int progress) {
    GiftDownloadHelper.notifyProgress(this, progress);
  }

  @Override
  public final void onDownloadSuccess(String destination) {
    LiveGiftPackageDetailView.startAnimationInBackground(packageId, packageName, destination);
  }
}
