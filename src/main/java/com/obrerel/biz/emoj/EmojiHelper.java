/*
 * Finds emoji tokens made of "[0x", four or five characters from 0-9 and a-z in either case, and
 * "]". Each token found in EmojiResources.emojiResIds gets an EmojiSpan, so it renders as an
 * image. applyEmojis, addEmojis and buildEmojis only forward to applyEmojiSpans or
 * applyEmojiSpansWithIndices. Both of those first strip EmojiSpans past startIndex, so calling
 * them again on the same text doesn't stack spans. insertEmoji puts raw token text into an editor
 * at its cursor.
 */
package com.obrerel.biz.emoj;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.SparseIntArray;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import emoji.EmojiResources;

public abstract class EmojiHelper {
	private static final Pattern EMOJI_PATTERN;

	/**
	 * 正则表达式示例：[0x1F64C]
	 */
	static {
		// Matched tokens are 8 or 9 characters long; [0x1F64C] is 9. RichEditText's backspace
		// handling relies on these two lengths.
		EMOJI_PATTERN = Pattern.compile("\\[0x([0-9a-z]{4,5})\\]",
				Pattern.CASE_INSENSITIVE);
	}

	/**
	 * 判断文本是否包含表情字符
	 */
	public static boolean containsEmoji(String text) {
		if (TextUtils.isEmpty(text)) {
			return false;
		} else {
			Matcher matcher = EMOJI_PATTERN.matcher(text);
			return matcher.find();
		}
	}

	/**
	 * 将文本中的表情转为图片样式
	 * 
	 * @param emojiconSize
	 *            表情的宽高尺寸（像素单位）
	 * @param textSize
	 *            文字高度（像素单位）
	 * @param maxEmojiIndices
	 *            允许处理的最大表情索引 如果不允许限制，可省略此参数
	 */
	public static void applyEmojis(Context context, Spannable text, int emojiconSize, int textSize,
			int startIndex, boolean useSystemDefault, int... maxEmojiIndices) {
		applyEmojiSpans(context, text, emojiconSize, textSize, startIndex, useSystemDefault, maxEmojiIndices);
	}

	/**
	 * Same as applyEmojis but with no limit, so every token from startIndex on is considered.
	 */
	public static void addEmojis(Context context, Spannable text, int emojiconSize, int textSize,
			int startIndex, boolean useSystemDefault) {
		applyEmojiSpans(context, text, emojiconSize, textSize, startIndex, useSystemDefault);
	}

	public static void buildEmojis(Context context, SpannableStringBuilder text, int emojiconSize, int textSize,
			int startIndex, boolean useSystemDefault, SparseIntArray indexArray) {
		applyEmojiSpansWithIndices(context, text, emojiconSize, textSize, startIndex, useSystemDefault, indexArray);
	}

	public static void applyEmojiSpans(Context context, Spannable text,
			int emojiconSize, int textSize, int startIndex,
			boolean useSystemDefault, int... maxEmojiIndices) {
		if (useSystemDefault)
			return;

		if (text == null)
			return;

		if (text.length() == 0)
			return;

		System.currentTimeMillis();

		EmojiSpan[] oldSpans = text.getSpans(startIndex + 1, text.length(),
				EmojiSpan.class);
		for (EmojiSpan oldSpan : oldSpans) {
			text.removeSpan(oldSpan);
		}

		// Only the first vararg is read. No value, -1 and 0 all mean no limit, because the check
		// below needs a positive value. With a limit of 10, a token starting at 10 still gets a
		// span and one starting at 12 does not.
		int maxEmojiIndex = -1;
		if (maxEmojiIndices != null && maxEmojiIndices.length > 0) {
			maxEmojiIndex = maxEmojiIndices[0];
		}

		// Any exception ends the scan quietly, and spans set before it stay on the text.
		try {
			Matcher matcher = EMOJI_PATTERN.matcher(text);
			while (matcher.find()) {
				final String emojiText = matcher.group();
				// The key is the whole matched text, brackets included, with letters as typed,
				// even though the pattern itself ignores case.
				Integer resId = (Integer) EmojiResources.emojiResIds.get(emojiText);

				if (matcher.start() < startIndex) {
					continue;
				}
				if (maxEmojiIndex > 0) {
					if (matcher.start() > maxEmojiIndex) {
						continue;
					}
				}
				if (resId != null && resId != 0) {

					int end = matcher.start() + emojiText.length();
					text.setSpan(new EmojiSpan(context, resId, emojiconSize,
							textSize), matcher.start(), end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}

		} catch (Exception e) {
		}
	}

	/**
	 * 输出带下标
	 */
	public static void applyEmojiSpansWithIndices(Context context, SpannableStringBuilder text,
			int emojiconSize, int textSize, int startIndex,
			boolean useSystemDefault, SparseIntArray indexArray) {
		if (useSystemDefault)
			return;
		System.currentTimeMillis();
		EmojiSpan[] oldSpans = text.getSpans(startIndex + 1, text.length(),
				EmojiSpan.class);
		for (EmojiSpan oldSpan : oldSpans) {
			text.removeSpan(oldSpan);
		}
		int index = 0;
		final Matcher matcher = EMOJI_PATTERN.matcher(text);
		while (matcher.find()) {
			final String emojiText = matcher.group();
			Integer resId = (Integer) EmojiResources.emojiResIds.get(emojiText);

			if (matcher.start() < startIndex) {
				continue;
			}
			if (resId != null && resId != 0) {
				int end = matcher.start() + emojiText.length();
				text.setSpan(new EmojiSpan(context, resId, emojiconSize, textSize), matcher.start(), end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				if (indexArray != null) {
					// Maps the ordinal of each spanned token to its end offset. In
					// "a[0x1F64C]b[0x1F600]" with both ids known it stores 0→10 and 1→20. Tokens
					// without a resource take no ordinal.
					indexArray.put(index, end);
					index++;
				}
			}
		}
	}

	public static void insertEmoji(EmojiconEditText editText, String emoji) {
		if (editText == null || TextUtils.isEmpty(emoji)) {
			return;
		}
		int start = editText.getSelectionStart();
		int end = editText.getSelectionEnd();
		// A negative selection start means there is no cursor, so the token is appended; otherwise
		// the selection range goes to replaceText.
		if (start < 0) {
			editText.append(emoji);
		} else {
			editText.replaceText(start, end, emoji);
		}
	}
}
