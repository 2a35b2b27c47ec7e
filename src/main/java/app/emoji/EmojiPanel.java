/*
 * Builds pages of emoji grids over an EmojiconEditText and turns taps into insertions into, or
 * deletions from, that field. The constructor slices EmojiResources.emojiCodes into fixed-size
 * pages, each a GridView tagged with its page index. onItemClick reads that tag and hands the page
 * and position to the listener from setupListener, which looks the code up again through getPages
 * and either inserts it or deletes text before the cursor. The column count lives in static
 * fields, so every panel shares it.
 */
package app.emoji;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.obrerel.biz.emoj.EmojiHelper;
import com.obrerel.biz.emoj.EmojiconEditText;
import com.obrerel.biz.emoj.EmojiconTextView;
import com.obrerel.ui.message.activity.MessageActivity;
import com.belnelin.drarelia.R;

import java.util.ArrayList;
import java.util.List;

import emoji.EmojiItemClickListener;
import emoji.EmojiResources;

public class EmojiPanel implements AdapterView.OnItemClickListener {
    public static int defaultColumns = 4;
    /**
     * Static, so building a panel from any context resets the value that getColumns returns for
     * all panels.
     */
    public static int columns = defaultColumns;
    private EmojiconEditText editText;
    private List pages;
    private EmojiItemClickListener listener;

    public EmojiPanel(Context context, EmojiconEditText editText, int maxLength) {
        this.editText = editText;
        pages = new ArrayList();
        if (context instanceof MessageActivity) {
            columns = 3;
        }else {
            columns = 4;
        }
        int numbColumns = 8;
        // Page size is columns*8 while each grid shows 8 columns, so a page is 3 rows of 8 (24
        // entries) in MessageActivity and 4 rows (32 entries) elsewhere.
        int rows = columns * 8;
        // Example: 93/32 = 2, plus 1, gives 3 pages; 93/24 = 3, plus 1, gives 4 pages. Either way
        // indexes 0..95 are read, so emojiCodes must hold at least 96 entries or the copy loop
        // throws.
        int pageCount = 93 / rows + 1;
        GridView gridView;
        for (int i = 0; i < pageCount; ++i) {
            gridView = createGrid(context, numbColumns);
            int end = rows * (i + 1);
            List item = new ArrayList<>(rows);
            for(int j = i * rows; j < end; ++j){
                item.add(EmojiResources.emojiCodes[j]);
            }
            gridView.setAdapter(new EmojiPageAdapter(item));
            // This page index is what onItemClick parses back into gridTag.
            gridView.setTag(i);
            gridView.setOnItemClickListener(this);
            this.pages.add(gridView);
        }
        setupListener(maxLength);
    }

    private GridView createGrid(Context context, int columns) {
        GridView gridView = new GridView(context);
        gridView.setNumColumns(columns);
        gridView.setHorizontalSpacing(0);
        gridView.setVerticalSpacing(0);
        gridView.setPadding(10, 20, 10, 10);
        gridView.setBackgroundColor(Color.TRANSPARENT);
        gridView.setSelector(android.R.color.transparent);
        gridView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        gridView.setGravity(Gravity.CENTER);
        return gridView;
    }

