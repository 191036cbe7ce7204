/*
 * Lists the seasons as thumbnails in a vertical RecyclerView and opens Wallpaper for the tapped
 * one, showing an interstitial ad on some of those openings. onCreate fills the shared
 * Utils.all_list and wires SeasonAdapter to AdapterItem, whose click stores the position in
 * Utils.clicked_pos and calls openWallpaper. Ads from Google, Facebook, IronSource and StartApp
 * are loaded in loadAds on every resume. openWallpaper counts openings in GetAdDetail and, when an
 * ad is due, showInterstitial rotates which network is tried first. Back restarts Home as a fresh
 * task.
 */
package wallpaper.ertugrulgazi.episodeurdu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

public class Season extends Activity implements AdListener, InterstitialAdListener
{
    ImageView iv_back;
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    private InterstitialAd fbinterstitialAd;
    LinearLayout adSpace;
    AdView adView;
    private RecyclerView recyclerViewHome;
    private StartAppAd startAppAd = new StartAppAd(this);
    private SeasonAdapter seasonAdapter;

    @Override
    protected void onResume() {
        super.onResume();
        // Removes and destroys the previous banner so each resume leaves one banner, then reloads
        // every network's ads.
        adSpace.removeAllViews();

        if (adView != null) {
            adView.destroy();
            adView = null;
        }

        loadAds();
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.season);
        findView();
        adSpace = findViewById(R.id.last);
        adSpace.setOrientation(LinearLayout.VERTICAL);

        // Clearing first keeps the list at iThumb.length entries however often onCreate runs. Each
        // entry is the same iThumb array, so only the count sets how many rows appear, and
        // SeasonAdapter picks each image by position.
        Utils.all_list.clear();
        for (int i = 0; i < Utils.iThumb.length; i++)
        {
            Utils.all_list.add(Utils.iThumb);
        }

        recyclerViewHome.setVisibility(View.VISIBLE);
        recyclerViewHome.setLayoutManager(new LinearLayoutManager(Season.this, LinearLayoutManager.VERTICAL, false));
        seasonAdapter = new SeasonAdapter(Season.this, Utils.all_list, new AdapterItem());
        recyclerViewHome.setAdapter(seasonAdapter);
        seasonAdapter.notifyDataSetChanged();
    }

    class AdapterItem implements SeasonAdapter.OnItemClickListener
    {
        @Override
        public void onItemClick(View view, int clicked_pos)
        {
            // Stored in the shared Utils before openWallpaper, which also passes it as a string;
            // for example, position 2 becomes the image_id extra "2".
            Utils.clicked_pos = clicked_pos;
            openWallpaper(String.valueOf(Utils.clicked_pos));
        }
    }

    private void findView()
    {
        iv_back=findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                onBackPressed();
            }
        });

        recyclerViewHome = findViewById(R.id.recyclerViewHome);
    }

    /**
     * Starts Wallpaper as a new cleared task, then decides on an interstitial: adCount rises by
     * one per opening until it equals resetCount, when the ad is shown and adCount returns to 0.
     * With resetCount 3 and adCount at 0, openings one to three only count and the fourth shows
     * the ad. finish() runs last so this screen is not left behind.
     */
    private void openWallpaper(String image_id) {
        Intent i=new Intent(Season.this,Wallpaper.class);
        i.putExtra("image_id",image_id);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        if(GetAdDetail.adCount==GetAdDetail.resetCount) {
            showInterstitial();
            GetAdDetail.adCount=0;
        }
        else {GetAdDetail.adCount++;}
        finish();
    }

    /**
     * networkCount picks the network tried first and advances on each call, whether or not an ad
     * shows: 0 leads with Google, 1 with Facebook, 2 with IronSource, then it wraps to 0. Each
     * branch falls through the other networks by readiness and ends with StartApp, which is shown
     * without a readiness check. A networkCount outside 0 to 2 matches no branch, so nothing is
     * shown and the counter does not move.
     */
    private void showInterstitial() {
        if (GetAdDetail.networkCount == 0) {
            Log.e("networkCount", "" + GetAdDetail.networkCount);
            GetAdDetail.networkCount = GetAdDetail.networkCount + 1;

            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else if (fbinterstitialAd != null && fbinterstitialAd.isAdLoaded()) {
                fbinterstitialAd.show();
            } else if (IronSource.isInterstitialReady()) {
                IronSource.showInterstitial();
            } else {
                StartAppAd.showAd(this);
            }

        } else if (GetAdDetail.networkCount == 1) {
            Log.e("networkCount", "" + GetAdDetail.networkCount);
            GetAdDetail.networkCount = GetAdDetail.networkCount + 1;

            if (fbinterstitialAd != null && fbinterstitialAd.isAdLoaded()) {
                fbinterstitialAd.show();
            } else if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else if (IronSource.isInterstitialReady()) {
                IronSource.showInterstitial();
            } else {
                StartAppAd.showAd(this);
            }

        } else if (GetAdDetail.networkCount == 2) {
            Log.e("networkCount", "" + GetAdDetail.networkCount);
            GetAdDetail.networkCount = 0;

            if (IronSource.isInterstitialReady()) {
                IronSource.showInterstitial();
            } else if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else if (fbinterstitialAd != null && fbinterstitialAd.isAdLoaded()) {
                fbinterstitialAd.show();
            } else {
                StartAppAd.showAd(this);
            }
        }
    }


    private void loadAds() {
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(GetAdDetail.aBanner);
        AdRequest adRequest = new AdRequest.Builder().build();
        adSpace.addView(adView);
        adView.loadAd(adRequest);


        // A new Google interstitial is built on every resume and starts loading at once;
        // showInterstitial uses it only once isLoaded is true.
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(GetAdDetail.aInt);
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest intrequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(intrequest);
        }


        // IronSource is initialized for both banner and interstitial units before
        // loadInterstitial, whose readiness showInterstitial checks with isInterstitialReady.
        IronSource.init(this, GetAdDetail.aId, IronSource.AD_UNIT.BANNER);
        IronSource.init(this, GetAdDetail.aId, IronSource.AD_UNIT.INTERSTITIAL);
        IronSource.loadInterstitial();


        // The previous Facebook interstitial is destroyed first, so repeated resumes keep only one
        // alive.
        if (fbinterstitialAd != null) {
            fbinterstitialAd.destroy();
            fbinterstitialAd = null;
        }
        fbinterstitialAd = new InterstitialAd(this, GetAdDetail.fInt);
        fbinterstitialAd.setAdListener(this);
        // Video assets are cached as well. This activity is the listener, but its callbacks do
        // nothing, so readiness is polled through isAdLoaded instead.
        fbinterstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));
    }

    @Override
    protected void onDestroy() {
        // The banner and the Facebook interstitial are destroyed here.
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
        // Clearing the task leaves Home as the only activity, as in Saved.
        Intent i = new Intent(this, Home.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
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
