/*
 * ListView that measures itself tall enough for every row instead of scrolling internally.
 */
package cn.tormerio.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌在 ScrollView 中按全部内容展开的列表
 */
public class AppsExpansListView extends ListView {
	private boolean pullLoadEnable;

	public AppsExpansListView(Context context) {
		super(context);
	}

	public AppsExpansListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 是否可上拉加载更多 */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST height of Integer.MAX_VALUE >> 2 lets the list grow to its full content
		// height. The shift keeps the size within the bits a MeasureSpec can hold, which it shares
		// with the two mode bits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
