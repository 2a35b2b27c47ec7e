/*
 * Works out which Android runtime permissions the app still lacks, maps numeric types to
 * permission names by API level and storage mode, and launches permission requests or settings
 * screens. getMissingPermissions combines the API level, StorageScopeHelper's storage state and
 * getPermissionByType into a list and stores its size in AppConfig.permissionStatus; that list can
 * then go to requestPermissions. The settings launchers come in parallel Activity and Fragment
 * forms that try a custom intent action and fall back to ActivityLauncher. Another pair of methods
 * reads and writes boolean flags in AppSettings.
 */
package com.obrerel.util;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.obrerel.common.base.AppConfig;
import com.obrerel.lib.util.ActivityLauncher;
import com.obrerel.storage.cache.StorageScopeHelper;

import java.util.ArrayList;
import java.util.List;

import app.prefs.AppSettings;

public abstract class PermissionUtils2 {

	/**
	 * A null context returns an empty list without updating AppConfig.permissionStatus.
	 * Otherwise the count is set to the list size.
	 */
	public static List getMissingPermissions(Context context, boolean withSpecialPermission) {
		List lackPermission = new ArrayList(3);
		if (context == null)
			return lackPermission;
		// Phone-state access is requested only below Android 10 (API 29).
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
			lackPermission.add(Manifest.permission.READ_PHONE_STATE);
		}

		if(!StorageScopeHelper.hasFullStorageAccess()) {
			// Android 13 (API 33) splits media access, so images and audio are checked separately;
			// older versions need the single permission from getStoragePermission.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				if (!hasPermission(context, "android.permission.READ_MEDIA_IMAGES")) {
					lackPermission.add("android.permission.READ_MEDIA_IMAGES");
				}
				if (!hasPermission(context, "android.permission.READ_MEDIA_AUDIO")) {
					lackPermission.add("android.permission.READ_MEDIA_AUDIO");
				}
			} else {
				String f = getStoragePermission();
				if (!hasPermission(context, f)) {
					lackPermission.add(f);
				}
			}
		}else{
			// With full storage access, audio is checked only on request. Type 712 resolves to
			// READ_MEDIA_AUDIO on API 33 and later with scoped storage, READ_EXTERNAL_STORAGE
			// below 33, and WRITE_EXTERNAL_STORAGE without scoped storage.
			if(withSpecialPermission){
				String i = getPermissionByType(712);
				if(!hasPermission(context,i)){
					lackPermission.add(i);
				}
			}
		}
		AppConfig.permissionStatus=lackPermission.size();
		return lackPermission;
	}

	public static String getStoragePermission() {
		String f;
		// Scoped storage needs read access only; otherwise the write permission is asked for.
		if (StorageScopeHelper.isScopeStorageEnabled()) {
			f = "android.permission.READ_EXTERNAL_STORAGE";
		} else {
			f = Manifest.permission.WRITE_EXTERNAL_STORAGE;
		}
		return f;
	}

	public static String getPermissionByType(int type) {
		// Type 714 yields POST_NOTIFICATIONS only on API 33 and later; below that it falls through
		// and gets a storage permission like any other type.
		if(type == 714) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				return "android.permission.POST_NOTIFICATIONS";
			}
		}
		// These early returns accept any type, so an unknown type throws IllegalArgumentException
		// only on API 33 and later with scoped storage.
		if(!StorageScopeHelper.isScopeStorageEnabled()) return  Manifest.permission.WRITE_EXTERNAL_STORAGE;
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.TIRAMISU) return "android.permission.READ_EXTERNAL_STORAGE";
		String getPermission;
		if (type == 711) {
			getPermission = "android.permission.READ_MEDIA_IMAGES";
		} else if (type == 712) {
			getPermission = "android.permission.READ_MEDIA_AUDIO";
		} else if (type == 713) {
			getPermission = "android.permission.READ_MEDIA_VIDEO";
		} else if(type== 714){
			getPermission = "android.permission.POST_NOTIFICATIONS";
		}else {
			throw  new IllegalArgumentException("Wrong StorageType !");
		}
		return getPermission;
	}

	public static boolean canPostNotifications(Context context){
		// Below API 33 notifications need no runtime grant, so the method returns true.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS")
				!=   PackageManager.PERMISSION_GRANTED) {
			return  false;
		}else{
			return  true;
		}
	}
	public static boolean isSettingEnabled(String key) {
		// A missing key reads as false.
		return AppSettings.getBoolean(key, false);
	}
	public static boolean hasPermission(Context context,String permission) {
		return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}

	public static void saveSettingFlag(String key, boolean value) {
		AppSettings.putBoolean(key, value);
	}

	public static void requestPermission(Activity activity, String permission, int requestCode) {
		// Wraps a single permission in an array and sends it through requestPermissionArray.
		requestPermissionArray(activity, new String[]{permission}, requestCode);
	}
	public static void openAppPermissionSettings(Activity activity,int returnCode){
		// Up to Android 6 (API 23), the standard app-details screen opens directly. Later versions
		// first try a custom permission-details action and fall back to that screen when no
		// activity handles the intent.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
			ActivityLauncher.openAppDetailsSettings(activity, returnCode);
		} else {
			Intent intent = new Intent("com.android.setting.ACTION_GET_PERMISSION_DETAILS");
			intent.putExtra("packagename", "com.example.musicapp");
			try{
				activity.startActivityForResult(intent,returnCode);
			}catch(ActivityNotFoundException err){
				ActivityLauncher.openAppDetailsSettings(activity,returnCode);
			}
		}
	}
	public static void openAppPermissionSettingsFromFragment(Fragment fragment,int returnCode){
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
			ActivityLauncher.openAppDetailsSettingsFromFragment(fragment, returnCode);
		} else {
			Intent intent = new Intent("com.android.setting.ACTION_GET_PERMISSION_DETAILS");
			intent.putExtra("packagename", "com.example.musicapp");
			try{
				// The result is delivered to the fragment rather than its activity.
				fragment.startActivityForResult(intent,returnCode);
			}catch(ActivityNotFoundException err){
				ActivityLauncher.openAppDetailsSettingsFromFragment(fragment,returnCode);
			}
		}
	}
	public static void requestPermissionArray(Activity activity, String[] permission, int requestCode) {
		// An empty array is skipped, so no request is made.
		if (permission.length > 0) {
			ActivityCompat.requestPermissions(activity, permission, requestCode);
		}
	}

	public static void requestPermissions(Activity activity, List permissions, int requestCode) {
		if (permissions == null || permissions.size() <= 0)
			return;

		// Elements must be Strings, or toArray throws ArrayStoreException; null and empty lists
		// have already returned.
		String[] permissionArray = new String[permissions.size()];
		permissions.toArray(permissionArray);
		ActivityCompat.requestPermissions(activity, permissionArray, requestCode);
	}

}
