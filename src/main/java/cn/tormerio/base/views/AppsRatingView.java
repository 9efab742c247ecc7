/*
 * Small, read-only five-star RatingBar that moves in whole-star steps, with a helper that takes a
 * digit character.
 */
package cn.tormerio.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * 显示评级(0~5颗星), 只显示不可修改
 */
public class AppsRatingView extends RatingBar {

	public AppsRatingView(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.ratingBarStyleSmall);
		setNumStars(5);
		setStepSize(1);
		setIsIndicator(true);
	}

	/** 按评级字符 '0'~'5' 显示星数 */
	public void setRating(char rating) {
		// Subtracting '0' turns the digit into its number, so '3' gives 3 stars.
		setRating((float) (rating - '0'));
	}
}
