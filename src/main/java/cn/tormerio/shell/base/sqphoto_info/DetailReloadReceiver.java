/*
 * Broadcast receiver that reloads the detail fragment's list when it hears the reload action for
 * that fragment's own tab.
 */
package cn.tormerio.shell.base.sqphoto_info;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DetailReloadReceiver extends BroadcastReceiver {
	final SQPhoto_Info_Tab_Level1LayoutBaseDetailFragment fragment;

	DetailReloadReceiver(
			SQPhoto_Info_Tab_Level1LayoutBaseDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// The action must match exactly, for example "<package> :reloadDetailListData:7" for tab
		// 7. Broadcasts meant for other tabs are ignored.
		if (intent
				.getAction()
				.equals(fragment.activity.getPackageName()
						+ " :reloadDetailListData:"
						+ fragment.o2oFragmentInfo.getCustomizeTabId())) {
			fragment.reloadDetailListData();
		}
	}
}
