package cn.tormerio.shell.tabs.branches_enquiry.layout4;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

/*电话图标监听事件*/
final class PhoneCallClickListener implements android.view.View.OnClickListener {

	final Branches_Enquiry_layout4DetailFragment fragment;
	
	PhoneCallClickListener(Branches_Enquiry_layout4DetailFragment the){
		this.fragment = the;
	}
	

	@Override
	public final void onClick(View arg0) {
		if (fragment.branch != null && !TextUtils.isEmpty(fragment.branch.getPhone())) {
			Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:"	+ fragment.branch.getPhone()));
			fragment.context.startActivity(phoneIntent);
		}
	}

}
