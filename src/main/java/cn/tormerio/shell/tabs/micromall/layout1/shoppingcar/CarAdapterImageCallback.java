/*
 * Receives finished image loads for the cart adapter, rounds the corners of each bitmap and caches
 * it in the adapter under its URL.
 */
package cn.tormerio.shell.tabs.micromall.layout1.shoppingcar;

import android.graphics.Bitmap;

import cn.tormerio.base.utilities.ImageLoadListener;
import cn.tormerio.base.utilities.AppsUtils;

/**
 * 购物车异步图片回调
 */
final class CarAdapterImageCallback implements ImageLoadListener {

	final MicroMallLayout1CarAdapter adapter;

	CarAdapterImageCallback(MicroMallLayout1CarAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void imageLoaded(Object imageInfo, String imageUrl) {
		if (imageInfo != null) {
			Bitmap bitmap = AppsUtils.getRoundedCornerBitmap((Bitmap) imageInfo);
			// A null load result or a null rounded bitmap leaves the cache untouched.
			if (bitmap != null) {
				adapter.bitmapCache.put(imageUrl, bitmap);
			}
		}
	}
}
