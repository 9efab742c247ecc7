package cn.tormerio.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类: 数据源 list, 上下文 context, release 释放
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected List<T> list;
	protected Context context;

	public BaseListAdapter(List<T> list, Context context) {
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

	/** 释放数据与上下文 */
	public abstract void release();
}
