/*
 * Implements ImageLoadListener with an empty imageLoaded, so a finished cell image triggers
 * nothing here; it only stores the adapter passed in as owner.
 */
package cn.tormerio.shell.tabs.photo_info_tab_level1.layout3;

import cn.tormerio.base.utilities.ImageLoadListener;

/**
 * 单元格图片加载完成: 加载器已把图片设为单元格的背景, 这里不用再处理
 */
final class CellImageCallback implements ImageLoadListener {

	final Photo_Info_Tab_Level1Layout3Adapter owner;

	CellImageCallback(Photo_Info_Tab_Level1Layout3Adapter owner) {
		this.owner = owner;
	}

	@Override
	public void imageLoaded(Object object, String url) {
	}
}
