/*
 * Manages a "Saved" folder under the app cache directory and fires GET requests that warm a URL
 * and discard the body. deleteContents and deleteRecursively call each other to walk a directory
 * tree, and deleteFile stops the walk with an IOException at the first file it cannot remove. The
 * HTTP client is built lazily on the first prefetch and then reused. lastUrl skips a request whose
 * URL is the same as the one enqueued just before it.
 */
package com.obrerel.util;

import android.content.Context;

import com.obrerel.storage.cache.CacheFileManager;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.core.ChannelHub;
import net.ServerErrorInterceptor;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class FileCacheUtils {

	private static OkHttpClient httpClient;
	/**
	 * Only an immediate repeat is skipped: prefetching A, B, A sends three requests, while A, A
	 * sends one.
	 */
	public static String lastUrl;

	private static void deleteContents(File dir) throws IOException {

		// A missing directory is a no-op; the directory itself is kept and only its children are
		// removed.
		if (!dir.exists()) {
			return;
		}

		File[] files = dir.listFiles();
		// listFiles returns null for a non-directory or an I/O error, and then nothing is deleted.
		if (files != null) {
			for (File child : files) {
				deleteRecursively(child);
			}
		}
	}

	public static void clearSavedFiles(Context context) throws IOException {
		// getSavedDir creates the folder if needed, so clearing leaves an empty Saved directory
		// behind.
		File parent = getSavedDir(context);
		deleteContents(parent);
	}

	private static OkHttpClient buildHttpClient() {
		// The builder starts from the shared client, so it keeps that client's settings and adds
		// the interceptor, no retry on connection failure and 10-second timeouts.
		return new OkHttpClient.Builder(ChannelHub.getInstance().getHttpClient())
				.retryOnConnectionFailure(false)
				.addInterceptor(new ServerErrorInterceptor())
				.readTimeout(10, TimeUnit.SECONDS)
				.writeTimeout(10, TimeUnit.SECONDS)
				.connectTimeout(10, TimeUnit.SECONDS)
				.build();
	}

	private static void deleteRecursively(File child) throws IOException {
		// Anything that is not an existing file is treated as a directory and emptied first,
		// because File.delete fails on a non-empty directory.
		if (child.isFile() && child.exists()) {
			deleteFile(child);
		} else {
			deleteContents(child);
			deleteFile(child);
		}
	}

	private static void deleteFile(File child) throws IOException {
		if (child.exists()) {
			// File.delete reports failure by returning false; turning that into an IOException
			// aborts the whole clear partway through.
			if (!child.delete()) {
				throw new IOException(String.format("File %s can't be deleted", child.getAbsolutePath()));
			}
		}
	}

	/**
	 * Returns the "Saved" directory under the app cache directory, creating it if missing.
	 */
	public static File getSavedDir(Context context) {
		String parent = CacheFileManager.getAppCacheDir() + File.separator + "Saved";
		File file = new File(parent);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	public static void prefetchUrl(String url) {
		if (url.equals(lastUrl)) {
			return;
		}
		if (httpClient == null) {
			httpClient = buildHttpClient();
		}
		Request request = new Request.Builder().addHeader("Connection", "close").url(url).get().build();
		// The Firebase wrapper enqueues the call with performance tracing; the response is closed
		// unread to release the connection, and failures are ignored.
		FirebasePerfOkHttpClient.enqueue(httpClient.newCall(request), new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
			}

			@Override
			public void onResponse(Call call, Response response) {
				response.close();
			}
		});
		// The URL is recorded once enqueued, whatever the result, so a failed prefetch is not sent
		// again until another URL has been prefetched in between.
		lastUrl = url;
	}

}
