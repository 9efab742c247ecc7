/*
 * Every ten minutes, deletes the image cache directory if the size recorded in preferences exceeds
 * a limit, then resets that record to zero.
 */
package com.image.loader;

import java.io.File;

final class CacheCleaner extends Thread {
	final ImageCache imageCache;
	boolean running = false;

	CacheCleaner(ImageCache imageCache) {
		this.imageCache = imageCache;
	}

	@Override
	public final void run() {
		while (!this.running) {
			try {
				long cacheSize = this.imageCache.prefs.getLong("cacheSize", 0);
				// 20971520 is 20 × 1024 × 1024 (20 MiB); a missing key reads as 0, so nothing is
				// deleted.
				if (cacheSize > 20971520) {
					File cacheDir = this.imageCache.resolveCacheDir(this.imageCache.context);
					this.imageCache.DeleteRecursive(cacheDir);
					this.imageCache.prefs.edit().putLong("cacheSize", 0).commit();
				}
			} catch (Exception e) {

			}
			try {
				sleep(600000);
			} catch (Exception e) {

			}
		}
	}
}
