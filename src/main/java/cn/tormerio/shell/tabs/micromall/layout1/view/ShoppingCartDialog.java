/*
 * Hands the context and argument 2 to CustomDialog; every dialog behaviour comes from that
 * superclass.
 */
package cn.tormerio.shell.tabs.micromall.layout1.view;

import android.content.Context;

import cn.tormerio.base.views.CustomDialog;

/**
 * 加入购物车结果框: 左"再逛逛", 右"去购物车"
 */
public class ShoppingCartDialog extends CustomDialog {

	public ShoppingCartDialog(Context context) {
		super(context, 2);
	}
}
