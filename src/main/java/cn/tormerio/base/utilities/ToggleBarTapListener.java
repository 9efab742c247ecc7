/*
 * Single-tap listener for a zoomable image that shows or hides the photo activity's navigation
 * bar.
 */
package cn.tormerio.base.utilities;

import android.view.View;

import it.sephiroth.android.library.imagezoom.ImageViewTouch.OnImageViewTouchSingleTapListener;

final class ToggleBarTapListener implements OnImageViewTouchSingleTapListener {

    final OpenPhotoActivity activity;

    ToggleBarTapListener(OpenPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleTapConfirmed() {
        // isShown also needs every ancestor to be visible, so a bar under a hidden parent is made
        // visible.
        activity.navBar.setVisibility(activity.navBar.isShown() ? View.GONE : View.VISIBLE);
    }

}
