// Stand-in for the toolkit's FileUploader (com.toolkit.upload, an outside SDK that no registry serves): posts the file as multipart "file" to the given address (the backend stand-in's upload endpoint) and answers its JSONP {status, msg, url} on the main thread.
package com.toolkit.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;

public final class FileUploader {

	private static FileUploader instance;

	public static synchronized FileUploader getInstance(Context context) {
		if (instance == null) {
			instance = new FileUploader();
		}
		return instance;
	}

	public void uploadImage(final String filePath, final String url, final ProgressBar progressBar, final UploadCallback callback) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			UploadResult result = upload(filePath, url);
			main.post(() -> {
				if (result.getStatus() == 1 && progressBar != null) {
					progressBar.setProgress(100);
				}
				callback.performAction(result);
			});
		}, "file-uploader").start();
	}

	private static UploadResult upload(String filePath, String url) {
		try {
			File file = new File(filePath);
			String boundary = "----upload" + System.nanoTime();
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream out = connection.getOutputStream();
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + file.getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			out.write(Files.readAllBytes(file.toPath()));
			out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
			out.close();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			in.transferTo(text);
			in.close();
			String reply = text.toString("UTF-8");
			JSONObject json = new JSONObject(reply.substring(reply.indexOf('(') + 1, reply.lastIndexOf(')')));
			return new UploadResult(json.getBoolean("status") ? 1 : 0, json.optString("url"), json.optString("msg"));
		} catch (Exception e) {
			return new UploadResult(0, null, String.valueOf(e));
		}
	}
}
