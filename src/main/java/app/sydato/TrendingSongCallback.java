/*
 * Queue callback for one tapped trending row: on success it flags that row's bean as added and
 * redraws only that row, and a failure changes nothing.
 */
package app.sydato;

import com.obrerel.ui.live.model.queue.LiveMusicBean;

import app.live.data.AddMusicCallback;

class TrendingSongCallback implements AddMusicCallback {
    final LiveTrendingFragment fragment;
    final int position;

    TrendingSongCallback(LiveTrendingFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    // Marks the song as added once the queue accepted it
    public void onAdded(Long pos) {
        fragment.getBeans().get(position).setAdded(true);
        fragment.getAdapter().notifyItemChanged(position);
    }

    @Override
    public void onSuccess(Object id) {
        // The id is cast to Long, so a result of any other type throws ClassCastException.
        onAdded((Long) id);
    }

    @Override
    public void onFailure() {

    }
}
