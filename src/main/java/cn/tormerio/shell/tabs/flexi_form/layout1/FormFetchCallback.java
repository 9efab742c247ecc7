/*
 * Loads a flexible form's fields for one module and URL when the callback is invoked.
 */
package cn.tormerio.shell.tabs.flexi_form.layout1;

import android.content.Context;

import cn.tormerio.base.database.DataCacheManager;
import cn.tormerio.base.utilities.FlexiFormFetchThread;
import cn.tormerio.base.utilities.ResultCallback;
import cn.tormerio.base.vo.AppsFragmentInfo;

/* 后台取表单字段(缓存中没有时从服务器取并缓存), 返回缓存中的字段 */
final class FormFetchCallback implements ResultCallback {

	private final AppsFragmentInfo info;
	private final Context context;
	private final String url;

	FormFetchCallback(AppsFragmentInfo info, Context context, String url) {
		this.info = info;
		this.context = context;
		this.url = url;
	}

	@Override
	public Object callback() throws Exception {
		// run() is called directly, so the fetch happens on the calling thread and completes
		// before the cache read below; starting it as a thread instead would let the read run
		// ahead of the fetch.
		new FlexiFormFetchThread(info, context, url).run();
		return DataCacheManager.defaultManager().ReadFlexiFormInfoDetailfromDetailCache(context, url, info.getCustomizeTabId());
	}
}
