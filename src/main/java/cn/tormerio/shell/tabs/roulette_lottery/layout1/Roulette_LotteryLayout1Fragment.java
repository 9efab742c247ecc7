/*
 * Lucky-wheel screen: a button click posts a draw request, and the reply decides which dialog
 * comes next. This fragment listens for both the draw post and the winner-info post, and tells
 * them apart by comparing the reply URL with drawUrl. A win stores recordId and opens a
 * name-and-phone dialog whose handler gets this fragment. A loss shows resultMessage through
 * callDialog. draw leaves the button disabled, and every later dialog is handed a handler that
 * also gets this fragment.
 */
package cn.tormerio.shell.tabs.roulette_lottery.layout1;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.tormerio.base.AppsRootFragment;
import cn.tormerio.base.utilities.AppsUtils;
import cn.tormerio.base.utilities.HtmlTextUtils;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.HttpRequester;
import cn.tormerio.base.views.CustomDialog;
import cn.tormerio.base.views.UserInfoDialog;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 幸运大转盘版式1: 点抽奖按钮向服务器抽奖, 中奖后留下姓名和电话领奖
 */
public class Roulette_LotteryLayout1Fragment extends AppsRootFragment implements HttpRequestListener {

	Button lotteryButton;
	private Context mContext;
	private HttpRequester request;
	private String drawUrl;
	/** 本次抽奖的结果 */
	private String resultMessage;
	/** 本次中奖的记录 */
	private String recordId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_roulette_lottery_layout1, container, false);
		mContext = getActivity();
		request = new HttpRequester(mContext);
		// drawUrl is kept because httpRequestDidFinish compares each reply URL with it to tell a
		// draw reply from a submit reply.
		drawUrl = AppsDataInfo.getInstance(mContext).getServer() + "/Apps123/tabs_drawRouletteLottery.action";
		lotteryButton = (Button) view.findViewById(R.id.roulette_lottery_button);
		lotteryButton.setOnClickListener(new LotteryClickListener(this));
		return view;
	}

	/** 抽奖, 结果出来前按钮不可用 */
	void draw() {
		// Disabling the button stops a second draw from starting while the first is in flight.
		lotteryButton.setEnabled(false);
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", fragmentInfo.getCustomizeTabId());
		params.put("jsoncallback", "apps123callback");
		request.post(this, drawUrl, params);
	}

	/** 显示抽奖结果, 关闭后按钮可再用 */
	void callDialog() {
		CustomDialog dialog = new CustomDialog(mContext, 1);
		dialog.setDialogMessage(resultMessage);
		dialog.setDialogBtClickinterfaceListen(new ButtonEnableDismissHandler(this, dialog));
		dialog.show();
	}

	/** 提交中奖人的姓名和电话 */
	void submitUserInfo(String userName, String phone) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", fragmentInfo.getCustomizeTabId());
		// recordId is set only by a winning draw reply, so this ties the name and phone to that
		// win.
		params.put("recordId", recordId);
		params.put("userName", userName);
		params.put("phone", phone);
		params.put("jsoncallback", "apps123callback");
		request.post(this, AppsDataInfo.getInstance(mContext).getServer() + "/Apps123/tabs_saveRouletteLotteryUser.action", params);
	}

	@Override
	public void httpRequestDidFinish(HttpRequester httpRequester, String url, String data) {
		// Empty data gives null without parsing. Any reply whose status is not 1, including one
		// with no status (optInt reads that as 0), takes the failure path.
		JSONObject json = TextUtils.isEmpty(data) ? null : AppsUtils.subStringToJSONObject(data);
		if (json == null || json.optInt("status") != 1) {
			httpRequestDidFail(httpRequester, url);
		} else if (!url.equals(drawUrl)) {
			showMessage(HtmlTextUtils.getString(mContext, R.string.lottery_user_info_submitted));
		} else {
			// resultMessage is set for both a win and a loss, so whichever dialog follows can show
			// it.
			resultMessage = json.optString("message");
			// optBoolean reads a missing "win" as false, so such a reply counts as a loss.
			if (json.optBoolean("win")) {
				recordId = json.optString("recordId");
				UserInfoDialog dialog = new UserInfoDialog(mContext);
				dialog.setDialogMessage(resultMessage);
				dialog.setDialogBtClickinterfaceListen(new UserInfoSubmitHandler(this, dialog));
				dialog.show();
			} else {
				callDialog();
			}
		}
	}

	@Override
	public void httpRequestDidFail(HttpRequester httpRequester, String url) {
		// The same network error message covers both request kinds and any reply that fails the
		// status check.
		showMessage(HtmlTextUtils.getString(mContext, R.string.net_error));
	}

	/** 提示, 关闭后按钮可再用 */
	private void showMessage(String message) {
		CustomDialog dialog = new CustomDialog(mContext, 1);
		dialog.setDialogMessage(message);
		dialog.setDialogBtClickinterfaceListen(new ButtonEnableHandler(this, dialog));
		dialog.show();
	}
}
