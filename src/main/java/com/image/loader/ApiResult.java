/*
 * Plain holder for an API reply's status, message and payload object, filled and read only through
 * its getters and setters.
 */
package com.image.loader;

/**
 * 接口调用结果: status 1 成功, 0 失败
 */
public final class ApiResult {

	private int status;
	private String message;
	private Object object;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}
}
