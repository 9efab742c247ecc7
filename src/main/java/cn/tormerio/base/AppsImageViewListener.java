package cn.tormerio.base;

import android.view.View;

/**
 * 图片翻页中点击图片的回调
 */
public interface AppsImageViewListener {

	/** 点击了第 order 张图片 */
	void didClick(View v, int order);

}
