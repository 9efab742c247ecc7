/*
 * Gathers static helpers shared across the app's screens. Login state lives under the key
 * "app_user_is_login" in the "cache.data" config through AppsConfig, and the tab lookups scan
 * AppsDataInfo's tab lists for the entry whose system tab name, and sometimes tag, matches. Server
 * replies are read as JSON wrapped in a 16-character prefix and one trailing character: subString,
 * subStringToJSONObject, subStringToJSONArray, doGet and doGetArray all cut from index 16 to
 * length-1 before parsing, and IsTimeOut builds on subStringToJSONObject. Public static flags hold
 * process-wide state, and LoginMember and LogOutJumpToMember set loginRedirect before starting the
 * login activity.
 */
package cn.tormerio.base.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import cn.tormerio.apn.client.Message;
import cn.tormerio.base.AppsFragment;
import cn.tormerio.base.config.AppConstants;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsFragmentInfo;
import cn.tormerio.base.vo.HomePageinfor;
import cn.tormerio.base.vo.MessageCenterInfors;
import cn.tormerio.base.vo.Platform;
import cn.tormerio.base.views.CustomDialog;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Final holder of helpers and shared flags; every member is static, so no instance state exists.
 */
public final class AppsUtils {
	/**
	 * Returns true only when the user is logged in and the tab's system name is exactly "CardNo";
	 * a logged-out user gets false before the tab is read, so CurrTabItem may be null in that
	 * case.
	 */
	public static  boolean EnterCarNo(Context contex,AppsFragmentInfo CurrTabItem){
		 if(isLogin(contex)){
	  		if(CurrTabItem.getSysTabName().equals("CardNo")){
	  			return true;
	  			  } else {
	  				  return false;
	  			  }
        }else{
        	return false;
        }
   }

	 // 数据库环境名称
    public static String getProjectDB(Context context) {
    	// The context is ignored; the environment name is the same fixed string on every call.
    	return "prod";
     }
    
