/*
 * Builds a paged emoji keyboard out of GridViews and writes into an EmojiconEditText. The
 * constructor slices EmojiResources.emojiCodes into pages of 8 columns by 3 or 4 rows. Each page
 * gets its own grid and EmojiGridAdapter and is tagged with its page index. A tap reaches
 * onItemClick, which reads the page back from the tag and forwards it to the
 * EmojiItemClickListener built by initListener. That listener inserts the tapped code at the
 * cursor or, on a delete cell, removes a whole bracketed code or one character before the cursor.
 */
package emoji;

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

public class EmojiPanel implements AdapterView.OnItemClickListener {

    /**
     * Holds the GridViews in page order, so a list index equals both the grid's tag and the page
     * number passed to the listener.
     */
    private List pages;
    private EmojiItemClickListener itemClickListener;
    private EmojiconEditText editText;
    /**
     * rows is static, so each new panel overwrites it, and getRows on any instance reports the
     * value set by the most recent constructor.
     */
    public static int DEFAULT_ROWS = 4, rows = 4;

    public EmojiPanel(Context context, final EmojiconEditText editText) {
        this.editText = editText;
        pages = new ArrayList();
        // Pages inside MessageActivity use 3 rows and all others use 4, giving 24 or 32 cells per
        // page.
        if (context instanceof MessageActivity) {
            rows = 3;
        } else {
            rows = 4;
        }
        int columns = 8;
        int rows = this.rows;
        int emojiNum = columns * rows;
        // This gives 93 / 32 + 1 = 3 pages of 32 cells, or 93 / 24 + 1 = 4 pages of 24 cells. Both
        // total 96, the exact length of emojiCodes, so j stays inside the array.
        int pageSize = 93 / emojiNum + 1;
        for (int i = 0; i < pageSize; i++) {
            GridView gridView = createGrid(context, columns);
            int pageEmojiNum = (i + 1) * emojiNum;
            List<String> pageEmojiList = new ArrayList<String>(emojiNum);
            for (int j = i * emojiNum; j < pageEmojiNum; j++) {
                pageEmojiList.add(EmojiResources.emojiCodes[j]);
            }
            EmojiGridAdapter adapter = new EmojiGridAdapter(pageEmojiList);
            gridView.setAdapter(adapter);
            // onItemClick parses this tag back into the page number.
            gridView.setTag(i);
            gridView.setOnItemClickListener(this);
            pages.add(gridView);
        }
        initListener();
    }

    static EmojiconEditText getEditText(EmojiPanel panel) {
        return panel.editText;
    }

    private GridView createGrid(Context context, int numColumns) {
        GridView gridView = new GridView(context);
        gridView.setNumColumns(numColumns);
        gridView.setHorizontalSpacing(0);
        gridView.setVerticalSpacing(0);
        gridView.setPadding(10, 20, 10, 10);
        gridView.setBackgroundColor(Color.TRANSPARENT);
        // The transparent selector and zero spacing leave a plain edge-to-edge grid with no
        // visible pressed highlight.
        gridView.setSelector(android.R.color.transparent);
        gridView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        gridView.setGravity(Gravity.CENTER);
        return gridView;
    }


    private void initListener() {
        this.itemClickListener = new EmojiItemClickListener() {
            @Override
            public void onEmojiClick(int pagePosition, int itemPosition) {
                // Only the page index is range-checked here, because itemPosition comes from the
                // grid's own click.
                if (EmojiPanel.this.getPages() != null && pagePosition >= 0 && pagePosition < EmojiPanel.this.getPages().size()) {
                    GridView view = (GridView) getPages().get(pagePosition);
                    String s = (String) view.getItemAtPosition(itemPosition);
                    // The empty padding cells at the end of emojiCodes do nothing when tapped.
                    if (TextUtils.isEmpty(s)) return;
                    // getCount is the number of cells per page, so this expression is the cell's
                    // index in emojiCodes, and the delete cells sit at 31, 63 and 95. With 32
                    // cells, page 1 item 31 gives 63. With 24 cells, page 1 item 7 gives 31.
                    boolean isDelete = (pagePosition * view.getCount() + itemPosition) % 32 == 31;
                    // Insertions are capped so the text stays within 9999 characters: a
                    // 9-character code is skipped when fewer than 9 characters remain, while
                    // deletes always go ahead.
                    int canInputTextMaxCount = 9999 - getEditText(EmojiPanel.this).getText().length();

                    if (!isDelete && s.length() > canInputTextMaxCount) return;

                    int index = getEditText(EmojiPanel.this).getSelectionStart();
                    // every 32nd entry is the delete key
                    if (!isDelete) {
                        EmojiHelper.insertEmoji(getEditText(EmojiPanel.this), s);
                    } else if (index >= 9) {
                        String preStr = getEditText(EmojiPanel.this).getText().toString().charAt(index - 1) + "";

                        String preLastStr9 = getEditText(EmojiPanel.this).getText().toString().charAt(index - 9) + "";

                        String preLastStr8 = getEditText(EmojiPanel.this).getText().toString().charAt(index - 8) + "";
                        if (preStr.equals("]") && preLastStr9.equals("[")) {
                            getEditText(EmojiPanel.this).deleteRange(index - 9, index);
                        } else if (preStr.equals("]") && preLastStr8.equals("[")) {
                            getEditText(EmojiPanel.this).deleteRange(index - 8, index);
                        } else {
                            getEditText(EmojiPanel.this).deleteRange(index - 1, index);
                        }
                    } else if (index >= 8) {
                        String preStr = getEditText(EmojiPanel.this).getText().toString().charAt(index - 1) + "";
                        String preLastStr8 = getEditText(EmojiPanel.this).getText().toString().charAt(index - 8) + "";
                        if (preStr.equals("]") && preLastStr8.equals("[")) {
                            getEditText(EmojiPanel.this).deleteRange(index - 8, index);
                        } else {
                            getEditText(EmojiPanel.this).deleteRange(index - 1, index);
                        }
                    } else if (index < 9 && index >= 1) {
                        getEditText(EmojiPanel.this).deleteRange(index - 1, index);
                    }
                }
            }
        };
    }

    /**
     * Passes the limit straight to the edit text, and the listener's 9999 cap is still checked on
     * its own.
     */
    public void setMaxLength(int maxLen) {
        editText.setMaxLength(maxLen);
    }

    public List getPages() {
        return pages;
    }

    public int getRows() {
        return rows;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tag was set to the page index in the constructor, and toString plus parseInt turn it
        // back into an int.
        int page = Integer.parseInt(parent.getTag().toString());
        if (this.itemClickListener != null) {
            this.itemClickListener.onEmojiClick(page, position);
        }
    }

    /**
     * Serves the code strings for one page, and each cell shows its string as the text of an
     * EmojiconTextView.
     */
    private static class EmojiGridAdapter extends BaseAdapter {

        List<String> items = null;

        public EmojiGridAdapter(List<String> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list reports zero cells.
            return items != null ? items.size() : 0;
        }

        @Override
        public String getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when one is given, and the root of the inflated layout must be an
            // EmojiconTextView for the cast below to work.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.new_item_gridview_emoj_layout, null);
            }
            String item = getItem(position);
            EmojiconTextView imageView = (EmojiconTextView) convertView;
            imageView.setText(item);
            return convertView;
        }
    }
}
