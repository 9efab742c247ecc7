/*
 * Fills the data cache for one tab's form in the background. It first reads cached forms through
 * DataCacheManager for the given url and customizeTabId. Only when none are found does it post
 * customizeTabId and an empty jsoncallback as a UTF-8 form to url, read the whole body and store
 * it with DataCacheManager.save. The caller gets no result; the data is only visible through the
 * cache. Any exception is printed and the thread ends.
 */
package cn.tormerio.base.utilities;

import android.content.Context;
import android.text.TextUtils;

import cn.tormerio.base.database.DataCacheManager;
import cn.tormerio.base.vo.AppsFragmentInfo;
import cn.tormerio.base.vo.nh.FlexiForm;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public final class FlexiFormFetchThread extends Thread {
	
	private final AppsFragmentInfo info;
	private final Context context;
	private final String url;
	
	public FlexiFormFetchThread(AppsFragmentInfo info, Context context, String url){
		super();
		this.info = info;
		this.context = context;
		this.url = url;
	}
	
	public final void run() {
		// 配置接口中的参数 参数1：customizeTabId 参数2：jsoncallback
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId",info.getCustomizeTabId());
		params.put("jsoncallback", "");
		// 如果数据库中有缓存则拿缓存 没有则新请求数据
		ArrayList<FlexiForm> cachedForms = DataCacheManager.defaultManager()
				.ReadFlexiFormInfoDetailfromDetailCache(context, 
						url, info.getCustomizeTabId());
		try {
			// Cached forms mean no request is made.
			if ((cachedForms != null)
					&& cachedForms.size() > 0) {
			} else {
				// 初始化Post地址
				HttpPost httpPost = new HttpPost(url);
				List<NameValuePair> tempParams = new ArrayList<NameValuePair>();
				Iterator iterator = params.entrySet().iterator();
				// 把Map中的值取出并赋给请求参数
				while (iterator.hasNext()) {
					Entry entry = (Entry) iterator.next();
					tempParams.add(new BasicNameValuePair((String) entry.getKey(),
							(String) entry.getValue()));
				}
				// The HashMap gives no fixed order, so the parameter order in the body can vary.
				httpPost.setEntity(new UrlEncodedFormEntity(tempParams, HTTP.UTF_8));
				HttpResponse httpResponse = HttpRequester.createClient().execute(httpPost);
				// 接收请求返回的字符串并赋值给字符串对象orgResponseString
				StringBuffer orgResponseString = new StringBuffer();
				InputStream inputStream = httpResponse.getEntity()
						.getContent();
				String read;
				BufferedReader br = new BufferedReader(new InputStreamReader(
						inputStream));

				try {
					// readLine removes line breaks, so the saved string is the body's lines joined
					// with nothing between them.
					while ((read = br.readLine()) != null) {
						orgResponseString.append(read);
					}
				} finally {
					br.close();
				}
				String responseString = orgResponseString.toString();
				// An empty body is not saved, so the next run requests again.
				if (!TextUtils.isEmpty(responseString)) {
					DataCacheManager.defaultManager()
							.save(context, url,info.getCustomizeTabId(),  responseString, 1);// 请求的是整个的数据，不存在分页
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
}
