package com.zalrarix.mm.business.protocol.resp;

import java.io.Serializable;

/**
 * Unity Ads settings of the init response.
 */
public class UnityAdsInfo implements Serializable{
	private String gameId;

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}
}
