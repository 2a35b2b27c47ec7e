/*
 * Callback that receives the page index of a tapped cell and its item index within that page.
 */
package emoji;

public interface EmojiItemClickListener {
    void onEmojiClick(int pagePosition, int itemPosition);
}
