/*
 * Subclasses supply performAction, the one hook that receives an ApiResult.
 */
package com.image.loader;

/**
 * 接口调用完成的回调
 */
public abstract class LoadCallback {

	public abstract void performAction(ApiResult result);

}
