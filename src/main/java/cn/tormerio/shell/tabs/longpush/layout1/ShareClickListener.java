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

	ShareClickListener(LongPushLayout1FragmentDetail paramGridLayout1FragmentDetail) {
		this.detail = paramGridLayout1FragmentDetail;
	}

	public final void onClick(View paramView) {
		

		try {
			Intent localIntent = new Intent("android.intent.action.SEND");
			localIntent.setType("text/plain");
			String str1 = "";

			if ((this.detail.qrCode != null)
					&& (this.detail.qrCode.getQRCodeinforList().size() > 0)) {
				Iterator<QRCodeinfor> localIterator = this.detail.qrCode.getQRCodeinforList()
						.iterator();
				while (localIterator.hasNext()) {
					QRCodeinfor localQRCodeinfor = localIterator.next();
					if (localQRCodeinfor.getPlatformStoreCode().equals("007")
							|| localQRCodeinfor.getPlatformStoreCode().equals(
									"005")) {
						if (localQRCodeinfor.getPlatformStoreCode().equals("007")) {
							String str4 = localQRCodeinfor.getQRCodeLinks();
							if (!TextUtils.isEmpty(str4)) {
								str4 = str4.trim();
							}
							if (!TextUtils.isEmpty(str4)
									&& !str4.equals("null")) {
								str1 = str1
										+ this.detail.qrCode.getProjectName()
										+ this.detail.resources
												.getString(R.string.android_version)
										+ localQRCodeinfor.getQRCodeLinks() + ",";
							}
						} else if (localQRCodeinfor.getPlatformStoreCode().equals(
								"005")) {
							String str3 = localQRCodeinfor.getQRCodeLinks();
							if (!TextUtils.isEmpty(str3)) {
								str3 = str3.trim();
							}
							if (!TextUtils.isEmpty(str3)
									&& !str3.equals("null")) {
								str1 = str1
										+ this.detail.qrCode.getProjectName()
										+ this.detail.resources
												.getString(R.string.Ios_version)
										+ localQRCodeinfor.getQRCodeLinks() + ",";
							}
						}
					}
				}
			}
			String str2 = this.detail.message.getBody();
			String title = this.detail.message.getTitle();
			if (!TextUtils.isEmpty(str2)) {
				String filterHtmlTag = HtmlTextUtils.filterHtmlTag(str2);//去除html标签
				String str3 =HtmlTextUtils.filterHtmlEncoding(filterHtmlTag);//去除html转义字符

				String mAPPApps123ProjectName = detail.activityContext.getResources().getString(
						R.string.share_extra);
				mAPPApps123ProjectName = mAPPApps123ProjectName.replaceAll(
						"(XXX)", new StringBuilder(String.valueOf('"')).append(
								AppsProjectInfo.getInstance(detail.getActivity())
										.getAppName()).append('"').toString());
				
				String tempShare = mAPPApps123ProjectName+"\n" + str1;
				int lenMax = 140 - HtmlTextUtils.getWordCount(tempShare);
				int wordCount = HtmlTextUtils.getWordCount(str3);
				if(wordCount > lenMax){
					str3 = HtmlTextUtils.splitString(str3, 2 * lenMax);
				}
				str2 = title + " " + str3 + "," + tempShare;
			}
			localIntent.putExtra("android.intent.extra.TEXT", str2);
			localIntent.setFlags(268435456);
			detail.activityContext.startActivity(Intent.createChooser(localIntent,
					detail.resources.getString(R.string.APPS123APN_messageShare)));
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}
}
