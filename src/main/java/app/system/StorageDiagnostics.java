/*
 * Collects storage state for diagnostics as a map of text values in insertion order. It lists the
 * storage roots, the legacy-storage flag from Android R on, and whether scoped storage is used. It
 * adds two probes, a marker-file read and a probe-file write. Both probes turn failures into
 * values rather than throwing.
 */
package app.system;

import android.os.Build;
import android.os.Environment;

import com.obrerel.storage.cache.CacheFileManager;
import com.obrerel.storage.cache.StorageScopeHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

/** Storage diagnostics */
public abstract class StorageDiagnostics {

	/**
	 * Collects the current storage state for diagnostics.
	 */
	public static Map getStorageDiagnostics() {
		Map collector = new LinkedHashMap();
		collector.put("curDownloadDir", (CacheFileManager.getStorageRoots()
				.toString()));
		// Below Android R the isLegacyStorage key is absent from the map.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
			collector.put("isLegacyStorage",
					String.valueOf(Environment.isExternalStorageLegacy()));
		}
		collector.put("isUseSCopeStorage",
				String.valueOf(StorageScopeHelper.shouldUseScopeStorage()));
		collector.put("canReadExternal", readImUnMarker());
		collector.put("canWriteExternal",
				String.valueOf(canWriteToExternalStorage()));
		return collector;
	}

	private static String readImUnMarker() {

		// 定义文件路径和文件名
		String folderPath = "/sdcard/Boom Player/itemca/other/im_un";
		String fileName = "im_un";

		// 创建File对象，指定文件路径和文件名
		File file = new File(folderPath, fileName);

		// A missing file reports "file not found" rather than false.
		if (!file.exists() || !file.isFile()) {
			return "file not found";
		}

		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream(
					file), "UTF-8"));
			// Only opening the file and reading its first line matter; the content is discarded.
			br.readLine();
			return String.valueOf(true);
		} catch (Exception e) {
			// The message is appended with no separator, so a failure reads "false" followed
			// directly by the exception text.
			return String.valueOf(false) + e.getMessage();
		}finally{
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {}
			}
		}

	}

	/**
	 * Test if external storage is writable.
	 */
	private static boolean canWriteToExternalStorage() {
		// A timestamp name avoids existing files, since createNewFile returns false when the file
		// exists.
		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + System.currentTimeMillis());

		if (new File(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + "Boom Player").exists()) {
			file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
					+ File.separator + "Boom Player" + File.separator
					+ System.currentTimeMillis());
		}
		try {
			if (file.createNewFile() && file.exists()) {
				return file.canWrite();
			}
			return false;
		} catch (Exception e) {
			return false;
		} finally {
			try {
				// Runs on every path, so the probe file never remains.
				file.delete();
			} catch (Exception e) {
			}
		}
	}
}
