/*
 * Implements ImageLoadListener with an empty imageLoaded, so a finished picture load triggers
 * nothing here; it only stores the detail fragment passed in as owner.
 */
package cn.tormerio.shell.tabs.photo_info_tab_level1.layout4;

import cn.tormerio.base.utilities.ImageLoadListener;

/**
 * 图片加载完成: 加载器已把图片存入本地缓存(分享时附带)并显示在图片控件上, 这里不用再处理
 */
final class FinishPictureCallback implements ImageLoadListener {

	final Photo_Info_Tab_Level1Layout4DetailFragment owner;

	FinishPictureCallback(Photo_Info_Tab_Level1Layout4DetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void imageLoaded(Object object, String url) {
	}
}
