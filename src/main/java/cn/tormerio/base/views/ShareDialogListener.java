package cn.tormerio.base.views;

/**
 * 分享对话框的选项点击
 */
public interface ShareDialogListener {
	/** 短信分享 */
	void shareBySms();

	/** 其他应用分享 */
	void shareByOthers();
}
