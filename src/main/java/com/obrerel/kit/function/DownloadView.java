/*
 * A download button combining a status icon, a paid badge and a lazily inflated progress
 * indicator, in one of three modes: the default item mode, an artist mode set by
 * setArtistDownloadAllDefaultStatus, or a podcast mode set by setPodcastDetail. Callers push
 * status codes through setDownloadStatus. It routes them to the podcast icons, or updates the
 * badge, the progress indicator and the DownloadLottieAnimationView's state. The mode flags decide
 * that route, so they need to be set before status updates. Clicks act on the last item passed
 * with a status, branching by model type to show toasts, clean names, or start or cancel ringtone
 * downloads with analytics events.
 */
package com.obrerel.kit.function;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.analytics2.EvlTracker;
import com.obrerel.biz.evl.EvlEventFactory;
import com.obrerel.biz.evl.model.EvlEvent;
import com.obrerel.biz.evl.model.EvtData;
import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.biz.media.RingtoneDownloader;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.lib.util.DensityUtil;
import com.obrerel.model.Col;
import com.obrerel.model.ColDetail;
import com.obrerel.model.Item;
import com.obrerel.model.Music;
import com.obrerel.model.Ringtone;
import com.obrerel.model.podcast.Episode;
import com.obrerel.model.podcast.ShowDTO;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.util.DeviceUtil;
import com.obrerel.util.ToastUtil;
import com.belnelin.drarelia.R;

import java.util.List;

import skin.SkinHelper;

public class DownloadView extends ConstraintLayout implements View.OnClickListener {

    FrameLayout downloadContainer;
    View vipView;
    DownloadLottieAnimationView downloadIcon;
    ProgressBar progressBar;
    View animDownloadingView;
    SourceEvtData sourceEvtData;
    private Context context;
    /**
     * Item from the last setDownloadStatus call; clicks are ignored while it is null.
     */
    Item item;
    String statusTag;
    /**
     * Once true, setDownloadStatus hands every status to the podcast icons and skips the badge and
     * progress handling. Nothing in this class sets it back to false.
     */
    boolean podcastMode;
    /**
     * Set by the caller. When true, clicks on shows, collection details and collections only show
     * an already-downloaded toast.
     */
    boolean allDownloaded;
    /**
     * Selects the artist layout: fixed artist drawables and a ProgressBar instead of the animated
     * icon states.
     */
    boolean artistMode;

    public DownloadView(@NonNull Context context) {
        super(context);
        this.initView(context);
    }


    /**
     * Shows a network error toast and stops when offline. A null or empty list also stops it,
     * without any message. The raw List type accepts any element type.
     */
    public static void checkDownloadRequest(Activity activity, List musicList, SourceEvtData sourceEvtData) {
        if (!DeviceUtil.isNetworkAvailable()) {
            ToastUtil.showToastByResId(R.string.prompt_network_error);
            return;
        }
        if (musicList == null || musicList.isEmpty()) {
            return;
        }

    }


    /**
     * Inflates the layout into this view itself and registers it with the skin helper. Every
     * constructor calls this, so the child references are set before any other method runs. The
     * whole view is its own click target.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.download_view, this);
        SkinHelper.getInstance().register(this);
        downloadContainer = (FrameLayout) findViewById(R.id.fl_download);
        vipView = findViewById(R.id.iv_vip);
        downloadIcon = (DownloadLottieAnimationView) findViewById(R.id.iv_download_icon);
        this.setOnClickListener(this);
    }

    public DownloadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public DownloadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context);
    }

    /**
     * Switches to artist mode. It removes the badge, lets the icon container size itself to its
     * content with no end margin, and shows the tinted artist download drawable. The container's
     * layout params are edited in place.
     */
    public void setArtistDownloadAllDefaultStatus() {
        this.artistMode = true;
        vipView.setVisibility(View.GONE);
        ConstraintLayout.LayoutParams layoutParams = (LayoutParams) downloadContainer.getLayoutParams();
        layoutParams.setMarginEnd(0);
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;

        Drawable drawable = ContextCompat.getDrawable(MusicApplication.getInstance(), R.drawable.artist_btn_download_n);
        if (drawable != null) {
            drawable.setColorFilter(SkinAttribute.imgColor3, PorterDuff.Mode.SRC_ATOP);
            downloadIcon.setImageDrawable(drawable);
        }
    }

