/*
 * Sends a multipart POST with one file and text fields on its own thread. It passes the response
 * text to the owner's handler only if the owner's requestId and url still match the ones captured
 * at construction. A newer request or a cancel changes these and silences this thread.
 */
package cn.tormerio.base.utilities;

import android.os.Message;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

final class MultipartPostThread extends Thread {
    final HttpRequester owner;

    private final long requestId;
    private final String url;
    private final Map params;

    private final String filePath;
    private final String fieldName;

    MultipartPostThread(HttpRequester owner, String url, String filePath, String fieldName,
            Map params, long requestId) {
        this.owner = owner;
        this.url = url;
        this.filePath = filePath;
        this.fieldName = fieldName;
        this.params = params;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        String responseData = null;
        long reqId = -1;
        try {
            HttpPost request = new HttpPost(HttpRequester.serverUrl + "/" + url);
            MultipartEntity entity = new MultipartEntity();
            File file = new File(filePath);
            // The file part is always labelled image/jpg, whatever the file holds, and is added
            // before the text fields.
            FileBody bin = new FileBody(file, "image/jpg");
            entity.addPart(fieldName, bin);
                // A null params map throws here, after the file part was added; the catch reports
                // it as -1.
                for (Object o : params.entrySet()) {
                    Entry e = (Entry) o;
                    // Each value becomes a UTF-8 text part named by its key. A non-String value
                    // fails the cast and also ends as -1.
                    StringBody sb = new StringBody((String) e.getValue(), Charset.forName("UTF-8"));
                    entity.addPart((String) e.getKey(), sb);
            }
            request.setEntity(entity);
            AppsLog.e("entity", entity + " | " + filePath);
            HttpResponse response = HttpRequester.createClient().execute(request);
            responseData = HttpRequester.readResponse(response);
            reqId = owner.requestId;
        } catch (Exception e) {
            e.printStackTrace();
            reqId = -1;
        }
        // Results from a newer request or a cancel are dropped. Failures that pass this check
        // arrive with what = -1 and obj null.
        if (requestId == owner.requestId && owner.url.equals(url)) {
            Message msg = new Message();
            msg.what = (int) reqId;
            msg.obj = responseData;
            owner.handler.sendMessage(msg);
        }

    }
}
