/*
 * Vertical container wrapping one ScrollView that detects a pull-down gesture. When a touch begins
 * with the content scrolled to the top, it records where the finger started; on release past about
 * 60dp it calls OnRefreshListener once. The refreshing flag blocks further calls until
 * onRefreshComplete clears it. Every touch still goes on to the normal dispatch, so the ScrollView
 * keeps scrolling.
 */
package cn.tormerio.base.views;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 下拉刷新的 ScrollView: 在顶部下拉超过一定距离后松开, 通知 OnRefreshListener
 */
public class AppsPullToRefreshScrollView extends LinearLayout {

	/** 下拉刷新的监听 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	private final ScrollView scrollView;
	private final int pullDistance;
	private OnRefreshListener onRefreshListener;
	/**
	 * -1 means no eligible gesture is in progress.
	 */
	private float downY = -1;
	private boolean refreshing;

	public AppsPullToRefreshScrollView(Context context, int mode) {
		super(context);
		setOrientation(VERTICAL);
		// 60dp converted to pixels, for example 180 px at density 3.
		pullDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
		scrollView = new ScrollView(context);
		addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public ScrollView getRefreshableView() {
		return scrollView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = scrollView.getScrollY() == 0 ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			if (downY >= 0 && event.getY() - downY > pullDistance && !refreshing && onRefreshListener != null) {
				refreshing = true;
				onRefreshListener.onRefresh();
			}
			downY = -1;
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(event);
	}
}
