/*
 * Broadcast receiver that calls the fragment's onRefresh for any intent it receives; which
 * broadcasts arrive depends on where it is registered.
 */
package cn.tormerio.shell.tabs.member.layout1.integralstored;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到会员数据变化的广播(如充值成功)后, 重新加载余额和记录
 */
final class MemberRefreshReceiver extends BroadcastReceiver {
	final MemberLayout1FragmentCodePre fragment;

	MemberRefreshReceiver(MemberLayout1FragmentCodePre fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.onRefresh();
	}
}
