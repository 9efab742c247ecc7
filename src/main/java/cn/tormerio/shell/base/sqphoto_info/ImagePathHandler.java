/*
 * Runs on the fragment's thread and receives the result of the media path lookup. Message 1
 * carries a picked image path and starts an ImageUploadTask for it. Message 2 shows an
 * upload-failure toast.
 */
package cn.tormerio.shell.base.sqphoto_info;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.tormerio.base.utilities.SharedValues;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

final class ImagePathHandler extends Handler {
	final SQPhoto_Info_Tab_Level1LayoutBaseCommentFragment fragment;

	ImagePathHandler(
			SQPhoto_Info_Tab_Level1LayoutBaseCommentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:// 选中图片的路径
			String path = (String) msg.obj;
			if (!TextUtils.isEmpty(path)) {

				// The path is stored in the shared static first because ImageUploadTask reads it
				// from there rather than taking it as an argument.
				SharedValues.uploadImagePath = path;
				if (!TextUtils.isEmpty(path)) {
					new ImageUploadTask(this.fragment, fragment.activity)
							.execute();
				}

			}
			break;
		// This message comes from the lookup thread when the query throws.
		case 2:// 查不到选中图片
			Toast.makeText(fragment.activity, R.string.upload_image_faile, Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
