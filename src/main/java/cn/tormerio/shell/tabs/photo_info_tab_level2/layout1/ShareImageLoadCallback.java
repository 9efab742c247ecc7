/*
 * Image-load callback used when sharing: it does nothing when an image arrives and only keeps the
 * detail fragment that created it.
 */
package cn.tormerio.shell.tabs.photo_info_tab_level2.layout1;

import cn.tormerio.base.utilities.ImageLoadListener;

/**
 * 分享图片加载完成: 加载器已把图片存入本地缓存, 分享时从缓存附带, 这里不用再处理
 */
final class ShareImageLoadCallback implements ImageLoadListener {

	final Photo_Info_Tab_Level2Layout1DetailFragment owner;

	ShareImageLoadCallback(Photo_Info_Tab_Level2Layout1DetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void imageLoaded(Object object, String url) {
	}
}
