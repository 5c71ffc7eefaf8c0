package com.zalrarix.gm.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.zalrarix.gm.support.SupportManager;

import java.util.List;

/**
 * In-app purchases through the billing client. Every purchase ends in one
 * SupportManager.getListener().onPayResult(itemId, paid).
 */
public class PayManager {
	private static final String TAG = "PayManager";

	/** The engine the game runs on; results reach it through SupportManager's listener. */
	public enum SupportedPlatform {
		UNITY3D
	}

	private static SupportedPlatform sPlatform;
	private static Activity sActivity;
	private static BillingClient sBillingClient;
	/** The item of the purchase in flight. */
	private static String sPayingItem;

	public static void init(Application application, SupportedPlatform platform) {
		sPlatform = platform;
		sBillingClient = BillingClient.newBuilder(application)
				.setListener(new PurchasesUpdatedListener() {
					@Override
					public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
						boolean paid = false;
						if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
							for (Purchase purchase : purchases) {
								paid |= purchase.getSkus().contains(sPayingItem)
										&& purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
							}
						}
						String item = sPayingItem;
						sPayingItem = null;
						payResult(item, paid);
					}
				}).build();
	}

	public static void onActivityCreate(Activity activity) {
		sActivity = activity;
		if (!sBillingClient.isReady()) {
			sBillingClient.startConnection(new BillingClientStateListener() {
				@Override
				public void onBillingSetupFinished(BillingResult result) {
					Log.i(TAG, "billing setup: " + result.getResponseCode());
				}

				@Override
				public void onBillingServiceDisconnected() {
					Log.i(TAG, "billing disconnected");
				}
			});
		}
	}

	public static void onActivityResume() {
		Log.i(TAG, "onActivityResume");
	}

	public static void onActivityPause() {
		Log.i(TAG, "onActivityPause");
	}

	public static void onActivityDestroy() {
		Log.i(TAG, "onActivityDestroy");
		sActivity = null;
		sBillingClient.endConnection();
	}

	/** The billing client needs no activity results; they are only logged. */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
	}

	/**
	 * Buys itemId, the store's product id. itemName and price are for the log only; accountId,
	 * an obfuscated id of the player, goes to the store with the purchase. All three may be null.
	 */
	public static void pay(String itemId, String itemName, String price, String accountId) {
		Log.i(TAG, sPlatform + " pay " + itemId + " (" + itemName + ", " + price + ")");
		if (sActivity == null || !sBillingClient.isReady() || sPayingItem != null) {
			payResult(itemId, false);
			return;
		}
		sPayingItem = itemId;
		BillingFlowParams params = BillingFlowParams.newBuilder().setSku(itemId)
				.setObfuscatedAccountId(accountId).build();
		BillingResult result = sBillingClient.launchBillingFlow(sActivity, params);
		if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
			sPayingItem = null;
			payResult(itemId, false);
		}
	}

	private static void payResult(String itemId, boolean paid) {
		Log.i(TAG, "pay result " + itemId + ": " + (paid ? "paid" : "not paid"));
		SupportManager.getListener().onPayResult(itemId, paid);
	}
}
