/*
 * Dialog listener that closes the host activity on the single-button or callBack event and leaves
 * it open for the left and right buttons.
 */
package cn.tormerio.base.utilities;

import android.app.Activity;
import android.content.Context;

import cn.tormerio.base.views.DialogListener;

final class FinishActivityCallback implements DialogListener {

	private final Context context;

	/**
	 * The context must be an Activity, because both closing handlers cast it.
	 */
	FinishActivityCallback(Context context) {
		this.context = context;
	}

	@Override
	public void DialogOneButton() {
		((Activity) context).finish();
	}

	@Override
	public void callBack() {
		((Activity) context).finish();
	}

	@Override
	public void DialogLeftBTOnClick() {
		// do nothing
	}

	@Override
	public void DialogRigtBTOnClick() {
		// do nothing
	}

}
