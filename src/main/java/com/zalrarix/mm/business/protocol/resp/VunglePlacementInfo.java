/*
 * Plain serializable holder for one Vungle placement: its id, an integer type and an auto-cache
 * flag, with getters and setters only.
 */
package com.zalrarix.mm.business.protocol.resp;

import java.io.Serializable;

public class VunglePlacementInfo implements Serializable{
	private String placementId;
	private int type;
	private boolean autoCache;
	
	public String getPlacementId() {
		return placementId;
	}
	public void setPlacementId(String placementId) {
		this.placementId = placementId;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public boolean isAutoCache() {
		return autoCache;
	}
	public void setAutoCache(boolean autoCache) {
		this.autoCache = autoCache;
	}
}
