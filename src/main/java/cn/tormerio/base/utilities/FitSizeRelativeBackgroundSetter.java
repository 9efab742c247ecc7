/*
 * Sets a loaded bitmap as an ImageView's background and resizes the view with RelativeLayout
 * params, only while matchKey accepts the view's tag against the request id. A target box is
 * derived by scaling the bitmap to a 320-unit width and passing it through HtmlTextUtils.fitSize.
 * The view is then sized to cover that box while keeping the bitmap's aspect ratio. A null result
 * clears the background.
 */
package cn.tormerio.base.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

final class FitSizeRelativeBackgroundSetter implements ImageLoadListener{
	final AsyncImageLoader2 loader;
	private final ImageLoadListener delegate;

	private final ImageView view;
	private final int requestId;
	private final Context context;
	
	FitSizeRelativeBackgroundSetter(AsyncImageLoader2 outer,
			ImageLoadListener delegate, ImageView view, int requestId,
			Context context) {
		this.loader = outer;
		this.delegate = delegate;
		this.view = view;
		this.requestId = requestId;
		this.context = context;
	}

	@Override
	public final void imageLoaded(Object object, String url) {
		if(delegate != null &&
				loader.matchKey(view.getTag()+"", requestId + "")){
			this.delegate.imageLoaded(object, url);
		}
		if (object != null) {
			if(loader.matchKey(view.getTag()+"", requestId + "")){
				Bitmap bm=(Bitmap) object;
				// w is the factor that brings the bitmap to 320 wide, and h is the matching
				// height. For example, a 640x480 bitmap gives w=2 and h=240.
				float w=  bm.getWidth()/(320/1.0f);
				int h=  (int) (bm.getHeight()/(w/1.0f));
				int[] relWH=HtmlTextUtils.fitSize(context, 320.0f, h);
				int wF=relWH[0];
				int hF=HtmlTextUtils.fitSize(context, wF, h)[1];
				int wI=bm.getWidth();
				int hI=bm.getHeight();
				// Despite its name, hwImage is width over height. The same holds for hwRel.
				float hwImage=(wI*1.0f)/(hI*1.0f);
				float hwRel=(wF*1.0f)/(hF*1.0f);
				int wt=0;
				int ht=0;
				// If the box is relatively wider than the bitmap, width is matched and height
				// overflows hF; otherwise height is matched and width overflows wF. For example, a
				// 480x300 box with a 640x480 bitmap gives 480x360.
				if(hwRel>hwImage)
				{
					wt=wF;
					ht=(int) (wt/hwImage);
					
				}else{
					ht=hF;
					wt=(int) (ht*hwImage);
				}
				
				RelativeLayout.LayoutParams FL = new RelativeLayout.LayoutParams(wt, ht);
				view.setLayoutParams(FL);
				this.view.setBackgroundDrawable(new BitmapDrawable((Bitmap) object));
			}
		} else {// 获取不到图片时清除背景
			if(loader.matchKey(view.getTag()+"", requestId + "")){
				this.view.setBackgroundDrawable(null);
			}
		}
	}

}
