/*
 * Sends one url-encoded form POST to the server base address plus url on its own thread and passes
 * the response text to the owner's handler. It delivers only if the owner's requestId and url
 * still equal the values captured at construction, so a newer request or a cancel silences it.
 */
package cn.tormerio.base.utilities;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

final class FormPostThread extends Thread {

    final HttpRequester owner;

    private final long requestId;
    private final String url;
    private final Map params;

    FormPostThread(HttpRequester owner, String url, Map params, long requestId) {
        this.owner = owner;
        this.url = url;
        this.params = params;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        String responseData = null;
        long reqId = -1;
        try {
            HttpPost request = new HttpPost(HttpRequester.serverUrl + "/" + url);
            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            // A null map throws here inside the try, so it ends as a failed result rather than
            // stopping the thread with an uncaught exception.
            for (Object o : params.entrySet()) {
                Entry e = (Entry) o;
                nvps.add(new BasicNameValuePair((String) e.getKey(), (String) e.getValue()));
            }
            request.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
            HttpResponse response = HttpRequester.createClient().execute(request);
            responseData = HttpRequester.readResponse(response);
            reqId = owner.requestId;
        } catch (Exception e) {
            e.printStackTrace();
            reqId = -1;
        }

        if (requestId == owner.requestId && owner.url.equals(url)) {
            Message msg = new Message();
            // The long id is cast to int, so only its low 32 bits reach the receiver; failures
            // send -1 with a null obj.
            msg.what = (int) reqId;
            msg.obj = responseData;
            owner.handler.sendMessage(msg);
        }
    }

}
