/*
 * Shows one wallpaper image from the app's assets and lets the user save it as a JPEG to external
 * storage, with banner and interstitial ads from several networks around both. onCreate picks an
 * asset folder from Utils.clicked_pos and an image from the intent's position extra, decodes that
 * image into the static bmp and displays it. Each onResume tears down and rebuilds the ads through
 * loadAds, which relies on onCreate having already found adSpace. A successful save opens Saved,
 * shows an interstitial chosen by showInterstitial's rotation over the static
 * GetAdDetail.networkCount, and finishes this screen.
 */
package wallpaper.ertugrulgazi.episodeurdu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EnumSet;

public class Preview extends Activity implements AdListener, InterstitialAdListener {
    String path;
    /**
     * Holds the decoded image; the save task compresses this same bitmap, so what is displayed is
     * what gets written.
     */
    public static Bitmap bmp;
    TextView save;
    AdView adView;
    LinearLayout adSpace;
    ImageView img, back;
    /**
     * Names inside the chosen asset folder; stays null when clicked_pos matches none of 0 to 4 or
     * the listing throws.
     */
    private String assetNames[];
    int selected;
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    IronSourceBannerLayout banner;
    private StartAppAd startAppAd = new StartAppAd(this);

    private InterstitialAd fbinterstitialAd;

    @Override
    protected void onResume() {
        super.onResume();
        // The previous resume's banner view is removed and destroyed first, so loadAds leaves
        // exactly one AdMob banner in adSpace each time the screen returns.
        adSpace.removeAllViews();
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        loadAds();
        IronSource.onResume(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        back = findViewById(R.id.back);
        // The on-screen back icon goes through onBackPressed, so it behaves exactly like the
        // system back key.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        save = findViewById(R.id.tv_save);
        save.setOnClickListener(onclickSave);
        img = findViewById(R.id.displayimage);
        adSpace = findViewById(R.id.last);
        adSpace.setOrientation(LinearLayout.VERTICAL);
        try {
            // clicked_pos 0 to 4 selects folder gazi1 to gazi5; the five checks are separate ifs,
            // and at most one can match a given value.
            if (Utils.clicked_pos == 0) {
                assetNames = getApplicationContext().getAssets().list("gazi1");
            }
            if (Utils.clicked_pos == 1) {
                assetNames = getApplicationContext().getAssets().list("gazi2");
            }
            if (Utils.clicked_pos == 2) {
                assetNames = getApplicationContext().getAssets().list("gazi3");
            }
            if (Utils.clicked_pos == 3) {
                assetNames = getApplicationContext().getAssets().list("gazi4");
            }
            if (Utils.clicked_pos == 4) {
                assetNames = getApplicationContext().getAssets().list("gazi5");
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // An index into assetNames, the listing of the same folder. It is 0 when the intent has no
        // position extra.
        selected = getIntent().getIntExtra("position", 0);
        // The same clicked_pos mapping opens one file: for example, clicked_pos 2 with position 5
        // opens gazi3/ followed by the sixth name in assetNames. When no branch matches, bmp keeps
        // whatever the static field already held, and that is what gets displayed.
        try {
            if (Utils.clicked_pos == 0) {
                bmp = BitmapFactory.decodeStream(getApplicationContext().getAssets().open("gazi1" + "/" + assetNames[selected]));
            }
            if (Utils.clicked_pos == 1) {
                bmp = BitmapFactory.decodeStream(getApplicationContext().getAssets().open("gazi2" + "/" + assetNames[selected]));
            }
            if (Utils.clicked_pos == 2) {
                bmp = BitmapFactory.decodeStream(getApplicationContext().getAssets().open("gazi3" + "/" + assetNames[selected]));
            }
            if (Utils.clicked_pos == 3) {
                bmp = BitmapFactory.decodeStream(getApplicationContext().getAssets().open("gazi4" + "/" + assetNames[selected]));
            }
            if (Utils.clicked_pos == 4) {
                bmp = BitmapFactory.decodeStream(getApplicationContext().getAssets().open("gazi5" + "/" + assetNames[selected]));
            }
            img.setImageBitmap(bmp);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saving runs in an AsyncTask, so the JPEG encoding and the file write stay off the UI thread;
     * onPostExecute then does the UI work on the main thread.
     */
    View.OnClickListener onclickSave = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            new AsyncTask<Void, Void, Boolean>() {

                @SuppressLint("SimpleDateFormat")
                @Override
                protected Boolean doInBackground(Void... params) {
                    // The pattern gives file names of the form gazi + yyyyMMdd_HH_mm_ss + .jpg, so
                    // two saves within the same second target the same file, and the later write
                    // replaces the earlier one.
                    String pic_id = new SimpleDateFormat("yyyyMMdd_HH_mm_ss").format(new Date());
                    // The folder is the external storage root plus the app_name string; mkdirs
                    // creates any missing parent folders as well.
                    File destDir = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));
                    if (!destDir.exists()) {
                        destDir.mkdirs();
                    }
                    try (FileOutputStream out = new FileOutputStream(new File(destDir, "gazi" + pic_id + ".jpg"))) {
                        // Quality 100 is the highest JPEG setting. A target that cannot be opened
                        // or written fails the save, and the UI reports that as missing storage
                        // permission. The stream is closed when the try ends.
                        if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                            return false;
                        }
                        // From KitKat on, the single new file is handed to the media scanner so
                        // that galleries list it; older versions get a media-mounted broadcast for
                        // that file instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            File file = new File(destDir, "gazi" + pic_id + ".jpg");
                            Uri contentUri = Uri.fromFile(file);
                            path = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/gazi" + pic_id + ".jpg";
                            intent.setData(contentUri);
                            sendBroadcast(intent);
                        } else {
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(new File(destDir, "gazi" + pic_id + ".jpg"))));
                        }
                        return true;
                    } catch (IOException e) {
                        return false;
                    }
                }

