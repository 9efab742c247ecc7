/*
 * Sends a caller-built XML string, labelled application/soap+xml, to the server base address plus
 * url on its own thread. It passes the response text to the owner's handler if the owner's
 * requestId and url are unchanged.
 */
package cn.tormerio.base.utilities;

import android.os.Message;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;

final class XmlPostThread extends Thread {
    final HttpRequester owner;

    private final long requestId;
    private final String url;
    private final String body;

    XmlPostThread(HttpRequester owner, String url, String body, long requestId) {
        this.owner = owner;
        this.url = url;
        this.body = body;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        String responseData = null;
        long reqId = -1;
        HttpPost request;
        try {
            request = new HttpPost(HttpRequester.serverUrl + "/" + url);
            // Encodes the body as UTF-8 to match the charset declared in the header below. A null
            // body throws and is reported as -1.
            StringEntity entity = new StringEntity(body, HTTP.UTF_8);
            request.setHeader("Content-Type", "application/soap+xml;charset=UTF-8");
            request.setEntity(entity);
            HttpResponse response = HttpRequester.createClient().execute(request);
            responseData = HttpRequester.readResponse(response);
            reqId = owner.requestId;
        } catch (Exception e) {
            e.printStackTrace();
            reqId = -1;
        }
        // A newer request or a cancel changes owner.requestId, so this older result is dropped.
        if (requestId == owner.requestId && owner.url.equals(url)) {
            Message msg = new Message();
            msg.what = (int) reqId;
            msg.obj = responseData;
            owner.handler.sendMessage(msg);
        }

    }
}
