/*
 * Abstract adapter that adds the mContext and mList aliases on top of AppsBaseAdapter's fields,
 * all pointing at the same context and list.
 */
package cn.tormerio.base;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * 以 mContext、mList 使用的列表适配器(同 AppsBaseAdapter)
 */
public abstract class AppsBaseListAdapter<T> extends AppsBaseAdapter<T> {

	protected Context mContext;
	protected List<T> mList;

	public AppsBaseListAdapter(Context context, int resource, int textViewResourceId, List<T> objects, View footView) {
		super(context, resource, textViewResourceId, objects, footView);
		// Set after super so the aliases match the parent's fields; later assigning one field does
		// not change the others.
		this.mContext = context;
		this.mList = objects;
	}

	public AppsBaseListAdapter(Context context, int resource, int textViewResourceId, List<T> objects) {
		this(context, resource, textViewResourceId, objects, null);
	}

	public AppsBaseListAdapter(Context context, int resource, List<T> objects) {
		this(context, resource, 0, objects, null);
	}
}
