/*
 * The single method through which a background task's result, typed as Object, is delivered.
 */
package cn.tormerio.base.utilities;

/**
 * 接收后台任务结果的对象
 */
public interface CallbackTarget {

	void callback(Object result);

}
