/*
 * Background task that shrinks a picked image if it is large, uploads it through the comment
 * fragment, and updates the fragment's UI. The path comes from SharedValues.uploadImagePath and
 * may be replaced there by the compressed file. The send button is disabled when the task is built
 * and re-enabled in every branch of onPostExecute. On failure the task shows a dialog; on success
 * it shows a 60x60 thumbnail.
 */
package cn.tormerio.shell.base.sqphoto_info;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import cn.tormerio.base.utilities.AppsLog;
import cn.tormerio.base.utilities.DensityUtils;
import cn.tormerio.base.utilities.HtmlTextUtils;
import cn.tormerio.base.utilities.ImageUtils;
import cn.tormerio.base.utilities.LocalImageManager;
import cn.tormerio.base.utilities.SharedValues;
import cn.tormerio.base.views.CustomDialog;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.io.File;

final class ImageUploadTask extends AsyncTask {
	final SQPhoto_Info_Tab_Level1LayoutBaseCommentFragment fragment;
	public final Context context;

	public ImageUploadTask(
			SQPhoto_Info_Tab_Level1LayoutBaseCommentFragment fragment,
			Context context) {
		this.fragment = fragment;
		this.context = context;
		// Disabling here, before execute, blocks a second upload from starting while this one
		// runs.
		fragment.sendImageButton.setEnabled(false);

	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		return compressAndUpload();
	}

	/**
	 * 压缩图片上传
	 * 
	 * @return 上传是否成功
	 */
	private Boolean compressAndUpload() {
		Boolean result = false;
		try {
			if (!TextUtils.isEmpty(SharedValues.uploadImagePath)) {
				File file = new File(SharedValues.uploadImagePath);
				// Only files above 500,000 bytes are compressed; smaller files are uploaded
				// unchanged.
				if (file.exists() && file.length() > 500 * 1000) {
					Bitmap bitmap = null;
					String imagePath = null;
					// The scale is the target size over the real size. A 2,000,000-byte file gives
					// 0.25, and 2.5 < 5 picks sample factor 5. An 800,000-byte file gives 0.625,
					// and 6.25 picks 2. So files above 1,000,000 bytes use factor 5.
					float scale = 500 * 1000F / (file.length() * 1.0F);
					if (scale * 10 < 5) {
						bitmap = ImageUtils.readPictureFroSDK(
								SharedValues.uploadImagePath, 5);
					} else {
						bitmap = ImageUtils.readPictureFroSDK(
								SharedValues.uploadImagePath, 2);
					}
					imagePath = LocalImageManager.renameBitmap(bitmap,
							"xinpu_temp.jpg", scale);
					// From here on the upload uses the re-encoded temporary file, not the
					// original.
					SharedValues.uploadImagePath = imagePath;
					if (bitmap != null && !bitmap.isRecycled()) {
						// The bitmap is recycled once written, to free its memory before the
						// network call.
						bitmap.recycle();
					}
					AppsLog.e("imagePath", imagePath + " |");

				}
			}
			// The upload runs whether or not compression happened. Any exception leaves the result
			// false, which sends onPostExecute down the failure path.
			result = SQPhoto_Info_Tab_Level1LayoutBaseCommentFragment
					.uploadImage(this.fragment, SharedValues.uploadImagePath);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	@Override
	protected final void onPostExecute(Object result) {
		fragment.onCancelLoadingDialog();
		if (result != null) {
			if (!((Boolean) result).booleanValue()) {
				fragment.onCancelLoadingDialog();
				fragment.sendImageButton.setEnabled(true);
				SQPhoto_Info_Tab_Level1LayoutBaseCommentFragment
						.hideSubmitDialog(this.fragment);
				fragment.photoView.setBackgroundDrawable(null);
				fragment.photoView
						.setBackgroundResource(R.drawable.online_chat_tabs_layout1_icon_chat);
				String toastInfo = null;
				// The too-many flag picks the message and is reset, so the next failure falls back
				// to the generic text.
				if (fragment.imageUploadTooMany) {
					SQPhoto_Info_Tab_Level1LayoutBaseCommentFragment
							.resetUploadLimit(this.fragment);
					toastInfo = this.fragment.activity.getResources().getString(
							R.string.upload_too_many);
				} else {
					toastInfo = this.fragment.activity.getResources().getString(
							R.string.upload_image_faile);
				}
				// Type 1 gives a single-button dialog whose button only closes it, through
				// UploadFailDialogCancelListener.
				CustomDialog mDialog = new CustomDialog(
						this.fragment.activity, 1);
				mDialog.show();
				mDialog.setDialogMessage(toastInfo);
				mDialog.setDialogLeftButText(R.string.sure);
				mDialog.setDialogBtClickinterfaceListen(new UploadFailDialogCancelListener(
						this, mDialog));
			} else {// 上传成功
				// 开启图片加载
				fragment.photoView
						.setAppsFitnessImageViewImagebackgroudNull();
				fragment.photoView.setBackgroundDrawable(null);
				// 显示上传的图片
				String cutTemplate = String.format("_r%dx%d", 60, 60);

				// The thumbnail URL puts "_r60x60" before the last dot of the fragment's imageUrl,
				// for example "p.png" becomes "p_r60x60.png".
				String imageUrlBigTmp = this.fragment.imageUrl.substring(0,
						this.fragment.imageUrl.lastIndexOf("."))
						+ cutTemplate
						+ this.fragment.imageUrl.substring(
								this.fragment.imageUrl.lastIndexOf("."),
								this.fragment.imageUrl.length());

				fragment.photoView.startLoadImage(imageUrlBigTmp, 0, true,
						new int[] { DensityUtils.dip2px(fragment.activity, 30),
								DensityUtils.dip2px(fragment.activity, 30) });
				fragment.sendImageButton.setEnabled(true);

			}
		} else {
			fragment.sendImageButton.setEnabled(true);
		}
		super.onPostExecute(result);
	}

	@Override
	protected final void onPreExecute() {
		// The "submitting" text appears only if the fragment has created a loading dialog.
		if (fragment.loadingDialog != null) {
			fragment.loadingDialog.show(HtmlTextUtils.getString(
					this.fragment.activity, R.string.sumbiting));
		}
		super.onPreExecute();
	}
}
