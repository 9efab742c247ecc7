/*
 * Converts dp to pixels using the display density.
 */
package cn.tormerio.base.utilities;

import android.content.Context;

/**
 * 屏幕密度换算
 */
public final class DensityUtils {

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}
}
