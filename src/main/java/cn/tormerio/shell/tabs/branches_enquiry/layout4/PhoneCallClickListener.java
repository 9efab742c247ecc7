/*
 * Starts a phone call to the detail fragment's branch when the call icon is clicked. Nothing
 * happens when there is no branch or its phone is null or empty. ACTION_CALL dials directly, which
 * on Android needs the CALL_PHONE permission.
 */
package cn.tormerio.shell.tabs.branches_enquiry.layout4;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

/*电话图标监听事件*/
final class PhoneCallClickListener implements android.view.View.OnClickListener {

	final Branches_Enquiry_layout4DetailFragment fragment;
	
	PhoneCallClickListener(Branches_Enquiry_layout4DetailFragment fragment){
		this.fragment = fragment;
	}
	

	@Override
	public final void onClick(View v) {
		if (fragment.branch != null && !TextUtils.isEmpty(fragment.branch.getPhone())) {
			Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"	+ fragment.branch.getPhone()));
			// The call is started through the fragment's stored context, which onCreateView sets
			// to the hosting activity.
			fragment.context.startActivity(phoneIntent);
		}
	}

}
