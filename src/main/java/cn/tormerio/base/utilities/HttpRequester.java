/*
 * Holds the state of one current asynchronous request and starts a worker thread per call: form,
 * multipart with a file, or SOAP XML POST. Each starting method records the listener, url and a
 * time-based requestId before starting its thread. The thread keeps a copy of the id and, when
 * done, delivers only if the id and url are unchanged, posting to handler. Starting another
 * request or calling cancelRequest therefore silences any earlier one still running. The workers
 * share serverUrl, createClient and readResponse.
 */
package cn.tormerio.base.utilities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsProjectInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * HTTP请求对象
 * 
 */
@SuppressLint("HandlerLeak")
public final class HttpRequester {

    /**
     * Static, so all instances and threads share it; each constructor call overwrites it.
     */
    static String serverUrl = "http://t2.server.example";
    private static DefaultHttpClient httpClient = createClient();

    public static DefaultHttpClient createClient() {
        HttpParams httpParameters = new BasicHttpParams();
        // Both values are milliseconds: 20 s to connect, and 20 s of silence while reading.
        HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
        HttpConnectionParams.setSoTimeout(httpParameters, 20000);
        return new DefaultHttpClient(httpParameters);
    }

    /** 读出响应内容, 各行相连 */
    static String readResponse(HttpResponse response) throws IOException {
        // readLine strips line ends and nothing is put back, so a body "a\nb" comes back as "ab".
        StringBuffer buffer = new StringBuffer();
        // With no charset given, InputStreamReader decodes with the platform default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
        } finally {
            reader.close();
        }
        return buffer.toString();
    }

    /**
     * Millisecond time of the latest start or cancel. Two starts in the same millisecond get equal
     * ids.
     */
    public long requestId;

    public String url;

    HttpRequestListener listener;

    final Handler handler = new ResponseHandler(this);

    String params;
    
    Context context;

    public HttpRequester(Context context) {
        this.context = context;
        serverUrl = AppsDataInfo.getInstance(context).getServer();
    }

    /**
     * 取消当前请求对象
     */
    public final void cancelRequest() {
        // Running workers now see a different id and drop their results. The network calls
        // themselves keep running.
        requestId = new Date().getTime();
    }

    /**
     * Post方式http请求
     * 
     * @param listener
     *            HTTP请求监听器
     * @param url
     *            请求URL
     * @param params
     *            请求参数
     */
    public final void post(HttpRequestListener listener, String url, Map<String, String> params) {
        this.listener = listener;
        this.url = url;
        this.requestId = new Date().getTime();
        // Captured before start, so the worker compares against this value even if the field
        // changes later.
        final long tmpId = requestId;

        // 设置公共请求参数
        if (params != null) {
            // Writes into the caller's map, so the caller sees appId added. With a null map no
            // appId is sent and the worker fails.
            params.put("appId", AppsProjectInfo.getInstance(context).appID);
        }
        // Reset so PostThread can prepend each key=value& pair onto it to build its log string.
        this.params = "";
        final PostThread t = new PostThread(this, url, params, tmpId);
        t.start();

    }

    /**
     * 上传文件的multipart请求
     */
    public final void post(HttpRequestListener listener, String url, Map<String, String> params,
            String fieldName, String filePath) {
        this.listener = listener;
        this.url = url;
        this.requestId = new Date().getTime();
        final long tmpId = requestId;
        final MultipartPostThread t;
        // 设置公共请求参数
        if (params != null) {
            params.put("appId", AppsProjectInfo.getInstance(context).appID);
        }
        AppsLog.e("params", url + " = " + params + " |");
        t = new MultipartPostThread(this, url, filePath, fieldName, params, tmpId);
        t.start();
    }

    public final void postXmlRequest(HttpRequestListener listener, String url, String requestParams) {
        this.requestId = new Date().getTime();
        this.url = url;
        this.listener = listener;
        final XmlPostThread t;
        final long tmpId = requestId;
        t = new XmlPostThread(this, url, requestParams, tmpId);
        t.start();
    }

    /**
     * 异步http请求 Post方式
     * 
     * @param listener
     *            http请求监听
     * @param url
     *            http请求url
     * @param params
     *            http请求参数
     */
    public final void request(HttpRequestListener listener, String url, Map<String, String> params) {
        this.listener = listener;
        this.url = url;
        this.requestId = new Date().getTime();
        final long tmpId = requestId;

        // 设置公共请求参数
        if (params != null) {
            params.put("appId", AppsProjectInfo.getInstance(context).appID);
        }
        AppsLog.e("params", url + " = " + params + " |");
        final FormPostThread t = new FormPostThread(this, url, params, tmpId);
        t.start();
    }
}
