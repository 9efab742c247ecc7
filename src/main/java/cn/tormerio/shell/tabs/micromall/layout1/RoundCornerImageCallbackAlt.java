package cn.tormerio.shell.tabs.micromall.layout1;

import android.graphics.Bitmap;

import cn.tormerio.base.utilities.ImageLoadListener;
import cn.tormerio.base.utilities.AppsUtils;

final class RoundCornerImageCallbackAlt implements ImageLoadListener {
	final ProductsHolder holder;
	RoundCornerImageCallbackAlt(ProductsHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void imageLoaded(Object obj, String imageUrl) {

		if (obj != null) {
			Bitmap bitmap = (Bitmap) obj;
			bitmap = AppsUtils.getRoundedCornerBitmap(bitmap);
			if (bitmap != null) {
				holder.adapter.bitmapCache.put(imageUrl, bitmap);
			}
		}

	}
}
