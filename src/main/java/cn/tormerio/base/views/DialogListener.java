package cn.tormerio.base.views;

/**
 * CustomDialog 按钮的回调
 */
public interface DialogListener {

	/** 左按钮(三按钮时第一个) */
	void DialogLeftBTOnClick();

	/** 单按钮(三按钮时第二个) */
	void DialogOneButton();

	/** 右按钮(三按钮时第三个) */
	void DialogRigtBTOnClick();

	/** 对话框被取消或按下确定(三按钮时) */
	void callBack();

}
