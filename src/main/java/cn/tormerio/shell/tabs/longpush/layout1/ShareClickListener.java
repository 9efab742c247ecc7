/*
 * Builds and launches a plain-text share chooser for the shown message. Store links from the
 * fragment's QR code data are joined into one string. The HTML body is reduced to plain text,
 * shortened against a budget of 140 that also counts the footer and links, and sent with the title
 * as EXTRA_TEXT. Any exception is printed.
 */
package cn.tormerio.shell.tabs.longpush.layout1;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.tormerio.base.utilities.HtmlTextUtils;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.base.vo.nh.QRCodeinfor;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.util.Iterator;

final class ShareClickListener implements View.OnClickListener {
	final LongPushLayout1FragmentDetail detail;

	ShareClickListener(LongPushLayout1FragmentDetail detail) {
		this.detail = detail;
	}

	public final void onClick(View v) {
		

		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			String links = "";

			if ((this.detail.qrCode != null)
					&& (this.detail.qrCode.getQRCodeinforList().size() > 0)) {
				Iterator<QRCodeinfor> iterator = this.detail.qrCode.getQRCodeinforList()
						.iterator();
				while (iterator.hasNext()) {
					QRCodeinfor qrCodeInfo = iterator.next();
					// Only entries with store code "007" or "005" contribute. Each adds the
					// project name, the matching label (android_version or Ios_version), the link
					// as stored and a trailing comma. The trimmed copy is used only to skip empty
					// links and the literal text "null".
					if (qrCodeInfo.getPlatformStoreCode().equals("007")
							|| qrCodeInfo.getPlatformStoreCode().equals(
									"005")) {
						if (qrCodeInfo.getPlatformStoreCode().equals("007")) {
							String androidLink = qrCodeInfo.getQRCodeLinks();
							if (!TextUtils.isEmpty(androidLink)) {
								androidLink = androidLink.trim();
							}
							if (!TextUtils.isEmpty(androidLink)
									&& !androidLink.equals("null")) {
								links = links
										+ this.detail.qrCode.getProjectName()
										+ this.detail.resources
												.getString(R.string.android_version)
										+ qrCodeInfo.getQRCodeLinks() + ",";
							}
						} else if (qrCodeInfo.getPlatformStoreCode().equals(
								"005")) {
							String iosLink = qrCodeInfo.getQRCodeLinks();
							if (!TextUtils.isEmpty(iosLink)) {
								iosLink = iosLink.trim();
							}
							if (!TextUtils.isEmpty(iosLink)
									&& !iosLink.equals("null")) {
								links = links
										+ this.detail.qrCode.getProjectName()
										+ this.detail.resources
												.getString(R.string.Ios_version)
										+ qrCodeInfo.getQRCodeLinks() + ",";
							}
						}
					}
				}
			}
			String text = this.detail.message.getBody();
			String title = this.detail.message.getTitle();
			// With an empty body, the raw body is shared alone, without title, footer or links.
			if (!TextUtils.isEmpty(text)) {
				String filterHtmlTag = HtmlTextUtils.filterHtmlTag(text);//去除html标签
				String plainText =HtmlTextUtils.filterHtmlEncoding(filterHtmlTag);//去除html转义字符

				String footer = detail.activityContext.getResources().getString(
						R.string.share_extra);
				// The pattern "(XXX)" is a regex group, so it replaces each plain XXX in the
				// footer with the quoted app name.
				footer = footer.replaceAll(
						"(XXX)", "\""
								+ AppsProjectInfo.getInstance(detail.getActivity())
										.getAppName() + "\"");
				
				String tempShare = footer+"\n" + links;
				// For example, if the footer plus links count 40, the body may have 100; a body
				// counting 130 is passed to splitString with 200.
				int lenMax = 140 - HtmlTextUtils.getWordCount(tempShare);
				int wordCount = HtmlTextUtils.getWordCount(plainText);
				if(wordCount > lenMax){
					plainText = HtmlTextUtils.splitString(plainText, 2 * lenMax);
				}
				text = title + " " + plainText + "," + tempShare;
			}
			intent.putExtra(Intent.EXTRA_TEXT, text);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			detail.activityContext.startActivity(Intent.createChooser(intent,
					detail.resources.getString(R.string.APPS123APN_messageShare)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
