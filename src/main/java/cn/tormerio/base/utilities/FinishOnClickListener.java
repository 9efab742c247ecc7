/*
 * Click listener that finishes the given photo activity whenever its view is clicked.
 */
package cn.tormerio.base.utilities;

import android.view.View;

final class FinishOnClickListener implements View.OnClickListener {

    final OpenPhotoActivity activity;

    FinishOnClickListener(OpenPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
