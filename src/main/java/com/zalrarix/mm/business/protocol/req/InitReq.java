/*
 * Request body for the promotion init call. Protocol.reqInit fills every field (the lowercased
 * package name, two fixed strings for fac and hstype, and the caller's promotion version) and then
 * sends it with ProtocolUtil.send.
 */
package com.zalrarix.mm.business.protocol.req;

import com.zalrarix.mm.framework.protocol.common.BaseReq;

import java.io.Serializable;

public class InitReq extends BaseReq implements Serializable{
	private String fac;
	private String hstype;
	private String promotionVersion;
	
	
	/** 包名 */
	private String packageName;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getFac() {
		return fac;
	}

	public void setFac(String fac) {
		this.fac = fac;
	}

	public String getHstype() {
		return hstype;
	}

	public void setHstype(String hstype) {
		this.hstype = hstype;
	}

	public String getPromotionVersion() {
		return promotionVersion;
	}

	public void setPromotionVersion(String promotionVersion) {
		this.promotionVersion = promotionVersion;
	}
}
