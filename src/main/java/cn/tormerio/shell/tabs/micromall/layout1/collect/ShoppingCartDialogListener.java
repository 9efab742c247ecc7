/*
 * Closes the add-to-cart dialog from every button and callback, and the right button also opens
 * the cart page. The cart fragment is pushed through the activity's current fragment. That
 * fragment's tab id, system tab name and layout are copied into the new page's info.
 */
package cn.tormerio.shell.tabs.micromall.layout1.collect;

import cn.tormerio.base.AppsFragment;
import cn.tormerio.base.AppsFragmentActivity;
import cn.tormerio.base.views.DialogListener;
import cn.tormerio.base.vo.AppsFragmentInfo;
import cn.tormerio.shell.tabs.micromall.layout1.shoppingcar.MicroMallLayout1CarFragment;
import cn.tormerio.shell.tabs.micromall.layout1.view.ShoppingCartDialog;

final class ShoppingCartDialogListener implements DialogListener {
	final CollectItemClickListener itemListener;
	private final ShoppingCartDialog dialog;

	ShoppingCartDialogListener(CollectItemClickListener itemListener,
			ShoppingCartDialog dialog) {
		this.itemListener = itemListener;
		this.dialog = dialog;

	}

	@Override
	public void callBack() {
		dialog.cancel();
	}

	@Override
	public void DialogOneButton() {
		dialog.cancel();
	}

	@Override
	public void DialogLeftBTOnClick() {
		dialog.cancel();
	}

	@Override
	public void DialogRigtBTOnClick() {
		dialog.cancel();
		// The adapter's context must be an AppsFragmentActivity, or this cast throws
		// ClassCastException.
		AppsFragment appsFragment = ((AppsFragmentActivity) itemListener.adapter.mContext)
				.GetCurrentFragment();
		AppsFragmentInfo fragmentInfo = new AppsFragmentInfo();
		fragmentInfo.setCustomizeTabId(appsFragment.fragmentInfo
				.getCustomizeTabId());
		fragmentInfo.setSysTabName(appsFragment.fragmentInfo.getSysTabName());
		fragmentInfo.setLayout(appsFragment.fragmentInfo.getLayout());
		MicroMallLayout1CarFragment carFragment = new MicroMallLayout1CarFragment(
				appsFragment.navigationFragment, 0);
		appsFragment.navigationFragment.pushNext(carFragment,
				true);
		carFragment.fragmentInfo = fragmentInfo;
		
	}

}
