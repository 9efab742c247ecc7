package com.apps.qr_codescan;

/**
 * String resource IDs taken from the generated R file.
 */
public final class StringIds {

	/**
	 * Each constant equals the matching generated string ID from R.
	 */
	public static final int firstTips = cn.tormerio.R.string.first_tips;
	public static final int cameraAdd = cn.tormerio.R.string.camera_add;
	public static final int optionAdd = cn.tormerio.R.string.option_add;
	
}
