package base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import app.dialog.AdUtils
import app.dialog.storeAdData
import billing.BillingStandIn
import com.common.module.model.AdDataResponse
import com.common.module.storage.AppPref
import com.google.gson.Gson
import com.quaroria.transparentkeyboard.R
import com.quaroria.transparentkeyboard.datalayers.retrofit.ApiInterface
import com.quaroria.transparentkeyboard.datalayers.serverad.OnAdLoaded
import listeners.AdCompletionListener
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The screens' base: inflates the screen's binding with bindingFactory and shows it, and holds what
 * every screen shares (toolbar, toasts, ad status, purchase, consent).
 */
abstract class BaseActivity<VB : ViewBinding>(private val bindingFactory: (LayoutInflater) -> VB) :
    AppCompatActivity() {

    /** The screen's views, set in onCreate. */
    lateinit var binding: VB
        private set

    private var toast: Toast? = null

    /** Told when a purchase or the consent step has finished; null when the screen does not care. */
    abstract fun getAdCompletionListener(): AdCompletionListener?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned here so subclasses can read binding once super.onCreate returns, as
        // SplashActivity does. Reading the lateinit before this line throws.
        binding = bindingFactory(layoutInflater)
        setContentView(binding.root)
    }

    /** Makes toolbar the action bar; the layouts show their own title. */
    fun setToolbar(toolbar: Toolbar) {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    fun showActivity(intent: Intent) {
        startActivity(intent)
    }

    /** Replaces the current toast with message; nothing is shown when show is false. */
    fun showToast(message: String, show: Boolean) {
        // The old toast is cancelled first, so two quick calls never queue two toasts. A call with
        // show false only cancels and clears the field.
        toast?.cancel()
        toast = if (show) Toast.makeText(this, message, Toast.LENGTH_SHORT).also { it.show() } else null
    }

    /** The toast showToast showed last, or null. */
    fun currentToast(): Toast? = toast

    fun showSmallNativeAd(adContainer: ViewGroup) {
        AdUtils.showNativeAd(this, adContainer, false)
    }

    /** The consent form is not rebuilt (see AdUtils): no form is shown, and consent counts as given at once. */
    fun showConsentDialog() {
        // The listener is told at once, on the caller's thread. With a null listener nothing
        // happens.
        getAdCompletionListener()?.onComplete()
    }

    /** Buys ad removal through the billing stand-in; a paid answer stores REMOVE_ADS_KEY. */
    fun launchInAppPurchase() {
        // An unpaid answer changes no preference and tells no listener.
        BillingStandIn.purchase { paid ->
            if (paid) {
                AppPref.getInstance().setValue(AppPref.REMOVE_ADS_KEY, true)
                AppPref.getInstance().setValue(AppPref.IS_PURCHASE_PENDING, false)
                // The listener is told only after both preferences are written, so it reads the
                // new state.
                getAdCompletionListener()?.onComplete()
            }
        }
    }

    /**
     * Fetches the ad data from the ad server (its address is AD_SERVER_URL in AppPref, else
     * R.string.ad_server_url), stores it for DemoActivity and sets IS_STATUS_CHANGED when the
     * server reports the app's status as changed (ChangeStatus.isSuspended). onAdLoaded then hears,
     * on the main thread, whether fresh data arrived.
     */
    fun checkAdStatus(onAdLoaded: OnAdLoaded) {
        // Retrofit's baseUrl rejects an address that does not end in "/", so a stored
        // AD_SERVER_URL must keep the trailing slash.
        val baseUrl = AppPref.getInstance().getValue("AD_SERVER_URL", getString(R.string.ad_server_url))
        Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).build()
            .create(ApiInterface::class.java)
            .getServerAdsUsingAppKey(packageName)
            .enqueue(object : Callback<AdDataResponse> {
                override fun onResponse(call: Call<AdDataResponse>, response: Response<AdDataResponse>) {
                    // A non-2xx reply has a null body. Both that case and an isError body count as
                    // no data.
                    val data = response.body()?.takeIf { !it.isError }
                    if (data != null) {
                        storeAdData(this@BaseActivity, Gson().toJson(data))
                        // A missing changeStatus stores false, the same as an unsuspended status.
                        AppPref.getInstance().setValue(AppPref.IS_STATUS_CHANGED, data.changeStatus?.isSuspended == true)
                    }
                    runOnUiThread { onAdLoaded.adLoad(data != null) }
                }

                override fun onFailure(call: Call<AdDataResponse>, t: Throwable) {
                    // A network or parse failure reports false and leaves the stored ad data and
                    // IS_STATUS_CHANGED as they were.
                    runOnUiThread { onAdLoaded.adLoad(false) }
                }
            })
    }
}
