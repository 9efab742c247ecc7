/*
 * Static string and screen helpers. They cover path and file-name suffixes, dash and case
 * conversion, empty checks, and scaling against a 320-wide design. They also strip HTML and count
 * or cut text by bytes, with ASCII as one byte and other characters as two. The rest dial a
 * number, hide the keyboard and resolve a Uri to a path.
 */
package cn.tormerio.base.utilities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

/**
 * 字符串处理工具
 */
public final class HtmlTextUtils {

	/** 取路径的最后一段(文件名) */
	public static String abstractLastFix(String path) {
		if (path == null) {
			return "";
		}
		// With no slash, lastIndexOf gives -1, so the whole path comes back. A trailing slash
		// gives an empty string.
		return path.substring(path.lastIndexOf("/") + 1);
	}

	/** 在文件扩展名前加后缀: icon.png -> iconc.png */
	public static String appsLastFix(String fileName, String fix) {
		int dot = fileName.lastIndexOf(".");
		// With no dot, the suffix is appended at the end. For example, readme plus c gives
		// readmec.
		if (dot < 0) {
			return fileName + fix;
		}
		return fileName.substring(0, dot) + fix + fileName.substring(dot);
	}

	/** About-Merchant -> About_Merchant */
	public static String filterHorizontalCharacter(String name) {
		return name.replace("-", "_");
	}

	/** About-Merchant -> about_merchant */
	public static String filterHorizontalCharacterAndLowerCase(String name) {
		return filterHorizontalCharacter(name).toLowerCase();
	}

	/** layout21 -> Layout21 */
	public static String upperFirstLetterHomePageLayout(String layout) {
		if (TextUtils.isEmpty(layout)) {
			return "";
		}
		return layout.substring(0, 1).toUpperCase() + layout.substring(1);
	}

	public static boolean stringIsEmpty(String str) {
		// The literal text "null" counts as empty, as does whitespace.
		return str == null || str.trim().length() == 0 || str.equals("null");
	}

	public static boolean isEqual(String str1, String str2) {
		return str1 != null && str1.equals(str2);
	}

	/** 宽为屏幕宽、宽高比为 ratio 时的高度 */
	public static int fitScreenWidth(Context context, float ratio) {
		// For example, a 720-pixel-wide screen with ratio 2 gives 360. The cast truncates any
		// fraction.
		return (int) (context.getResources().getDisplayMetrics().widthPixels / ratio);
	}

	/** 按320宽的设计稿换算成屏幕上的宽高 */
	public static int[] fitSize(Context context, float width, int height) {
		// For example, on a 640-pixel-wide screen the scale is 2, so 100 by 50 becomes 200 by 100.
		float scale = context.getResources().getDisplayMetrics().widthPixels / 320.0f;
		return new int[] { (int) (width * scale), (int) (height * scale) };
	}

	public static String getString(Context context, int resId) {
		try {
			return context.getResources().getString(resId);
		} catch (Exception e) {
			// Any lookup failure, such as an unknown id, returns null instead of throwing.
			return null;
		}
	}

	/** 数量单位: 有自定义单位时用自定义单位 */
	public static String filterUnit(String unit, String unitText) {
		return TextUtils.isEmpty(unitText) ? unit : unitText;
	}

	/** 拨打电话 */
	public static void sendTel(Context context, String tel) {
		if (TextUtils.isEmpty(tel)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel.trim()));
		// NEW_TASK lets a non-activity context start the dialer. The number is only trimmed, not
		// checked.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** 去掉 HTML 标签 */
	public static String filterHtmlTag(String html) {
		return html.replaceAll("<[^>]*>", "");
	}

	/** 把 HTML 转义字符还原成文字 */
	public static String filterHtmlEncoding(String text) {
		// &amp; is decoded last, so &amp;lt; becomes &lt; and not <.
		return text.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&amp;", "&");
	}

	/** 字数: 汉字算1个, 字母数字算半个(向上取整) */
	public static int getWordCount(String text) {
		// For example, "ab" plus one Chinese character is 4 bytes, giving 2, and "abc" is 3 bytes,
		// also giving 2.
		return (byteLength(text) + 1) / 2;
	}

	/** 截取前 length 个字节(汉字算2个字节)的内容 */
	public static String splitString(String text, int length) {
		int bytes = 0;
		for (int i = 0; i < text.length(); i++) {
			bytes += text.charAt(i) < 128 ? 1 : 2;
			// Cuts before the character that would pass length, so a two-byte character is never
			// split. For example, "a" plus a Chinese character with length 2 returns "a", because
			// the total would be 3.
			if (bytes > length) {
				return text.substring(0, i);
			}
		}
		return text;
	}

	private static int byteLength(String text) {
		int bytes = 0;
		for (int i = 0; i < text.length(); i++) {
			bytes += text.charAt(i) < 128 ? 1 : 2;
		}
		return bytes;
	}

	/** 收起软键盘 */
	public static void hideKeyboard(Context context, IBinder windowToken) {
		((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(windowToken, 0);
	}

	/** 选中文件的本地路径: file 地址直接取路径, content 地址查询其 DATA 列; 取不到时为 null */
	public static String getPath(Context context, Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = null;
		try {
			// Only the MediaStore DATA column is requested. A provider without that column throws
			// into the catch, and both that case and an empty cursor end in null.
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed on every path, including the early return when the path is
			// found.
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
