package cn.tormerio.shell.tabs.link_web.layout1;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.tormerio.shell.zhangshangganxiwangO2O.R;

final class LinkWebViewClient extends WebViewClient {
	final Link_WebLayout1Fragment fragment;

	LinkWebViewClient(Link_WebLayout1Fragment paramGridLayout1Fragment) {
		this.fragment = paramGridLayout1Fragment;
	}

	public final void onPageFinished(WebView paramWebView, String paramString) {
		Log.i("gg", "onPageFinished");
		super.onPageFinished(paramWebView, paramString);
		// 一个加载的progress
		this.fragment.appsFragmentProgressBartINVISIBLE();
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

	public final void onPageStarted(WebView paramWebView, String paramString,
			Bitmap paramBitmap) {
		this.fragment.appsFragmentProgressBarVisiable();
		Log.i("gg", "onPageStarted");
		super.onPageStarted(paramWebView, paramString, paramBitmap);
	}

	public final boolean shouldOverrideUrlLoading(WebView paramWebView,
			String paramString) {
		Log.i("gg", "shouldOverrideUrlLoading");
		return super.shouldOverrideUrlLoading(paramWebView, paramString);
	}
}
