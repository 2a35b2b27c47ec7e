/*
 * Pads the items of a two-column grid with no vertical offset, 14 dp on each item's outer side and
 * 7 dp on its inner side, so the centre gap (7 + 7) matches each edge.
 */
package recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.lib.util.DensityUtil;

public class GridSpaceDecoration extends RecyclerView.ItemDecoration {
  private Context context;

  private int spanCount;

  public GridSpaceDecoration(Context context, int spanCount) {
    this.context = context;
    this.spanCount = spanCount;
  }

  @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    outRect.bottom = 0;
    outRect.top = 0;
    // The position is made 1-based, so odd values are the left column and even values the right;
    // span counts other than 2 leave left and right untouched.
    int currentPosition = parent.getChildAdapterPosition(view) + 1;
    if(spanCount == 2) {
      if(currentPosition % spanCount == 1) {
        outRect.left = DensityUtil.dpToPx(context, 14);
        outRect.right = DensityUtil.dpToPx(context, 7);
      } else if (currentPosition % spanCount == 0){
        outRect.left = DensityUtil.dpToPx(context, 7);
        outRect.right = DensityUtil.dpToPx(context, 14);
      }
    }
  }
}
