/*
 * Abstract adapter that only forwards three constructors to AppsBaseAdapter and shares its context
 * and list fields. Unlike the parent, it has no constructor that takes the list before the
 * context.
 */
package cn.tormerio.base;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * 以 ArrayAdapter 的构造方式使用的列表适配器(同 AppsBaseAdapter)
 */
public abstract class AppsBaseArrayAdapter<T> extends AppsBaseAdapter<T> {

	public AppsBaseArrayAdapter(Context context, int resource, int textViewResourceId, List<T> objects, View footView) {
		super(context, resource, textViewResourceId, objects, footView);
	}

	public AppsBaseArrayAdapter(Context context, int resource, int textViewResourceId, List<T> objects) {
		super(context, resource, textViewResourceId, objects);
	}

	public AppsBaseArrayAdapter(Context context, int resource, List<T> objects) {
		super(context, resource, objects);
	}
}
