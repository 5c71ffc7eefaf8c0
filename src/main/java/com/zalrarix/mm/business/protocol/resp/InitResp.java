/*
 * Response to the promotion init request. It holds the promoted apps list, the ad strategy and
 * per-network ad settings, such as the Unity Ads section that PluginUnityAds.init reads for its
 * game id. Apart from plain getters and setters, findCustomAdInfo looks up one custom ad entry by
 * name.
 */
package com.zalrarix.mm.business.protocol.resp;

import com.zalrarix.mm.framework.protocol.common.BaseResp;

import java.io.Serializable;

public class InitResp extends BaseResp implements Serializable{
	private int result;
	private int promotionInfoId;
	private int srcAppId;
	private String promotionVersion;
	private AppInfo[] promotionAppsList;
	/** 广告中间服务器下发的广告策略 */
	private int adStrategy;
	private AdmobInfo admobInfo;
	/**
	 * Read by PluginUnityAds.init. If this is absent, that plugin logs the exception and skips SDK
	 * initialization.
	 */
	private UnityAdsInfo unityADSInfo;
	private VungleInfo vungleInfo;
	private String umeng;
	private String base64Key;

    /**
     * Entries searched by name in findCustomAdInfo.
     */
    private CustomAdInfo[] customAdInfoList;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public int getPromotionInfoId() {
		return promotionInfoId;
	}

	public void setPromotionInfoId(int promotionInfoId) {
		this.promotionInfoId = promotionInfoId;
	}

	public int getSrcAppId() {
		return srcAppId;
	}

	public void setSrcAppId(int srcAppId) {
		this.srcAppId = srcAppId;
	}

	public String getPromotionVersion() {
		return promotionVersion;
	}

	public void setPromotionVersion(String promotionVersion) {
		this.promotionVersion = promotionVersion;
	}

	public AppInfo[] getPromotionAppsList() {
		return promotionAppsList;
	}

	public void setPromotionAppsList(AppInfo[] promotionAppsList) {
		this.promotionAppsList = promotionAppsList;
	}

	public int getAdStrategy() {
		return adStrategy;
	}

	public void setAdStrategy(int adStrategy) {
		this.adStrategy = adStrategy;
	}

	public AdmobInfo getAdmobInfo() {
		return admobInfo;
	}

	public void setAdmobInfo(AdmobInfo admobInfo) {
		this.admobInfo = admobInfo;
	}

	public UnityAdsInfo getUnityADSInfo() {
		return unityADSInfo;
	}

	public void setUnityADSInfo(UnityAdsInfo unityADSInfo) {
		this.unityADSInfo = unityADSInfo;
	}

	public VungleInfo getVungleInfo() {
		return vungleInfo;
	}

	public void setVungleInfo(VungleInfo vungleInfo) {
		this.vungleInfo = vungleInfo;
	}

	public String getUmeng() {
		return umeng;
	}

	public void setUmeng(String umeng) {
		this.umeng = umeng;
	}

	public String getBase64Key() {
		return base64Key;
	}

	public void setBase64Key(String base64Key) {
		this.base64Key = base64Key;
	}

	public CustomAdInfo[] getCustomAdInfoList() {
		return customAdInfoList;
	}

	public void setCustomAdInfoList(CustomAdInfo[] customAdInfoList) {
		this.customAdInfoList = customAdInfoList;
	}

	/**
	 * Linear, case-insensitive search that returns the first entry whose name matches, so with
	 * duplicate names the earlier entry wins. For example, "Banner" matches an entry named
	 * "banner". A null list or no match gives null.
	 */
	public CustomAdInfo findCustomAdInfo(String name) {
        if (customAdInfoList == null)return null;
        for (int i=0; i<customAdInfoList.length; ++i){
            if (customAdInfoList[i].getName().equalsIgnoreCase(name)){
                return customAdInfoList[i];
            }
        }
        return null;
    }
}
