/*
 * Bottom sheet that shows live-room listeners the current song's title, artist, play state and
 * favourite flag. Setup reads the room and host ids from its arguments, then in the normal music
 * mode binds to LivePlaybackManager's current music and installs status and music listeners; in
 * any other mode it shows a one-off snapshot of the manager's room id, source URL and playability.
 * Both listeners are cleared on dismiss.
 */
package livedialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.live.state.LiveRoomState;
import app.player2.LivePlaybackManager;
import app.sheet.BaseBottomSheetDialog;

import com.obrerel.model.Music;
import com.obrerel.storage.cache.FavoriteCache;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.manager.mix.config.MusicMode;
import com.obrerel.ui.live.play.PlayStatus;
import com.obrerel.ui.live.voiceroomsdk.impl.tximpl.TxLantaRenManager;
import com.obrerel.ui.live.widget.queue.LiveAudiencePlayingView;
import com.belnelin.drarelia.R;

public class LiveAudiencePlayingDialog extends BaseBottomSheetDialog {

    private String roomId;
    private String hostUserId;

    private LiveAudiencePlayingView audienceView;
    private TextView emptyView;

    /**
     * The argument keys written here must match the ones read in setupContentView.
     */
    public static LiveAudiencePlayingDialog newInstance(String roomId, String hostUserId) {
        LiveAudiencePlayingDialog dialog = new LiveAudiencePlayingDialog();
        Bundle args = new Bundle();
        args.putString("roomID", roomId);
        args.putString("hostUserID", hostUserId);
        dialog.setArguments(args);
        return dialog;
    }

    public LiveAudiencePlayingDialog() {
        this(R.layout.dialog_live_audience_playing);
    }

    public LiveAudiencePlayingDialog(int layoutId) {
        super(layoutId);
    }

    @Override
    public void setupContentView() {
        // Without a root view nothing can be bound, so the dialog closes itself instead.
        View view = getView();
        if (view == null) {
            dismiss();
            return;
        }

        Bundle args = getArguments();
        if (args != null) {
            roomId = args.getString("roomID");
            hostUserId = args.getString("hostUserID");
        }

        audienceView = view.findViewById(R.id.liveAudiencePlayingView);
        emptyView = view.findViewById(R.id.tv_nothing);

        // Only the normal music mode gets live updates; any other queue index shows a snapshot
        // that no listener refreshes.
        if(LivePlaybackManager.getInstance().getQueueIndex() == MusicMode.NORMAL.type){
            bindPlayer();
        }else{
            applyPlayerState();
        }
    }

    private void bindPlayer() {

        // The room index is captured once, so both listeners keep using the value from bind time
        // even if the room state changes later.
        final int roomIndex = LiveRoomState.getInstance().getRoomIndex();
        Music current = LivePlaybackManager.getInstance().getMusic();

        // Current music is shown only in room index 1 or while TxLantaRenManager reports
        // available; otherwise the views are left untouched. With no music, the text is blanked
        // and the empty hint shown.
        if (current != null) {
            if (roomIndex == 1) {
                showPlayingMusic(current);
            } else if (TxLantaRenManager.getInstance().isAvailable()) {
                showPlayingMusic(current);
            }
        } else {
            audienceView.setTitle("");
            audienceView.setSinger("");
            emptyView.setVisibility(View.VISIBLE);
        }

        // The lambdas hold this dialog, which is why onDismiss sets both listeners back to null.
        LivePlaybackManager.getInstance().setStatusListener(status ->
                onPlayStatusChanged(roomIndex, status)
        );

        LivePlaybackManager.getInstance().setMusicListener(music ->
                onMusicChanged(roomIndex, music)
        );
    }

    private void onPlayStatusChanged(int roomIndex, PlayStatus status) {
        if (audienceView == null) return;

        // Same gate as bindPlayer: room index 1 always updates, other rooms only while
        // TxLantaRenManager is available.
        if (roomIndex == 1) {
            audienceView.setPlaying(status == PlayStatus.STARTED, status);
        } else if (TxLantaRenManager.getInstance().isAvailable()) {
            audienceView.setPlaying(status == PlayStatus.STARTED, status);
        }
    }

    private void onMusicChanged(int roomIndex, Music music) {
        if (audienceView == null) return;

        if (roomIndex == 1) {
            updateMusic(music);
        } else if (TxLantaRenManager.getInstance().isAvailable()) {
            updateMusic(music);
        }
    }

    /**
     * Snapshot mode: the empty hint stays visible, and the title and singer slots carry the room
     * id and source URL instead of track data.
     */
    private void applyPlayerState() {
        emptyView.setVisibility(View.VISIBLE);
        if (audienceView != null) {
            audienceView.setTitle(LivePlaybackManager.getInstance().getRoomId());
            audienceView.setSinger(LivePlaybackManager.getInstance().getSourceUrl());
            // Playable maps to STARTED and anything else to PAUSED, and the same flag drives the
            // playing indicator.
            PlayStatus status =
                    LivePlaybackManager.getInstance().isPlayable()
                            ? PlayStatus.STARTED
                            : PlayStatus.PAUSED;
            audienceView.setPlaying(
                    LivePlaybackManager.getInstance().isPlayable(),
                    status
            );
            LivePlaybackManager.getInstance().getRoomId();
        }
    }

    /**
     * Unlike updateMusic, this also reads the current play status from the manager, since the
     * first bind has no status callback to rely on.
     */
    private void showPlayingMusic(Music music) {
        emptyView.setVisibility(View.GONE);
        audienceView.setTitle(music.getName());
        audienceView.setSinger(music.getArtist());
        PlayStatus status = LivePlaybackManager.getInstance().getPlayStatus();
        audienceView.setPlaying(status == PlayStatus.STARTED, status);
        updateFavourite(music);
    }

    /**
     * Null music clears title and singer, shows the empty hint and hides the favourite control.
     */
    private void updateMusic(Music music) {
        if (music != null) {
            emptyView.setVisibility(View.GONE);
            audienceView.setTitle(music.getName());
            audienceView.setSinger(music.getArtist());
            updateFavourite(music);
        } else {
            audienceView.setTitle("");
            audienceView.setSinger("");
            emptyView.setVisibility(View.VISIBLE);
            audienceView.setFavouriteVisibility(View.GONE);
        }
    }

    /**
     * A missing favourite cache counts as not favourite; the lookup uses the music id under the
     * MUSIC type key, and the room and host ids are handed to the view with the result.
     */
    private void updateFavourite(Music music) {
        FavoriteCache cache =
                UserSessionManager.getInstance().getFavoriteCache();
        boolean isFav =
                cache != null && cache.isFavorite(music.getMusicID(), "MUSIC");
        audienceView.setFavouriteStatus(isFav, music, roomId, hostUserId);
    }

    @Override
    protected boolean isDimEnabled() {
        return true;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        LivePlaybackManager.getInstance().setStatusListener(null);
        LivePlaybackManager.getInstance().setMusicListener(null);
    }

    @Override
    public void onUpdate() {

    }
}
