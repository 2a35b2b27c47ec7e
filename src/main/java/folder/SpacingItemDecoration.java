/*
 * RecyclerView decoration that adds vertical spacing based on an item's adapter position relative
 * to headerCount. With headerCount 1 and spacing 8, includeHeader gives position 0 top 8 and
 * bottom 8, and position 3 bottom 8 only; without includeHeader, position 0 gets nothing and
 * position 3 gets top 8.
 */
package folder;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int headerCount;
    private int spacing;
    private boolean includeHeader;    //是否考虑顶部

    /**
     * @param headerCount 顶部布局数量
     * @param spacing     传入的间距
     */
    public SpacingItemDecoration(int headerCount, int spacing, boolean includeHeader) {
        this.headerCount = headerCount;
        this.spacing = spacing;
        this.includeHeader = includeHeader;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Views being removed report NO_POSITION (-1), which is below headerCount and so is
        // treated as a header.
        int position = parent.getChildAdapterPosition(view);
        if (includeHeader) {
            if (position < headerCount)
                outRect.top = spacing;
            outRect.bottom = spacing;    //底部增加间距
        } else if (position >= headerCount) {
            outRect.top = spacing;    //顶部增加间距
        }

    }
}
