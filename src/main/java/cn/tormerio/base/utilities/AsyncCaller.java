/*
 * Each call starts a new CallbackThread for the task and gives it a CallbackHandler wrapped around
 * target.
 */
package cn.tormerio.base.utilities;

/**
 * 在后台线程执行任务, 结果回到主线程交给 target
 */
public final class AsyncCaller {

	public static void call(ResultCallback task, CallbackTarget target) {
		new CallbackThread(task, new CallbackHandler(target)).start();
	}
}
