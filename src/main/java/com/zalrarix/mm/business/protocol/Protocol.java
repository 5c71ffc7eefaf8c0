package com.zalrarix.mm.business.protocol;

import android.content.Context;

import com.zalrarix.gm.utils.PluginUtils;
import com.zalrarix.mm.business.protocol.req.InitReq;
import com.zalrarix.mm.business.protocol.resp.InitResp;
import com.zalrarix.mm.framework.protocol.common.ProtocolCallback;
import com.zalrarix.mm.framework.protocol.tool.ProtocolUtil;

public class Protocol {
	public static final String URL_DEFAULT = "http://promo.example:20000/";
	/** System property that points the requests at another server, e.g. one on this machine. */
	public static final String URL_PROPERTY = "udk.promotion.url";
	private static final String URL_INIT = "getPromotionAppsList";
	
	/**
	 * The context is not used; only the base URL is set, from URL_PROPERTY when given.
	 */
	public static void init(Context context){
		ProtocolUtil.init(System.getProperty(URL_PROPERTY, URL_DEFAULT));
	}
	
	public static void reqInit(String version, ProtocolCallback<InitResp> callback) {
		InitReq req = new InitReq();
		// The package name is lowercased before sending, so the server sees one case regardless of
		// how the package is spelled.
		req.setPackageName(PluginUtils.getPackageName().toLowerCase());
		req.setFac("aa");
		req.setHstype("bb");
		req.setPromotionVersion(version);

		// The request goes to the init path, relative to the base URL given to ProtocolUtil.init.
		ProtocolUtil.send(URL_INIT, req, InitResp.class, callback);
	}
}
