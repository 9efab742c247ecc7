/*
 * Single callback that LoadingDialog calls after it is cancelled, following the loading listener.
 */
package cn.tormerio.base.views;

/**
 * 加载中对话框被返回键关闭
 */
public interface LoadingDialogBackListener {
	void callBack();
}
