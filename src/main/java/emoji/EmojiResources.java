/*
 * Holds the emoji code strings in panel order and maps each one to its drawable resource.
 * EmojiPanel slices emojiCodes into grid pages by index, so positions matter. The '[0xback2]'
 * delete entries at 31, 63 and 95 match the panel's index % 32 == 31 test. The empty strings pad
 * the array to 96 entries so that three 32-cell or four 24-cell pages fill it exactly.
 * emojiResIds, built once when the class initialises, resolves a code string to a drawable id.
 */
package emoji;

import com.belnelin.drarelia.R;

import java.util.HashMap;

public abstract class EmojiResources {

	/**
	 * Every code is bracketed and 8 or 9 characters long, which lets EmojiPanel's delete logic
	 * remove a whole code at once. Order is display order, so indices 0 to 31 form the first
	 * 32-cell page. Indices 80 to 94 are empty strings that show as blank cells and ignore taps.
	 */
	public final static String[] emojiCodes = new String[] { "[0x1f601]", "[0x1f602]", "[0x1f604]",
			"[0x1f605]", "[0x1f606]", "[0x1f607]", "[0x1f609]", "[0x1f610]",
			"[0x1f611]", "[0x1f614]", "[0x1f615]", "[0x1f616]", "[0x1f618]",
			"[0x1f620]", "[0x1f624]", "[0x1f625]", "[0x1f626]", "[0x1f629]",
			"[0x1f631]", "[0x1f632]", "[0x1f633]", "[0x1f634]", "[0x1f637]",
			"[0x1f638]", "[0x1f640]", "[0x1f641]", "[0x1f642]", "[0x1f647]",
			"[0x1f654]", "[0x1f653]" ,"[0x1f652]", "[0xback2]",
			"[0x1f600]", "[0x1f603]", "[0x1f608]", "[0x1f612]", "[0x1f613]",
			"[0x1f617]", "[0x1f619]", "[0x1f621]", "[0x1f622]", "[0x1f623]",
			"[0x1f627]", "[0x1f628]", "[0x1f630]", "[0x1f635]", "[0x1f636]",
			"[0x1f60b]", "[0x1f60c]", "[0x1f60d]", "[0x1f60e]", "[0x1f60f]",
			"[0x1f61a]", "[0x1f61b]", "[0x1f61c]", "[0x1f61d]", "[0x1f61e]",
			"[0x1f61f]", "[0x1f62a]", "[0x1f62b]", "[0x1f62c]", "[0x1f62d]",
			"[0x1f62e]", "[0xback2]", "[0x1f62f]", "[0x1f63a]", "[0x1f63b]",
			"[0x1f63c]", "[0x1f63d]", "[0x1f63e]", "[0x1f63f]", "[0x1f60a]",
			"[0x1f695]", "[0x26a1]", "[0x26bd]","[0x1f41c]",
			"[0x1f47b]", "[0x2600]","[0x2728]", "[0x1f31b]",
			"","","","","","","",
			"","","","","","","",
			"",   "[0xback2]"
	};

	/**
	 * Built eagerly during static initialisation as a raw HashMap from String code to boxed
	 * Integer drawable id, so callers must cast what get returns.
	 */
	public static HashMap emojiResIds = createResIdMap();

