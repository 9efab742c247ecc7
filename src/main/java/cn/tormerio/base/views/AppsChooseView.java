/*
 * Horizontally scrolling strip with one LinearLayout that holds one view per adapter item, shown
 * without a scrollbar.
 */
package cn.tormerio.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 横向排开的选择栏(如分类栏): 显示适配器的各项, 可左右移动
 */
public class AppsChooseView extends HorizontalScrollView {

	private final LinearLayout itemsLayout;

	public AppsChooseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		itemsLayout = new LinearLayout(context);
		addView(itemsLayout);
	}

	/** 显示适配器的各项 */
	public void setAdapter(BaseAdapter adapter) {
		// Old items are cleared first, so a second setAdapter replaces the items instead of
		// appending. Views are created fresh each time with no recycling, since convertView is
		// null.
		itemsLayout.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			itemsLayout.addView(adapter.getView(i, null, itemsLayout));
		}
	}

	/** 向右(distance 为正)或向左移动 distance */
	public void ScrollTo(int distance) {
		smoothScrollBy(distance, 0);
	}
}
