/*
 * Single-method task whose callback produces a result and may throw any exception.
 */
package cn.tormerio.base.utilities;

/**
 * 在后台线程中执行、返回结果的任务
 */
public interface ResultCallback {

	Object callback() throws Exception;

}
