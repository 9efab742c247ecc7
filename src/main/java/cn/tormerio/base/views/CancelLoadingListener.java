/*
 * Single callback run when a loading dialog is cancelled.
 */
package cn.tormerio.base.views;

/**
 * 加载对话框被取消时的回调
 */
public interface CancelLoadingListener {

	void onCancelLoadingDialog();

}
