/*
 * Editor that keeps a list of ContentLink ranges and treats each range as one unit. The text
 * watcher built in init caps the text at 1000 characters, drops links an edit covers, shifts later
 * links by the length change, and records in findIndex where an @ or # was typed.
 * onSelectionChanged keeps the cursor and selections from landing inside links.
 * RichEditInputConnection turns a backspace after a link into deleting the whole link, and a
 * backspace after an emoji token into deleting the whole token. Callers share the same list
 * through getContentLinks and setContentLinks.
 */
package com.obrerel.biz.emoj;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import com.obrerel.ui.skin.modle.SkinAttribute;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class RichEditText extends EmojiconEditText {

	// The link targeted by the last whole-link delete; a selection exactly matching it is passed
	// through unchanged.
	private ContentLink activeLink;

	// Set when a backspace removes a whole link. Cleared when a delete finds no wrapping link, or
	// when a selection ends at the end of a link that contains it.
	private boolean deletingLink;

	private List contentLinks;
	private String metadata;
	private RichEditInputConnection inputConnection;
	private boolean detectChar = true;
	private int lastKeyAction = -1;
	public static int highlightColor = Color.BLUE;
	// Offset of the last @ or # typed while detection is on; -1 initially and after
	// setDetectChar(false).
	int findIndex = -1;
	// Keeps onSelectionChanged from reacting again to its own setSelection call.
	boolean selectionAdjusting = false;

	public RichEditText(Context context) {
		super(context);
		init();
	}

	private ContentLink findLinkContaining(int start, int end) {
		if (contentLinks == null)
			return null;
		Iterator iterator = contentLinks.iterator();
		do {
			if (!iterator.hasNext())
				break;
			ContentLink contentLink = (ContentLink) iterator.next();
			if (contentLink.contains(start, end))
				return contentLink;
		} while (true);
		return null;
	}

	private ContentLink findLinkWrapping(int start, int end) {
		if (contentLinks == null)
			return null;
		Iterator iterator = contentLinks.iterator();
		do {
			if (!iterator.hasNext())
				break;
			ContentLink contentLink = (ContentLink) iterator.next();
			// The test is strict on the start side. For a link 4..9, a cursor at 6 or 9 is wrapped
			// but one at 4 is not, so a backspace at a link's start deletes normally.
			if (contentLink.startIndex < start && contentLink.endIndex >= end)
				return contentLink;
		} while (true);
		return null;
	}

	private ContentLink findLinkWrappedBy(int start, int end) {
		if (contentLinks == null)
			return null;
		for (int i = 0; i < contentLinks.size(); i++) {

			ContentLink contentLink = (ContentLink) contentLinks.get(i);
			if (contentLink.isWrappedBy(start, end))
				return contentLink;
		}

		return null;
	}

	private void init() {
		contentLinks = new ArrayList();
		// Each new instance overwrites the shared static colour with the skin colour.
		highlightColor = SkinAttribute.imgColor2;
		textWatcher = new TextWatcher() {

			public void afterTextChanged(Editable text) {
				// The delete re-enters this watcher, and that second pass sees exactly 1000
				// characters and stops.
				if (text.length() > 1000) {
					text.delete(1000, text.length());
					return;
				}

			}

			String lastText = "";

			public void beforeTextChanged(CharSequence text, int start,
										  int before, int count) {
				lastText = text.toString();

				Editable editable = getEditableText();

				// An edit starting at or past the current end only appends, so the links are left
				// as they are.
				if (start >= editable.length())
					return;

				// end is the offset just past the replaced text and addCount is the net length
				// change; typing one char at 2 gives end 2 and addCount 1.
				int end = start + before;
				int addCount = count - before;
				Iterator iterator = getContentLinksOf(RichEditText.this).iterator();
				do {
					if (!iterator.hasNext())
						break;
					ContentLink contentWarpper = (ContentLink) iterator.next();
					// A single removed char that is a link's last char widens the edit to the
					// whole link. For a link 4..9 hit by a backspace at 8, start becomes 4, end 9,
					// and addCount stays at the real length change 0-1 = -1.
					if ((end - start) == 1) {
						if (contentWarpper.endIndex == end) {
							ForegroundColorSpan[] str = editable.getSpans(
									contentWarpper.startIndex,
									contentWarpper.endIndex,
									ForegroundColorSpan.class);
							if (str != null && str.length > 0) {
								for (ForegroundColorSpan span : str) {
									start = contentWarpper.startIndex;
									end = contentWarpper.endIndex;
									editable.removeSpan(span);
									addCount = count - before;
								}
							}

						}

					}
					// Links the edit covers are dropped, and links at or after its end move by
					// addCount. Inserting 3 chars at 2 calls setOffset(3) on a link at 10..15.
					if (contentWarpper.isWrapped(start, end)) {
						iterator.remove();
					} else if (contentWarpper.startIndex >= end) {
						contentWarpper.setOffset(addCount);
					}

				} while (true);
				// Strips highlight spans from the replaced range so the surviving text doesn't
				// keep a link colour.
				if (start != end) {
					if (!contentLinks.isEmpty()) {
						ForegroundColorSpan[] str = editable.getSpans(start,
								end, ForegroundColorSpan.class);
						if (str != null && str.length > 0) {
							for (ForegroundColorSpan span : str) {
								editable.removeSpan(span);
							}
						}
					}

				}

			}

			String triggerSymbol;

			public void onTextChanged(CharSequence text, int start,
					int lengthBefore, int lengthAfter) {

				if (!isDetectChar(RichEditText.this))
					return;
				try {

					// Only a one-char insertion counts, so pasted text containing @ doesn't set
					// findIndex. triggerSymbol keeps which of the two symbols was typed.
					if (lengthAfter == 1 && !TextUtils.isEmpty(text)) {
						String nWork = text.toString().charAt(start) + "";
						if ("@".equals(nWork)) {
							findIndex = start;
							triggerSymbol = "@";
						} else if ("#".equals(nWork)) {
							findIndex = start;
							triggerSymbol = "#";
						}
					}

					text.toString();
					getInputListenerOf(RichEditText.this);

				} catch (Exception e) {
				}

			}

		};
		addTextChangedListener(textWatcher);
	}
	
	static int getLastKeyAction(RichEditText richedittext) {
		return richedittext.lastKeyAction;
	}

	static List getContentLinksOf(RichEditText richedittext) {
		return richedittext.contentLinks;
	}

	static RichEditInputListener getInputListenerOf(RichEditText richedittext) {
		return null;
	}

	static boolean isDetectChar(RichEditText richedittext) {
		return richedittext.detectChar;
	}

	static boolean isDeletingLink(RichEditText richedittext) {
		return richedittext.deletingLink;
	}

	static void setDeletingLink(RichEditText richedittext, boolean flag) {
		richedittext.deletingLink = flag;
	}

	static void setActiveLink(RichEditText richedittext, ContentLink contentwrapper) {
		richedittext.activeLink = contentwrapper;
	}
	
	static ContentLink findWrappingLinkOf(RichEditText richedittext, int start, int end) {
		return richedittext.findLinkWrapping(start, end);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Records the action of the latest key event for RichEditInputConnection.
		lastKeyAction = event.getAction();
		return super.dispatchKeyEvent(event);
	}

	public List<ContentLink> getContentLinks() {
		return contentLinks;
	}

	public int getFindIndex() {
		return findIndex;
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		// Wraps the IME connection so its deletes pass through the link and emoji handling below.
		return inputConnection = new RichEditInputConnection(
				super.onCreateInputConnection(outAttrs), true, this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// EmojiconEditText.onAttachedToWindow adds the watcher back, so the length cap and link
		// tracking resume after re-attach.
		if (textWatcher != null)
			removeTextChangedListener(textWatcher);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			super.onDraw(canvas);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onSelectionChanged(int selStart, int selEnd) {
		try {
			// A selection matching activeLink, or a bare cursor at the very end of the text, is
			// accepted as is.
			if (activeLink != null && activeLink.isEqual(selStart, selEnd)) {
				super.onSelectionChanged(selStart, selEnd);
				selectionAdjusting = false;
				return;
			}
			if (selStart == selEnd
					&& selEnd == getEditableText().length()) {
				super.onSelectionChanged(selStart, selEnd);
				selectionAdjusting = false;
				return;
			}
			ContentLink contentlink = findLinkContaining(selStart, selEnd);
			if (contentlink != null && contentlink.endIndex == selEnd)
				deletingLink = false;
			ContentLink lastLink = findLinkWrappedBy(selStart, selEnd);
			
			if (lastLink == null) {
				super.onSelectionChanged(selStart, selEnd);
				selectionAdjusting = false;
			} else if (selStart == selEnd && selEnd > 0) {
				// A cursor inside a link moves to the link's anchor position, clamped to length -
				// 1 if that lies past the end. setSelection re-enters this method, and the flag
				// makes that nested call return if it again lands in a link.
				int mayBeSelStart = lastLink.getAnchorPosition(selEnd);
				if (mayBeSelStart > getEditableText().length())
					mayBeSelStart = getEditableText().length() - 1;
				if (selectionAdjusting)
					return;
				selectionAdjusting = true;
				setSelection(mayBeSelStart);
			} else {
				// A range that cuts into a link is widened to cover it; selecting 6..12 over a
				// link at 4..9 becomes 4..12.
				if (selEnd < lastLink.endIndex || selStart > lastLink.startIndex) {
					selectionAdjusting = false;
					setSelection(Math.min(selStart, lastLink.startIndex),
							Math.max(selEnd, lastLink.endIndex));
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before,
			int after) {
		// Only growth of more than one char reaches the base hook, such as pasting a 9-char emoji
		// token. Typing, deletes and same-length replacements stop here.
		if (after - before > 1)
			super.onTextChanged(text, start, before, after);
	}

	@Override
	public void removeTextChangedListener(TextWatcher watcher) {
		// The given watcher is the one removed.
		super.removeTextChangedListener(watcher);
	}

	public void setContentLinks(List<ContentLink> contenLink) {
		contentLinks = contenLink;
	}

	public void setDetectChar(boolean detectChar) {
		this.detectChar = detectChar;
		if (!detectChar)
			findIndex = -1;
	}

	public void setFindIndex(int findIndex) {
		this.findIndex = findIndex;
	}

	public void setInputListener(RichEditInputListener inputListener) {
	}

	public void setMetadata(String metadata) {
		this.metadata = metadata;
	}

	public RichEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RichEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private class RichEditInputConnection extends InputConnectionWrapper {

		@Override
		public boolean deleteSurroundingText(int beforeLength, int afterLength) {
			if (RichEditText.getLastKeyAction(RichEditText.this) == 62)
				return super.deleteSurroundingText(beforeLength, afterLength);
			// A one-char backspace from the IME is replayed as key code 67 (KeyEvent.KEYCODE_DEL)
			// down and up, so it goes through sendKeyEvent below.
			if (beforeLength == 1 && afterLength == 0)
				return sendKeyEvent(new KeyEvent(0, 67))
						&& sendKeyEvent(new KeyEvent(1, 67));
			else
				return super.deleteSurroundingText(beforeLength, afterLength);
		}

		@Override
		public boolean sendKeyEvent(KeyEvent event) {
			try {
				KeyEvent keyEvent=event;
				if(keyEvent.getAction() == KeyEvent.ACTION_DOWN
					&& keyEvent.getKeyCode() == KeyEvent.KEYCODE_DEL){
					
				int selectionStart = editText.getSelectionStart();
				int selectionEnd = editText.getSelectionEnd();
				ContentLink contentLink = findWrappingLinkOf(RichEditText.this, selectionStart,
						selectionEnd);
				// With no link to remove, a selected range is deleted normally; otherwise the
				// characters before the cursor are checked for an emoji token.
				if (contentLink == null) {
					setDeletingLink(RichEditText.this, false);
					if (selectionStart != selectionEnd)
						return super.sendKeyEvent(event);

					// Only the brackets are checked. A ']' before the cursor with '[' 9 back
					// removes a 5-character token, or with '[' 8 back a 4-character one. In
					// "hi[0x1F64C]" with the cursor at 11, chars 10 and 2 match, so 9 chars go.
					if (selectionEnd >= 9) {
						char lastChar = getText().toString().charAt(
								selectionEnd - 1);
						char lastC = getText().toString().charAt(
								selectionEnd - 9);
						char lastC2 = getText().toString().charAt(
								selectionEnd - 8);

						// super.deleteSurroundingText bypasses this class's override, which would
						// turn a one-char delete back into a key event and loop.
						if (lastChar == ']' && lastC == '[')
							return super.deleteSurroundingText(9, 0);
						else if (lastChar == ']' && lastC2 == '[')
							return super.deleteSurroundingText(8, 0);
						else
							return super.deleteSurroundingText(1, 0);
					} else if (selectionEnd >= 8) {
						char lastChar = getText().toString().charAt(
								selectionEnd - 1);
						char lastC = getText().toString().charAt(
								selectionEnd - 8);

						if (lastChar == ']' && lastC == '[')
							return super.deleteSurroundingText(8, 0);
						else
							return super.deleteSurroundingText(1, 0);

					} else if (selectionEnd < 9 && selectionEnd >= 1)
						return super.deleteSurroundingText(1, 0);
					else
						return super.deleteSurroundingText(1, 0);

				}
				// The first backspace on a wrapped link removes link-length chars before the
				// cursor (5 for a link 4..9 with the cursor at 9) and sets deletingLink. A later
				// backspace whose selection starts at the link's start goes through as a normal
				// key.
				if (isDeletingLink(RichEditText.this) && selectionStart == contentLink.startIndex) {
					setDeletingLink(RichEditText.this, false);
					return super.sendKeyEvent(event);
				} else {
					setDeletingLink(RichEditText.this, true);

					setActiveLink(RichEditText.this,contentLink);
					return super.deleteSurroundingText(
							Math
									.abs(contentLink.endIndex
											- contentLink.startIndex), 0);
				}
				
				}
			} catch (Exception e2) {
				
			}
			// Key-up events, other keys and any exception during the checks fall through to the
			// wrapped connection.
			return super.sendKeyEvent(event);
		}

		private EditText editText;

		private RichEditInputConnection(InputConnection target,
				boolean mutable, RichEditText edittext) {
			super(target, mutable);
			this.editText = edittext;
		}
	}

	public static interface RichEditInputListener {

	}

}
