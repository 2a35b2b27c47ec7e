/*
 * Binds the live music queue: each Music becomes a SydaToItemView row with a title, a singer, a
 * delete action and a playing indicator. The playing id and play status sit in adapter fields and
 * are read for each row as it is bound. Their setters only store values, so the screen changes
 * only when rows are rebound. A tap on delete reaches DeleteClickListener as the tapped item's
 * index.
 */
package com.obrerel.ui.live.queue.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrerel.model.Music;
import com.obrerel.ui.live.play.PlayStatus;
import com.obrerel.ui.live.widget.queue.SydaToItemView;
import com.obrerel.ui.search.adapter.BaseCommonAdapter;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.belnelin.drarelia.R;

import java.util.List;

public class SydaToMusicAdapter extends BaseCommonAdapter<Music> implements LoadMoreModule {

    private String mPlayingMusicId;
    private PlayStatus mPlayStatus;
    private DeleteClickListener mDeleteClickListener;
    private String roomID;
    private String hostUserId;

    public SydaToMusicAdapter(@Nullable List<Music> data, String roomId, String hostUserId) {
        super(R.layout.live_music_queue_item, data);
        this.roomID = roomId;
        this.hostUserId = hostUserId;
    }

    /**
     * Uses the numeric music id as the item id, so "1024" gives 1024. A null or non-numeric id
     * such as "a1", or any other exception, falls back to the base adapter's id.
     */
    @Override
    public long getItemId(int position) {
        try {
            return Long.parseLong(getData().get(position).getMusicID());
        } catch (Exception e) {
            return super.getItemId(position);
        }
    }

    public String getPlayingMusicId() {
        return mPlayingMusicId;
    }

    public void setOnDeleteClickListener(DeleteClickListener deleteClickListener) {
        this.mDeleteClickListener = deleteClickListener;
    }

    public void setPlayStatus(PlayStatus playStatus) {
        this.mPlayStatus = playStatus;
    }

    public void setPlayingMusicId(String playingMusicId) {
        this.mPlayingMusicId = playingMusicId;
    }

    @Override
    protected void convert(@NonNull BaseViewHolderEx helper, Music music) {
        SydaToItemView sydaToItemView = helper.getViewOrNull(R.id.sydaToItemView);
        if (sydaToItemView != null) {
            sydaToItemView.setTitle(music.getName());
            sydaToItemView.setSinger(music.getArtist());
            // The index is resolved when delete is tapped, so it matches the list at that moment
            // rather than at bind time.
            sydaToItemView.setOnDeleteClickListener(() -> {
                if (mDeleteClickListener != null) {
                    mDeleteClickListener.onDelete(getItemPosition(music));
                }
            });
            // With no playing id, the row is shown as not playing.
            sydaToItemView.setPlaying(mPlayingMusicId != null && !mPlayingMusicId.isEmpty()
                    && mPlayingMusicId.equals(music.getMusicID()), mPlayStatus);
        }
    }

    /**
     * Receives the data index of the row whose delete action was tapped.
     */
    public interface DeleteClickListener {
        void onDelete(int postion);
    }

}
