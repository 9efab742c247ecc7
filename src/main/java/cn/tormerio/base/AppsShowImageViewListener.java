/*
 * Callback for a tap on a paged image, with its page index.
 */
package cn.tormerio.base;

import android.view.View;

/**
 * 点击翻页图片的监听
 */
public interface AppsShowImageViewListener {

	void didClick(View view, int position);

}