    /**
     * Status 1 means downloading, 2 downloaded, and anything else not downloaded; outside artist
     * mode these send icon states 9, 10 or 1. When the item's recorded state is 0, 9 and 10 fall
     * back to 7 and 8, which clear the icon or show the downloaded icon.
     */
    public void setDownloadStatus(Item item, String statusTag, int status) {
        this.item = item;
        this.statusTag = statusTag;

        if (podcastMode) {
            setDownloadStatusOfPodcast(status);
            return;
        }

        boolean vipVisibility = false;

        switch (status) {
            case 1: {
                // In artist mode the ProgressBar stands in for the icon; otherwise the animated
                // downloading view does. The badge keeps its space as INVISIBLE.
                setProgressBarVisibility(true);
                if (artistMode) {
                    Drawable drawable = ContextCompat.getDrawable(MusicApplication.getInstance(), R.drawable.artist_btn_download_p);
                    if (drawable != null) {
                        drawable.setColorFilter(SkinAttribute.imgColor3, PorterDuff.Mode.SRC_ATOP);
                    }
                    downloadIcon.setImageDrawable(drawable);
                    downloadIcon.setVisibility(View.GONE);
                } else {
                    vipView.setVisibility(View.INVISIBLE);
                    downloadIcon.setVisibility(View.GONE);
                    downloadIcon.setItemDownloadViewAnimUI(item, 9);
                }
            }
            break;
            case 2: {
                setProgressBarVisibility(false);
                if (artistMode) {
                    downloadIcon.setVisibility(View.GONE);
                } else {
                    vipView.setVisibility(View.INVISIBLE);
                    downloadIcon.setVisibility(View.VISIBLE);
                    downloadIcon.setItemDownloadViewAnimUI(item, 10);
                }
            }
            break;
            default: {
                setProgressBarVisibility(false);
                if (artistMode) {
                    Drawable drawable = ContextCompat.getDrawable(MusicApplication.getInstance(), R.drawable.artist_btn_download_n);
                    if (drawable != null) {
                        drawable.setColorFilter(SkinAttribute.imgColor3, PorterDuff.Mode.SRC_ATOP);
                    }
                    downloadIcon.setVisibility(View.VISIBLE);
                    downloadIcon.setImageDrawable(drawable);
                } else {
                    // The paid badge shows only for platform music, or episodes, that cannot be
                    // downloaded for free. Other item types never show it.
                    if (item instanceof Music) {
                        Music music = (Music) item;
                        if (music.isPlatform()) {
                            vipVisibility = !music.isAbleFreeDownload();
                        }
                    } else if (item instanceof Episode) {
                        Episode ep = (Episode) item;
                        vipVisibility = !ep.isAbleFreeDownload();
                    }

                    vipView.setVisibility(vipVisibility ? View.VISIBLE : View.INVISIBLE);
                    downloadIcon.setVisibility(View.VISIBLE);

                    downloadIcon.setItemDownloadViewAnimUI(item, 1);
                }
            }
            break;
        }
    }

