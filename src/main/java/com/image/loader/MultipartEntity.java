/*
 * Multipart request body that wraps the output stream while writing, so each written chunk adds
 * its length to a running total passed to the listener. The total counts the bytes of one writeTo
 * call and starts from zero on each call.
 */
package com.image.loader;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.HttpMultipartMode;

/**
 * 报告已写出字节数的 multipart 请求体
 */
final class MultipartEntity extends org.apache.http.entity.mime.MultipartEntity {

	private final ProgressListener listener;

	MultipartEntity(HttpMultipartMode mode, ProgressListener listener) {
		super(mode);
		this.listener = listener;
	}

	@Override
	public void writeTo(final OutputStream outstream) throws IOException {
		super.writeTo(new FilterOutputStream(outstream) {
			// Kept per wrapper, so each writeTo reports from zero again.
			private long transferred = 0;

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				// This override replaces FilterOutputStream's default array write, which would
				// pass every byte through write(int) and call the listener once per byte.
				out.write(b, off, len);
				transferred += len;
				listener.transferred(transferred);
			}

			@Override
			public void write(int b) throws IOException {
				out.write(b);
				transferred++;
				listener.transferred(transferred);
			}
		});
	}
}
