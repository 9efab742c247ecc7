/*
 * Builds a plain-text share of the current message and opens a chooser. The text is the title,
 * then the body stripped of HTML and shortened, then a trailer with the quoted app name followed
 * by store links from the project's QR code info.
 */
package cn.tormerio.base.tabs.message_center;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.tormerio.base.utilities.HtmlTextUtils;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.base.vo.nh.QRCodeinfor;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

final class ShareClickListener implements View.OnClickListener {
    
    final MessageDetailLayoutBaseFragment fragment;
    
    ShareClickListener(MessageDetailLayoutBaseFragment fragment) {
	this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
	try {
	    Intent intent = new Intent(Intent.ACTION_SEND);
	    intent.setType("text/plain");

	    String qrcodeString = "";
	    // Entries with store code "007" add the project name, the android_version label and the
	    // link, while "005" entries use the Ios_version label; each ends in a comma. Links that
	    // are blank or read "null" are skipped, but the link appended is the untrimmed original.
	    if (fragment.projectInfo != null && fragment.projectInfo.getQRCodeinforList().size() > 0) {
		for (QRCodeinfor qrcodeInfo : fragment.projectInfo
			.getQRCodeinforList()) {
		    if (qrcodeInfo.getPlatformStoreCode().equals("007")
			    || qrcodeInfo.getPlatformStoreCode().equals("005")) {
			if (qrcodeInfo.getPlatformStoreCode().equals("007")) {
			    String linkUrl = qrcodeInfo.getQRCodeLinks();
			    if (!TextUtils.isEmpty(linkUrl)) {
				linkUrl = linkUrl.trim();
			    }
			    if (!TextUtils.isEmpty(linkUrl)
				    && !linkUrl.equals("null")) {
				qrcodeString += fragment.projectInfo.getProjectName()
					+ fragment.context.getString(R.string.android_version)
					+ qrcodeInfo.getQRCodeLinks() + ",";
			    }
			} else if (qrcodeInfo.getPlatformStoreCode()
				.equals("005")) {
			    String linkUrl = qrcodeInfo.getQRCodeLinks();
			    if (!TextUtils.isEmpty(linkUrl)) {
				linkUrl = linkUrl.trim();
			    }
			    if (!TextUtils.isEmpty(linkUrl)
				    && !linkUrl.equals("null")) {
				qrcodeString += fragment.projectInfo.getProjectName()
					+ fragment.context.getString(R.string.Ios_version)
					+ qrcodeInfo.getQRCodeLinks() + ",";
			    }
			}
		    }
		}
	    }
	    String title = fragment.message.getTitle();
	    String body = fragment.message.getBody();
	    if (!TextUtils.isEmpty(body)) {
		body = HtmlTextUtils.filterHtmlTag(body);
		body = HtmlTextUtils.filterHtmlEncoding(body);

		String appName = AppsProjectInfo.getInstance(
			fragment.getActivity()).getAppName();
		char quote = '"';
		String extraString = fragment.activity.getResources()
			.getString(R.string.share_extra)
			.replaceAll("(XXX)", quote + appName + quote);
		extraString += "\n" + qrcodeString;
		int wordCount = HtmlTextUtils.getWordCount(extraString);
		// The trailer's word count is subtracted from a budget of 140. For example, a trailer
		// counting 40 leaves 100, and a body counting 130 is then passed to splitString with 200.
		int length = 140 - wordCount;
		int bodyLength = HtmlTextUtils.getWordCount(body);
		if (bodyLength > length) {
		    body = HtmlTextUtils.splitString(body, 2 * length);
		}
		body = title + " " + body + "," + extraString;
	    }

	    // An empty body is shared as it is, with no title or trailer added.
	    intent.putExtra(Intent.EXTRA_TEXT, body);
	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    fragment.activity.startActivity(Intent.createChooser(intent,
		    fragment.context.getString(R.string.APPS123APN_messageShare)));
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }
}
