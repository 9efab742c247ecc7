/*
 * Uploads the image at SharedValues.uploadImagePath off the main thread. onPreExecute shows the
 * fragment's loading dialog. doInBackground shrinks files over 500,000 bytes, then calls
 * fragment.uploadImage with the resulting path. onPostExecute hides the dialog, then either shows
 * the image from fragment.uploadedUrl or opens a failure dialog.
 */
package cn.tormerio.shell.tabs.circle.layout1;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import cn.tormerio.base.utilities.DensityUtils;
import cn.tormerio.base.utilities.HtmlTextUtils;
import cn.tormerio.base.utilities.ImageUtils;
import cn.tormerio.base.utilities.LocalImageManager;
import cn.tormerio.base.utilities.SharedValues;
import cn.tormerio.base.views.CustomDialog;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.io.File;

/**
 * 上传 SharedValues.uploadImagePath 的图片(超过500K先压缩), 成功后显示, 失败时提示
 */
final class UploadImageTask extends AsyncTask<Void, Void, Boolean> {
	final CircleLayout1Fragment_tabs_Comment_layout1 fragment;
	private final Context context;

	UploadImageTask(CircleLayout1Fragment_tabs_Comment_layout1 fragment, Context context) {
		this.fragment = fragment;
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		fragment.loadingDialog.show(HtmlTextUtils.getString(context, R.string.uploading_photos));
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// An empty or missing path fails at once without calling uploadImage.
		if (TextUtils.isEmpty(SharedValues.uploadImagePath)) {
			return false;
		}
		File file = new File(SharedValues.uploadImagePath);
		// scale is below 1 here. Example: a 2,000,000-byte file gives scale 0.25; scale*10 is 2.5,
		// below 5, so 5 is passed. An 800,000-byte file gives 0.625; 6.25 is not below 5, so 2 is
		// passed.
		if (file.exists() && file.length() > 500 * 1000) {
			float scale = 500 * 1000F / file.length();
			Bitmap bitmap = ImageUtils.readPictureFroSDK(SharedValues.uploadImagePath, scale * 10 < 5 ? 5 : 2);
			// The shared path now points to the re-encoded temp file, so the upload below sends
			// the smaller copy.
			SharedValues.uploadImagePath = LocalImageManager.renameBitmap(bitmap, "xinpu_temp.jpg", scale);
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		return fragment.uploadImage(SharedValues.uploadImagePath);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		fragment.onCancelLoadingDialog();
		if (result) {
			fragment.photoText.setVisibility(View.GONE);
			fragment.photoImage.setVisibility(View.VISIBLE);
			int size = DensityUtils.dip2px(context, 60);
			fragment.photoImage.startLoadImage(fragment.uploadedUrl, 0, true, new int[] { size, size });
		} else {
			// Cleared so a failed upload leaves no URL behind. uploadLimitHit picks the too-many
			// message, and it is reset so it does not affect the next failure.
			fragment.uploadedUrl = null;
			CustomDialog dialog = new CustomDialog(context, 1);
			dialog.show();
			dialog.setDialogMessage(fragment.uploadLimitHit ? R.string.upload_too_many : R.string.upload_image_faile);
			fragment.uploadLimitHit = false;
			dialog.setDialogBtClickinterfaceListen(new PickFailDialogListener(fragment, dialog));
		}
	}
}
