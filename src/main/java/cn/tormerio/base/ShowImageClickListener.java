/*
 * Click listener bound to one page that reports the page's fixed position to the adapter's
 * listener. The listener is read at click time, so one set after binding still receives the click.
 */
package cn.tormerio.base;

import android.view.View;

/**
 * 翻页图片的点击: 交给适配器的监听, 带上图片的位置
 */
final class ShowImageClickListener implements View.OnClickListener {

	private final AppsShowPageAdapter adapter;
	private final int position;

	ShowImageClickListener(AppsShowPageAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.didClick(v, position);
		}
	}
}
