package com.zalrarix.gm.support;

/**
 * Holds the listener that the game hands in; the library reports ad, exchange code and pay
 * results through it.
 */
public class SupportManager {
	public interface SupportListener {
		/** type is the ad type ("video"), page the tag the game showed it with. */
		public void onAdClosed(String type, String page);

		public void onAdRewarded(String type, String page);

		/** The code typed into PluginUtils.inputDialog. */
		public void onExchangeCode(String code);

		/** The end of UDK.pay: whether the item was paid. */
		public void onPayResult(String itemId, boolean paid);
	}

	private static SupportListener sListener;

	public static void setListener(SupportListener listener) {
		sListener = listener;
	}

	public static SupportListener getListener() {
		return sListener;
	}
}
