/*
 * Adds horizontal spacing around list items: the first item gets it only on its right, the last
 * only on its left, and each middle item on both sides, so the gap between neighbours is twice the
 * spacing.
 */
package recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.lib.util.DensityUtil;

public class ListSpaceDecoration extends RecyclerView.ItemDecoration {
  private Context context;

  /**
   * The spacing is in dp and goes through DensityUtil.dpToPx on each offset request.
   */
  private int spacing;

  public ListSpaceDecoration(Context context, int spacing) {
    this.context = context;
    this.spacing = spacing;
  }

  @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    int currentPosition = parent.getChildAdapterPosition(view) ;
    if(currentPosition == 0) {
      outRect.right = DensityUtil.dpToPx(context, spacing);
    } else if(currentPosition == parent.getAdapter().getItemCount()-1){
      outRect.left = DensityUtil.dpToPx(context, spacing);
    } else {
      outRect.right = DensityUtil.dpToPx(context, spacing);
      outRect.left = DensityUtil.dpToPx(context, spacing);
    }
  }
}
