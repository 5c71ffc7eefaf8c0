package com.zalrarix.mm.business.protocol.resp;

import java.io.Serializable;

/**
 * AdMob ad units of the init response; PluginAdmob uses the first id of each list.
 */
public class AdmobInfo implements Serializable{
	private String[] interstitialIdList;
	private String[] videoIdList;

	public String[] getInterstitialIdList() {
		return interstitialIdList;
	}

	public void setInterstitialIdList(String[] interstitialIdList) {
		this.interstitialIdList = interstitialIdList;
	}

	public String[] getVideoIdList() {
		return videoIdList;
	}

	public void setVideoIdList(String[] videoIdList) {
		this.videoIdList = videoIdList;
	}
}
