package cn.tormerio.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表 Adapter 的基类: 持有数据列表和 Context
 */
public abstract class AppsBaseAdapter<T> extends BaseAdapter {

	protected List<T> list;
	protected Context context;

	public AppsBaseAdapter(List<T> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