                @Override
                protected void onPostExecute(Boolean status) {
                    // Success runs in this order: toast, start Saved, show the interstitial over
                    // it, then finish, which takes this screen off the back stack.
                    if (status) {
                        Toast.makeText(getApplicationContext(), "Saving Wallpaper...", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(Preview.this, Saved.class);
                        startActivity(intent);
                        showInterstitial();
                        finish();
                    } else {
                        Toast.makeText(Preview.this, "Error...No Storage Permission.", Toast.LENGTH_SHORT).show();
                    }
                    super.onPostExecute(status);
                }
            }.execute();
        }
    };

    // Rotates which ad network gets the first try on each call
    private void showInterstitial() {
        // networkCount is a static in GetAdDetail that Privacy advances too, so the rotation
        // continues across screens. Counter 0 tries AdMob, then Facebook, then IronSource; 1 tries
        // Facebook, then AdMob, then IronSource; 2 tries IronSource, then AdMob, then Facebook,
        // and resets the counter to 0. Each chain ends with StartApp when no earlier network
        // reports a loaded ad. Any other counter value shows nothing and leaves the counter
        // unchanged.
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

        // A fresh SMART_BANNER AdView with the unit id GetAdDetail.aBanner is added to adSpace
        // before its request starts.
        adView = new AdView(Preview.this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(GetAdDetail.aBanner);
        AdRequest adRequestCM = new AdRequest.Builder().build();
        adSpace.addView(adView);
        adView.loadAd(adRequestCM);

        // A new AdMob interstitial object is built on every resume, so showInterstitial only sees
        // the ad requested by this latest object.
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(GetAdDetail.aInt);
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }

        // IronSource is initialised with GetAdDetail.aId for both the banner and the interstitial
        // ad units.
        IronSource.init(this, GetAdDetail.aId, IronSource.AD_UNIT.BANNER);
        IronSource.init(this, GetAdDetail.aId, IronSource.AD_UNIT.INTERSTITIAL);
        final FrameLayout bannerContainer = findViewById(R.id.bannerContainer);
        // The previous resume's banner is released and taken out, so one banner stays.
        if (banner != null) {
            IronSource.destroyBanner(banner);
            bannerContainer.removeView(banner);
        }
        // The new banner is inserted at index 0 of bannerContainer, full width with wrapped
        // height.
        banner = IronSource.createBanner(Preview.this, ISBannerSize.SMART);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        bannerContainer.addView(banner, 0, layoutParams);
        IronSource.loadBanner(banner);
        banner.setBannerListener(new BannerListener() {
            @Override
            public void onBannerAdLoaded() {
            }

            @Override
            public void onBannerAdLoadFailed(IronSourceError error) {
                // The failure callback is not assumed to arrive on the UI thread, so the container
                // clearing is posted to it, which removes the failed banner view.
                Preview.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bannerContainer.removeAllViews();
                    }
                });
            }

            @Override
            public void onBannerAdClicked() {
            }

            @Override
            public void onBannerAdScreenPresented() {
            }

            @Override
            public void onBannerAdScreenDismissed() {
            }

            @Override
            public void onBannerAdLeftApplication() {
            }
        });

        IronSource.loadInterstitial();

        // The old Facebook interstitial is destroyed before it is replaced, so each resume keeps
        // one live instance; this activity is its listener, and video assets are cached.
        if (fbinterstitialAd != null) {
            fbinterstitialAd.destroy();
            fbinterstitialAd = null;
        }
        fbinterstitialAd = new InterstitialAd(Preview.this, GetAdDetail.fInt);
        fbinterstitialAd.setAdListener(this);
        fbinterstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));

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
     * Load errors are ignored; a Facebook ad that failed to load fails isAdLoaded, so
     * showInterstitial moves on to the next network.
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
    protected void onDestroy() {

        // The IronSource banner, the AdMob banner and the Facebook interstitial are released here,
        // before the activity is torn down.
        IronSource.destroyBanner(banner);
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
        // Back always goes to Wallpaper rather than the previous screen, in a cleared task.
        Intent intent = new Intent(Preview.this, Wallpaper.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