  //隐藏底部tabbar
    public static void Hidebar(AppsFragment mFragment,Context context){
    	// Only layouts "layout23" and "layout20" are handled; for any other layout the fragment is
    	// not touched.
    	if(AppsDataInfo.getInstance(context).getHomePageLayout().equals("layout23")
    			||AppsDataInfo.getInstance(context).getHomePageLayout().equals("layout20")){
		try {
			// Each of the three fragment methods is looked up by name through ReflectionHelper and
			// invoked only if found, in the order flag, removal, margin. An exception from any
			// step skips the remaining steps and is only printed.
			Method setRemoveBarMethod = ReflectionHelper.getDeclaredMethod(mFragment, "setRemoveBarBotton",boolean.class);
			if (setRemoveBarMethod != null) {
				setRemoveBarMethod.invoke(mFragment,true);
			}
			Method removeBarMethod = ReflectionHelper.getDeclaredMethod(mFragment, "removeButtonBar");
			if (removeBarMethod != null) {
				removeBarMethod.invoke(mFragment);
			}
			Method setMarginMethod = ReflectionHelper.getDeclaredMethod(mFragment, "setMarginBootoom");
			if (setMarginMethod != null) {
				setMarginMethod.invoke(mFragment);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	}

    }
  //显示底部tabbar
    public static void showBar(AppsFragment mFragment,Context context){
    	// Uses the same layout gate as Hidebar; a null fragment is skipped, and only showButtonBar
    	// is invoked, reflectively.
    	if(AppsDataInfo.getInstance(context).getHomePageLayout().equals("layout23")||
    			AppsDataInfo.getInstance(context).getHomePageLayout().equals("layout20")){
    		if(mFragment!=null){
			try {
				Method method = ReflectionHelper.getDeclaredMethod(mFragment, "showButtonBar");
				if (method != null) {
					method.invoke(mFragment);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
    		}
    	}
    	
    }
	 
	/**
	 * These flags are static, so one value is shared by every caller in the process and lasts
	 * until the process ends.
	 */
	public static boolean hasShownDialog = false;
	
	
		public static String lastUrl;
		
		public static boolean isLoadingData=false;
		
	   public static boolean isSyncing = false;

	   // 是否由登录页跳转而来
	   public static boolean loginRedirect = false;
		
		/**
		 * 从Media获得路径
		 * 
		 * @param context
		 * @param uri
		 * @return
		 */
		public static String getPathFromMediaContent(Context context, Uri uri) {
			try {
				String[] proj = { MediaStore.Images.Media.DATA };
				// Precondition: context must be an Activity, because managedQuery is an Activity
				// method and the cast throws for any other Context.
				Cursor cursor = ((Activity) context).managedQuery(uri, proj, null, null, null);
				if (cursor != null) {
					context.getContentResolver();
					// getColumnIndexOrThrow raises IllegalArgumentException when the DATA column
					// is absent; that case is caught and the method returns null.
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					// Only the first row is read, so a Uri matching several rows yields the first
					// path.
					cursor.moveToFirst();
					return cursor.getString(column_index);
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			return null;
		}
		
		public static String lastTabName;
		
		/**
		 * 格式化数据
		 * 
		 * @param num
		 * @return
		 */
		public static String formatNum(int num) {
			// Pads single digits to two characters for the photo name: 7 gives "07" and 12 gives
			// "12". A negative value such as -3 also gets the prefix and becomes "0-3".
			if(num < 10) {
				return "0" + num;
			} else {
				return String.valueOf(num);
			}
		}
		
		/**
		 * 是否联网
		 * 
		 * @param context
		 * @return
		 */
		public static boolean isConntected(Context context) {
			ConnectivityManager connectivity = null;
			// A null context leaves connectivity null, so the method returns false instead of
			// throwing.
			if (context != null)
				connectivity = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = null;
			if (connectivity != null) {
				info = connectivity.getActiveNetworkInfo();
				// Only the CONNECTED state counts; a connecting network or no active network both
				// give false.
				if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
			return false;
		}

		public static String delHTMLTag(String htmlStr) {
			String regEx_script = "<script[^>]*?>[\\s\\S]*?<\\/script>"; // 定义script的正则表达式
			String regEx_style = "<style[^>]*?>[\\s\\S]*?<\\/style>"; // 定义style的正则表达式
			String regEx_html = "<[^>]+>"; // 定义HTML标签的正则表达式

			// Script and style blocks are removed with their contents before the generic tag pass.
			// If the tag pass ran first, the code inside them would survive as plain text.
			Pattern p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
			Matcher m_script = p_script.matcher(htmlStr);
			htmlStr = m_script.replaceAll(""); // 过滤script标签

			Pattern p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
			Matcher m_style = p_style.matcher(htmlStr);
			htmlStr = m_style.replaceAll(""); // 过滤style标签

			Pattern p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
			Matcher m_html = p_html.matcher(htmlStr);
			htmlStr = m_html.replaceAll(""); // 过滤html标签

			// An empty result is returned as it is, skipping the entity replacement and the trim.
			if (TextUtils.isEmpty(htmlStr))
				return htmlStr;
			// Only the text "&mdash" is replaced, so a following semicolon stays: "a&mdash;b"
			// becomes "a-;b".
			htmlStr = htmlStr.replaceAll("&mdash", "-");// 去掉&mdash;
			return htmlStr.trim(); // 返回文本字符串
		}

		/** 判断是否登录 */
		public static boolean isLogin(Context context) {
          // Defaults to false when nothing is stored; the cast to Boolean relies on readConfig
          // returning a Boolean for these arguments.
          return (Boolean) AppsConfig.readConfig(context, "cache.data", "app_user_is_login", false, 2);
		}
		

		/** 设置登录 */
		public static void setLogin(boolean isLogin, Context context) {
			// Writes the same file and key that isLogin reads, so the two stay in step.
			AppsConfig.saveConfig(context, "cache.data", "app_user_is_login", isLogin, 2, true);
		}

		/**
		 * 解析String 返回JSONObject
		 * 
		 * @param likeInfo
		 * @return
		 */
		public static JSONObject subStringToJSONObject(String likeInfo) {
			JSONObject jo = null;
			try {
				// Strings of 16 characters or fewer give null. Longer ones lose the first 16
				// characters and the last one, so for a 20-character string the characters at
				// indexes 16 to 18 are parsed. Malformed JSON is swallowed and also yields null,
				// while a null argument throws NullPointerException.
				if (likeInfo.length() > 16) {
					String jsonText = likeInfo.substring(16, likeInfo.length() - 1);
					jo = new JSONObject(jsonText);
				}
			} catch (JSONException e) {
			}
			return jo;
		}
		/**
		 * 解析String 返回JSONObject
		 * 
		 * @param CarMemberInfo
		 * @return
		 */
		public static JSONObject subStringToJSONObjectToCarMember(String CarMemberInfo) {
			JSONObject jo = null;
			try {
				if (CarMemberInfo.length() > 8) {
					// Takes the span from the first "{" to the last "}" inclusive instead of a
					// fixed offset, so "cb({"a":1});" yields {"a":1}. If either brace is missing,
					// the -1 index makes substring throw StringIndexOutOfBoundsException, which
					// the JSONException catch does not cover.
					String jsonText = CarMemberInfo.substring(CarMemberInfo.indexOf("{"),CarMemberInfo.lastIndexOf("}")+1);
					jo = new JSONObject(jsonText);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jo;
		}

		/**
		 * 解析String 返回JSONArray
		 * 
		 * @param LikeListInfo
		 * @return
		 */
		public static JSONArray subStringToJSONArray(String LikeListInfo) {
			JSONArray ja = null;
			try {
				// No length guard applies here, so a string shorter than 16 characters makes
				// substring throw an exception that this catch does not cover. A parse failure
				// prints the error and returns null.
				String jsonText = LikeListInfo.substring(16, LikeListInfo.length() - 1);
				ja = new JSONArray(jsonText);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return ja;
		}

		/**
		 * 截取String 返回有效部分
		 * 
		 * @param likeInfo
		 * @return
		 */
		public static String subString(String likeInfo) {
			String str = null;
			// Makes the same cut as subStringToJSONObject but without parsing; 16 characters or
			// fewer give null.
			if (likeInfo.length() > 16) {
				str = likeInfo.substring(16, likeInfo.length() - 1);
			}
			return str;
		}

		public static String keyString = "YOUR_RSA_PRIVATE_KEY";

		public static String getMapKey() {
			return "YOUR_MAP_API_KEY";
		}
		
		/**
		 * 获取名字
		 * 
		 * @return
		 */
		public static String createPhotoName() {
			String photoName = "";
			Calendar calendar = Calendar.getInstance();
			StringBuilder sb = new StringBuilder();
			// Builds the name from the current local time as year, month, day, hour, minute and
			// second, each after the year zero-padded to two digits. Calendar months start at 0,
			// hence the +1. Two calls within the same second produce the same name.
			photoName = sb
					.append(String.valueOf(calendar.get(Calendar.YEAR)))
					.append(formatNum(calendar.get(Calendar.MONTH) + 1))
					.append(formatNum(calendar.get(Calendar.DAY_OF_MONTH)))
					.append(formatNum(calendar.get(Calendar.HOUR_OF_DAY)))
					.append(formatNum(calendar.get(Calendar.MINUTE))).append(formatNum(calendar.get(Calendar.SECOND)))
					.append(".jpg").toString();
			return photoName;
		}
		
		public static AppsFragmentInfo getMemberAppsFragmentInfo(Context context) {
			AppsFragmentInfo memberAppsFragmentInfo = null;
			List<AppsFragmentInfo> list = AppsDataInfo.getInstance(context).getAllTabList();
			// Scans every tab and keeps the last match, so with two "Member" tabs the later one
			// wins; the result is null when none matches.
			for (AppsFragmentInfo fragmentInfo : list) {
				if (fragmentInfo.getSysTabName().equals("Member")) {
					memberAppsFragmentInfo = fragmentInfo;
				}
			}
			return memberAppsFragmentInfo;
		}
		
		public static AppsFragmentInfo getLynxAdversListFragmentInfo(Context context) {
			AppsFragmentInfo fragmentInfo = null;
			List<AppsFragmentInfo> list = AppsDataInfo.getInstance(context).getSpecialAllListTab();
			// Uses the same last-match scan over the special tab list, and both the system name
			// and the tag must match exactly.
			for (AppsFragmentInfo mfragmentInfo : list) {
				if (mfragmentInfo.getSysTabName().equals("Photo-Info-Tab-Level1") && mfragmentInfo.getSysTabNameTag().equals("LynxAdvertisingH_Photo_Info_Tab_Level1")) {
					fragmentInfo = mfragmentInfo;
				}
			}
			return fragmentInfo;
		}
		
		
				
		/***
		 * 图片地址的处理
		 * @param url
		 * @param width
		 * @param height
		 * @return
		 */
		public static String dealImageURL(String url, int width, int height) {
			StringBuffer sb = new StringBuffer();
			String sizeSuffix = String.format("_r%dx%d", width, height);
			if (!TextUtils.isEmpty(url)) {
				// Inserts "_rWxH" before the last dot, so "x/b.jpg" with 100 and 80 gives
				// "x/b_r100x80.jpg". Precondition: a non-empty url contains a dot, since
				// lastIndexOf otherwise gives -1 and substring throws. An empty or null url is
				// returned unchanged.
				String extension = url.substring(url.lastIndexOf("."), url.length());
				sb.append(url.substring(0, url.lastIndexOf("."))).append(sizeSuffix).append(extension);
				url = sb.toString();
			}
			return url;
		}

		public static String filterCurrency(String money,Context context){
			// Maps codes "1" to "5" to string resources; any other code gives an empty string, and
			// a null code throws because equals is called on it.
			if(money.equals("1")){
				return context.getResources().getString(R.string.money);
			}else if(money.equals("2")){
				return context.getResources().getString(R.string.hk);
			}else if(money.equals("3")){
				return context.getResources().getString(R.string.us_dollar);
			}else if(money.equals("4")){
				return context.getResources().getString(R.string.ten_thousand_yuan);
			}else if(money.equals("5")){
				return context.getResources().getString(R.string.ten_thousand_sale);
			}else{
				return "";
			}
		}
		
		/**
		 * 数量单位获取
		 * 
		 * @param unit
		 * @return
		 */
		public static String filterUnit(String unit,Context context) {
			// Maps codes "1" to "4" to unit strings; other codes give an empty string, and a null
			// unit throws.
			if (unit.equals("1")) {
				return context.getResources().getString(R.string.share);
			} else if (unit.equals("2")) {
				return context.getResources().getString(R.string.cup);
			} else if (unit.equals("3")) {
				return context.getResources().getString(R.string.item);
			} else if (unit.equals("4")) {
				return context.getResources().getString(R.string.cover);
			} else {
				return "";
			}
		}

		public static void LoadFlexiFormData(Context context) {
			List<AppsFragmentInfo> tabList = AppsDataInfo.getInstance(context).getAllTabList();
			if (tabList != null && tabList.size() > 0) {
				// The endpoint is the configured server base plus a fixed action path, built once
				// and shared by all fetch threads.
				String serverUrl = new StringBuffer().append(AppsDataInfo.getInstance(context).getServer())
						.append("/Apps123/tabs_getFlexiForm.action").toString();
				for (AppsFragmentInfo info : tabList) {
					if (info.getSysTabName().equals("Flexi-Form")) {
						// One FlexiFormFetchThread starts for each "Flexi-Form" tab, so several
						// tabs fetch in parallel. The method returns without waiting for any of
						// them.
						new FlexiFormFetchThread(info, context, serverUrl).start();
					}
				}
			}

		}
		
		/**
		 * 如果没有登陆 就可以跳去登录
		 */
		public static boolean LoginMember(Context context){
				// When logged out, this starts the member login activity by class name. It passes
				// the Member tab's customize id, the home page layout and the fragment class to
				// show, then returns true. If no Member tab exists, getMemberAppsFragmentInfo
				// returns null and the getCustomizeTabId call throws.
				if(!AppsUtils.isLogin(context)){//判断有没有登陆
					  String homepage=AppsDataInfo.getInstance(context).getHomePageLayout();
					  String cutomize=AppsUtils.getMemberAppsFragmentInfo(context).getCustomizeTabId();
					  Intent loginIntent =   new   Intent();
					  loginIntent.putExtra("customizedTabId", cutomize);
					  loginIntent.putExtra("homePage",homepage);
					  loginIntent.putExtra("fragment", "cn.tormerio.shell.tabs.member.layout1.MemberLayout1Fragment");
					  loginIntent.setClassName(context,"cn.tormerio.shell.tabs.member.layout1.MemberLayout1LoginActivity");
					  // The flag is set before startActivity, so it is already true whenever the
					  // login screen runs.
					  AppsUtils.loginRedirect=true;
					  context.startActivity(loginIntent);
					  return true;
			    }
			return false;
		}

		
		/**
		 * 如果没有登陆且当前是圈子tab 就跳去登录
		 */
		public static boolean LogOutJumpToMember(Context context,AppsFragmentInfo currTabitem){
			// Performs the same redirect as LoginMember, but only when the current tab's system
			// name is "Circle"; for a logged-in user the tab is never examined.
			if(!AppsUtils.isLogin(context)&& currTabitem.getSysTabName().equals("Circle")){//判断有没有登陆
				  String homepage=AppsDataInfo.getInstance(context).getHomePageLayout();
				  String cutomize=AppsUtils.getMemberAppsFragmentInfo(context).getCustomizeTabId();
				  Intent loginIntent =   new   Intent();
				  loginIntent.putExtra("customizedTabId", cutomize);
				  loginIntent.putExtra("homePage",homepage);
				  loginIntent.putExtra("fragment", "cn.tormerio.shell.tabs.member.layout1.MemberLayout1Fragment");
				  loginIntent.setClassName(context,"cn.tormerio.shell.tabs.member.layout1.MemberLayout1LoginActivity");
				  AppsUtils.loginRedirect=true;
				  context.startActivity(loginIntent);
				  return true; 
		    }
		return false;
	}

		
	public static JSONObject doGet(String url) {
		JSONObject jsonObject = null;
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet get = new HttpGet(url);
			HttpResponse response = httpClient.execute(get);
			String strResult = EntityUtils.toString(response.getEntity());
			// The response body is cut like subStringToJSONObject's input but without its length
			// guard. Every failure, whether network, short body or bad JSON, is swallowed and
			// yields null, so callers cannot tell them apart. The request blocks the calling
			// thread.
			String subStr = strResult.substring(16, strResult.length() - 1);
			jsonObject = new JSONObject(subStr);
		} catch (Exception e) {
		}
		return jsonObject;
	}


	public static JSONArray doGetArray(String url) {
		JSONArray jsonArray = null;
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet get = new HttpGet(url);
			HttpResponse response = httpClient.execute(get);
			String strResult = EntityUtils.toString(response.getEntity());
			// This is the array form of doGet, with the same cut and the same null result on any
			// failure.
			String subStr = strResult.substring(16, strResult.length() - 1);
			jsonArray = new JSONArray(subStr);
		} catch (Exception e) {
		}
		return jsonArray;
	}

	/** 判断服务端返回是否超时, 超时则弹出提示框 */
	public static boolean IsTimeOut(String result, Context context) {
		// An empty or null result returns false at once.
		if (!TextUtils.isEmpty(result)) {
			int isTimeout = -1;
			JSONObject jo;
			try {
				jo = subStringToJSONObject(result);
			} catch (Exception e) {
				e.printStackTrace();
				jo = null;
			}
			// Both isTimeout and reason must be present; a reply with only one of them is treated
			// as no timeout.
			if (jo != null && jo.has("isTimeout") && jo.has("reason")) {
				String reason;
				try {
					isTimeout = jo.getInt("isTimeout");
					reason = jo.getString("reason");
				} catch (JSONException e) {
					e.printStackTrace();
					reason = null;
				}
				// The dialog appears only when isTimeout equals 1 and the reason is non-empty;
				// confirming it runs FinishActivityCallback. Returning true reports that the
				// timeout dialog was shown.
				if (isTimeout == 1 && !TextUtils.isEmpty(reason)) {
					CustomDialog dialog = new CustomDialog(context, 1);
					dialog.show();
					dialog.setDialogMessage(reason);
					dialog.setDialogSumitButText(context.getResources().getString(R.string.sure));
					dialog.setDialogBtClickinterfaceListen(new FinishActivityCallback(context));
					return true;
				}
			}
		}
		return false;
	}

	/** 开发版本下弹框选择服务器环境 */
	public static void SetDevelopmentOrProduction(Context context) {
		// The server chooser appears only when DEV_URL_FLAG is the string "true"; the button
		// choice is handled by SplashServerCallback, which also receives the dialog.
		if (AppConstants.DEV_URL_FLAG.equals("true")) {
			CustomDialog dialog = new CustomDialog(context, 3);
			dialog.show();
			dialog.setDialogMessage(R.string.Setdev_or_pro);
			dialog.setDialogOneButText("Dev118");
			dialog.setDialogTwoButText("Dev108");
			dialog.setDialogThreeButText("Pro");
			dialog.setDialogSumitButText(context.getResources().getString(R.string.sure));
			dialog.setDialogBtClickinterfaceListen(new SplashServerCallback(context, dialog));
		}
	}

	/** 根据设置切换语言 0:简体中文 1:英文 */
	public static void changelanguage(Context context, int defaultLanguage) {
		Resources resources = context.getResources();
		Configuration config = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();
		// A saved "language" value in the "setting" preferences wins, and defaultLanguage applies
		// only when nothing is saved. 0 selects simplified Chinese, 1 selects English, and any
		// other value leaves the current locale untouched.
		switch (context.getSharedPreferences("setting", Context.MODE_PRIVATE).getInt("language", defaultLanguage)) {
		case 0:
			config.locale = Locale.SIMPLIFIED_CHINESE;
			// updateConfiguration changes this Resources object, so strings loaded afterwards use
			// the new locale; text already shown keeps its old language until it is reloaded.
			resources.updateConfiguration(config, dm);
			break;
		case 1:
			config.locale = Locale.ENGLISH;
			resources.updateConfiguration(config, dm);
			break;
		default:
			break;
		}
	}

	/** 复制一份AppsFragmentInfo */
	public static AppsFragmentInfo getAppsFragmentInfo(AppsFragmentInfo info) {
		// Copies ten fields into a fresh object; any field not listed here keeps its default value
		// in the copy.
		AppsFragmentInfo copy = new AppsFragmentInfo();
		copy.setClassName(info.getClassName());
		copy.setCustomizeTabId(info.getCustomizeTabId());
		copy.setIndex(info.getIndex());
		copy.setTitle(info.getTitle());
		copy.setHomePage(info.getHomePage());
		copy.setFlexiformlist(info.getFlexiformlist());
		copy.setLayout(info.getLayout());
		copy.setSysTabName(info.getSysTabName());
		copy.setSysTabNameTag(info.getSysTabNameTag());
		copy.setColor(info.getColor());
		return copy;
	}

	public static AppsFragmentInfo getCarMemberFragmentInfo(Context context) {
		AppsFragmentInfo fragmentInfo = null;
		for (AppsFragmentInfo mfragmentInfo : AppsDataInfo.getInstance(context).getAllTabList()) {
			// Uses the same tab name that EnterCarNo checks and returns the last match or null.
			if (mfragmentInfo.getSysTabName().equals("CardNo")) {
				fragmentInfo = mfragmentInfo;
			}
		}
		return fragmentInfo;
	}

	/** 计算两点间距离, 任一坐标为0时返回0 */
	public static double getDistance(double startLat, double startLng, double endLat, double endLng) {
		float[] results = new float[1];
		double distance;
		// Each coordinate is truncated to int before the zero test, so any value strictly between
		// -1 and 1 counts as missing. A latitude of 0.5 gives 0, and the method returns 0 without
		// measuring.
		if ((int) startLat != 0 && (int) startLng != 0 && (int) endLat != 0 && (int) endLng != 0) {
			// distanceBetween writes the distance in metres into results[0], and the float is then
			// widened to double.
			Location.distanceBetween(startLat, startLng, endLat, endLng, results);
			distance = results[0];
		} else {
			results[0] = 0.0F;
			distance = results[0];
		}
		return distance;
	}

	public static AppsFragmentInfo getHome_PageFragmentInfo(Context context) {
		AppsFragmentInfo fragmentInfo = null;
		for (AppsFragmentInfo mfragmentInfo : AppsDataInfo.getInstance(context).getAllTabList()) {
			// Returns the last "Home-Page" tab or null, using the same scan as the other lookups.
			if (mfragmentInfo.getSysTabName().equals("Home-Page")) {
				fragmentInfo = mfragmentInfo;
			}
		}
		return fragmentInfo;
	}

	public static AppsFragmentInfo getLynxforumFragmentInfo(Context context) {
		AppsFragmentInfo fragmentInfo = null;
		for (AppsFragmentInfo mfragmentInfo : AppsDataInfo.getInstance(context).getAllTabList()) {
			if (mfragmentInfo.getSysTabName().equals("Lynxforum")) {
				fragmentInfo = mfragmentInfo;
			}
		}
		return fragmentInfo;
	}

	public static void getMessageCenterFrommMessageCenterInfors(MessageCenterInfors infors, Message message) {
		infors.setTitle(message.getTitle());
		// The send date is read as epoch milliseconds and formatted with the device's default time
		// zone. The message's app id goes into tabId and its read state into symbol.
		infors.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(message.getSendDate())));
		infors.setTabId(message.getAppID());
		infors.setMtype(message.getmType());
		infors.setMkey(message.getmKey());
		infors.setBody(message.getBody());
		infors.setSymbol(message.isRead());
		infors.setId(message.getId());
	}

	public static AppsFragmentInfo getMicro_MallFragmentInfo(Context context) {
		AppsFragmentInfo fragmentInfo = null;
		for (AppsFragmentInfo mfragmentInfo : AppsDataInfo.getInstance(context).getAllTabList()) {
			if (mfragmentInfo.getSysTabName().equals("MicroMall")) {
				fragmentInfo = mfragmentInfo;
			}
		}
		return fragmentInfo;
	}

	public static AppsFragmentInfo getO2OAboutMerchantFragmentInfo(Context context) {
		AppsFragmentInfo fragmentInfo = null;
		for (AppsFragmentInfo mfragmentInfo : AppsDataInfo.getInstance(context).getSpecialAllListTab()) {
			// Matches on both name and tag; getSQ_CallMeInfo uses the same name with a different
			// tag, so the tag is what separates the two.
			if (mfragmentInfo.getSysTabName().equals("About-Merchant") && mfragmentInfo.getSysTabNameTag().equals("O2O-About-Merchant")) {
				fragmentInfo = mfragmentInfo;
			}
		}
		return fragmentInfo;
	}

	public static AppsFragmentInfo getO2OBranchesEnquiry(Context context) {
		AppsFragmentInfo fragmentInfo = null;
		for (AppsFragmentInfo mfragmentInfo : AppsDataInfo.getInstance(context).getSpecialAllListTab()) {
			if (mfragmentInfo.getSysTabName().equals("Branches-Enquiry")
					&& mfragmentInfo.getSysTabNameTag().equals("O2O-Branches-Enquiry")) {
				fragmentInfo = mfragmentInfo;
			}
		}
		return fragmentInfo;
	}

	public static AppsFragmentInfo getO2ONewsListFragmentInfo(Context context) {
		AppsFragmentInfo fragmentInfo = null;
		for (AppsFragmentInfo mfragmentInfo : AppsDataInfo.getInstance(context).getAllTabList()) {
			// Matching here trims both strings and ignores case, and it scans the full tab list
			// rather than the special list.
			if (mfragmentInfo.getSysTabName().trim().equalsIgnoreCase("Photo-Info-Tab-Level2")
					&& mfragmentInfo.getSysTabNameTag().trim().equalsIgnoreCase("SQPhoto_H_Info_Tab_Level2")) {
				fragmentInfo = mfragmentInfo;
			}
		}
		return fragmentInfo;
	}

	public static AppsFragmentInfo getO2OSimpleCoupon(Context context) {
		AppsFragmentInfo fragmentInfo = null;
		for (AppsFragmentInfo mfragmentInfo : AppsDataInfo.getInstance(context).getSpecialAllListTab()) {
			if (mfragmentInfo.getSysTabName().equals("Simple-Coupon") && mfragmentInfo.getSysTabNameTag().equals("O2O-SimpleCoupon")) {
				fragmentInfo = mfragmentInfo;
			}
		}
		return fragmentInfo;
	}

	public static AppsFragmentInfo getOtoCodeShopFragmentInfo(Context context) {
		AppsFragmentInfo fragmentInfo = null;
		for (AppsFragmentInfo mfragmentInfo : AppsDataInfo.getInstance(context).getSpecialAllListTab()) {
			// Uses the same criteria as getO2OSimpleCoupon, except that the name is trimmed and
			// compared without case.
			if (mfragmentInfo.getSysTabName().trim().equalsIgnoreCase("Simple-Coupon")
					&& mfragmentInfo.getSysTabNameTag().equals("O2O-SimpleCoupon")) {
				fragmentInfo = mfragmentInfo;
			}
		}
		return fragmentInfo;
	}

	public static AppsFragmentInfo getOtoSimpleCouponFragmentInfo(Context context) {
		AppsFragmentInfo fragmentInfo = null;
		for (AppsFragmentInfo mfragmentInfo : AppsDataInfo.getInstance(context).getSpecialAllListTab()) {
			// Matches a "Simple-Coupon" tab whose tag is null or empty, which excludes the tab
			// with the "O2O-SimpleCoupon" tag that the lookups above return.
			if (mfragmentInfo.getSysTabName().trim().equalsIgnoreCase("Simple-Coupon")
					&& TextUtils.isEmpty(mfragmentInfo.getSysTabNameTag())) {
				fragmentInfo = mfragmentInfo;
			}
		}
		return fragmentInfo;
	}

	public static AppsFragmentInfo getProductLevel3Layout1FragmentInfo(Context context) {
		AppsFragmentInfo fragmentInfo = null;
		for (AppsFragmentInfo mfragmentInfo : AppsDataInfo.getInstance(context).getAllTabList()) {
			// Scans the full tab list; the name is trimmed and compared without case, and the last
			// match wins.
			if (mfragmentInfo.getSysTabName().trim().equalsIgnoreCase("Product-Level3")) {
				fragmentInfo = mfragmentInfo;
			}
		}
		return fragmentInfo;
	}

	public static AppsFragmentInfo getRouletteLotteryFragmentInfo(Context context) {
		AppsFragmentInfo fragmentInfo = null;
		for (AppsFragmentInfo mfragmentInfo : AppsDataInfo.getInstance(context).getSpecialAllListTab()) {
			if (mfragmentInfo.getSysTabName().equals("Roulette-Lottery")) {
				fragmentInfo = mfragmentInfo;
			}
		}
		return fragmentInfo;
	}

	/** 生成圆角图片, 圆角半径10 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		// ARGB_8888 gives the output an alpha channel, which the transparent corners require
		// whatever the source's format.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		// Clears the canvas to fully transparent, so anything outside the mask drawn next stays
		// see-through.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(Color.RED);
		// The rounded rectangle is drawn first as a mask. SRC_IN then keeps source pixels only
		// where the mask has coverage, so the corners outside the 10-pixel radius stay
		// transparent. The red colour never shows; only its coverage matters.
		canvas.drawRoundRect(rectF, 10.0f, 10.0f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/** 生成指定圆角半径的圆角图片 */
	public static Bitmap getRoundedCornerBitmapWithRoundSize(Bitmap bitmap, int roundSize) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF = new RectF(rect);
		// The same radius in pixels is used on both axes, and a roundSize of 0 gives square
		// corners.
		float roundPx = roundSize;
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(Color.RED);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	public static AppsFragmentInfo getSQ_CallMeInfo(Context context) {
		AppsFragmentInfo fragmentInfo = null;
		for (AppsFragmentInfo mfragmentInfo : AppsDataInfo.getInstance(context).getSpecialAllListTab()) {
			// Uses the same name as getO2OAboutMerchantFragmentInfo but requires the "SQ_CallMe"
			// tag.
			if (mfragmentInfo.getSysTabName().equals("About-Merchant") && mfragmentInfo.getSysTabNameTag().equals("SQ_CallMe")) {
				fragmentInfo = mfragmentInfo;
			}
		}
		return fragmentInfo;
	}

	/** 设置导航栏背景 */
	public static void initTabBar(LinearLayout layout, Context context) {
		// The background file name from AppsDataInfo is appended to a fixed asset folder. If
		// LocalImageManager returns no bitmap, the layout keeps its current background.
		String path = "assets/projectinfo/www/homepage/navBar/"
				+ AppsDataInfo.getInstance(context).getNavigationBarBackground();
		Bitmap bitmap = LocalImageManager.getInstance().getBitmap(context, path);
		if (bitmap != null) {
			layout.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
	}

	/** 解析首页信息 */
	public static HomePageinfor jsonPasonHomePage(JSONObject jo) {
		HomePageinfor homePageinfor = new HomePageinfor();
		try {
			// Each getString throws JSONException when its key is missing. The catch then returns
			// the partly filled object, so every field after the failing key stays unset.
			homePageinfor.setAddress(jo.getString("address"));
			homePageinfor.setAppId(jo.getString("appId"));
			homePageinfor.setArea(jo.getString("area"));
			homePageinfor.setCity(jo.getString("city"));
			homePageinfor.setCompanyName(jo.getString("companyName"));
			homePageinfor.setCountry(jo.getString("country"));
			homePageinfor.setCustomizetabId(jo.getString("customizetabId"));
			homePageinfor.setDescription(jo.getString("description"));
			homePageinfor.setEmail(jo.getString("email"));
			homePageinfor.setFax(jo.getString("fax"));
			homePageinfor.setGgLatitude(jo.getString("ggLatitude"));
			homePageinfor.setGgLongitude(jo.getString("ggLongitude"));
			homePageinfor.setId(jo.getString("id"));
			homePageinfor.setImageUrl(jo.getString("imageUrl"));
			homePageinfor.setLatitude(jo.getString("latitude"));
			homePageinfor.setLogo(jo.getString("logo"));
			homePageinfor.setLongitude(jo.getString("longitude"));
			homePageinfor.setMerchantId(jo.getString("merchantId"));
			homePageinfor.setPostCode(jo.getString("postCode"));
			homePageinfor.setProvince(jo.getString("province"));
			homePageinfor.setWebSite(jo.getString("webSite"));
			homePageinfor.setPhone(jo.getString("phone"));
			homePageinfor.setShare(jo.getString("share"));
			JSONArray platformArray = jo.getJSONArray("platformList");
			ArrayList<Platform> platformList = new ArrayList<Platform>();
			if (platformArray != null && platformArray.length() > 0) {
				for (int i = 0; i < platformArray.length(); i++) {
					Platform platform = new Platform();
					JSONObject platformJson = platformArray.getJSONObject(i);
					platform.setPlatform(platformJson.getString("platform"));
					platform.setQRCodeURL(platformJson.getString("QRCodeURL"));
					platform.setAddedTime(platformJson.getString("addedTime"));
					platform.setPlatformIcon(platformJson.getString("platformIcon"));
					platform.setPlatformStoreCode(platformJson.getString("platformStoreCode"));
					platform.setIsShelves(platformJson.getBoolean("isShelves"));
					platform.setQRCodeLinks(platformJson.getString("QRCodeLinks"));
					platformList.add(platform);
				}
			}
			homePageinfor.setmPlatformList(platformList);
			ArrayList<String> picList = new ArrayList<String>();
			// Keys pic1 to pic8 are read in order and empty values are skipped. A missing key ends
			// parsing and leaves the picture list unset.
			for (int i = 1; i <= 8; i++) {
				String pic = jo.getString("pic" + i);
				if (!TextUtils.isEmpty(pic)) {
					picList.add(pic);
				}
			}
			homePageinfor.setPicArry(picList);
			return homePageinfor;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return homePageinfor;
	}

	/** 解析首页信息, 优先使用大图 */
	public static HomePageinfor jsonPasonHomePage1415(JSONObject jo) {
		HomePageinfor homePageinfor = new HomePageinfor();
		try {
			homePageinfor.setAddress(jo.getString("address"));
			homePageinfor.setAppId(jo.getString("appId"));
			homePageinfor.setArea(jo.getString("area"));
			homePageinfor.setCity(jo.getString("city"));
			homePageinfor.setCompanyName(jo.getString("companyName"));
			homePageinfor.setCountry(jo.getString("country"));
			homePageinfor.setCustomizetabId(jo.getString("customizetabId"));
			homePageinfor.setDescription(jo.getString("description"));
			homePageinfor.setEmail(jo.getString("email"));
			homePageinfor.setFax(jo.getString("fax"));
			homePageinfor.setGgLatitude(jo.getString("ggLatitude"));
			homePageinfor.setGgLongitude(jo.getString("ggLongitude"));
			homePageinfor.setId(jo.getString("id"));
			homePageinfor.setImageUrl(jo.getString("imageUrl"));
			homePageinfor.setLatitude(jo.getString("latitude"));
			homePageinfor.setLogo(jo.getString("logo"));
			homePageinfor.setLongitude(jo.getString("longitude"));
			homePageinfor.setMerchantId(jo.getString("merchantId"));
			homePageinfor.setPostCode(jo.getString("postCode"));
			homePageinfor.setProvince(jo.getString("province"));
			homePageinfor.setWebSite(jo.getString("webSite"));
			homePageinfor.setPhone(jo.getString("phone"));
			homePageinfor.setShare(jo.getString("share"));
			JSONArray platformArray = jo.getJSONArray("platformList");
			ArrayList<Platform> platformList = new ArrayList<Platform>();
			if (platformArray != null && platformArray.length() > 0) {
				for (int i = 0; i < platformArray.length(); i++) {
					Platform platform = new Platform();
					JSONObject platformJson = platformArray.getJSONObject(i);
					platform.setPlatform(platformJson.getString("platform"));
					platform.setQRCodeURL(platformJson.getString("QRCodeURL"));
					platform.setAddedTime(platformJson.getString("addedTime"));
					platform.setPlatformIcon(platformJson.getString("platformIcon"));
					platform.setPlatformStoreCode(platformJson.getString("platformStoreCode"));
					platform.setIsShelves(platformJson.getBoolean("isShelves"));
					platform.setQRCodeLinks(platformJson.getString("QRCodeLinks"));
					platformList.add(platform);
				}
			}
			homePageinfor.setmPlatformList(platformList);
			ArrayList<String> picList = new ArrayList<String>();
			ArrayList<String> largePicList = new ArrayList<String>();
			ArrayList<String> smallPicList = new ArrayList<String>();
			// Both largePicN and picN must exist for every N from 1 to 8, otherwise JSONException
			// ends parsing.
			for (int i = 1; i <= 8; i++) {
				String largePic = jo.getString("largePic" + i);
				String pic = jo.getString("pic" + i);
				if (!TextUtils.isEmpty(pic)) {
					smallPicList.add(pic);
				}
				if (!TextUtils.isEmpty(largePic)) {
					largePicList.add(largePic);
				}
			}
			// The large pictures replace the small ones as a whole. If only largePic1 is non-empty
			// while pic1 to pic3 are filled, the list holds that single large picture.
			if (largePicList.size() != 0) {
				picList.addAll(largePicList);
			} else {
				picList.addAll(smallPicList);
			}
			homePageinfor.setPicArry(picList);
			return homePageinfor;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return homePageinfor;
	}

	/** 从assets的images目录读取图片, withSuffix为true时读取文件名加"c"的图片 */
	public static Bitmap readPictureFromAssets(String url, Context context, boolean withSuffix) {
		Bitmap bitmap;
		try {
			StringBuffer sb = new StringBuffer();
			// fileName keeps its leading "/", so "x/a.png" becomes "images/a.png", or
			// "images/ac.png" when withSuffix is true. A url without "/" or "." makes substring
			// throw, and the method returns null.
			String fileName = url.substring(url.lastIndexOf("/"), url.length());
			String extension = fileName.substring(fileName.lastIndexOf("."), fileName.length());
			String baseName = fileName.substring(0, fileName.lastIndexOf("."));
			if (withSuffix) {
				sb.append("images").append(baseName).append("c").append(extension);
			} else {
				sb.append("images").append(fileName);
			}
			String assetPath = sb.toString();
			InputStream is = context.getResources().getAssets().open(assetPath);
			new BufferedReader(new InputStreamReader(is));
			bitmap = BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}

	/** 将图片以JPEG格式保存到指定路径, 已存在则覆盖 */
	public static void renameBigBitmapFile(Bitmap bitmap, String path) {
		try {
			// Any existing file is deleted first, then the bitmap is written as JPEG at quality
			// 80. Failures are printed and not reported to the caller.
			File file = new File(path);
			if (file.exists()) {
				file.delete();
			}
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			// Closing flushes the buffered bytes to the file; without it the file could be left
			// incomplete.
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 读取classpath资源为字符串 */
	public static String startParse(Context context, String path) {
		// If the resource is absent, getResourceAsStream gives null and the first read throws
		// inside the try, so the method returns the empty string.
		InputStream is = context.getClassLoader().getResourceAsStream(path);
		byte[] buffer = new byte[51200];
		String result = "";
		try {
			while (true) {
				int read = is.read(buffer);
				// Reaching the end of the stream returns all chunks read so far. Each chunk of up
				// to 51200 bytes is decoded with the platform default charset.
				if (read == -1) {
					return result;
				}
				result += new String(buffer, 0, read);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
