package com.zalrarix.mm.framework.protocol.common;

import java.io.Serializable;

/**
 * Base of the request bodies that ProtocolUtil sends as JSON.
 */
public class BaseReq implements Serializable {
}
