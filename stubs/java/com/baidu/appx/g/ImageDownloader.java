// Stand-in for the Baidu ad SDK's ImageDownloader (the ad service cannot be had here): downloads a file into the ad storage on a worker thread and tells its callback on the main thread.
package com.baidu.appx.g;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageDownloader {

	private static final ImageDownloader instance = new ImageDownloader();

	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/** Downloads not yet told to their callbacks. */
	private final List<Download> pending = new ArrayList<Download>();

	public static ImageDownloader getInstance() {
		return instance;
	}

	public void download(String url, AdCallback callback) {
		download(url, "", callback);
	}

	/** The prefix names the download for cancel. */
	public void download(String url, String prefix, AdCallback callback) {
		Download download = new Download(url, prefix, callback);
		synchronized (pending) {
			pending.add(download);
		}
		executor.execute(download);
	}

	/** The pending downloads of that prefix are not told to their callbacks. */
	public void cancel(String prefix) {
		synchronized (pending) {
			for (int i = pending.size() - 1; i >= 0; i--) {
				if (pending.get(i).prefix.equals(prefix)) {
					pending.remove(i);
				}
			}
		}
	}

	private final class Download implements Runnable {
		final String url;
		final String prefix;
		final AdCallback callback;
		String path;
		Error error;

		Download(String url, String prefix, AdCallback callback) {
			this.url = url;
			this.prefix = prefix;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				File file = new File(StorageUtil.getStorageDir() + File.separator + "download", prefix + Integer.toHexString(url.hashCode())
						+ url.substring(url.lastIndexOf('/') + 1));
				file.getParentFile().mkdirs();
				InputStream in = new URL(url).openStream();
				OutputStream out = new FileOutputStream(file);
				in.transferTo(out);
				out.close();
				in.close();
				path = file.getAbsolutePath();
			} catch (Exception e) {
				error = new Error(e);
			}
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					boolean wanted;
					synchronized (pending) {
						wanted = pending.remove(Download.this);
					}
					if (wanted) {
						callback.onDownloaded(error, url, path);
					}
				}
			});
		}
	}
}
