package com.apps.qr_codescan;

/**
 * Drawable resource IDs taken from the generated R file.
 */
public final class DrawableIds {

	/**
	 * Same value as the generated R ID, fixed when this class is compiled.
	 */
	public static final int loadingNormalBg = cn.tormerio.R.drawable.loading_normalbg;
	
}
