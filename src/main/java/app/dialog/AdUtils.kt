package app.dialog

import android.app.Activity
import android.view.ViewGroup
import com.common.module.storage.AppPref

/**
 * Stand-in for the ad network, which is not rebuilt here: every load and show call shows no ad.
 * Only shouldShowAds is real: it follows the purchased REMOVE_ADS_KEY.
 */
object AdUtils {
    /** False once ads have been removed by purchase. */
    fun shouldShowAds(): Boolean = !AppPref.getInstance().getValue(AppPref.REMOVE_ADS_KEY, false)

    /** Would load a banner into adContainer; shows none. */
    fun loadBannerAd(activity: Activity, adContainer: ViewGroup) {}

    /** Would load an interstitial for a later showInterstitialAd; loads none. */
    fun loadInterstitialAd(activity: Activity) {}

    /** Would show the loaded interstitial; shows none. */
    fun showInterstitialAd(activity: Activity) {}

    /** Would show a native ad (the large layout when large is true) in adContainer; shows none. */
    fun showNativeAd(activity: Activity, adContainer: ViewGroup, large: Boolean) {}
}
