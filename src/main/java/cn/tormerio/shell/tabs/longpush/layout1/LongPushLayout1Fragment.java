/*
 * Push message list that reuses the message center base; for each message opened, it builds a new
 * LongPushLayout1FragmentDetail holding that message.
 */
package cn.tormerio.shell.tabs.longpush.layout1;

import cn.tormerio.apn.client.Message;
import cn.tormerio.base.AppsFragment;
import cn.tormerio.base.tabs.message_center.Message_CenterLayoutBaseFragment;

/**
 * 推送消息模块: 消息列表, 点击打开 LongPushLayout1FragmentDetail
 */
public class LongPushLayout1Fragment extends Message_CenterLayoutBaseFragment {

	@Override
	protected AppsFragment createDetailFragment(Message message) {
		LongPushLayout1FragmentDetail detail = new LongPushLayout1FragmentDetail();
		detail.setMessage(message);
		return detail;
	}
}
