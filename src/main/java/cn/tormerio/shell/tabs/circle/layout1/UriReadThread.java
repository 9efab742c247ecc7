/*
 * Resolves a picked image's URI to a file path off the UI thread, then sends it to the fragment's
 * handler as an IMAGE_PATH message with the path as its object.
 */
package cn.tormerio.shell.tabs.circle.layout1;

import android.net.Uri;

import cn.tormerio.base.utilities.HtmlTextUtils;

/**
 * 查询选中图片的本地路径, 交给页面的 handler 上传
 */
final class UriReadThread extends Thread {
	final CircleLayout1Fragment_tabs_Comment_layout1 fragment;
	private final Uri uri;

	UriReadThread(CircleLayout1Fragment_tabs_Comment_layout1 fragment, Uri uri) {
		this.fragment = fragment;
		this.uri = uri;
	}

	@Override
	public void run() {
		String path = HtmlTextUtils.getPath(fragment.context, uri);
		// Whatever getPath returns, null included, is sent to the handler.
		fragment.handler.obtainMessage(CommentHandler.IMAGE_PATH, path).sendToTarget();
	}
}
