/*
 * Row of page indicator dots. setPageSize rebuilds one square view of 6dp per page, then
 * setCurrentPage colours the dot at the given index white and all the others gray.
 */
package cn.tormerio.base.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import cn.tormerio.base.utilities.DensityUtils;

/**
 * 翻页的页码圆点: 每页一个点, 当前页的点为白色
 */
public class AppsPageControl extends LinearLayout {

	public AppsPageControl(Context context) {
		this(context, null);
	}

	public AppsPageControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	/** 设置页数 */
	public void setPageSize(int size) {
		removeAllViews();
		int dot = DensityUtils.dip2px(getContext(), 6);
		for (int i = 0; i < size; i++) {
			LayoutParams params = new LayoutParams(dot, dot);
			// A half-dot margin on each side leaves a full dot's gap between neighbouring dots.
			params.setMargins(dot / 2, 0, dot / 2, 0);
			addView(new View(getContext()), params);
		}
	}

	/** 设置当前页 */
	public void setCurrentPage(int page) {
		for (int i = 0; i < getChildCount(); i++) {
			// The dots have no colour until this runs, and an out-of-range page leaves every dot
			// gray.
			getChildAt(i).setBackgroundColor(i == page ? Color.WHITE : Color.GRAY);
		}
	}
}
