/*
 * Passes the context and the argument 1 to CustomDialog and adds no behaviour of its own.
 */
package cn.tormerio.shell.tabs.micromall.layout1.view;

import android.content.Context;

import cn.tormerio.base.views.CustomDialog;

/**
 * 微商城单按钮提示框
 */
public class MicroMallLayout1Dialog extends CustomDialog {

	public MicroMallLayout1Dialog(Context context) {
		super(context, 1);
	}
}
