package cn.tormerio.base.utilities;

import android.content.Context;
import android.text.TextUtils;

/**
 * 字符串处理工具
 */
public final class HtmlTextUtils {

	/** 取路径的最后一段(文件名) */
	public static String abstractLastFix(String path) {
		if (path == null) {
			return "";
		}
		return path.substring(path.lastIndexOf("/") + 1);
	}

	/** 在文件扩展名前加后缀: icon.png -> iconc.png */
	public static String appsLastFix(String fileName, String fix) {
		int dot = fileName.lastIndexOf(".");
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
		return str == null || str.trim().length() == 0 || str.equals("null");
	}

	public static boolean isEqual(String str1, String str2) {
		return str1 != null && str1.equals(str2);
	}

	/** 宽为屏幕宽、宽高比为 ratio 时的高度 */
	public static int fitScreenWidth(Context context, float ratio) {
		return (int) (context.getResources().getDisplayMetrics().widthPixels / ratio);
	}

	/** 按320宽的设计稿换算成屏幕上的宽高 */
	public static int[] fitSize(Context context, float width, int height) {
		float scale = context.getResources().getDisplayMetrics().widthPixels / 320.0f;
		return new int[] { (int) (width * scale), (int) (height * scale) };
	}

	public static String getString(Context context, int resId) {
		try {
			return context.getResources().getString(resId);
		} catch (Exception e) {
			return null;
		}
	}

	/** 去掉 HTML 标签 */
	public static String filterHtmlTag(String html) {
		return html == null ? "" : html.replaceAll("<[^>]*>", "");
	}

	/** 把常见的 HTML 转义字符还原 */
	public static String filterHtmlEncoding(String html) {
		if (html == null) {
			return "";
		}
		return html.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&#39;", "'").replace("&amp;", "&");
	}

	/** 按微博的算法计字数: 汉字算1个, 英文字母、数字等半角字符算半个 */
	public static int getWordCount(String text) {
		return (getByteCount(text) + 1) / 2;
	}

	/** 截取不超过 byteLength 个字节(汉字算2个字节)的开头部分 */
	public static String splitString(String text, int byteLength) {
		int bytes = 0;
		for (int i = 0; i < text.length(); i++) {
			bytes += text.charAt(i) < 256 ? 1 : 2;
			if (bytes > byteLength) {
				return text.substring(0, i);
			}
		}
		return text;
	}

	/** 计量单位的文字, 为空时用 defaultUnit */
	public static String filterUnit(String unit, String defaultUnit) {
		return stringIsEmpty(unit) ? defaultUnit : unit;
	}

	private static int getByteCount(String text) {
		int bytes = 0;
		for (int i = 0; i < text.length(); i++) {
			bytes += text.charAt(i) < 256 ? 1 : 2;
		}
		return bytes;
	}
}
