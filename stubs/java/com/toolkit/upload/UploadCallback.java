// Part of the stand-in for the toolkit's uploader (com.toolkit.upload, an outside SDK that no registry serves): told the outcome of an upload, on the main thread.
package com.toolkit.upload;

public abstract class UploadCallback {

	public abstract void performAction(UploadResult result);
}
