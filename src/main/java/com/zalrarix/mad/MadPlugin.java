package com.zalrarix.mad;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.zalrarix.mm.business.protocol.resp.InitResp;

/**
 * Mad holds implementations of this interface in priority order, and every call into them is
 * wrapped so that an exception from one plugin never reaches the caller.
 */
public interface MadPlugin {

	/**
	 *
	 * 		Methodes to emit Mad events.
	 *
	 * */
	public static interface MadListener {

		/**
		 * Called when an ad request failed.
		 *
		 * @param errorCode  code reported by the remote SDK
		 */
		public void onAdFailedToLoad(int  errorCode);

		/**
		 * Called when an ad is successfully loaded.
		 */
		public void onAdLoaded();

		/**
		 * Called when an ad opens an overlay that covers the screen.
		 * For banners, this is when full screen ad opens.
		 */
		public void onAdOpened();

		/**
		 * Called when an ad click leaves the application.
		 */
		public void onAdLeftApplication();

		/**
		 * Called when an ad closes an overlay that covered the screen.
		 * For banners, this is when full screen ad closes.
		 */
		public void onAdClosed();

		/**
		 * Called when the user earns the reward of a video ad.
		 */
		public void onAdRewarded();

	}

	/**
	 *
	 * 		Methodes intended to be called on the adaptees.
	 *
	 * */

	/**
	 * lifecycle events:
	 * @param application
	 * @param activity
	 * @param info
	 */
	public void init(Application application,Activity activity,InitResp info);
	/**
	 * Mad forwards each lifecycle event to every plugin in list order, so a plugin included twice
	 * by the "ads" setting receives each event twice.
	 */
	public void onActivityDestroy(Activity activity);
	public void onActivityResume(Activity activity);
	public void onActivityPause(Activity activity);
	public void onActivityStart(Activity activity);
	public void onActivityStop(Activity activity);
	public void onActivityResult(Activity activity, int requestCode,
								 int resultCode, Intent data);

	/**
	 * interstitial ads
	 * @param page ad placement
	 * @param listener show listener
	 * @return whether an interstitial is available
     */
	public boolean hasInterstitial(String page);
	/**
	 * Mad calls the show methods only after the matching has-method returns true for the same
	 * page. Interstitial and video shows are posted to the PluginUtils handler.
	 */
	public void showInterstitial(String page,MadListener listener);

	/**
	 * banner ads
	 * @param page ad placement
	 * @param position banner position
	 * @param listener show listener
     */
	public boolean hasBanner(String page);
	/**
	 * The position is passed through from Mad. The one-argument banner call passes 0, while Mad's
	 * named positions run from 1 to 6.
	 */
	public void showBanner(String page, int position,MadListener listener);
	public void hideBanner(String page);

	/**
	 * reward video ad
	 * @param page ad placement
	 * @param listener show listener
     */
	public boolean hasVideo(String page);
	public void showVideo(String page,MadListener listener);
}
