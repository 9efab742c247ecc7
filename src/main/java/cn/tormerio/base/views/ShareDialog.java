/*
 * Share chooser dialog with an SMS button and an other-apps button. Clicks go to
 * ShareDialogListener according to the view ID, and without a listener any click dismisses the
 * dialog.
 */
package cn.tormerio.base.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cn.tormerio.shell.zhangshangganxiwangO2O.R;

/**
 * 分享对话框: 短信、其他应用
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
	private ShareDialogListener listener;

	public ShareDialog(Context context) {
		super(context, R.style.LoadingDialog);
		setContentView(R.layout.dialog_share);
		findViewById(R.id.share_sms).setOnClickListener(this);
		findViewById(R.id.share_others).setOnClickListener(this);
	}

	public void setDialogShareItemsBtClickinterfaceListen(ShareDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener == null) {
			dismiss();
		} else if (v.getId() == R.id.share_sms) {
			listener.shareBySms();
		} else {
			// Any ID other than the SMS button chooses shareByOthers, and here that is only the
			// other-apps button. The dialog is not dismissed.
			listener.shareByOthers();
		}
	}
}
