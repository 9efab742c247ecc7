/*
 * Rounds the corners of each loaded bitmap and stores it in CollectAdapter's URL-keyed cache; a
 * null bitmap or a null rounding result is dropped.
 */
package cn.tormerio.shell.tabs.micromall.layout1.collect;

import android.graphics.Bitmap;

import cn.tormerio.base.utilities.ImageLoadListener;
import cn.tormerio.base.utilities.AppsUtils;

final class AdapterImageCallback implements ImageLoadListener {
	final CollectAdapter adapter;

	AdapterImageCallback(CollectAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void imageLoaded(Object obj, String imageUrl) {
		if (obj != null) {
			Bitmap bitmap = (Bitmap) obj;
			bitmap = AppsUtils.getRoundedCornerBitmap(bitmap);
			if (bitmap != null) {
				// No view is updated here; the cached bitmap is shown only when getView next binds
				// this URL.
				adapter.bitmapCache.put(imageUrl, bitmap);
			}
		}

	}

}
