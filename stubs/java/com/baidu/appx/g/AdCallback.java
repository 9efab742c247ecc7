// Stand-in for the Baidu ad SDK's AdCallback (the ad service cannot be had here): the end of one ImageDownloader download.
package com.baidu.appx.g;

public interface AdCallback {

	/** error is null when the file at url was saved at path. */
	void onDownloaded(Error error, String url, String path);
}
