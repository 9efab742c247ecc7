/*
 * Receives the module's URL from an async call and loads it into the fragment's WebView. Nothing
 * is loaded when the URL is empty or the WebView is null.
 */
package cn.tormerio.shell.tabs.link_web.layout1;

import android.text.TextUtils;

import cn.tormerio.base.utilities.CallbackTarget;

/**
 * 收到模块的链接后在 WebView 中打开; 没有链接时不加载
 */
final class LoadLinkCallback implements CallbackTarget {

	final Link_WebLayout1Fragment fragment;

	LoadLinkCallback(Link_WebLayout1Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void callback(Object result) {
		String url = (String) result;
		if (!TextUtils.isEmpty(url) && fragment.webView != null) {
			fragment.webView.loadUrl(url);
		}
	}
}
