/*
 * Takes item data passed as JSON intent extras and stores it in ItemCache, choosing the path by
 * the "itemType" extra. "COL" parses a ColDetail and its music list and caches both; "MUSIC"
 * parses a Music and closes the screen. A missing or unrecognised itemType finishes the activity
 * at once. The screen also closes when a "close_web_download" event arrives on LiveEventBus.
 */
package com.obrerel.ui.web;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.common.base.TransBaseActivity;
import com.obrerel.common.base.ValueCallback2;
import com.obrerel.model.ColDetail;
import com.obrerel.model.Music;
import com.obrerel.storage.cache.ItemCache;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import java.util.List;

public class WebViewDownloadActivity extends TransBaseActivity {
    private Gson gson;


    private void handleIntent() {
        String itemType = getIntent().getStringExtra("itemType");
        if (TextUtils.isEmpty(itemType)) {
            finish();
            return;
        }

        // Created only after itemType passes the empty check, and before either parsing path runs.
        gson = new Gson();

        switch (itemType) {
            case "MUSIC":
                cacheMusicDetail();
                break;
            case "COL":
                cacheColDetail();
                break;
            default:
                finish();
                break;
        }
    }

    private void cacheColDetail() {
        String colDetailJson = getIntent().getStringExtra("colDetailJson");
        String musicListJson = getIntent().getStringExtra("musicListJson");
        ColDetail colDetail = gson.fromJson(colDetailJson, ColDetail.class);
        // The TypeToken keeps the List<Music> element type, which Gson needs to build Music
        // objects rather than generic maps.
        List<Music> musicList = gson.fromJson(musicListJson, new TypeToken<List<Music>>() {
        }.getType());

        ItemCache.getInstance().cacheColDetail(colDetail);
        // The music list is stored under both getColID and getLocalColID of the parsed detail,
        // with 0 as the final argument.
        ItemCache.getInstance().putColMusicList(colDetail.getColID(), colDetail.getLocalColID(), musicList, 0);


        SourceEvtData data = new SourceEvtData();
        data.setDownloadSource("Other");

    }

    private void cacheMusicDetail() {
        String musicJson = getIntent().getStringExtra("musicJson");
        Music music = gson.fromJson(musicJson, Music.class);

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_download);

        handleIntent();

        // Observed with the activity as lifecycle owner, so the close event reaches it only while
        // it is alive.
        LiveEventBus.get("close_web_download").observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                finish();
            }
        });
    }

    private ValueCallback2 finishListener = new ValueCallback2() {
        @Override
        public void onValue(Object value) {
            finish();
        }
    };
}
