/*
 * Receives the loaded image as a plain Object together with its url.
 */
package cn.tormerio.base.utilities;

/**
 * 图片加载完成的回调
 */
public interface ImageLoadListener {

	void imageLoaded(Object object, String url);

}
