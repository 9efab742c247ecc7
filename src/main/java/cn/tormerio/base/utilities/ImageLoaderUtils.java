/*
 * Wraps the Universal Image Loader singleton to show remote images in ImageViews, and builds
 * timestamp file names for photos. Each loader method skips empty URLs and prints, rather than
 * rethrows, exceptions raised while starting the load. The methods differ in cache settings and in
 * whether the view is bound directly or sized by FitWidthImageLoadingListener.
 */
package cn.tormerio.base.utilities;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.Calendar;

public final class ImageLoaderUtils {

    public static String createPhotoName() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from zero, hence the +1. The name is the year followed by
        // two-digit month, day, hour, minute and second, so two names made in the same second are
        // equal.
        return String.valueOf(calendar.get(Calendar.YEAR)) + formatNum(calendar.get(Calendar.MONTH) + 1)
                + formatNum(calendar.get(Calendar.DAY_OF_MONTH)) + formatNum(calendar.get(Calendar.HOUR_OF_DAY))
                + formatNum(calendar.get(Calendar.MINUTE)) + formatNum(calendar.get(Calendar.SECOND)) + ".jpg";
    }

    public static String formatNum(int i) {
        // Pads values below 10 to two digits: 7 becomes 07, and 12 stays 12.
        return (i < 10) ? ("0" + i) : String.valueOf(i);
    }

    public static void imageFitload(Context context, ImageView imageView, String imgUrl, int targetW, int targetH) {
        if (TextUtils.isEmpty(imgUrl) == false) {
            try {
                // loadImage does not attach the bitmap to the view; the listener sizes the view
                // and sets the bitmap. With the memory cache off, each call decodes again from the
                // disk cache or the network.
                DisplayImageOptions options = new Builder().cacheInMemory(false).cacheOnDisc(true).build();
                ImageSize targetSize = new ImageSize(targetW, targetH);
                ImageLoader.getInstance().loadImage(imgUrl, targetSize, options, new FitWidthImageLoadingListener(context, imageView));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public static void imageload(Context context, ImageView imageView, String imgUrl) {
        // The scale type is set even when the URL is empty, which then leaves the view's current
        // image in place.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        if (TextUtils.isEmpty(imgUrl) == false) {
            try {
                DisplayImageOptions options = new Builder().cacheInMemory(true).cacheOnDisc(true).build();
                ImageLoader.getInstance().displayImage(imgUrl, imageView, options, new EmptyImageLoadingListener());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void imageload_yuan(Context context, ImageView imageView, String imgUrl) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        if (imgUrl != null && TextUtils.isEmpty(imgUrl) == false) {
            try {
                // Rounds the corners with a radius of 20 pixels; caching matches imageload.
                DisplayImageOptions options = new Builder().cacheInMemory(true).displayer(new RoundedBitmapDisplayer(20)).cacheOnDisc(true).build();
                ImageLoader.getInstance().displayImage(imgUrl, imageView, options, new EmptyImageLoadingListener());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
