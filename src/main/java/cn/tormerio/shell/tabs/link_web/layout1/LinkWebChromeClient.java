/*
 * Web chrome client that hides the fragment's progress bar once a page reports full progress,
 * otherwise keeping the default behaviour.
 */
package cn.tormerio.shell.tabs.link_web.layout1;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 页面加载完成时隐藏导航栏的进度条
 */
final class LinkWebChromeClient extends WebChromeClient {

	final Link_WebLayout1Fragment fragment;

	LinkWebChromeClient(Link_WebLayout1Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		// Only a value of 100 hides the bar; earlier values leave it shown.
		if (newProgress == 100) {
			fragment.appsFragmentProgressBartINVISIBLE();
		}
		super.onProgressChanged(view, newProgress);
	}
}
