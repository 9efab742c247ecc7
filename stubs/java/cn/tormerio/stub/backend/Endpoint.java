// Part of the backend stand-in (BackendServer), which replaces the app's backend that cannot be had here: one endpoint's answer.
package cn.tormerio.stub.backend;

interface Endpoint {
	Reply answer(Request request);
}
