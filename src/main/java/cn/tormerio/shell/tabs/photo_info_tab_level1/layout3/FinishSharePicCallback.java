/*
 * Implements ImageLoadListener with an empty imageLoaded, so a finished share image triggers
 * nothing here; it only stores the detail fragment passed in as owner.
 */
package cn.tormerio.shell.tabs.photo_info_tab_level1.layout3;

import cn.tormerio.base.utilities.ImageLoadListener;

/**
 * 分享图片加载完成: 加载器已把图片存入本地缓存, 分享时从缓存附带, 这里不用再处理
 */
final class FinishSharePicCallback implements ImageLoadListener {

	final Photo_Info_Tab_Level1Layout3DetailFragment owner;

	FinishSharePicCallback(Photo_Info_Tab_Level1Layout3DetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void imageLoaded(Object object, String url) {
	}
}
