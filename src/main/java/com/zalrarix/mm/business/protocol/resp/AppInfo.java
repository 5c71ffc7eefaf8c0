package com.zalrarix.mm.business.protocol.resp;

import java.io.Serializable;

/**
 * One promoted app of the init response.
 */
public class AppInfo implements Serializable{
	private String name;
	/** Store page that the welcome, exit and more links open. */
	private String downloadUrl;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
}
