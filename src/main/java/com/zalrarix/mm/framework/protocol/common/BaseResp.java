package com.zalrarix.mm.framework.protocol.common;

import java.io.Serializable;

/**
 * Base of the reply bodies that ProtocolUtil parses from JSON.
 */
public class BaseResp implements Serializable {
}
