/*
 * Handles the two choices of the fragment's share dialog: each closes the dialog, then starts an
 * activity from the fragment's activity carrying the fragment's share text, either an SMS screen
 * or a system chooser.
 */
package cn.tormerio.shell.base.sqphoto_info;

import android.content.Intent;
import android.net.Uri;

import cn.tormerio.base.views.ShareDialog;
import cn.tormerio.base.views.ShareDialogListener;

import java.io.File;

/**
 * 资讯分享: 短信或其他应用, 有分享图片时附带
 */
final class ShareItemsClickListener implements ShareDialogListener {
	final SQPhoto_Info_Tab_Level1LayoutBaseDetailFragment fragment;
	private final ShareDialog dialog;

	ShareItemsClickListener(SQPhoto_Info_Tab_Level1LayoutBaseDetailFragment fragment, ShareDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void shareBySms() {
		dialog.dismiss();
		// The smsto: URI has no recipient, so the user picks one; the text travels in the sms_body
		// extra.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra("sms_body", fragment.getShareDesContent());
		fragment.activity.startActivity(intent);
	}

	@Override
	public void shareByOthers() {
		dialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, fragment.getShareDesContent());
		String picPath = fragment.getSharePicLocalPath();
		if (picPath != null) {
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(picPath)));
		}
		fragment.activity.startActivity(Intent.createChooser(intent, null));
	}
}
