/*
 * Finish passes the url and the response text, while fail passes only the url.
 */
package cn.tormerio.base.utilities;

/**
 * HTTP请求结果监听器
 */
public interface HttpRequestListener {

	void httpRequestDidFinish(HttpRequester request, String url, String data);

	void httpRequestDidFail(HttpRequester request, String url);

}
