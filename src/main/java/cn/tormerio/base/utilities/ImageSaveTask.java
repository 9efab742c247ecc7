/*
 * Runs on its own thread a single call that records a cached image's URL against the app's ID,
 * passing the folder name cachedImages and a limit argument of 50.
 */
package cn.tormerio.base.utilities;

import android.content.Context;

import cn.tormerio.base.vo.AppsProjectInfo;

/**
 * 图片存入本地缓存后, 累计缓存大小(超出上限时清空缓存目录)
 */
final class ImageSaveTask extends Thread {

	private final Context context;
	private final String picUrl;

	ImageSaveTask(Context context, String picUrl) {
		this.context = context;
		this.picUrl = picUrl;
	}

	@Override
	public void run() {
		DeviceUtil.getInstance().appendCachedSize(context, AppsProjectInfo.getInstance(context).appID, picUrl,
				"cachedImages", 50);
	}
}