	/**
	 * Adds one key for each non-empty code in emojiCodes, in the array's order. The empty padding
	 * string is not a key, so looking it up returns null.
	 */
	private static HashMap createResIdMap() {
		HashMap map = new HashMap();
		map.put("[0x1f601]", R.drawable.emoji_1f601);
		map.put("[0x1f602]", R.drawable.emoji_1f602);
		map.put("[0x1f604]", R.drawable.emoji_1f604);
		map.put("[0x1f605]", R.drawable.emoji_1f605);
		map.put("[0x1f606]", R.drawable.emoji_1f606);
		map.put("[0x1f607]", R.drawable.emoji_1f607);
		map.put("[0x1f609]", R.drawable.emoji_1f609);
		map.put("[0x1f610]", R.drawable.emoji_1f610);
		map.put("[0x1f611]", R.drawable.emoji_1f611);
		map.put("[0x1f614]", R.drawable.emoji_1f614);
		map.put("[0x1f615]", R.drawable.emoji_1f615);
		map.put("[0x1f616]", R.drawable.emoji_1f616);
		map.put("[0x1f618]", R.drawable.emoji_1f618);
		map.put("[0x1f620]", R.drawable.emoji_1f620);
		map.put("[0x1f624]", R.drawable.emoji_1f624);
		map.put("[0x1f625]", R.drawable.emoji_1f625);
		map.put("[0x1f626]", R.drawable.emoji_1f626);
		map.put("[0x1f629]", R.drawable.emoji_1f629);
		map.put("[0x1f631]", R.drawable.emoji_1f631);
		map.put("[0x1f632]", R.drawable.emoji_1f632);
		map.put("[0x1f633]", R.drawable.emoji_1f633);
		map.put("[0x1f634]", R.drawable.emoji_1f634);
		map.put("[0x1f637]", R.drawable.emoji_1f637);
		map.put("[0x1f638]", R.drawable.emoji_1f638);
		map.put("[0x1f640]", R.drawable.emoji_1f640);
		map.put("[0x1f641]", R.drawable.emoji_1f641);
		map.put("[0x1f642]", R.drawable.emoji_1f642);
		map.put("[0x1f647]", R.drawable.emoji_1f647);
		map.put("[0x1f654]", R.drawable.emoji_1f654);
		map.put("[0x1f653]", R.drawable.emoji_1f653);
		map.put("[0x1f652]", R.drawable.emoji_1f652);
		// The codes from index 32 of emojiCodes start here, in the same order as the array.
		map.put("[0x1f600]", R.drawable.emoji_1f600);
		map.put("[0x1f603]", R.drawable.emoji_1f603);
		map.put("[0x1f608]", R.drawable.emoji_1f608);
		map.put("[0x1f612]", R.drawable.emoji_1f612);
		map.put("[0x1f613]", R.drawable.emoji_1f613);
		map.put("[0x1f617]", R.drawable.emoji_1f617);
		map.put("[0x1f619]", R.drawable.emoji_1f619);
		map.put("[0x1f621]", R.drawable.emoji_1f621);
		map.put("[0x1f622]", R.drawable.emoji_1f622);
		map.put("[0x1f623]", R.drawable.emoji_1f623);
		map.put("[0x1f627]", R.drawable.emoji_1f627);
		map.put("[0x1f628]", R.drawable.emoji_1f628);
		map.put("[0x1f630]", R.drawable.emoji_1f630);
		map.put("[0x1f635]", R.drawable.emoji_1f635);
		map.put("[0x1f636]", R.drawable.emoji_1f636);
		map.put("[0x1f60b]", R.drawable.emoji_1f60b);
		map.put("[0x1f60c]", R.drawable.emoji_1f60c);
		map.put("[0x1f60d]", R.drawable.emoji_1f60d);
		map.put("[0x1f60e]", R.drawable.emoji_1f60e);
		map.put("[0x1f60f]", R.drawable.emoji_1f60f);
		map.put("[0x1f61a]", R.drawable.emoji_1f61a);
		map.put("[0x1f61b]", R.drawable.emoji_1f61b);
		map.put("[0x1f61c]", R.drawable.emoji_1f61c);
		map.put("[0x1f61d]", R.drawable.emoji_1f61d);
		map.put("[0x1f61e]", R.drawable.emoji_1f61e);
		map.put("[0x1f61f]", R.drawable.emoji_1f61f);
		map.put("[0x1f62a]", R.drawable.emoji_1f62a);
		map.put("[0x1f62b]", R.drawable.emoji_1f62b);
		map.put("[0x1f62c]", R.drawable.emoji_1f62c);
		map.put("[0x1f62d]", R.drawable.emoji_1f62d);
		map.put("[0x1f62e]", R.drawable.emoji_1f62e);
		map.put("[0x1f62f]", R.drawable.emoji_1f62f);
		map.put("[0x1f63a]", R.drawable.emoji_1f63a);
		map.put("[0x1f63b]", R.drawable.emoji_1f63b);
		map.put("[0x1f63c]", R.drawable.emoji_1f63c);
		map.put("[0x1f63d]", R.drawable.emoji_1f63d);
		map.put("[0x1f63e]", R.drawable.emoji_1f63e);
		map.put("[0x1f63f]", R.drawable.emoji_1f63f);
		map.put("[0x1f60a]", R.drawable.emoji_1f60a);
		// The last codes of the array start here, including the 8-character ones such as [0x26a1]
		// and [0x2600] that the panel's 8-character delete path removes whole.
		map.put("[0x1f695]", R.drawable.emoji_1f695);
		map.put("[0x26a1]", R.drawable.emoji_26a1);
		map.put("[0x26bd]", R.drawable.emoji_26bd);
		map.put("[0x1f41c]", R.drawable.emoji_1f41c);
		map.put("[0x1f47b]", R.drawable.emoji_1f47b);
		map.put("[0x2600]", R.drawable.emoji_2600);
		map.put("[0x2728]", R.drawable.emoji_2728);
		map.put("[0x1f31b]", R.drawable.emoji_1f31b);
		// All three delete cells share this single key, which maps to the delete icon.
		map.put("[0xback2]", R.drawable.emoji_delete);
		return map;
	}
}
