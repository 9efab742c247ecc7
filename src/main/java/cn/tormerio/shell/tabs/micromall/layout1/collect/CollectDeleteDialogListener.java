/*
 * Handles the delete-confirmation dialog for one collected row, chosen by position. The left
 * button deletes that row from the database and from the shared list, then reloads the list; the
 * right button only closes the dialog.
 */
package cn.tormerio.shell.tabs.micromall.layout1.collect;

import cn.tormerio.base.views.CustomDialog;
import cn.tormerio.base.views.DialogListener;

final class CollectDeleteDialogListener implements DialogListener {

	private final CustomDialog dialog;
	final Micro_MallLayout1FragmentCollet fragment;
	private final int position;

	CollectDeleteDialogListener(Micro_MallLayout1FragmentCollet fragment,
			CustomDialog dialog, int position) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.position = position;

	}

	@Override
	public void callBack() {
	}

	@Override
	public void DialogOneButton() {
	}

	@Override
	public void DialogLeftBTOnClick() {
		try {
			// The database row is deleted before the list entry is removed. Any failure skips the
			// remaining steps, but the dialog still closes.
			fragment.ShoppingCartDao
					.delete(fragment.mPageInfoList.get(position));
			fragment.mPageInfoList.remove(position);
			fragment.collet_Adapter.notifyDataSetChanged();
			fragment.initData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		dialog.DialgCancel();
	}

	@Override
	public void DialogRigtBTOnClick() {
		dialog.DialgCancel();
	}
}
