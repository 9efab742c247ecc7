/*
 * Centered placeholder holding one TextView whose text switches between a no-network message, a
 * default empty-content message, or text supplied by the caller.
 */
package cn.tormerio.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tormerio.shell.zhangshangganxiwangO2O.R;

/**
 * 没有内容或没有网络时显示的提示
 */
public class AppsEmptyView extends LinearLayout {

	private final TextView textView;

	public AppsEmptyView(Context context) {
		// Delegates with null attributes, so both constructors build the same TextView.
		this(context, null);
	}

	public AppsEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		textView = new TextView(context);
		addView(textView);
	}

	public void setNotNetShow() {
		textView.setText(R.string.not_net);
	}

	public void setEmptyContentShow() {
		textView.setText(R.string.empty_content);
	}

	/** 无内容, 显示给定的提示 */
	public void setEmptyContentShow(String content) {
		textView.setText(content);
	}

	/** 无内容 */
	public void setEmptyShow() {
		// Same as the no-argument setEmptyContentShow: it shows the default empty-content string.
		setEmptyContentShow();
	}
}
