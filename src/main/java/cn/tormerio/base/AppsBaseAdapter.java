/*
 * Abstract base for ArrayAdapter lists that keeps the context and one data list under several
 * field names, so subclasses can use whichever name they expect. Every constructor funnels into
 * the five-argument one, which also gives the same list object to ArrayAdapter.
 */
package cn.tormerio.base;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 列表适配器的基类: 持有上下文和数据列表(dataList、items、list 是同一个列表), 子类实现 getView
 */
public abstract class AppsBaseAdapter<T> extends ArrayAdapter<T> {

	protected Context context;
	protected List<T> dataList;
	protected List<T> items;
	protected List<T> list;

	/**
	 * @param footView 列表附带的视图(加载更多、广告), 由列表页加到 ListView 上
	 */
	public AppsBaseAdapter(Context context, int resource, int textViewResourceId, List<T> objects, View footView) {
		super(context, resource, textViewResourceId, objects);
		this.context = context;
		// All three list fields are set to the same object here, and replacing one of them later
		// does not update the other two.
		this.dataList = objects;
		this.items = objects;
		this.list = objects;
	}

	public AppsBaseAdapter(Context context, int resource, int textViewResourceId, List<T> objects) {
		this(context, resource, textViewResourceId, objects, null);
	}

	public AppsBaseAdapter(Context context, int resource, List<T> objects) {
		this(context, resource, 0, objects, null);
	}

	/**
	 * Both resource ids are 0, so subclasses must build every row in getView themselves.
	 */
	public AppsBaseAdapter(List<T> objects, Context context) {
		this(context, 0, 0, objects, null);
	}
}
