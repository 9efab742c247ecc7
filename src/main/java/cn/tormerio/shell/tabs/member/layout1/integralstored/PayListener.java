/*
 * Reports a top-up payment's outcome with a short toast, appending the error message on failure;
 * on success it also sends a broadcast so listening member pages can reload.
 */
package cn.tormerio.shell.tabs.member.layout1.integralstored;

import android.content.Intent;
import android.widget.Toast;

import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.shell.base.alipay.PayClient;
import cn.tormerio.shell.base.alipay.PayClientListener;

/**
 * 充值的支付结果: 提示结果, 成功时通知会员页面刷新
 */
final class PayListener implements PayClientListener {
	final MemberLayout1FragmentCodePreRecharge fragment;

	PayListener(MemberLayout1FragmentCodePreRecharge fragment) {
		this.fragment = fragment;
	}

	@Override
	public void alipayClientDidPayFail(PayClient alipayClient, String errorMessage) {
		Toast.makeText(fragment.context, "充值失败:" + errorMessage, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void alipayClientDidPaySuccess(PayClient alipayClient, String tradeOrderNum) {
		Toast.makeText(fragment.context, "充值成功", Toast.LENGTH_SHORT).show();
		// The action is "mircroMember" followed by the app id, so receivers must register for
		// exactly that string.
		fragment.context.sendBroadcast(new Intent("mircroMember" + AppsProjectInfo.getInstance(fragment.context).appID));
	}
}
