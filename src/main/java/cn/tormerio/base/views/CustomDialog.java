/*
 * Message dialog whose one layout holds six buttons, of which a subset is shown by type. Type 2
 * shows left and right; type 3 shows one, two, three and submit; any other value shows only
 * submit. Clicks go to a DialogInterface.OnClickListener when one is set, otherwise to a
 * DialogListener, otherwise they just dismiss the dialog. Neither listener path dismisses the
 * dialog, so closing is left to the receiver, for example through DialgCancel.
 */
package cn.tormerio.base.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.tormerio.shell.zhangshangganxiwangO2O.R;

/**
 * 提示对话框: type 1 单按钮, 2 左右两个按钮, 3 三个按钮加确定
 */
public class CustomDialog extends Dialog implements View.OnClickListener, DialogInterface.OnCancelListener {

	private final int type;
	private DialogListener listener;
	private DialogInterface.OnClickListener clickListener;
	private final TextView messageView;
	private final Button leftBt;
	private final Button rightBt;
	private final Button oneBt;
	private final Button twoBt;
	private final Button threeBt;
	private final Button submitBt;

	public CustomDialog(Context context, int type) {
		super(context, R.style.LoadingDialog);
		this.type = type;
		setContentView(R.layout.dialog_custom);
		messageView = (TextView) findViewById(R.id.dialog_message);
		leftBt = (Button) findViewById(R.id.dialog_left);
		rightBt = (Button) findViewById(R.id.dialog_right);
		oneBt = (Button) findViewById(R.id.dialog_one);
		twoBt = (Button) findViewById(R.id.dialog_two);
		threeBt = (Button) findViewById(R.id.dialog_three);
		submitBt = (Button) findViewById(R.id.dialog_submit);
		int twoButtons = type == 2 ? View.VISIBLE : View.GONE;
		int threeButtons = type == 3 ? View.VISIBLE : View.GONE;
		leftBt.setVisibility(twoButtons);
		rightBt.setVisibility(twoButtons);
		oneBt.setVisibility(threeButtons);
		twoBt.setVisibility(threeButtons);
		threeBt.setVisibility(threeButtons);
		submitBt.setVisibility(type == 2 ? View.GONE : View.VISIBLE);
		// Every button gets this listener, including hidden ones, so onClick tells them apart by
		// identity.
		for (Button button : new Button[] { leftBt, rightBt, oneBt, twoBt, threeBt, submitBt }) {
			button.setOnClickListener(this);
		}
		// Registered so that a cancel also reaches the DialogListener's callBack.
		setOnCancelListener(this);
	}

	public void setDialogBtClickinterfaceListen(DialogListener listener) {
		this.listener = listener;
	}

	/** 按钮点击交给 OnClickListener: 右按钮 BUTTON_NEGATIVE, 其他 BUTTON_POSITIVE */
	public void setDialogBtClickinterfaceListen(DialogInterface.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setDialogMessage(String message) {
		messageView.setText(message);
	}

	public void setDialogMessage(int resId) {
		messageView.setText(resId);
	}

	public void setDialogLeftButText(String text) {
		leftBt.setText(text);
	}

	public void setDialogRightButText(String text) {
		rightBt.setText(text);
	}

	public void setDialogLeftButText(int resId) {
		leftBt.setText(resId);
	}

	public void setDialogRightButText(int resId) {
		rightBt.setText(resId);
	}

	public void setDialogSumitButText(String text) {
		submitBt.setText(text);
	}

	public void setDialogSumitButText(int resId) {
		submitBt.setText(resId);
	}

	public void setDialogOneButText(String text) {
		oneBt.setText(text);
	}

	public void setDialogTwoButText(String text) {
		twoBt.setText(text);
	}

	public void setDialogThreeButText(String text) {
		threeBt.setText(text);
	}

	public void DialgCancel() {
		dismiss();
	}

	@Override
	public void onClick(View v) {
		if (clickListener != null) {
			// The OnClickListener takes precedence over the DialogListener. Right and three map to
			// BUTTON_NEGATIVE; every other button, including submit, maps to BUTTON_POSITIVE.
			clickListener.onClick(this, v == rightBt || v == threeBt ? BUTTON_NEGATIVE : BUTTON_POSITIVE);
			return;
		}
		if (listener == null) {
			dismiss();
			return;
		}
		if (v == leftBt || v == oneBt) {
			listener.DialogLeftBTOnClick();
		} else if (v == rightBt || v == threeBt) {
			listener.DialogRigtBTOnClick();
		} else if (v == twoBt || type == 1) {
			listener.DialogOneButton();
		} else {
			listener.callBack();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (listener != null) {
			listener.callBack();
		}
	}
}
