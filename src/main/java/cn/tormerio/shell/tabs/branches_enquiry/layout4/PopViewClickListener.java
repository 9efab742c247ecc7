/*
 * Click handler for the map pop-up bubble; every click, whatever the view, goes to the held
 * fragment's showDetail.
 */
package cn.tormerio.shell.tabs.branches_enquiry.layout4;

import android.view.View;

/* 点击地图上的气泡进入分店详情 */
final class PopViewClickListener implements View.OnClickListener {

	final Branches_EnquiryLayout4Fragment fragment;

	PopViewClickListener(Branches_EnquiryLayout4Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.showDetail();
	}
}
