/*
 * Photo viewer that shows the image named by the launching intent's data URI in a zoomable
 * ImageViewTouch. It has a title bar and a translucent nav bar whose back button gets a
 * FinishOnClickListener. Single taps on the image go to ToggleBarTapListener, and
 * PhotoBitmapLoader does the loading with this activity and the view.
 */
package cn.tormerio.base.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.tormerio.base.views.CancelLoadingListener;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase.DisplayType;

public class OpenPhotoActivity extends Activity implements CancelLoadingListener {
	Bitmap bitmap ;
	Uri imageUri ;
	String imagePath ;
	Context context ;
	private Resources resources;
	private ImageViewTouch imageView;
	private LinearLayout titleBar;
	LinearLayout navBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content, so this line comes
		// before the layout is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_message_center_base_photo_viewer);
		context = OpenPhotoActivity.this;
		resources = context.getResources();
		
		titleBar = (LinearLayout) findViewById(R.id.mbase_show_title_relativelayout);
		AppsUtils.initTabBar(titleBar, context);
		
//***************start nav bar***************
	navBar = (LinearLayout) findViewById(R.id.navbar);

		// An alpha of 60 out of 255 leaves the nav bar background mostly see-through.
		navBar.getBackground().setAlpha(60);

		ImageView but_back = (ImageView) this.findViewById(R.id.back_but);
		but_back.setOnClickListener(new FinishOnClickListener(this));
//***************end nav bar***************

		imageView = (ImageViewTouch)findViewById(R.id.openfile_view);
		imageUri = getIntent().getData();
		// imagePath is resolved from the content URI before initViewShow starts the loader, which
		// receives this activity.
		imagePath = AppsUtils.getPathFromMediaContent(context, imageUri) ;
		imageView.setSingleTapListener(new ToggleBarTapListener(this));
		initViewShow();
	}



	/**
	 * Init view show
	 */
	public void initViewShow(){
		// FIT_IF_BIGGER scales down images larger than the view and leaves smaller ones at their
		// own size. It is set before loading so the first display uses it.
		imageView.setDisplayType(DisplayType.FIT_IF_BIGGER);
		new PhotoBitmapLoader(OpenPhotoActivity.this,imageView).execute(new String[0]);
	}
	
	/**
	 * There is no cancel handling, so the body is empty.
	 */
	@Override
	public void onCancelLoadingDialog() {
		
	}
}
