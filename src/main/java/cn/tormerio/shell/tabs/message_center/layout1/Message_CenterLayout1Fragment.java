package cn.tormerio.shell.tabs.message_center.layout1;

import cn.tormerio.base.tabs.message_center.Message_CenterLayoutBaseFragment;

/**
 * 消息中心模块
 */
public class Message_CenterLayout1Fragment extends Message_CenterLayoutBaseFragment {
}
