/*
 * A dialog, with its button text set to the sure string, that lists the products taken off the
 * shelf under the off-shelf heading.
 */
package cn.tormerio.base.order;

import android.content.Context;

import cn.tormerio.base.database.entity.ShoppingCart;
import cn.tormerio.base.views.CustomDialog;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.util.ArrayList;

/**
 * 商品已下架提示框: 列出下架的商品
 */
public class OffShelfDialog extends CustomDialog {
	private final Context context;

	public OffShelfDialog(Context context) {
		super(context, 1);
		this.context = context;
		setDialogSumitButText(R.string.sure);
	}

	/**
	 * Each cart title goes on its own line after the heading. For example, titles A and B give
	 * heading, newline, A, newline, B. An empty list leaves only the heading.
	 */
	public void SetOffShelfList(ArrayList<ShoppingCart> list) {
		StringBuilder message = new StringBuilder(context.getResources().getString(R.string.off_shelf));
		for (ShoppingCart cart : list) {
			message.append("\n").append(cart.getTitle());
		}
		setDialogMessage(message.toString());
	}
}
