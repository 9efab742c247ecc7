/*
 * Image-load listener held by the detail fragment. Its imageLoaded callback is empty, so finished
 * loads trigger no further work.
 */
package cn.tormerio.shell.base.sqphoto_info;

import cn.tormerio.base.utilities.ImageLoadListener;

final class ImageLoadedCallback implements ImageLoadListener {
	final SQPhoto_Info_Tab_Level1LayoutBaseDetailFragment fragment;

	ImageLoadedCallback(
			SQPhoto_Info_Tab_Level1LayoutBaseDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void imageLoaded(Object obj, String imageUrl) {
	}
}
