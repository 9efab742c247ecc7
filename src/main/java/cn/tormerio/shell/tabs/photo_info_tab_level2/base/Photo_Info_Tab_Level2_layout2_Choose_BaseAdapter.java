/*
 * Builds one tab-bar item view per category up front and returns those same views from getView, so
 * each position always shows one fixed view. The constructor inflates each item, sets its name
 * text and click handler, measures it with no size limit, and records where it starts in
 * itemOffsets. The listener is set separately through the setter, and each CategoryClickListener
 * gets this adapter and the item's index.
 */
package cn.tormerio.shell.tabs.photo_info_tab_level2.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tormerio.base.vo.nh.CategoryVO;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类栏的适配器: 每个分类一项(分类名 gallery_bt, 下划线 gallery_line), 各项在栏上一直是同一个视图;
 * itemOffsets 记着每一项在栏上的横向起点
 */
public class Photo_Info_Tab_Level2_layout2_Choose_BaseAdapter extends BaseAdapter {

	/**
	 * Entry i is the total measured width of items 0 to i-1; for example, widths 80, 120 and 100
	 * give offsets 0, 80 and 200.
	 */
	public List<Integer> itemOffsets = new ArrayList<Integer>();
	private final List<LinearLayout> views = new ArrayList<LinearLayout>();
	Photo_Info_Tab_Level2_layout2_Choose_BaseAdapterListener listener;

	public Photo_Info_Tab_Level2_layout2_Choose_BaseAdapter(Context context, List<CategoryVO> categories) {
		int offset = 0;
		for (int i = 0; i < categories.size(); i++) {
			LinearLayout item = (LinearLayout) LayoutInflater.from(context).inflate(
					R.layout.adapter_tabs_photo_info_tab_level2_choose_item, null);
			TextView name = (TextView) item.findViewById(R.id.gallery_bt);
			name.setText(categories.get(i).getName());
			name.setOnClickListener(new CategoryClickListener(this, i));
			// Measuring here, before any layout pass, is what makes getMeasuredWidth valid below;
			// UNSPECIFIED lets each item take its natural width.
			item.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			// The offset is added before this item's width, so each entry marks the item's start,
			// not its end.
			itemOffsets.add(offset);
			offset += item.getMeasuredWidth();
			views.add(item);
		}
	}

	public void setPhoto_Info_Tab_Level2_layout2_Choose_BaseAdapterListener(
			Photo_Info_Tab_Level2_layout2_Choose_BaseAdapterListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object getItem(int position) {
		return views.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and the prebuilt view is returned, so no view is ever rebound to
		// another category.
		return views.get(position);
	}
}
