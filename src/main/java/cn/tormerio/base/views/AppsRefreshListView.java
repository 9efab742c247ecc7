/*
 * ListView with two triggers: a pull-down of about 60dp, released while the first row is visible,
 * calls onRefresh, and a click on the footer text calls onLoadMore. The refreshing and loading
 * flags block repeat calls until stopRefresh or stopLoadMore clears them. The footer shows only
 * while loading more is enabled and this is not the last page, and both setters that affect it
 * re-run updateFooter.
 */
package cn.tormerio.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.tormerio.shell.zhangshangganxiwangO2O.R;

/**
 * 可刷新的列表: 在顶部下拉超过一定距离后松开刷新(onRefresh), 点击底部"加载更多"加载下一页(onLoadMore)
 */
public class AppsRefreshListView extends ListView implements View.OnClickListener {

	private final TextView footerView;
	private final int pullDistance;
	private RefreshListViewListener listener;
	private boolean pullRefreshEnable;
	private boolean pullLoadEnable;
	private boolean isLastPage;
	private boolean refreshing;
	private boolean loading;
	private float downY = -1;

	public AppsRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pullDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
		footerView = new TextView(context);
		footerView.setText(R.string.refresh_list_more);
		footerView.setGravity(Gravity.CENTER);
		footerView.setPadding(0, pullDistance / 4, 0, pullDistance / 4);
		footerView.setOnClickListener(this);
		// Added as a non-selectable footer with no data object. It starts hidden because
		// pullLoadEnable is false.
		addFooterView(footerView, null, false);
		updateFooter();
	}

	public void setRefreshListViewListener(RefreshListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		updateFooter();
	}

	/** 已是最后一页时不再显示"加载更多" */
	public void setIsLastPage(boolean isLastPage) {
		this.isLastPage = isLastPage;
		updateFooter();
	}

	public void stopRefresh() {
		refreshing = false;
	}

	public void stopLoadMore() {
		loading = false;
	}

	private void updateFooter() {
		footerView.setVisibility(pullLoadEnable && !isLastPage ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Checks the same conditions that make the footer visible, plus that no load is already
		// running.
		if (listener != null && pullLoadEnable && !isLastPage && !loading) {
			loading = true;
			listener.onLoadMore();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only a touch that starts while the first row is visible can begin a pull; -1 marks
			// any other gesture.
			downY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			if (downY >= 0 && event.getY() - downY > pullDistance && pullRefreshEnable && !refreshing && listener != null) {
				refreshing = true;
				listener.onRefresh();
			}
			downY = -1;
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(event);
	}
}
