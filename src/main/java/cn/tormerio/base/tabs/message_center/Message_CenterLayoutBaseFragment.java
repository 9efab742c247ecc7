/*
 * Root page of the message center. It lists this tab's messages through a MessageProvider and a
 * MessageListAdapter, opens a detail page on tap, and asks for confirmation before a long-press
 * delete. onCreate builds the provider and adapter; onCreateView wires the list and registers a
 * local receiver for MessageManager.ACTION_CHANGED once; onDestroy unregisters it. Subclasses can
 * change the layout, list id, sort order, detail page and tap behaviour through the protected
 * hooks.
 */
package cn.tormerio.base.tabs.message_center;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import cn.tormerio.apn.client.Message;
import cn.tormerio.apn.client.MessageManager;
import cn.tormerio.base.AppsFragment;
import cn.tormerio.base.AppsRootFragment;
import cn.tormerio.base.views.CustomDialog;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import com.apps.config.NetworkUtils;

/**
 * 消息中心: 列出本模块收到的消息, 点击打开详情, 长按删除。
 * 推送服务收到新消息后列表随之刷新。
 */
public class Message_CenterLayoutBaseFragment extends AppsRootFragment {

	/**
	 * Built in onCreate, so it lasts across view re-creation. The adapter shares the same
	 * provider.
	 */
	public MessageProvider messProvider;
	public MessageListAdapter listAdapter;
	protected ListView listView;
	protected String ServerUrL;
	private MessageChangedReceiver receiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getCustomizeTabID reads fragmentInfo, which must already be set when onCreate runs.
		messProvider = new MessageProvider(getActivity(), getCustomizeTabID(), isAccendingOrder());
		listAdapter = new MessageListAdapter(getActivity());
		listAdapter.setMessProvider(messProvider);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getLayout(), container, false);
		init(view);
		initData();
		return view;
	}

	@Override
	public void onDestroy() {
		// Unregistered in onDestroy rather than with the view, matching the single registration in
		// init that lasts across view re-creation.
		if (receiver != null) {
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	protected int getLayout() {
		return R.layout.fragment_base_message_center_base_list_view;
	}

	/** 消息是否按时间先后排列(否则最新的在前) */
	protected boolean isAccendingOrder() {
		// false lists the newest first (sendDate DESC). Override it to return true for oldest
		// first.
		return false;
	}

	protected int getListViewName() {
		return R.id.message_center_list_view;
	}

	/** 点击消息是否打开详情 */
	protected boolean isHaveDetailView() {
		return true;
	}

	protected void init(View view) {
		listView = (ListView) view.findViewById(getListViewName());
		listView.setAdapter(listAdapter);
		if (isHaveDetailView()) {
			listView.setOnItemClickListener(new MessageItemClickListener(this));
		}
		listView.setOnItemLongClickListener(new MessageLongClickListener(this));
		// Keeps a single registration even when onCreateView runs again for the same fragment.
		if (receiver == null) {
			receiver = new MessageChangedReceiver(this);
			LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter(MessageManager.ACTION_CHANGED));
		}
	}

	/** 唤起推送服务, 取回新消息 */
	protected void initData() {
		NetworkUtils.kickStartNotificationService(getActivity());
	}

	public String getCustomizeTabID() {
		return fragmentInfo.getCustomizeTabId();
	}

	public LayoutInflater getLayoutInflater() {
		return LayoutInflater.from(getActivity());
	}

	public void scrollMyListViewToBottom() {
		// Jumps to the last row, which holds the newest message when isAccendingOrder returns
		// true.
		listView.setSelection(listAdapter.getCount() - 1);
	}

	/** 消息详情页 */
	protected AppsFragment createDetailFragment(Message message) {
		MessageDetailLayoutBaseFragment detail = new MessageDetailLayoutBaseFragment();
		detail.message = message;
		return detail;
	}

	final void openMessage(int position) {
		Message message = messProvider.getMessageAtPos(position);
		// Stale or out-of-range positions are ignored.
		if (message == null) {
			return;
		}
		// Marks the message read both in the database and in the cached copy, then redraws the
		// list before the detail page is pushed.
		messProvider.setRead(message.getId());
		listAdapter.notifyDataSetChanged();
		navigationFragment.pushNext(createDetailFragment(message), true);
	}

	final void confirmDelete(View itemView, int position) {
		Message message = messProvider.getMessageAtPos(position);
		if (message == null) {
			return;
		}
		CustomDialog dialog = new CustomDialog(getActivity(), 2);
		dialog.show();
		dialog.setDialogMessage(R.string.is_delete_message);
		dialog.setDialogLeftButText(R.string.APPS123APN_confirm);
		dialog.setDialogRightButText(R.string.APPS123APN_cancel);
		dialog.setDialogBtClickinterfaceListen(new DeleteConfirmListener(this, itemView, position, message, dialog));
	}

	/** 行淡出后删除消息 */
	final void deleteItemAnimation2(View itemView, int position, Message message) {
		Animation animation = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
		itemView.startAnimation(animation);
		// Handler() posts to the calling thread's looper. The delete runs after the fade-out's
		// duration, so the row fades before its message is removed; with a 300 ms animation, the
		// delete comes about 300 ms later.
		new Handler().postDelayed(new DeleteMessageRunnable(this, message), animation.getDuration());
	}
}
