/*
 * Listens to a comment-fragment dialog and closes it when its single button is pressed. The
 * left-button, right-button and callBack events are accepted but do nothing.
 */
package cn.tormerio.shell.base.sqphoto_info;

import cn.tormerio.base.views.CustomDialog;
import cn.tormerio.base.views.DialogListener;

final class CommentFragmentDialogCancelListener implements DialogListener {
	final SQPhoto_Info_Tab_Level1LayoutBaseCommentFragment fragment;
	private final CustomDialog dialog;

	CommentFragmentDialogCancelListener(
			SQPhoto_Info_Tab_Level1LayoutBaseCommentFragment fragment,
			CustomDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public final void DialogLeftBTOnClick() {
	}

	@Override
	public final void DialogOneButton() {
		// DialgCancel is called on the dialog passed to the constructor, so this listener only
		// ever closes that one instance.
		dialog.DialgCancel();
	}

	@Override
	public final void DialogRigtBTOnClick() {
	}

	@Override
	public final void callBack() {
	}

}
