/*
 * Lists live-start choices, one item per LiveStartType, using start views supplied by the caller
 * instead of inflated layouts. An item's view type is its type's getLiveType value.
 * onCreateViewHolder maps types 0 and 1 to the first and second supplied view, and builds a new
 * LiveStartAudioView for any other type.
 */
package com.obrerel.ui.live.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.ui.live.model.LiveStartType;
import com.obrerel.ui.live.widget.LiveBaseStartView;
import com.obrerel.ui.live.widget.LiveStartAudioView;
import com.obrerel.ui.live.widget.video.LiveVideoPrepareStartView;

import java.util.ArrayList;
import java.util.List;

public class StartTypeAdapter extends RecyclerView.Adapter<StartTypeAdapter.StartViewHolder> {

    /**
     * Raw lists; entries are cast back to LiveStartType and LiveBaseStartView where they are read.
     */
    private List startTypes = new ArrayList<LiveStartType>();

    private List startViews = new ArrayList<LiveBaseStartView>();

    static class StartViewHolder extends RecyclerView.ViewHolder {
        LiveBaseStartView startView;

        public StartViewHolder(@NonNull View itemView) {
            super(itemView);
            // The item view must be a LiveBaseStartView, since it is cast here.
            startView = (LiveBaseStartView) itemView;
        }
    }


    /**
     * Both lists are copied, and a null argument leaves the matching list empty. The item count
     * follows the types, not the views.
     */
    public StartTypeAdapter(List<LiveStartType> types, List<LiveBaseStartView> v) {
        if (null != types) {
            startTypes.clear();
            startTypes.addAll(types);
        }
        if (null != v) {
            startViews.clear();
            startViews.addAll(v);
        }
    }

    @Override
    public StartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                // Needs at least one supplied view for type 0 and two for type 1, or get throws
                // IndexOutOfBoundsException. The same view instance is returned whenever this type
                // needs a new holder.
                return new StartViewHolder((LiveBaseStartView) startViews.get(0));
            case 1:
                return new StartViewHolder((LiveBaseStartView) startViews.get(1));
            default:
                return new StartViewHolder(new LiveStartAudioView(parent.getContext()));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull StartViewHolder holder, int position) {
        bindStartView(holder, position);
    }


    @Override
    public int getItemCount() {
        return startTypes.size();
    }

    @Override
    public int getItemViewType(int pos) {
        // The types list must hold LiveStartType objects, or this cast throws.
        LiveStartType type = (LiveStartType) startTypes.get(pos);
        return type.getLiveType();
    }

    public void bindStartView(StartViewHolder holder, int pos) {
        if(holder.startView instanceof LiveStartAudioView) {

        }else if(holder.startView instanceof LiveVideoPrepareStartView){

        }
    }

}
