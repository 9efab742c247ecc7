/*
 * Passes each click to the roulette fragment's draw method; which view was clicked is ignored.
 */
package cn.tormerio.shell.tabs.roulette_lottery.layout1;

import android.view.View;

/* 抽奖按钮 */
final class LotteryClickListener implements View.OnClickListener {

	final Roulette_LotteryLayout1Fragment fragment;

	LotteryClickListener(Roulette_LotteryLayout1Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.draw();
	}
}
