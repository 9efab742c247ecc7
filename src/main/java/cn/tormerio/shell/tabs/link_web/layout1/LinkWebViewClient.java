/*
 * Drives the browser fragment's progress bar and its history buttons from WebView page events.
 * When a page starts, the fragment's progress bar is shown. When it finishes, the bar is hidden
 * and the back and forward buttons get a pressed or normal drawable from the WebView's current
 * history.
 */
package cn.tormerio.shell.tabs.link_web.layout1;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.tormerio.shell.zhangshangganxiwangO2O.R;

final class LinkWebViewClient extends WebViewClient {
	final Link_WebLayout1Fragment fragment;

	LinkWebViewClient(Link_WebLayout1Fragment fragment) {
		this.fragment = fragment;
	}

	public final void onPageFinished(WebView view, String url) {
		Log.i("gg", "onPageFinished");
		super.onPageFinished(view, url);
		// 一个加载的progress
		this.fragment.appsFragmentProgressBartINVISIBLE();
		// The drawables are recomputed after every finished page, since loading a page or going
		// back changes what history lies ahead or behind.
		if (this.fragment.webView.canGoForward()) {
			this.fragment.forwardButton
					.setBackgroundResource(R.drawable.web_forward_press);
		} else {
			this.fragment.forwardButton
					.setBackgroundResource(R.drawable.web_forward_normal);
		}
		if (this.fragment.webView.canGoBack()) {
			this.fragment.backwardButton
					.setBackgroundResource(R.drawable.web_back_press);
		} else {
			this.fragment.backwardButton
					.setBackgroundResource(R.drawable.web_back_normal);
		}
	}

	public final void onPageStarted(WebView view, String url,
			Bitmap favicon) {
		this.fragment.appsFragmentProgressBarVisiable();
		Log.i("gg", "onPageStarted");
		super.onPageStarted(view, url, favicon);
	}

	public final boolean shouldOverrideUrlLoading(WebView view,
			String url) {
		Log.i("gg", "shouldOverrideUrlLoading");
		return super.shouldOverrideUrlLoading(view, url);
	}
}
