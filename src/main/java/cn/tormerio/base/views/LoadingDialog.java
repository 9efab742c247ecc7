/*
 * Loading dialog that sets its layout at construction and registers itself as its own cancel
 * listener. A cancel first notifies the CancelLoadingListener passed to the constructor, then any
 * LoadingDialogBackListener, each only if it is non-null.
 */
package cn.tormerio.base.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import cn.tormerio.shell.zhangshangganxiwangO2O.R;

/**
 * 加载中对话框; 按返回键取消时通知 CancelLoadingListener
 */
public class LoadingDialog extends Dialog implements DialogInterface.OnCancelListener {

	private final CancelLoadingListener listener;
	private LoadingDialogBackListener backListener;

	public LoadingDialog(Context context, CancelLoadingListener listener) {
		// Defaults to the LoadingDialog style.
		this(context, R.style.LoadingDialog, listener);
	}

	public LoadingDialog(Context context, int theme, CancelLoadingListener listener) {
		super(context, theme);
		this.listener = listener;
		setContentView(R.layout.dialog_loading);
		setOnCancelListener(this);
	}

	/** 按返回键关闭对话框时回调 */
	public void setAppsLoadingDialogBackInterfaceListen(LoadingDialogBackListener backListener) {
		this.backListener = backListener;
	}

	public void show(String message) {
		((TextView) findViewById(R.id.loading_message)).setText(message);
		show();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (listener != null) {
			listener.onCancelLoadingDialog();
		}
		if (backListener != null) {
			backListener.callBack();
		}
	}
}
