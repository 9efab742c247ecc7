/*
 * Decodes the photo chosen in an OpenPhotoActivity on a background thread, then shows it scaled to
 * the screen width. doInBackground reads the activity's image path and URI. onPostExecute runs on
 * the UI thread: it closes the activity's loading dialog, stores the bitmap back on the activity
 * and sets the view's image matrix.
 */
package cn.tormerio.base.utilities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.widget.ImageView;

import cn.tormerio.shell.zhangshangganxiwangO2O.AppsSplashActivity;

import java.io.InputStream;

public final class PhotoBitmapLoader extends AsyncTask {

    final OpenPhotoActivity activity;

    ImageView imageView;

    public PhotoBitmapLoader(OpenPhotoActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    private Bitmap decodeBitmap() {
        Bitmap bitmap = null;

        try {
            // The path must end in jpg, jpeg or png in any letter case, since matches needs the
            // whole string. The bytes themselves are read from imageUri, not from the path.
            if (this.activity.imagePath != null && this.activity.imagePath.toLowerCase().matches(".*(jpg|jpeg|png)")) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = false;
                opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                opts.inPurgeable = true;
                opts.inInputShareable = true;
                InputStream in = this.activity.context.getContentResolver().openInputStream(this.activity.imageUri);
                Bitmap temp = BitmapFactory.decodeStream(in, null, opts);
                in.close();
                if (temp != null) {
                    bitmap = temp;
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Null when the extension check fails, when decoding yields nothing, or when any exception
        // occurs.
        return bitmap;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.decodeBitmap();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Object result) {
        Bitmap bitmap = (Bitmap) result;
        // The dialog closes whether or not decoding succeeded.
        this.activity.onCancelLoadingDialog();
        if (bitmap != null) {
            this.activity.bitmap = bitmap;
            float ratio = ((float) AppsSplashActivity.screenWidth / (float) bitmap.getWidth());
            imageView.setImageBitmap(bitmap);
            Matrix matrix = new Matrix(this.imageView.getImageMatrix());
            int showHeight = (int) ((float) bitmap.getHeight() * ratio);
            matrix.postScale(ratio, ratio, 0f, 0f); // 拉伸图片
            // With screen width 1080 and a 540x960 bitmap, ratio is 2.0 and showHeight is 1920. In
            // a view 1600 high, the image moves up by (1600 - 1920) / 2 = 160 pixels to center it.
            matrix.postTranslate(0, (this.imageView.getHeight() - showHeight) / 2); // 平移图片
            this.imageView.setImageMatrix(matrix);
        }
        super.onPostExecute(bitmap);
    }
}
