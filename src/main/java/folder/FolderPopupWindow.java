/*
 * Full-screen popup that shows a list backed by the caller's adapter over a translucent backdrop.
 * Clicks on the mask or margin views reach onClick and dismiss the popup. Item clicks go to
 * whatever listener setOnItemClickListener installs, and setSelectedPosition scrolls the list. The
 * constructor inflates the layout, wires these views, sizes the window to match its parent and
 * applies the skin.
 */
package folder;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obrerel.ui.skin.util.SkinFactory;
import com.belnelin.drarelia.R;

import skin.SkinHelper;

public class FolderPopupWindow extends PopupWindow implements View.OnClickListener {


    private final View maskView;
    private final View marginView;
    private ListView listView;

    public FolderPopupWindow(Context context, BaseAdapter adapter) {
        super(context);
        View view = View.inflate(context, R.layout.pop_folder, null);
        maskView = view.findViewById(R.id.masker);
        // Both the mask and margin views route to this.onClick, so tapping either one closes the
        // popup.
        maskView.setOnClickListener(this);
        marginView = view.findViewById(R.id.margin);
        marginView.setOnClickListener(this);
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        SkinFactory.getInstance().setBlurredBackground(view.findViewById(R.id.ll_list));
        // A focusable popup receives key events, including Back, which dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.color_60000000)));
        setAnimationStyle(R.style.EqPopWindow);
        SkinHelper.getInstance().applyTo(view);

    }


    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        // Can be called at any time after construction; the listener is stored on the ListView
        // itself.
        listView.setOnItemClickListener(onItemClickListener);
    }

    public void setSelectedPosition(int position) {
        // Scrolls the list so the position is visible; it does not fire the item click listener.
        listView.setSelection(position);
    }

    @Override
    public void onClick(View v) {
        // Only the mask and margin views register this listener, so any click reaching it closes
        // the popup.
        dismiss();
    }
}
