/*
 * Shows a wrap-width dialog listing three fixed theme categories and reports the confirmed one
 * through a listener. onViewCreated binds and skins the views, attaches a CategoryAdapter built
 * over the items list, appends the three entries, preselects the entry whose name equals
 * currentTheme, then redraws. Tapping a row leaves it as the only selected entry. Confirm sends
 * the selected entry's name and value to the listener and closes the dialog, while cancel only
 * closes it. currentTheme is read once in onViewCreated, so it must be set before the view is
 * created; listener is read only on confirm.
 */
package com.obrerel.ui.live.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.ProportionalDialogFragment;
import com.obrerel.ui.live.adapter.BpQuickAdapter;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.view.round.RoundConstraintLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.flyco.roundview.RoundLinearLayout;
import com.belnelin.drarelia.R;

import java.util.ArrayList;
import java.util.List;

public class CategorySelectDialog extends ProportionalDialogFragment {

    private CategoryAdapter categoryAdapter;
    /**
     * Row data shared with the adapter; it is filled after the adapter is attached, so each change
     * is followed by notifyDataSetChanged.
     */
    private final ArrayList<CategoryItem> items = new ArrayList<>();
    /**
     * Compared with equals against each item name; left null, it matches nothing and the dialog
     * opens with no row selected.
     */
    public String currentTheme = null;
    /**
     * Defaults to a no-op so onConfirmClicked can call it without a null check.
     */
    public SelectionListener listener = CategorySelectDialog::ignoreSelection;

    private static void ignoreSelection(String name, int value) {
    }

    /**
     * Clears every flag before setting the tapped one, which keeps at most one item selected;
     * position must be a valid index into items.
     */
    private void onItemClicked(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(false);
        }

        items.get(position).setSelected(true);
        adapter.notifyDataSetChanged();
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    /**
     * Takes the last selected item, clears every flag, then re-marks only that item, so exactly
     * one stays selected after confirm. With no selection the listener is skipped but the dialog
     * still closes. A null name is sent as "", so receivers never get null.
     */
    private void onConfirmClicked(View view) {

        CategoryItem item = null;
        for(CategoryItem i : items) {
            if (i.selected) {
                item = i;
            }
            i.selected = false;
        }

        if (item != null) {
            item.selected = true;
            categoryAdapter.notifyDataSetChanged();
            this.listener.onSelected(item.name == null ? "" : item.name, item.value);
        }
        dismiss();
    }

    @Override
    protected float getDimAmount() {
        return 1.0f;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean isWrapWidth() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_category_select_layout;
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView cancelBtn = view.findViewById(R.id.cancel_tv);
        TextView confirmBtn = view.findViewById(R.id.confirm_tv);

        // Both buttons and the background take their colors from SkinAttribute rather than from
        // the layout.
        cancelBtn.setTextColor(SkinAttribute.textColor3);
        confirmBtn.setTextColor(SkinAttribute.textColor1);

        RoundConstraintLayout rootView = view.findViewById(R.id.rcl_root);
        rootView.getDelegate().setBackgroundColor(SkinAttribute.imgColor8);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        categoryAdapter = new CategoryAdapter(items);
        recyclerView.setAdapter(categoryAdapter);
        categoryAdapter.setOnItemClickListener(this::onItemClicked);


        view.findViewById(R.id.cancel_tv).setOnClickListener(this::onCancelClicked);
        view.findViewById(R.id.confirm_tv).setOnClickListener(this::onConfirmClicked);

        // Entries are added after the adapter is attached, which is why notifyDataSetChanged runs
        // at the end. Their values 1, 2 and 3 are what the listener receives.
        items.add(new CategoryItem(getString(R.string.Live_host_create_theme_music), 1));
        items.add(new CategoryItem(getString(R.string.Live_host_create_theme_discussion), 2));
        items.add(new CategoryItem(getString(R.string.Live_host_create_theme_party), 3));

        // Only the first entry whose name matches is preselected; the break stops further matches.
        for(CategoryItem item : items) {
            if (item.getName() != null && item.getName().equals(currentTheme)) {
                item.setSelected(true);
                break;
            }
        }

        categoryAdapter.notifyDataSetChanged();
    }

    public interface SelectionListener {
        void onSelected(String name, int value);
    }

    /**
     * convert casts every row to CategoryItem, so the list passed in must hold only that type.
     */
    private class CategoryAdapter extends BpQuickAdapter {
        public CategoryAdapter(List<CategoryItem> dataList) {
            super(dataList);
        }

        @Override
        protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected_view, parent, false);
            return new BaseViewHolder(view);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, Object item) {
            bindItem(baseViewHolder, (CategoryItem)item);
        }

        /**
         * Every visual property is derived from item.selected, so redrawing a row is enough to
         * show a selection change.
         */
        protected void bindItem(BaseViewHolder baseViewHolder, CategoryItem item) {
            TextView view = (TextView) baseViewHolder.getView(R.id.content_text);
            view.setText(item.getName() == null ? "" : item.getName());

            TextPaint paint = view.getPaint();
            paint.setFakeBoldText(item.selected);

            int color = item.selected ? SkinAttribute.textColor1 : SkinAttribute.textColor3;
            // The text color is applied only while the adapter has a context.
            if (getContext() != null) {
                view.setTextColor(color);
            }

            // A selected row uses 18sp and others 17sp. The sp value is converted to pixels with
            // the dialog's display metrics; for example, where 1sp equals 3px, 18sp becomes 54px.
            float fontSize = item.selected ? 18f : 17f;
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fontSize,
                    CategorySelectDialog.this.getResources().getDisplayMetrics()));
            RoundLinearLayout layout = (RoundLinearLayout) baseViewHolder.getView(R.id.selected_item);
            if (item.selected) {
                layout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_2C303F));
            } else {
                layout.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
            }
        }
    }

    /**
     * One selectable row. selected is a boxed Boolean that starts false, name may be null, and
     * value is the code handed to the listener.
     */
    private static class CategoryItem {
        Boolean selected = false;
        String name;

        int value;

        public CategoryItem(String name, int value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public void setSelected(Boolean selected) {
            this.selected = selected;
        }
    }
}
