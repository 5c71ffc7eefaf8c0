package com.zalrarix.mm.business.protocol.resp;

import java.io.Serializable;

/**
 * Vungle settings of the init response; no plugin of this build reads them.
 */
public class VungleInfo implements Serializable{
}
