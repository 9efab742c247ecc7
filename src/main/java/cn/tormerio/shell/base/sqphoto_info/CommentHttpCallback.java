/*
 * Handles the reply to the detail fragment's comment request. On failure or an empty body it hides
 * the loading dialog and falls back to cached comments. On a usable body it parses the JSON into
 * the fragment's comment list. When caching is switched on it saves the raw response, and it then
 * redraws the comment view.
 */
package cn.tormerio.shell.base.sqphoto_info;

import android.text.TextUtils;

import cn.tormerio.base.database.DataCacheManager;
import cn.tormerio.base.utilities.AppsConfig;
import cn.tormerio.base.utilities.AppsUtils;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.HttpRequester;
import cn.tormerio.base.vo.nh.AppsCommentInfors;

import org.json.JSONException;
import org.json.JSONObject;

final class CommentHttpCallback implements HttpRequestListener {
	final SQPhoto_Info_Tab_Level1LayoutBaseDetailFragment fragment;

	CommentHttpCallback(
			SQPhoto_Info_Tab_Level1LayoutBaseDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void httpRequestDidFail(HttpRequester requester,
			String requestID) {
		fragment.onCancelLoadingDialog();
		// The cache fallback runs only when nothing was loaded before, so a failed refresh keeps
		// any comments already on screen.
		if (fragment.commentInfors == null) {
			fragment.DealCommentCacheView();
		}
	}

	@Override
	public final void httpRequestDidFinish(HttpRequester requester,
			String requestID, String response) {

		fragment.onCancelLoadingDialog();
		if (TextUtils.isEmpty(response)) {
			if (fragment.commentInfors == null) {
				fragment.DealCommentCacheView();
			}
		} else // 保存评论
		{

			try {
				// If parsing throws, commentInfors keeps its previous value, and the code below
				// then still redraws with that older list.
				JSONObject jsonObject = AppsUtils.subStringToJSONObject(response);
				fragment.commentInfors = AppsCommentInfors
						.createFromJSON(jsonObject);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (fragment.commentInfors != null) {// 判断请求列表是否成功
				// The config value defaults to false, so caching stays off unless it is set
				// explicitly.
				Boolean isCache = (Boolean) AppsConfig.readConfig(
						fragment.activity, "cache.data",
						"OpenCache", false,
						2);// 判断是否开启缓存
				if (isCache) {// 保存数据
					String customizeTabId = fragment.fragmentInfo
							.getCustomizeTabId();// 当前Tab选项的定制Tab选项的编号
					// The cache key joins the tab id and content id with a colon, for example tab
					// "12" and content "345" give "12:345".
					DataCacheManager.defaultManager().saveAndClear(
							fragment.activity,
							fragment.commentUrl,
							new StringBuilder(String.valueOf(customizeTabId))
									.append(":").append(fragment.contentId)
									.toString(), response,
							1);
				}
				fragment.refreshCommentView();

			}
		}
	}
}
