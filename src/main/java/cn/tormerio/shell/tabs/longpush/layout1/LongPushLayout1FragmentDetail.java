/*
 * Shows one pushed message: title, sender, received time and an HTML body in a WebView, with
 * delete and share buttons. The message must be set through setMessage before the view is created,
 * since onCreateView and onResume read it directly. onResume fetches the project's QR code data,
 * which ShareClickListener uses. For a message carrying a key, onResume also fetches the full body
 * through DetailContentCallback, which stores it in content and calls showContent. Both requests
 * share one loading dialog.
 */
package cn.tormerio.shell.tabs.longpush.layout1;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.tormerio.apn.client.Message;
import cn.tormerio.base.AppsFragment;
import cn.tormerio.base.utilities.AppsUtils;
import cn.tormerio.base.utilities.HtmlTextUtils;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.HttpRequester;
import cn.tormerio.base.views.CancelLoadingListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.base.vo.nh.QRCode;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class LongPushLayout1FragmentDetail extends AppsFragment implements
		HttpRequestListener, CancelLoadingListener {

	/**
	 * Several fields are package-private so the listener and callback classes in this package can
	 * read or set them.
	 */
	Message message;
	protected TextView titleView;
	TextView senderView;
	private WebView contentView;
	TextView dateView;
	String content;
	private String serverUrl;
	Resources resources;
	Context activityContext;
	private String qrCodeUrl;
	QRCode qrCode;
	ImageButton shareButton;
	private String detailUrl;
	protected LoadingDialog loadingDialog;
	private HttpRequester httpRequest;
	private HttpRequester detailRequest;
	protected ImageButton deleteButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The layout is resolved by name at runtime rather than through R.layout.
		int id = getResources().getIdentifier(
				"fragment_tabs_longpush_layout1_detail", "layout",
				getActivity().getPackageName());
		View view = inflater.inflate(id, container, false);
		activityContext = getActivity();
		serverUrl = AppsDataInfo.getInstance(activityContext).getServer();
		resources = activityContext.getResources();
		loadingDialog = new LoadingDialog(activityContext, R.style.LoadingDialog,
				this);

		titleView = (TextView) view.findViewById(R.id.msg_detailview_title);
		senderView = (TextView) view.findViewById(R.id.msg_detailview_sender);
		dateView = (TextView) view.findViewById(R.id.msg_detailview_dateinfo);
		deleteButton = (ImageButton) view.findViewById(R.id.deleteButton);
		shareButton = (ImageButton) view.findViewById(R.id.shareButton);
		contentView = (WebView) view.findViewById(R.id.description);
		contentView.setBackgroundColor(activityContext.getResources().getColor(R.color.white));

		// The WebView stays hidden until a body is loaded, either in onResume or in showContent.
		contentView.setVisibility(View.GONE);
		titleView.setText(message.getTitle() == null ? getString(R.string.APPS123APN_noTitle)
				: message.getTitle());
		String sender = message.getSender();
		senderView.setText(sender==null?" ":sender);// 发件人
		// A single space is the fallback when the received time cannot be formatted.
		String dateinfo = " ";
		SimpleDateFormat FORMAT_DATETIME = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		try {
			dateinfo = FORMAT_DATETIME.format(new Date(message
					.getReceivedDate()));
		} catch (Exception e) {

			e.printStackTrace();
		}
		dateView.setText(dateinfo);// 日期

		/***************************************************************************设置图标点击监听***********************************************************************************************************/
		deleteButton.setOnClickListener(new DeleteClickListener(this));
		shareButton.setOnClickListener(new ShareClickListener(this));

		return view;
	}

	@Override
	public void onResume() {

		// The QR code is requested only while none has been parsed; a failed or unparsable reply
		// leaves it null, so the next resume asks again.
		if (qrCode == null) {
			if (httpRequest == null) {
				httpRequest = new HttpRequester(getActivity());
			}

			Map<String, String> params = new HashMap<String, String>();
			params.put("projectId", AppsProjectInfo.getInstance(activityContext).appID);
			params.put("jsoncallback", "apps123callback");
			qrCodeUrl = new StringBuffer().append(serverUrl)
					.append("/Apps123/tabs_getQRCodeByProjectId.action")
					.toString();
			if (loadingDialog != null) {
				loadingDialog.show(HtmlTextUtils.getString(activityContext, R.string.str_loading));
			}
			httpRequest.post(this, qrCodeUrl, params);
		}
		// A message without a key carries its full body and is shown at once. A message with a key
		// needs the detail request, which is made only while content is still empty, so a body
		// already fetched is not requested again on later resumes.
		if (TextUtils.isEmpty(message.getmKey())) {

			content = message.getBody();

			contentView.setVisibility(View.VISIBLE);

			// The HTML is loaded with empty base and history URLs and UTF-8 encoding.
			contentView.loadDataWithBaseURL("", message.getBody(), "text/html",
					"UTF-8", "");
		} else {
			if (TextUtils.isEmpty(content)) {
				if (detailRequest == null) {
					detailRequest = new HttpRequester(getActivity());
				}

				Map<String, String> detailParams = new HashMap<String, String>();
				detailParams.put("noticeId", message.getmKey());
				detailParams.put("jsoncallback", "apps123callback");
				StringBuffer mSBuffer = new StringBuffer();
				this.detailUrl = mSBuffer
						.append(serverUrl)
						.append("/Apps123/tabs_getMessageCenterDetail.action")
						.toString().trim();
				if (loadingDialog != null) {
					loadingDialog.show(HtmlTextUtils.getString(activityContext, R.string.str_loading));
				}
				// This reply goes to DetailContentCallback, not to this fragment's
				// httpRequestDidFinish.
				detailRequest.post(new DetailContentCallback(this), detailUrl, detailParams);

				Log.i("gdc", "mDetailUrl" + detailUrl);
				Log.i("gdc", "params1" + detailParams);
			}
		}

		super.onResume();

	}

	@Override
	public void httpRequestDidFail(HttpRequester failRequest, String url) {
		onCancelLoadingDialog();
	}

	@Override
	public void httpRequestDidFinish(HttpRequester request, String url,
			String data) {
		onCancelLoadingDialog();

		// Only the QR code reply is handled here; each finished request dismisses the shared
		// dialog, even if the other request is still running.
		if (url.equals(qrCodeUrl)) {
			if (!TextUtils.isEmpty(data) && data != null) {
				try {
					JSONObject json = AppsUtils.subStringToJSONObject(data);
					if (json != null) {

						qrCode = QRCode.createFromJSON(json);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	protected final void showContent() {
		// Messages with a key show the fetched content only once it is non-empty; messages without
		// a key fall back to their own body.
		if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(message.getmKey())) {
			contentView.setVisibility(View.VISIBLE);
			contentView.loadDataWithBaseURL("", content, "text/html", "UTF-8",
					"");
		}
		if (TextUtils.isEmpty(message.getmKey())) {
			contentView.setVisibility(View.VISIBLE);
			contentView.loadDataWithBaseURL("", message.getBody(), "text/html",
					"UTF-8", "");
		}
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	public Message getMessage() {
		return message;
	}

	public void setMessage(Message message) {
		this.message = message;
	}

}
