/*
 * Adds the row at a fixed position to the cart and reports the result in a ShoppingCartDialog
 * whose buttons are handled by ShoppingCartDialogListener.
 */
package cn.tormerio.shell.tabs.micromall.layout1.collect;

import android.view.View;

import cn.tormerio.shell.tabs.micromall.layout1.view.ShoppingCartDialog;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

final class CollectItemClickListener implements View.OnClickListener {
	final CollectAdapter adapter;
	private final int position;

	CollectItemClickListener(CollectAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		int shopingCar_flag = adapter.addShopingCar(adapter.mList.get(position));
		String messageString = "";
		// A result of 2 shows the added message and 1 shows the already-present message. A result
		// of 3 returns without a dialog, and any other value shows an empty message.
		if (shopingCar_flag == 2) {
			messageString = adapter.mContext.getResources().getString(
					R.string.micro_mall_add_shopingcar);
		} else if (shopingCar_flag == 3) {
			return;
		} else if (shopingCar_flag == 1) {
			messageString = adapter.mContext.getResources().getString(
					R.string.micro_mall_exist_shopingcar);
		}
		ShoppingCartDialog dialog = new ShoppingCartDialog(adapter.mContext);
		dialog.show();
		dialog.setDialogMessage(messageString);
		dialog.setDialogLeftButText(R.string.micro_mall_stroll);
		dialog.setDialogRightButText(R.string.micro_mall_shopingcar);
		dialog.setDialogBtClickinterfaceListen(new ShoppingCartDialogListener(
				this, dialog));
	}
	

}
