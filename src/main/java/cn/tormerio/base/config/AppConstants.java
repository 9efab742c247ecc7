/*
 * Compile-time switches: the first three are the strings "true" or "false", while the payment and
 * recharge switches are booleans.
 */
package cn.tormerio.base.config;

/**
 * 应用的编译期开关
 */
public final class AppConstants {

	/** 使用data.info中的tomcatUrl作为服务器地址 */
	public static final String useDataInfoServer = "true";

	/** 开发版本下启动时选择服务器 */
	public static final String DEV_URL_FLAG = "false";

	/** 演示版本:服务端返回超时提示 */
	public static final String IsDemo = "false";

	public static final boolean onlinePayEnabled = true;

	public static final boolean rechargeEnabled = true;
}
