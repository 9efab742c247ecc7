/*
 * AppsImageView that first forces its layout to a width and height given by the caller, then loads
 * the URL through the inherited resizing loader. Two helpers clear or replace the displayed
 * drawable.
 */
package cn.tormerio.base.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import java.util.HashMap;

/**
 * 按给定宽高显示网络图片的 ImageView
 */
public class AppsFitnessImageView extends AppsImageView {

	public AppsFitnessImageView(Context context) {
		super(context);
	}

	public AppsFitnessImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 控件设为给定的宽高(size[0], size[1])并加载图片 */
	public void startLoadImage(String url, int index, boolean needCacheToLocal, int[] size) {
		ViewGroup.LayoutParams params = getLayoutParams();
		// The size is applied only when the layout params already exist and a size array with
		// width at index 0 and height at index 1 is given. Otherwise loading goes ahead at the
		// current size.
		if (params != null && size != null) {
			params.width = size[0];
			params.height = size[1];
			setLayoutParams(params);
		}
		startReSizeLoadImage(url, index, needCacheToLocal, new HashMap<String, Object>());
	}

	/** 清掉显示的图片 */
	public void setAppsFitnessImageViewImagebackgroudNull() {
		setImageDrawable(null);
	}

	/** 显示给定的图片 */
	public void setImageViewBackgroundDrawable(Drawable drawable) {
		setImageDrawable(drawable);
	}
}
