/*
 * Shared singleton helper that finds child views by ID and casts them to Button or WebView,
 * optionally attaching a click listener.
 */
package cn.tormerio.base.utilities;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

/**
 * 在视图中查找控件
 */
public final class ViewFinder {

	private static final ViewFinder instance = new ViewFinder();

	public static ViewFinder defaultFactory() {
		return instance;
	}

	/** 查找按钮并设置点击监听 */
	public Button findButtonById(View view, int id, View.OnClickListener listener) {
		// The cast and the listener call require that the ID exists in this view tree and refers
		// to a Button.
		Button button = (Button) view.findViewById(id);
		button.setOnClickListener(listener);
		return button;
	}

	public WebView findWebViewById(View view, int id) {
		return (WebView) view.findViewById(id);
	}
}
