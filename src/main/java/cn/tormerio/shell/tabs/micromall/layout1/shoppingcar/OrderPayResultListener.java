/*
 * Reacts to the outcome of a payment started from the order fragment by showing a one-button
 * dialog in the fragment's context with a failure or success message. The listener attached to
 * each dialog decides what happens when it is confirmed.
 */
package cn.tormerio.shell.tabs.micromall.layout1.shoppingcar;

import cn.tormerio.base.views.CustomDialog;
import cn.tormerio.shell.base.pay.PayClient;
import cn.tormerio.shell.base.pay.PayClientListener;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

/**
 * 选择支付方式后返回的支付回调接口
 */
final class OrderPayResultListener implements PayClientListener {
    final MicroMallLayout1CarOrderFromFragment fragment;

    OrderPayResultListener(MicroMallLayout1CarOrderFromFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void alipayClientDidPayFail(PayClient alipayClient,
                                       String errorMessage) {
        // Both outcomes build the dialog the same way and differ only in the message and the
        // listener class. The error message and the trade order number are not used.
        CustomDialog dialog = new CustomDialog(fragment.context, 1);
        dialog.show();
        dialog.setDialogMessage("购买失败");
        dialog.setDialogSumitButText(R.string.str_fixed);
        dialog.setDialogBtClickinterfaceListen(new PayFailDialogListener(this, dialog));
    }

    @Override
    public void alipayClientDidPaySuccess(PayClient alipayClient,
                                          String tradeOrderNum) {
        CustomDialog dialog = new CustomDialog(fragment.context, 1);
        dialog.show();
        dialog.setDialogMessage("购买成功");
        dialog.setDialogSumitButText(R.string.str_fixed);
        dialog.setDialogBtClickinterfaceListen(new PaySuccessDialogListener(this, dialog));
    }

}
