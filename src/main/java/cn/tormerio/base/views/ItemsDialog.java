/*
 * Two-option chooser dialog with a cancel button. Each click is reported to a
 * DialogInterface.OnClickListener with which set to 1 or 2 for the options and 0 for cancel; with
 * no listener, any click just dismisses the dialog.
 */
package cn.tormerio.base.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import cn.tormerio.shell.zhangshangganxiwangO2O.R;

/**
 * 选项对话框: 两个选项和取消; 点击交给 OnClickListener, which 为 0 取消, 1 第一项, 2 第二项
 */
public class ItemsDialog extends Dialog implements View.OnClickListener {

	private DialogInterface.OnClickListener listener;
	private final Button items1;
	private final Button items2;

	public ItemsDialog(Context context) {
		super(context, R.style.LoadingDialog);
		setContentView(R.layout.dialog_items);
		items1 = (Button) findViewById(R.id.dialog_items1);
		items2 = (Button) findViewById(R.id.dialog_items2);
		items1.setOnClickListener(this);
		items2.setOnClickListener(this);
		findViewById(R.id.dialog_items_cancel).setOnClickListener(this);
	}

	public void setDialogItems1Message(String message) {
		items1.setText(message);
	}

	public void setDialogItems2Message(String message) {
		items2.setText(message);
	}

	public void setDialogItemsBtClickinterfaceListen(DialogInterface.OnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener == null) {
			dismiss();
		} else {
			// Any view other than the two items maps to 0, and here that is only the cancel
			// button. The dialog stays open, leaving dismissal to the listener.
			listener.onClick(this, v == items1 ? 1 : v == items2 ? 2 : 0);
		}
	}
}
