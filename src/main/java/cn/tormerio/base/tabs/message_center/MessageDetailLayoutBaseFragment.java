/*
 * Shows one message's title, send time and HTML body, and attaches delete and share listeners that
 * hold this fragment. The message field must be set before the view is created, as the list
 * fragment's createDetailFragment does. On each resume, while projectInfo is still null, it posts
 * a request for the app's QR code data. It stores the parsed QRCode once a JSON object comes back.
 */
package cn.tormerio.base.tabs.message_center;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tormerio.apn.client.Message;
import cn.tormerio.base.AppsNormalFragment;
import cn.tormerio.base.utilities.AppsUtils;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.HttpRequester;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.base.vo.nh.QRCode;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 消息详情: 标题、时间、内容; 可分享(附上应用的下载地址)和删除
 */
public class MessageDetailLayoutBaseFragment extends AppsNormalFragment implements HttpRequestListener {

	/**
	 * Assigned directly by the creating fragment before the page is shown. onCreateView reads it
	 * without a null check.
	 */
	Message message;
	/** 应用的二维码信息(各平台的下载地址) */
	QRCode projectInfo;
	Context context;
	/**
	 * context and activity are both assigned in onCreateView, so they are null before the first
	 * view is built.
	 */
	Activity activity;
	/**
	 * Created on the first resume that needs it and reused for later attempts.
	 */
	private HttpRequester request;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = getActivity();
		context = activity;
		View view = inflater.inflate(R.layout.fragment_base_message_center_detail, container, false);
		// A null title falls back to a placeholder string resource, and a null body becomes empty
		// text before HTML parsing.
		String title = message.getTitle() == null ? getString(R.string.APPS123APN_noTitle) : message.getTitle();
		((TextView) view.findViewById(R.id.msg_detailview_title)).setText(title);
		// Formats epoch milliseconds in the device's default time zone; for example, 0 in UTC+8
		// shows as 1970-01-01 08:00.
		String date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(message.getSendDate()));
		((TextView) view.findViewById(R.id.msg_detailview_dateinfo)).setText(date);
		String body = message.getBody() == null ? "" : message.getBody();
		((TextView) view.findViewById(R.id.msg_detailview_body)).setText(Html.fromHtml(body));
		view.findViewById(R.id.deleteButton).setOnClickListener(new DeleteClickListener(this));
		view.findViewById(R.id.shareButton).setOnClickListener(new ShareClickListener(this));
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Repeats on every resume until a reply parses, so a failed fetch is tried again when the
		// page comes back.
		if (projectInfo == null) {
			if (request == null) {
				request = new HttpRequester(context);
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("projectId", AppsProjectInfo.getInstance(context).appID);
			params.put("jsoncallback", "apps123callback");
			String url = AppsDataInfo.getInstance(context).getServer() + "/Apps123/tabs_getQRCodeByProjectId.action";
			request.post(this, url, params);
		}
	}

	@Override
	public void httpRequestDidFinish(HttpRequester requester, String url, String data) {
		try {
			JSONObject json = AppsUtils.subStringToJSONObject(data);
			if (json != null) {
				// Parse errors are caught and logged. projectInfo then stays null, and the next
				// resume requests again.
				projectInfo = QRCode.createFromJSON(json);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void httpRequestDidFail(HttpRequester requester, String url) {
	}
}
