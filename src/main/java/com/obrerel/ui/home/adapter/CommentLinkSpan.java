/*
 * A clickable span for a link inside comment text. A click first reports to the callback with a
 * null value, then acts on the link type: MUSIC plays the linked track alone, USER opens that
 * user's profile, and URL opens the address in one of two web views. Any other type only triggers
 * the callback. The start and end offsets are only stored and handed back through the getters.
 */
package com.obrerel.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.biz.media.PlayParamBean;
import com.obrerel.biz.media.PlayManager;
import com.obrerel.common.base.ValueCallback2;
import com.obrerel.model.CommentLinkInfo;
import com.obrerel.model.MusicFile;
import com.obrerel.ui.mall.control.WebManager;
import com.obrerel.ui.web.WebViewCommonActivity;
import com.obrerel.util.NavigationUtils;

import java.util.Collections;
import java.util.List;

public class CommentLinkSpan extends ClickableSpan {

    private ValueCallback2 callback;
    private CommentLinkInfo linkInfo;
    private String linkType;
    private Context context;
    private int start;
    private int end;

    public CommentLinkSpan(ValueCallback2 callback, CommentLinkInfo linkInfo, String linkType, Context context, int start, int end) {
        this.callback = callback;
        this.linkInfo = linkInfo;
        this.linkType = linkType;
        this.context = context;
        this.start = start;
        this.end = end;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    @Override
    public void onClick(@NonNull View widget) {
        callback.onValue(null);
        SourceEvtData sourceEvtData = new SourceEvtData();
        // The music item is turned into a one-track list; if newMusicFile returns null, nothing is
        // played.
        if(linkType.equals("MUSIC")) {
            MusicFile file = MusicFile.newMusicFile(linkInfo.getItemInfo().getMusic());
            List<MusicFile> musicList = Collections.singletonList(file);
            if (file != null) {
                PlayParamBean params = new PlayParamBean();
                // Index 0 selects the only track in the list.
                params.setSelected(0);
                params.setTrackListType(0);
                params.setSourceEvtData(sourceEvtData);
                params.setOkResultHandler(0);
                params.setOnlyForPremiumHanlder(0);
                params.setTriggerAd(false);

                PlayManager.getInstance().playWithParam(musicList, params);
            }
        } else if(linkType.equals("USER")) {
            String uid = linkInfo.getItemInfo().getUser().getUid();
            NavigationUtils.openUserProfile(context, uid, "", sourceEvtData);
        } else if(linkType.equals("URL")) {
            String url = linkInfo.getItemInfo().getUrl();
            // When isWvtEnabled is false, the page opens in WebViewCommonActivity with an empty
            // title; otherwise WebManager opens it with the event data.
            if(!WebManager.isWvtEnabled(url)) {
                Intent intent = new Intent(context, WebViewCommonActivity.class);
                intent.putExtra("title_key", "");
                intent.putExtra("url_key", url);
                context.startActivity(intent);
            } else {
                WebManager.openUwncWebUrl(context, url, sourceEvtData);
            }
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
         // super is not called, so the link color ClickableSpan would set is never applied and the
         // text keeps its normal paint color, without underline.
         ds.setUnderlineText(false);
    }
}
