/*
 * Form dialog that collects a name and a phone number. The submit and cancel buttons report to a
 * DialogListener as left and right clicks, a cancel reports callBack, and with no listener a click
 * dismisses the dialog. Validation is separate: isValid checks the trimmed fields and shows a
 * toast for the first problem, so the listener decides when to call it.
 */
package cn.tormerio.base.views;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.tormerio.shell.zhangshangganxiwangO2O.R;

/**
 * 填写姓名和手机号的对话框: 左按钮提交, 右按钮取消
 */
public class UserInfoDialog extends BaseDialog implements View.OnClickListener, DialogInterface.OnCancelListener {

	private DialogListener listener;
	private final EditText nameEdit;
	private final EditText phoneEdit;

	public UserInfoDialog(Context context) {
		super(context, R.style.LoadingDialog);
		setContentView(R.layout.dialog_user_info);
		nameEdit = (EditText) findViewById(R.id.user_info_name);
		phoneEdit = (EditText) findViewById(R.id.user_info_phone);
		findViewById(R.id.user_info_submit).setOnClickListener(this);
		findViewById(R.id.user_info_cancel).setOnClickListener(this);
		setOnCancelListener(this);
	}

	public void setDialogBtClickinterfaceListen(DialogListener listener) {
		this.listener = listener;
	}

	public void setDialogMessage(String message) {
		((TextView) findViewById(R.id.user_info_message)).setText(message);
	}

	public String getUserName() {
		// The text is trimmed, so a name made only of spaces counts as empty.
		return nameEdit.getText().toString().trim();
	}

	public String getPhoneNumber() {
		return phoneEdit.getText().toString().trim();
	}

	/** 姓名不能为空, 手机号须为11位数字; 不符合时提示 */
	public boolean isValid() {
		if (TextUtils.isEmpty(getUserName())) {
			Toast.makeText(getContext(), R.string.user_info_name_empty, Toast.LENGTH_SHORT).show();
			return false;
		}
		// The whole string must be a 1 followed by ten digits. For example, 12345678901 passes,
		// while 2345678901 (ten digits) fails.
		if (!getPhoneNumber().matches("1\\d{10}")) {
			Toast.makeText(getContext(), R.string.user_info_phone_invalid, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		if (listener == null) {
			dismiss();
		} else if (v.getId() == R.id.user_info_submit) {
			listener.DialogLeftBTOnClick();
		} else {
			listener.DialogRigtBTOnClick();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (listener != null) {
			listener.callBack();
		}
	}
}
