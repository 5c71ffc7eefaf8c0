package com.zalrarix.mm.framework.protocol.common;

/**
 * Receives the result of ProtocolUtil.send on the main thread: isOk with the parsed reply, or
 * false with null on any failure.
 */
public interface ProtocolCallback<T> {
	public void onResp(boolean isOk, T resp);
}
