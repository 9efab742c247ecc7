/*
 * Abstract BaseAdapter over a replaceable list; release empties the list and drops the context.
 */
package cn.tormerio.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类: 数据源 list, 上下文 context, release 释放
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected List<T> list;
	public Context context;

	public BaseListAdapter(List<T> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list, as left by release, counts as empty.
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

	/** 换上新的数据并刷新 */
	public void setCount(List<T> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/** 释放数据与上下文 */
	public void release() {
		if (list != null) {
			// Clearing and notifying before the reference is dropped lets an attached list redraw
			// as empty; clear also empties the caller's list object.
			list.clear();
			notifyDataSetChanged();
			list = null;
		}
		context = null;
	}
}
