/*
 * PagerAdapter over a ready-made list of image views. Each page is the view itself, added to the
 * pager when created and removed when destroyed, and a click on it reaches the registered listener
 * with its position through ShowImageClickListener.
 */
package cn.tormerio.base;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import cn.tormerio.base.views.AppsImageView;

/**
 * 翻页显示一组图片, 点击图片时通知 AppsShowImageViewListener
 */
public class AppsShowPageAdapter extends PagerAdapter {

	private ArrayList<AppsImageView> imageViews;
	AppsShowImageViewListener listener;

	public AppsShowPageAdapter(Context context, ArrayList<AppsImageView> imageViews) {
		this.imageViews = imageViews;
	}

	public void setAppsShowImageViewListener(AppsShowImageViewListener listener) {
		this.listener = listener;
	}

	/** 换成新的一组图片 */
	public void setCount(ArrayList<AppsImageView> imageViews) {
		this.imageViews = imageViews;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return imageViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		AppsImageView view = imageViews.get(position);
		// A new click listener is bound each time the page is created, so it carries that page's
		// current position.
		view.setOnClickListener(new ShowImageClickListener(this, position));
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager recreate every page after notifyDataSetChanged, so the
		// views passed to setCount replace the old ones.
		return POSITION_NONE;
	}
}