    private void setupListener(int maxLength) {
        this.listener = new EmojiItemClickListener() {
            @Override
            public void onEmojiClick(int gridTag, int position) {
                // Tags outside the page list are ignored; otherwise the code is read back from
                // that grid's adapter.
                if (EmojiPanel.this.getPages() != null && gridTag >= 0 && gridTag < EmojiPanel.this.getPages().size()) {
                    String emoji = (String) ((GridView) EmojiPanel.this.getPages().get(gridTag)).getItemAtPosition(position);
                    if (TextUtils.isEmpty(emoji)) {
                        return;
                    }
                    // The global index is page times page size plus position; with 32 per page,
                    // page 1 position 31 gives 63, and 63 % 32 = 31, so that cell counts as
                    // delete.
                    boolean isDelete = (gridTag * ((GridView) EmojiPanel.this.getPages().get(gridTag)).getCount() + position) % 32 == 31;

                    int length = getEditText(EmojiPanel.this).getText().length();

                    // Room left under the limit captured at construction. For example, maxLength
                    // 100 with 95 chars leaves 5, so a 6-char code is dropped; delete skips this
                    // check.
                    int newLength = maxLength - length;
                    if (!isDelete && emoji.length() > newLength) {
                        return;
                    }

                    int startIndex = getEditText(EmojiPanel.this).getSelectionStart();
                    // every 32nd entry acts as the delete key
                    if (!isDelete) {
                        EmojiHelper.insertEmoji(getEditText(EmojiPanel.this), emoji);
                    } else if (startIndex >= 9) {

                        // With 9 or more chars before the cursor, a closing ']' with '[' nine or
                        // eight chars back removes that whole bracket token; otherwise one char
                        // goes. For example, cursor 12 with '[' at 3 deletes 3..12.
                        char character = getEditText(EmojiPanel.this).getText().toString().charAt(startIndex - 1);
                        char preCharacter = getEditText(EmojiPanel.this).getText().toString().charAt(startIndex - 9);
                        char preCharacter2 = getEditText(EmojiPanel.this).getText().toString().charAt(startIndex - 8);

                        if (character == ']' && preCharacter == '[') {
                            getEditText(EmojiPanel.this).deleteRange(startIndex - 9, startIndex);
                        } else if (character == ']' && preCharacter2 == '[') {
                            getEditText(EmojiPanel.this).deleteRange(startIndex - 8, startIndex);
                        } else {
                            getEditText(EmojiPanel.this).deleteRange(startIndex - 1, startIndex);
                        }
                    } else if (startIndex >= 8) {
                        // Only an 8-char token fits before the cursor here, so only the '[' eight
                        // chars back is checked.
                        char character = getEditText(EmojiPanel.this).getText().toString().charAt(startIndex - 1);
                        char preCharacter2 = getEditText(EmojiPanel.this).getText().toString().charAt(startIndex - 8);
                        if (character == ']' && preCharacter2 == '[') {
                            getEditText(EmojiPanel.this).deleteRange(startIndex - 8, startIndex);
                        } else {
                            getEditText(EmojiPanel.this).deleteRange(startIndex - 1, startIndex);
                        }
                    } else {
                        // Removes one char when the cursor is past the start; a start of 0, or a
                        // negative one, deletes nothing.
                        if (startIndex < 9 && startIndex >= 1) {
                            getEditText(EmojiPanel.this).deleteRange(startIndex - 1, startIndex);
                        }
                    }
                }
            }
        };
    }

    public List getPages() {
        return this.pages;
    }

    public int getColumns() {
        return columns;
    }

    private static class EmojiPageAdapter extends BaseAdapter {
        List items;

        public EmojiPageAdapter(List items) {
            this.items = items;
        }

        public int getCount() {
            return this.items != null ? this.items.size() : 0;
        }

        public String getItem(int position) {
            return (String) this.items.get(position);
        }

        public long getItemId(int position) {
            return (long) position;
        }

        /**
         * Reuses convertView when given; the inflated layout's root must be an EmojiconTextView
         * for the cast below.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                convertView = layoutInflater.inflate(R.layout.new_item_gridview_emoj_layout, null);
            }
            String emoji = this.getItem(position);
            ((EmojiconTextView) convertView).setText(emoji);
            return convertView;
        }
    }

    static EmojiconEditText getEditText(EmojiPanel panel) {
        return panel.editText;
    }

    /**
     * Only changes the field's own limit; the insert check in setupListener keeps using the
     * maxLength passed to the constructor.
     */
    public void setMaxLength(int length) {
        this.editText.setMaxLength(length);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The tag is the Integer set in the constructor, read back through its string form.
        int gridTag = Integer.parseInt(parent.getTag().toString());
        if (listener != null) {
            listener.onEmojiClick(gridTag, position);
        }
    }
}
