/*
 * ImageView that shows a bitmap for a URL, taken from a caller-supplied map or loaded by
 * AppsImageLoadTask, and always stretches it with FIT_XY.
 */
package cn.tormerio.base.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.HashMap;

/**
 * 从网络加载图片的 ImageView
 */
public class AppsImageView extends ImageView {

	/** 最近一次要求显示的图片地址 */
	String url;

	public AppsImageView(Context context) {
		super(context);
	}

	public AppsImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 加载图片并铺满控件; imageMap 中已有该地址的图片时直接显示 */
	public void startReSizeLoadImage(String url, int index, boolean needCacheToLocal, HashMap<String, Object> imageMap) {
		// Recorded before loading so that a task finishing later for an older URL does not replace
		// the image.
		this.url = url;
		Object bitmap = imageMap.get(url);
		if (bitmap != null) {
			showImage((Bitmap) bitmap);
		} else {
			new AppsImageLoadTask(this, imageMap, needCacheToLocal).execute(url);
		}
	}

	/** 加载图片并铺满控件 */
	public void startLoadImage(String url) {
		// A fresh map on each call, so the in-memory map saves nothing between calls; only the
		// local file cache does.
		startReSizeLoadImage(url, 0, true, new HashMap<String, Object>());
	}

	void showImage(Bitmap bitmap) {
		setScaleType(ScaleType.FIT_XY);
		setImageBitmap(bitmap);
	}
}
