package cn.tormerio.base.utilities;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.d.a.b.d_2;
import com.d.a.b.e_2;
import com.d.a.b.f_2;

import java.util.Calendar;

public final class ImageLoaderUtils {

    public static String createPhotoName() {
        Calendar calendar = Calendar.getInstance();
        return String.valueOf(calendar.get(Calendar.YEAR)) + formatNum(calendar.get(Calendar.MONTH) + 1)
                + formatNum(calendar.get(Calendar.DAY_OF_MONTH)) + formatNum(calendar.get(Calendar.HOUR_OF_DAY))
                + formatNum(calendar.get(Calendar.MINUTE)) + formatNum(calendar.get(Calendar.SECOND)) + ".jpg";
    }

    public static String formatNum(int i) {
        return (i < 10) ? ("0" + i) : String.valueOf(i);
    }

    public static void imageFitload(Context context, ImageView imageView, String imgUrl, int targetW, int targetH) {
        if (TextUtils.isEmpty(imgUrl) == false) {
            try {
                d_2 options = new e_2().cacheInMemory(false).cacheOnDisc(true).build();
                com.d.a.b.a.f ps = new com.d.a.b.a.f(targetW, targetH);
                f_2.getInstance().loadImage(imgUrl, ps, options, new FitWidthImageLoadingListener(context, imageView));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public static void imageload(Context context, ImageView imageView, String imgUrl) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        if (TextUtils.isEmpty(imgUrl) == false) {
            try {
                d_2 options = new e_2().cacheInMemory(true).cacheOnDisc(true).build();
                f_2.getInstance().displayImage(imgUrl, imageView, options, new ImageDisplayListener());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void imageload_yuan(Context context, ImageView imageView, String imgUrl) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        if (imgUrl != null && TextUtils.isEmpty(imgUrl) == false) {
            try {
                d_2 options = new e_2().cacheInMemory(true).displayer(new com.d.a.b.c.b_2(20)).cacheOnDisc(true).build();
                f_2.getInstance().displayImage(imgUrl, imageView, options, new EmptyImageLoadingListener());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
