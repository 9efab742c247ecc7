/*
 * Implements ImageLoadListener with an empty imageLoaded, so a finished cell image triggers
 * nothing here; it only stores the layout5 adapter passed in as owner.
 */
package cn.tormerio.shell.tabs.photo_info_tab_level1.layout5;

import cn.tormerio.base.utilities.ImageLoadListener;

/**
 * 单元格图片加载完成: 加载器已把图片设为单元格的背景, 这里不用再处理
 */
final class PhotoInfoTabLevel1Layout5ImageCallback implements ImageLoadListener {

	final PhotoInfoTabLevel1Layout5Adapter owner;

	PhotoInfoTabLevel1Layout5ImageCallback(PhotoInfoTabLevel1Layout5Adapter owner) {
		this.owner = owner;
	}

	@Override
	public void imageLoaded(Object object, String url) {
	}
}
