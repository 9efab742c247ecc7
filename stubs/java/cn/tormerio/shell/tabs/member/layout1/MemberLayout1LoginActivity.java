// Stand-in for the member sign-in screen, which is not part of this app's sources and is a sign-in service: it takes a member name and marks that member logged in.
package cn.tormerio.shell.tabs.member.layout1;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.tormerio.base.utilities.AppsConfig;
import cn.tormerio.base.utilities.AppsUtils;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

/**
 * 会员登录(替身): 输入会员名, 记为已登录(会员名即会员号与令牌)并返回
 */
public class MemberLayout1LoginActivity extends Activity implements View.OnClickListener {

	EditText nameField;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		nameField = new EditText(this);
		nameField.setHint(R.string.login_name);
		Button login = new Button(this);
		login.setText(R.string.login);
		login.setOnClickListener(this);
		layout.addView(nameField);
		layout.addView(login);
		setContentView(layout);
	}

	@Override
	public void onClick(View v) {
		String name = nameField.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			return;
		}
		AppsConfig.saveConfig(this, "loginFile", "memberId", name, 5, true);
		AppsConfig.saveConfig(this, "loginFile", "savemUsername", name, 5, true);
		AppsConfig.saveConfig(this, "tokenFile", "token", name, 5, true);
		AppsUtils.setLogin(true, this);
		setResult(RESULT_OK);
		finish();
	}
}
