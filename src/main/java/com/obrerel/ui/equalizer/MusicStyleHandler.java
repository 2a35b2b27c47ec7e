/*
 * Builds equalizer presets from string and integer array resources, and keeps user presets as a
 * JSON list in the CUSTOM_NAME cache file. loadStyles turns each preset name into a resource name,
 * reads that resource's int array of band values and takes a display name from a parallel array.
 * If no preset resolves, it returns one default preset instead. Custom presets are read, changed
 * and written back as a whole list through Gson, with writes going through saveInternalFileAsync.
 */
package com.obrerel.ui.equalizer;

import android.content.Context;

import com.obrerel.model.MusicStyleInfo;
import com.obrerel.storage.cache.CacheFileManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belnelin.drarelia.R;

import java.util.ArrayList;
import java.util.List;

import app.core.ActivityStack;

public class MusicStyleHandler {

	private Context appContext = null;

	private static MusicStyleHandler instance;

	private MusicStyleHandler(Context context) {
		appContext = context;
	}

	/**
	 * Stores the application context rather than the given one, so the instance does not keep an
	 * Activity.
	 */
	public static MusicStyleHandler getInstance(Context context) {
		if (instance == null) {
			synchronized (MusicStyleHandler.class) {
				instance = new MusicStyleHandler(context.getApplicationContext());
			}
		}
		return instance;
	}

	/**
	 * style_names is a string-array resource of preset names; value is the preset type, which also
	 * picks the array of display names.
	 */
	private List loadStyles(int style_names, int value) {
		String[] styleNames = appContext.getResources().getStringArray(style_names);
		// Display names come from the top activity's resources when there is one, otherwise from
		// the application context.
		Context context = ActivityStack.getInstance().getTopActivity();
		if (context == null) {
			context = appContext;
		}

		String[] africanStyleNames;
		if (value == MusicStyleInfo.SYSTEM_MUSICSTYLE) {
			africanStyleNames = context.getResources().getStringArray(R.array.international_music_style_names_value);
		} else {
			africanStyleNames = context.getResources().getStringArray(R.array.african_music_style_names_values);
		}

		List styles = new ArrayList();

		for (int i = 0; i < styleNames.length; i++) {
			String inStyleName = styleNames[i];
			String resName = inStyleName.toLowerCase();
			//coup\u00e9 d\u00e9cal\u00e9  要特殊处理
			resName = resName.replace("(", "_").replace(")", "").replace(" ", "_").replace("-", "_");

			// Mapped to a plain-ASCII name, since resource names allow only lowercase ASCII
			// letters, digits, underscores and dots.
			if (resName.equals("coup\u00e9_d\u00e9cal\u00e9")) {
				resName = "coupe_decale";
			}

			int resId = appContext.getResources().getIdentifier(resName, "array", appContext.getPackageName());
			// getIdentifier returns 0 for a missing array, so such names are skipped; ids keep the
			// index i, so they can have gaps.
			if (resId > 0) {
				int[] styleinfo = appContext.getResources().getIntArray(resId);
				MusicStyleInfo info = new MusicStyleInfo();
				// The display name comes from the parallel array at the same index when that array
				// is long enough; otherwise the raw name is used.
				if (i < africanStyleNames.length) {
					info.setMusicStyleName(africanStyleNames[i]);
				} else {
					info.setMusicStyleName(inStyleName);
				}

				info.setMusicStyleValues(styleinfo);
				info.setMusicStyleType(value);
				info.setId(i);
				styles.add(info);
			}
		}
		// A single five-band fallback preset is added, so the returned list is never empty.
		if (styles.size() == 0) {
			MusicStyleInfo info = new MusicStyleInfo();
			info.setMusicStyleName(appContext.getResources().getString(R.string.eq_preset_normal));
			info.setMusicStyleValues(new int[]{300, 0, 0, 0, 300});
			info.setMusicStyleType(value);
			info.setId(0);
			styles.add(info);
		}

		return styles;
	}

	public List getAfricanStyles() {
		return loadStyles(R.array.african_music_style_names, MusicStyleInfo.AFRICAN_MUSICSTYLE);
	}

	public List getInternationalStyles() {
		return loadStyles(R.array.international_music_style_names, MusicStyleInfo.SYSTEM_MUSICSTYLE);
	}

	/**
	 * Any read or parse error yields an empty list instead of an exception; the list is changed in
	 * place by the add, update and remove methods.
	 */
	public List getCustomStyles() {
		List<MusicStyleInfo> list = null;
		try {
			String jsonStr = CacheFileManager.readJsonString("CUSTOM_NAME");
			list = new Gson().fromJson(jsonStr, new TypeToken<List<MusicStyleInfo>>() {
			}.getType());
		} catch (Exception e) {
		}
		return list == null ? new ArrayList<>() : list;
	}

	/**
	 * Appends without checking for duplicates; containsStyleName is the separate name check.
	 */
	public void addCustomStyle(MusicStyleInfo style) {
		List<MusicStyleInfo> list = getCustomStyles();
		list.add(style);
		CacheFileManager.saveInternalFileAsync(new Gson().toJson(list), "CUSTOM_NAME");
	}

	/**
	 * Replaces the first entry with a matching id; if none matches, the list is written back
	 * unchanged.
	 */
	public void updateCustomStyle(MusicStyleInfo style) {
		List<MusicStyleInfo> list = getCustomStyles();
		for (int i = 0; i < list.size(); i++) {
			MusicStyleInfo it = list.get(i);
			if (style.getId() == it.getId()) {
				list.set(i, style);
				break;
			}
		}

		CacheFileManager.saveInternalFileAsync(new Gson().toJson(list), "CUSTOM_NAME");
	}

	/**
	 * Returns false and writes nothing when no entry has the id.
	 */
	public boolean removeCustomStyle(long id) {
		List<MusicStyleInfo> list = getCustomStyles();
		MusicStyleInfo rem = null;
		for (MusicStyleInfo it : list) {
			if (id == it.getId()) {
				rem = it;
				break;
			}
		}
		if (rem != null) {
			list.remove(rem);
			CacheFileManager.saveInternalFileAsync(new Gson().toJson(list), "CUSTOM_NAME");
			return true;
		}
		return false;
	}

	/**
	 * Checks custom presets first, then international display names; African presets are not
	 * searched.
	 */
	public boolean containsStyleName(String styleName) {
		List<MusicStyleInfo> customStyles = getCustomStyles();
		for (MusicStyleInfo it : customStyles) {
			if (styleName.equals(it.getMusicStyleName())) {
				return true;
			}
		}

		List<MusicStyleInfo> internationalStyles = getInternationalStyles();
		for (MusicStyleInfo it : internationalStyles) {
			if (styleName.equals(it.getMusicStyleName())) {
				return true;
			}
		}
		return false;
	}

}
