// Part of the stand-in for the toolkit's uploader (com.toolkit.upload, an outside SDK that no registry serves): an upload's outcome, status 1 with the file's address on the server, else 0 with a message.
package com.toolkit.upload;

public final class UploadResult {

	private final int status;
	private final Object object;
	private final String message;

	UploadResult(int status, Object object, String message) {
		this.status = status;
		this.object = object;
		this.message = message;
	}

	public int getStatus() {
		return status;
	}

	public Object getObject() {
		return object;
	}

	public String getMessage() {
		return message;
	}
}
