/*
 * Comment page that always starts with the announce argument set to true and, on creation, passes
 * its module info to AppsUtils.LogOutJumpToMember after the parent has set up.
 */
package cn.tormerio.shell.tabs.circle.layout1;

import android.os.Bundle;

import cn.tormerio.base.utilities.AppsUtils;

/**
 * 圈子: 发表带图片的话题; 未登录时先去登录
 */
public class CircleLayout1Fragment extends CircleLayout1Fragment_tabs_Comment_layout1 {

	public CircleLayout1Fragment() {
		Bundle bundle = new Bundle();
		bundle.putBoolean("announce", true);
		setArguments(bundle);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppsUtils.LogOutJumpToMember(getActivity(), fragmentInfo);
	}
}
