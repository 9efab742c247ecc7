package cn.tormerio.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 星级评分: '0'~'5' 显示为实心星与空心星
 */
public class AppsRatingView extends TextView {

	public AppsRatingView(Context context) {
		super(context);
	}

	public AppsRatingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRating(char rating) {
		int stars = Math.max(0, Math.min(5, rating - '0'));
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 5; i++) {
			text.append(i < stars ? '\u2605' : '\u2606');
		}
		setText(text);
	}
}
