/*
 * Shows the privacy screen with a back button and keeps ads around it: each onResume rebuilds,
 * through loadAds, an AdMob banner in adSpace plus AdMob, IronSource and Facebook interstitials.
 * Leaving by back opens Home and then shows one interstitial. That interstitial is picked by the
 * same rotation over the static GetAdDetail.networkCount that Preview uses, so the two screens
 * share one sequence. onCreate must find adSpace before onResume runs loadAds.
 */
package wallpaper.ertugrulgazi.episodeurdu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ironsource.mediationsdk.IronSource;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.EnumSet;

public class Privacy extends Activity implements AdListener, InterstitialAdListener {
    ImageView back;
    LinearLayout adSpace;
    AdView adView;
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    private StartAppAd startAppAd = new StartAppAd(this);
    private InterstitialAd fbinterstitialAd;

    @Override
    protected void onResume() {
        super.onResume();
        // Removing and destroying the last banner first keeps a single AdMob banner in adSpace
        // after repeated resumes.
        adSpace.removeAllViews();
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        loadAds();
        IronSource.onResume(this);
    }

    /**
     * Overrides Activity.onCreate without the annotation; the no-title feature is requested before
     * setContentView, as the framework requires.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.privacy);

        adSpace = findViewById(R.id.last);
        adSpace.setOrientation(LinearLayout.VERTICAL);

        this.back = findViewById(R.id.backbtn);
        this.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


    }

    // Rotates which ad network gets the first try on each call
    private void showInterstitial() {
        // Same order as Preview: counter 0 leads with AdMob, 1 with Facebook, and 2 with
        // IronSource and resets the counter to 0. StartApp is the last resort in each chain, and
        // other counter values show nothing.
        if (GetAdDetail.networkCount == 0) {
            Log.e("networkCount", "" + GetAdDetail.networkCount);
            GetAdDetail.networkCount++;
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                if (fbinterstitialAd != null && fbinterstitialAd.isAdLoaded()) {
                    fbinterstitialAd.show();
                } else {
                    if (IronSource.isInterstitialReady()) {
                        IronSource.showInterstitial();
                    } else {
                        startAppAd.showAd(this);
                    }
                }
            }
        } else if (GetAdDetail.networkCount == 1) {
            Log.e("networkCount", "" + GetAdDetail.networkCount);
            GetAdDetail.networkCount++;
            if (fbinterstitialAd != null && fbinterstitialAd.isAdLoaded()) {
                fbinterstitialAd.show();
            } else {
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    if (IronSource.isInterstitialReady()) {
                        IronSource.showInterstitial();
                    } else {
                        startAppAd.showAd(this);
                    }
                }

            }
        } else if (GetAdDetail.networkCount == 2) {
            Log.e("networkCount", "" + GetAdDetail.networkCount);
            GetAdDetail.networkCount = 0;
            if (IronSource.isInterstitialReady()) {
                IronSource.showInterstitial();
            } else {
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    if (fbinterstitialAd != null && fbinterstitialAd.isAdLoaded()) {
                        fbinterstitialAd.show();

                    } else {
                        startAppAd.showAd(this);
                    }
                }
            }
        }
    }

    private void loadAds() {

        adView = new AdView(Privacy.this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(GetAdDetail.aBanner);
        AdRequest adRequestCM = new AdRequest.Builder().build();
        adSpace.addView(adView);
        adView.loadAd(adRequestCM);

        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(GetAdDetail.aInt);
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }

        // Only the interstitial unit is initialised here, since this screen creates no IronSource
        // banner.
        IronSource.init(this, GetAdDetail.aId, IronSource.AD_UNIT.INTERSTITIAL);
        IronSource.loadInterstitial();

        if (fbinterstitialAd != null) {
            fbinterstitialAd.destroy();
            fbinterstitialAd = null;
        }
        // The previous Facebook interstitial is destroyed first, so only one instance lives; the
        // new one caches video and reports to this activity's empty callbacks.
        fbinterstitialAd = new InterstitialAd(Privacy.this, GetAdDetail.fInt);
        fbinterstitialAd.setAdListener(this);
        fbinterstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));

    }

    @Override
    protected void onDestroy() {
        // The AdMob banner and the Facebook interstitial are released here; no IronSource banner
        // was created.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        if (fbinterstitialAd != null) {
            fbinterstitialAd.destroy();
            fbinterstitialAd = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        Intent intent = new Intent(Privacy.this, Home.class);
        // NEW_TASK with CLEAR_TOP brings up Home, closing any activities above an existing Home
        // instance; the interstitial is shown after that start and before this screen finishes.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        showInterstitial();
        finish();
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    /**
     * Errors are ignored; a Facebook ad that failed to load is skipped by the isAdLoaded check in
     * showInterstitial.
     */
    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }
}
