package wallpaper.ertugrulgazi.episodeurdu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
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
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumSet;

public class Wallpaper extends Activity implements AdListener,  InterstitialAdListener {
    LinearLayout adSpace;
    ImageView iv_back;
    GridView wallpaperGrid;
    WallpaperAdapter adapter;
    ArrayList<FrameModel> frameList = new ArrayList<>();
    String[] assetPaths;
    ImageLoader imgLoader;
    private StartAppAd startAppAd = new StartAppAd(this);
    private InterstitialAd fbinterstitialAd;
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    AdView adView;

    @Override
    protected void onResume() {
        super.onResume();
        // The old banner is removed and destroyed before loadAds adds a new one, so repeated
        // resumes never stack banners in adSpace; onResume always follows onCreate, so adSpace is
        // already bound here.
        adSpace.removeAllViews();
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        loadAds();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        adSpace = findViewById(R.id.last);
        adSpace.setOrientation(LinearLayout.VERTICAL);
        // Order matters: frameList must be filled before the adapter is built, because the adapter
        // copies the list in its constructor, and imgLoader must exist before the grid asks the
        // adapter for views.
        findView();
        getAssetPaths();
        initImageLoader();
        adapter = new WallpaperAdapter(this, frameList, imgLoader);
        wallpaperGrid.setAdapter(adapter);

    }

    /**
     * Only available entries open Preview. Asset entries fill frameList first and in the same
     * order as assetPaths, so position < assetPaths.length marks an asset item and position doubles
     * as its asset index.
     */
    public void itemClickOnGrid(int position) {
        FrameModel frameModel = frameList.get(position);
        File folderPath = new File(frameModel.FramePath);
        if (frameModel.IsAvailable) {
            Intent i = new Intent(this, Preview.class);
            if (position < assetPaths.length) {
                i.putExtra("fromAsset", true);
                i.putExtra("position", position);
            } else {
                // Non-asset entries pass the folder holding the file instead of an index.
                i.putExtra("dirPath", folderPath.getParentFile().getAbsolutePath());
            }
            startActivity(i);
            // An ad shows on the click where adCount equals resetCount, after which the count
            // restarts; with resetCount 2 and adCount starting at 0, clicks move it 0→1, 1→2, and
            // the third click shows an ad and resets it to 0.
            if (GetAdDetail.adCount == GetAdDetail.resetCount) {
                showInterstitial();
                GetAdDetail.adCount = 0;
            } else {
                GetAdDetail.adCount++;
            }
            // Wallpaper is closed once Preview has been started, so it does not stay on the back
            // stack behind it.
            finish();
        }
    }

    private void findView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        wallpaperGrid = findViewById(R.id.PipGrid);

    }

    /**
     * Maps clicked_pos 0 to 4 onto asset folders gazi1 to gazi5. Any other value leaves assetPaths
     * unassigned.
     */
    void getAssetPaths() {
        try {
            if (Utils.clicked_pos == 0) {
                assetPaths = getAssets().list("gazi1");
            }
            if (Utils.clicked_pos == 1) {
                assetPaths = getAssets().list("gazi2");
            }
            if (Utils.clicked_pos == 2) {
                assetPaths = getAssets().list("gazi3");
            }
            if (Utils.clicked_pos == 3) {
                assetPaths = getAssets().list("gazi4");
            }
            if (Utils.clicked_pos == 4) {
                assetPaths = getAssets().list("gazi5");
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        if (Utils.clicked_pos == 0) {
            for (int i = 0; i < assetPaths.length; i++) {
                assetPaths[i] = "gazi1/" + assetPaths[i];
                frameList.add(new FrameModel("assets://" + assetPaths[i], true));
            }
        }
        if (Utils.clicked_pos == 1) {
            for (int i = 0; i < assetPaths.length; i++) {
                assetPaths[i] = "gazi2/" + assetPaths[i];
                frameList.add(new FrameModel("assets://" + assetPaths[i], true));
            }
        }
        if (Utils.clicked_pos == 2) {
            for (int i = 0; i < assetPaths.length; i++) {
                assetPaths[i] = "gazi3/" + assetPaths[i];
                frameList.add(new FrameModel("assets://" + assetPaths[i], true));
            }
        }
        if (Utils.clicked_pos == 3) {
            for (int i = 0; i < assetPaths.length; i++) {
                assetPaths[i] = "gazi4/" + assetPaths[i];
                frameList.add(new FrameModel("assets://" + assetPaths[i], true));
            }
        }
        if (Utils.clicked_pos == 4) {
            for (int i = 0; i < assetPaths.length; i++) {
                assetPaths[i] = "gazi5/" + assetPaths[i];
                frameList.add(new FrameModel("assets://" + assetPaths[i], true));
            }
        }
    }

    private void initImageLoader() {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory()
                .cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(400))
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this.getApplicationContext())
                .memoryCache(new WeakMemoryCache())
                .defaultDisplayImageOptions(defaultOptions)
                .build();
        // ImageLoader is a process-wide singleton; these options are only defaults, and the
        // adapter passes its own options on each displayImage call.
        imgLoader = ImageLoader.getInstance();
        imgLoader.init(config);
    }

    private void showInterstitial() {

        // networkCount sets which network is tried first: 0 prefers the gms interstitial, 1 the
        // Facebook one, 2 IronSource; the others follow as fallbacks, and StartAppAd.showAd runs
        // when none is ready. The counter advances whether or not the preferred network had an ad,
        // so the starting network cycles 0→1→2→0.
        if (GetAdDetail.networkCount == 0) {
            Log.e("networkCount", GetAdDetail.networkCount + "");
            GetAdDetail.networkCount++;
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
            Log.e("networkCount", GetAdDetail.networkCount + "");
            GetAdDetail.networkCount++;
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
            Log.e("networkCount", GetAdDetail.networkCount + "");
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
        // A new smart-size banner is created on every resume, using the unit id
        // GetAdDetail.aBanner.
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(GetAdDetail.aBanner);
        AdRequest adRequest = new AdRequest.Builder().build();
        adSpace.addView(adView);
        adView.loadAd(adRequest);

        // The gms interstitial is recreated and requested here, so showInterstitial can find it
        // loaded on a later click.
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(GetAdDetail.aInt);
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest1 = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest1);
        }

        // IronSource is initialised with the key GetAdDetail.aId for both banner and interstitial
        // units, then an interstitial is requested, so IronSource.isInterstitialReady can turn
        // true before a later click.
        IronSource.init(this, GetAdDetail.aId, IronSource.AD_UNIT.BANNER);
        IronSource.init(this, GetAdDetail.aId, IronSource.AD_UNIT.INTERSTITIAL);
        IronSource.loadInterstitial();

        // The previous Facebook interstitial is destroyed before a new one replaces it, so each
        // resume keeps just one; it is loaded with video caching and reports to this activity's
        // listener methods.
        if (fbinterstitialAd != null) {
            fbinterstitialAd.destroy();
            fbinterstitialAd = null;
        }
        fbinterstitialAd = new InterstitialAd(this, GetAdDetail.fInt);
        fbinterstitialAd.setAdListener(this);
        fbinterstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));
    }

    @Override
    protected void onDestroy() {
        // Releases the banner and the Facebook interstitial before the activity is torn down.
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
        Intent i = new Intent(this, Season.class);
        // These flags start Season in a new task and clear the existing one, so Season becomes the
        // only screen left and Back never returns to an earlier activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }

    /**
     * The listener callbacks are required by the implemented interfaces and do nothing;
     * showInterstitial checks isAdLoaded directly instead of reacting to these events.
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

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }
}
