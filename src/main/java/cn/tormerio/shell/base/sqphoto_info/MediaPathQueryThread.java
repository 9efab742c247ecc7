/*
 * Worker thread that turns a picked content Uri into a file path by querying the media store's
 * DATA column. It reports back through the fragment's handler: message 1 with a jpg, jpeg or png
 * path, or message 2 if anything throws.
 */
package cn.tormerio.shell.base.sqphoto_info;

import android.database.Cursor;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

final class MediaPathQueryThread extends Thread {
	final SQPhoto_Info_Tab_Level1LayoutBaseCommentFragment fragment;
	private final Uri uri;

	MediaPathQueryThread(
			SQPhoto_Info_Tab_Level1LayoutBaseCommentFragment fragment,
			Uri uri) {
		this.fragment = fragment;
		this.uri = uri;
	}

	@Override
	public final void run() {

		try {

			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor actualimagecursor = fragment.activity.managedQuery(uri,
					proj, null, null, null);
			if (actualimagecursor != null) {
				fragment.activity.getContentResolver();
				int actual_image_column_index = actualimagecursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				// Only the first row is read.
				actualimagecursor.moveToFirst();
				String img_path = actualimagecursor
						.getString(actual_image_column_index);
				if (!TextUtils.isEmpty(img_path)) {
					String name = img_path.toLowerCase();
					// The suffix check ignores case. Other file types, or an empty path, send no
					// message at all, so the user gets no feedback.
					if (name.endsWith("jpg") || name.endsWith("jpeg") || name.endsWith("png")) {
						Message msg = new Message();
						msg.obj = img_path;
						msg.what = 1;
						fragment.handler.sendMessage(msg);
					}
				}
			}
		} catch (Exception e) {
			fragment.handler.sendEmptyMessage(2);
		}
	}
}