    /**
     * Inflates each ViewStub only on first show: an inflated stub leaves the hierarchy, so a
     * second findViewById would return null. Hiding before the first show does nothing. Artist
     * mode uses a ProgressBar, other modes a skin-tinted animated view.
     */
    private void setProgressBarVisibility(boolean show) {
        if (artistMode) {
            if (show) {
                if (progressBar == null) {
                    ViewStub stub = (ViewStub) findViewById(R.id.down_load_progress_view_stub);
                    progressBar = (ProgressBar) stub.inflate();
                }
                if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
            } else {
                if (progressBar != null) progressBar.setVisibility(View.GONE);
            }
        } else {
            if (show) {
                if (null == animDownloadingView) {
                    ViewStub animDownloadingViewStub = findViewById(R.id.v_anim_downloading);
                    animDownloadingView = animDownloadingViewStub.inflate();
                    SkinFactory.getInstance().setBackgroundColorFilter(animDownloadingView, SkinAttribute.textColor6);
                }
                animDownloadingView.setVisibility(VISIBLE);

            } else {
                if (null != animDownloadingView) {
                    animDownloadingView.setVisibility(GONE);
                }
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
    }

    @Override
    public void onClick(View v) {
        // Needs an item and an Activity context. The click event is sent before the type branches,
        // so it is recorded even when only a toast follows.
        if (null == item || !(context instanceof Activity)) return;
        EvlEventFactory.sendClickEvent("BUT_DOWNLOAD_CLICK", sourceEvtData);
        if (item instanceof ShowDTO) {
            ShowDTO showDTO = ((ShowDTO) item);
            if (allDownloaded) {
                ToastUtil.showToastByResId(R.string.podcast_download_show_is_downloaded);
            }
        } else if (item instanceof Music) {
            Music music = (Music) item;
            // Rewrites the music's names in place: Html.fromHtml turns markup and entities in the
            // artist and album names into plain text.
            music.formatName();
            if (music.getBeArtist() != null && !TextUtils.isEmpty(music.getBeArtist().getName())) {
                music.getBeArtist().setName(Html.fromHtml(music.getBeArtist().getName()).toString());
            }
            if (music.getBeAlbum() != null && !TextUtils.isEmpty(music.getBeAlbum().getName())) {
                music.getBeAlbum().setName(Html.fromHtml(music.getBeAlbum().getName()).toString());
            }
        } else if (item instanceof ColDetail) {
            ColDetail colDetail = (ColDetail) item;
            if (allDownloaded) {
                // A collection type of 5 selects the album message; any other value selects the
                // playlist message.
                ToastUtil.showToastByResId(colDetail.getColType() == 5 ? R.string.album_have_been_downloaded : R.string.playlist_have_been_downloaded);
            }
        } else if (item instanceof Col) {
            if (allDownloaded) {
                ToastUtil.showToastByResId(R.string.songs_have_been_downloaded);
                return;
            }
            Col col = (Col) item;
            // Passes the collection's songs on for the network and empty-list checks.
            checkDownloadRequest((FragmentActivity) context, col.getMusics(), sourceEvtData);
        } else if (item instanceof Ringtone) {
            Ringtone ringtone = (Ringtone) item;
            // Toggles the ringtone. A downloaded one is reset to the not-downloaded status and its
            // download cancelled. Otherwise it is marked downloading, queued, and an item click
            // event is sent. Passing null here replaces the stored status tag.
            if (RingtoneDownloader.getInstance().isDownloaded(ringtone)) {
                this.setDownloadStatus(ringtone, null, 0);
                RingtoneDownloader.getInstance().cancelDownload(ringtone);
            } else {
                this.setDownloadStatus(ringtone, null, 1);
                RingtoneDownloader.getInstance().addToDownloadQueue(ringtone);
                EvtData data = new EvtData();
                data.setNetworkState();
                data.setItemID(ringtone.id + "");
                data.setTitle(ringtone.title);
                if (ringtone.beArtist != null) {
                    // Artist fields are filled only when the ringtone has an artist.
                    data.setArtistID(ringtone.beArtist.getColID());
                    data.setArtistName(ringtone.beArtist.getName());
                }
                data.setItemType("RINGTONE");
                EvlEvent evlEvent = EvlEventFactory.itemClickEvent("BUT_RINGTONE_SET_CLICK", data);
                EvlTracker.getInstance().dispatchEvent(evlEvent);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Guarded by podcastMode, so a direct call outside podcast mode changes nothing. Each status
     * sets a podcast icon and reapplies the skin tint.
     */
    private void setDownloadStatusOfPodcast(int status) {
        if (!podcastMode) return;

        switch (status) {
            case 1:
                downloadIcon.setImageResource(R.drawable.podcast_downloading);
                SkinFactory.getInstance().setImageTint(downloadIcon, SkinAttribute.imgColor3);
                break;
            case 2:
                downloadIcon.setImageResource(R.drawable.podcast_download_finish);
                SkinFactory.getInstance().setImageTint(downloadIcon, SkinAttribute.imgColor3);
                break;
            default:
                downloadIcon.setImageResource(R.drawable.podcast_download_default);
                SkinFactory.getInstance().setImageTint(downloadIcon, SkinAttribute.imgColor3);
                break;
        }

    }

    /**
     * Enters podcast mode. The size argument is in dp and becomes both the width and the height,
     * in pixels, of the icon container. The badge is removed from layout and the end margin
     * dropped.
     */
    public void setPodcastDetail(int defaultIconSize) {
        this.podcastMode = true;
        vipView.setVisibility(View.GONE);

        defaultIconSize = DensityUtil.dp2px(context, defaultIconSize);
        ConstraintLayout.LayoutParams layoutParams = (LayoutParams) downloadContainer.getLayoutParams();
        layoutParams.setMarginEnd(0);
        layoutParams.width = defaultIconSize;
        layoutParams.height = defaultIconSize;
    }

    /**
     * Read only on click; it does not change the icon.
     */
    public void setAllDownloaded(boolean allDownloaded) {
        this.allDownloaded = allDownloaded;
    }

    /**
     * Sent with the click event and passed to checkDownloadRequest.
     */
    public void setSourceEvtData(SourceEvtData sourceEvtData) {
        this.sourceEvtData = sourceEvtData;
    }

}
