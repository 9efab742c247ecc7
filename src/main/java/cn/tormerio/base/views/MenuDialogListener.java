/*
 * Callbacks for a two-item menu dialog: a general callBack plus one for each item.
 */
package cn.tormerio.base.views;

/**
 * 选项对话框的点击: 第一项、第二项、取消
 */
public interface MenuDialogListener {
	void callBack();

	void DialogItems1OnClick();

	void DialogItems2OnClick();
}
