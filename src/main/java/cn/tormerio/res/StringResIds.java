package cn.tormerio.res;

/**
 * String resource IDs taken from the generated R file.
 */
public final class StringResIds {

	public static final int invalidFile = cn.tormerio.R.string.invalid_file;
	public static final int uploadFailed = cn.tormerio.R.string.upload_failed;

}
