/*
 * Plain ScrollView subclass with no behaviour of its own; its two constructors pass straight
 * through for code and for layout inflation.
 */
package cn.tormerio.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 包含图片翻页(ViewPager)的滚动页面
 */
public class AppsViewPagerScrollView extends ScrollView {

	public AppsViewPagerScrollView(Context context) {
		super(context);
	}

	public AppsViewPagerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
