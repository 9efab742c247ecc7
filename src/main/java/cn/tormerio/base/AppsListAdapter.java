/*
 * Abstract BaseAdapter over a list. It keeps the list and context under both the public m-prefixed
 * names and the protected plain names.
 */
package cn.tormerio.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类: 数据源 mList, 上下文 mContext
 */
public abstract class AppsListAdapter<T> extends BaseAdapter {
	public List<T> mList;
	public Context mContext;
	/** 同 mList、mContext */
	protected List<T> list;
	protected Context context;

	public AppsListAdapter(List<T> list, Context context) {
		mList = list;
		mContext = context;
		this.list = list;
		this.context = context;
	}

	/** 以 ArrayAdapter 的方式构造: 上下文、单元格布局、数据源 */
	public AppsListAdapter(Context context, int resource, List<T> list) {
		// The resource id is not kept; this constructor only follows ArrayAdapter's argument
		// order.
		this(list, context);
	}

	/** 换数据源并刷新 */
	public void setCount(List<T> list) {
		// Both list fields are replaced together so they stay equal before the views refresh.
		mList = list;
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
