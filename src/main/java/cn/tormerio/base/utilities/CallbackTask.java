package cn.tormerio.base.utilities;

/**
 * 在后台线程中执行的任务
 */
interface CallbackTask {

	Object callback() throws Exception;

}
