package cn.tormerio.shell.tabs.member.layout1;

import cn.tormerio.shell.tabs.member.layout1.integralstored.MemberLayout1FragmentCodePre;

/**
 * 会员模块: 显示会员的预存码页面
 */
public class MemberLayout1Fragment extends MemberLayout1FragmentCodePre {
}
