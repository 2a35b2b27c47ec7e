/*
 * Bottom sheet built on a shared layout that holds a loading ViewStub and a content frame.
 * setupContentView finds both inside the dialog and inflates the subclass's content layout into
 * the frame.
 */
package app.sheet;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.belnelin.drarelia.R;

public abstract class LoadingBottomSheetDialog extends BaseBottomSheetDialog  {

    private ViewStub loadingViewStub;
    private FrameLayout contentFrame;

    public LoadingBottomSheetDialog() {
        super(R.layout.dialog_bottom_sheet_loading_view);
    }

    @Override
    public void setupContentView() {
        // Returns early when there is no dialog, leaving both fields null.
        if(getDialog() == null){
            return;
        }
        loadingViewStub = getDialog().findViewById(R.id.loading_view_stub);
        contentFrame = getDialog().findViewById(R.id.content_fl);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // A content layout of 0 leaves the frame empty and skips the height change.
        if(getContentLayoutRes() !=0 ){
            View child = inflater.inflate(getContentLayoutRes(), null, false);
            contentFrame.addView(child);

            // A height of 0 keeps the frame's height from the layout. Any other value is applied
            // as is, so -1 (MATCH_PARENT) also works.
            if(getContentHeight() != 0){
                ViewGroup.LayoutParams lps = contentFrame.getLayoutParams();
                if (lps != null)
                    lps.height = getContentHeight();
            }
        }
    }

    public abstract int getContentHeight();

    public abstract int getContentLayoutRes();

    @Override
    public void onUpdate() {

    }

}
