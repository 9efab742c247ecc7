package cn.tormerio.base;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.tormerio.base.views.AppsImageView;

import java.util.ArrayList;

/**
 * 图片翻页的适配器: 每页一张图片, 点击图片时通知 AppsImageViewListener
 */
public class AppsPageShowAdapter extends PagerAdapter implements View.OnClickListener {

	private ArrayList<AppsImageView> imageViews;
	private AppsImageViewListener listener;

	public AppsPageShowAdapter(Context context, ArrayList<AppsImageView> imageViews) {
		this.imageViews = imageViews;
	}

	public void setAppsImageViewListener(AppsImageViewListener listener) {
		this.listener = listener;
	}

	/** 换成这些图片 */
	public void setCount(ArrayList<AppsImageView> imageViews) {
		this.imageViews = imageViews;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return imageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		AppsImageView view = imageViews.get(position);
		view.setOnClickListener(this);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.didClick(v, imageViews.indexOf(v));
		}
	}
}
