/*
 * Caches raw server responses in a local SQLite table keyed by request url, module tab id and page
 * number, and turns the cached text back into model objects on demand. One process-wide instance
 * opens the database from the application context on first use. save replaces one page,
 * saveAndClear drops every page for the url and tab before saving, and read returns the
 * lowest-numbered page. Each typed reader passes the cached text through AppsUtils and hands the
 * result to the model's parser. Every reader returns null when nothing is cached, and five of them
 * also return null when parsing throws JSONException.
 */
package cn.tormerio.base.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.tormerio.base.utilities.AppsUtils;
import cn.tormerio.base.vo.SQPageInfo;
import cn.tormerio.base.vo.nh.AppsCommentInfors;
import cn.tormerio.base.vo.nh.CompanyInfors;
import cn.tormerio.base.vo.nh.FlexiForm;
import cn.tormerio.base.vo.nh.Integral;
import cn.tormerio.base.vo.nh.AppsPhotoInfors;
import cn.tormerio.base.vo.nh.PageInfors;

/**
 * 接口数据的本地缓存: 按请求地址、模块和页码保存服务端返回的原文, 读取时再解析
 */
public final class DataCacheManager {

	private static final String TABLE = "cache";
	private static DataCacheManager instance;
	private SQLiteOpenHelper helper;

	/**
	 * Synchronized so that concurrent first calls still create a single instance.
	 */
	public static synchronized DataCacheManager defaultManager() {
		if (instance == null) {
			instance = new DataCacheManager();
		}
		return instance;
	}

	private synchronized SQLiteDatabase db(Context context) {
		if (helper == null) {
			// The helper is built once, from the application context rather than the passed
			// context; getWritableDatabase creates the table on first open.
			helper = new SQLiteOpenHelper(context.getApplicationContext(), "apps_cache.db", null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					// The table has no key or index; save keeps one row per url, tab and page by
					// deleting before it inserts.
					db.execSQL("CREATE TABLE " + TABLE + " (url TEXT, tabId TEXT, page INTEGER, data TEXT)");
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
		}
		return helper.getWritableDatabase();
	}

	/** 保存一页数据 */
	public synchronized void save(Context context, String url, String tabId, String data, int page) {
		// Deleting first means that saving page 2 twice leaves a single row for page 2.
		db(context).delete(TABLE, "url=? AND tabId=? AND page=?", new String[] { url, tabId, page + "" });
		ContentValues values = new ContentValues();
		values.put("url", url);
		values.put("tabId", tabId);
		values.put("page", page);
		values.put("data", data);
		db(context).insert(TABLE, null, values);
	}

	/** 清掉该模块此前的所有页, 再保存 */
	public synchronized void saveAndClear(Context context, String url, String tabId, String data, int page) {
		// Example: with pages 1, 2 and 3 cached, saveAndClear for page 1 leaves only the new page
		// 1.
		db(context).delete(TABLE, "url=? AND tabId=?", new String[] { url, tabId });
		save(context, url, tabId, data, page);
	}

	/** 读取第一页的原文, 没有时返回 null */
	public synchronized String read(Context context, String url, String tabId) {
		// Ordering by page puts the lowest page first, so when pages 1 and 2 exist, read returns
		// page 1; this method never returns a later page.
		Cursor cursor = db(context).query(TABLE, new String[] { "data" }, "url=? AND tabId=?", new String[] { url, tabId },
				null, null, "page");
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			// Closed in finally so the cursor is released even when reading throws.
			cursor.close();
		}
	}

	/** 读取缓存的 JSONP 原文中的对象, 没有时返回 null */
	private JSONObject readJSON(Context context, String url, String tabId) {
		String data = read(context, url, tabId);
		// A missing entry returns null at once, so the parser never receives null.
		return data == null ? null : AppsUtils.subStringToJSONObject(data);
	}

	public CompanyInfors ReadCompanyInforAboutMerchantCache(Context context, String url, String tabId) {
		JSONObject json = readJSON(context, url, tabId);
		// createFromJSON declares no JSONException, so only a missing cache entry gives null here.
		return json == null ? null : CompanyInfors.createFromJSON(json);
	}

	public PageInfors ReadPhotoInfoDetailfromDetailCache(Context context, String url, String tabId) {
		JSONObject json = readJSON(context, url, tabId);
		try {
			return json == null ? null : PageInfors.createFromJSON(json);
		} catch (JSONException e) {
			return null;
		}
	}

	public ArrayList<AppsPhotoInfors> ReadPhotoGalleryCache(Context context, String url, String tabId) {
		String data = read(context, url, tabId);
		// The gallery is cached as an array, so it uses the array form of the AppsUtils helper.
		JSONArray array = data == null ? null : AppsUtils.subStringToJSONArray(data);
		try {
			return array == null ? null : AppsPhotoInfors.createListFromJSONArray(array);
		} catch (JSONException e) {
			return null;
		}
	}

	public ArrayList<FlexiForm> ReadFlexiFormInfoDetailfromDetailCache(Context context, String url, String tabId) {
		String data = read(context, url, tabId);
		if (data == null) {
			return null;
		}
		// Parsed with fastjson and no catch, so a malformed entry throws to the caller instead of
		// giving null; the parsed list is copied into an ArrayList.
		return new ArrayList<FlexiForm>(JSON.parseArray(AppsUtils.subString(data), FlexiForm.class));
	}

	public Integral ReadIntegralDetailfromDetailCache(Context context, String url, String tabId) {
		JSONObject json = readJSON(context, url, tabId);
		try {
			return json == null ? null : Integral.createFromJSON(json);
		} catch (JSONException e) {
			return null;
		}
	}

	public SQPageInfo ReadSQPhotoInfoDetailfromDetailCache(Context context, String url, String tabId) {
		JSONObject json = readJSON(context, url, tabId);
		try {
			return json == null ? null : SQPageInfo.createSQPageInfoFromJSON(json);
		} catch (JSONException e) {
			return null;
		}
	}

	public AppsCommentInfors ReadAppsCommentInforsfromDetailCache(Context context, String url, String tabId) {
		JSONObject json = readJSON(context, url, tabId);
		try {
			return json == null ? null : AppsCommentInfors.createFromJSON(json);
		} catch (JSONException e) {
			return null;
		}
	}
}
