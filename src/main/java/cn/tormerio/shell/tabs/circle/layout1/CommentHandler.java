/*
 * Main-thread handler for messages that carry a picked image path; messages whose what is not
 * IMAGE_PATH are ignored. A non-empty path to an existing file starts an UploadImageTask. Any
 * other path shows a one-button failure dialog.
 */
package cn.tormerio.shell.tabs.circle.layout1;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.tormerio.base.utilities.SharedValues;
import cn.tormerio.base.views.CustomDialog;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.io.File;

/**
 * 收到选中图片的路径: 上传; 取不到图片时提示失败
 */
final class CommentHandler extends Handler {
	static final int IMAGE_PATH = 1;
	final CircleLayout1Fragment_tabs_Comment_layout1 fragment;

	CommentHandler(CircleLayout1Fragment_tabs_Comment_layout1 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != IMAGE_PATH) {
			return;
		}
		String path = (String) msg.obj;
		if (!TextUtils.isEmpty(path) && new File(path).exists()) {
			// Stored in the shared field because UploadImageTask reads the path from SharedValues,
			// not from an argument.
			SharedValues.uploadImagePath = path;
			new UploadImageTask(fragment, fragment.context).execute();
		} else {
			CustomDialog dialog = new CustomDialog(fragment.context, 1);
			dialog.show();
			dialog.setDialogMessage(R.string.operation_faile);
			dialog.setDialogBtClickinterfaceListen(new PickFailDialogListener(fragment, dialog));
		}
	}
}
