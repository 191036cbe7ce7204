/*
 * Shows the JPEG files saved in the app's own folder on external storage as a grid, with a banner
 * ad below it. onCreate sets up the views and the image loader, then starts loadCursordata, which
 * lists the folder off the main thread and hands the paths to a SavedAdapter that it also
 * publishes in the static imageadapter. onResume replaces the banner each time the screen returns,
 * and onDestroy releases it. Back, from the key or the back icon, restarts Home as a fresh task
 * and finishes this screen.
 */
package wallpaper.ertugrulgazi.episodeurdu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class Saved extends Activity implements AdListener, InterstitialAdListener
{
    ImageView creation_back;
    /**
     * Static, so it is shared across instances; getFromSdcard clears and refills it, so anyone
     * holding the returned list sees each refill.
     */
    public static ArrayList<String> filePaths = new ArrayList<String>();
    TextView creation_title;
    GridView Image_list;
    File[] listFile;
    /**
     * Assigned in onPostExecute, so it stays null until the first folder scan finishes.
     */
    public static SavedAdapter imageadapter;
    Context ctx;
    ArrayList<String> imgList;
    ImageLoader imgLoader;
    LinearLayout adSpace;
    AdView adView;

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the slot and destroying the old banner before loadAds leaves exactly one banner
        // in adSpace after each resume, including the first one after onCreate.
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
        setContentView(R.layout.saved);
        adSpace = findViewById(R.id.last);
        adSpace.setOrientation(LinearLayout.VERTICAL);
        // Keeps the display on while this screen is visible; onStop clears the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Image_list = findViewById(R.id.Image_list);
        creation_title = findViewById(R.id.creation_title);
        creation_back = findViewById(R.id.creation_back);
        initImageLoader();

        // ctx must be set before loadCursordata runs, because onPreExecute builds the progress
        // dialog with it.
        ctx=this;
        creation_back.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                onBackPressed();
            }
        });

        new loadCursordata().execute();
    }

    /**
     * Returns every entry of the app-named folder, of any file type, as absolute paths in the
     * static filePaths. If the folder is missing or cannot be listed, the list comes back empty
     * because it is cleared first.
     */
    public ArrayList<String> getFromSdcard()
    {
        File file= new File(Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_name));
        filePaths.clear();
        if (file.isDirectory())
        {
            listFile = file.listFiles();
            for (int i = 0; listFile != null && i < listFile.length; i++)
            {
                filePaths.add(listFile[i].getAbsolutePath());
            }
        }
        return filePaths;
    }

    private void initImageLoader()
    {
        Log.d("test", "init image loader");
        // RGB_565 stores two bytes per pixel instead of four, and the weak memory cache lets the
        // system reclaim thumbnails under memory pressure; each image fades in over 400 ms.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(400)).build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .memoryCache(new WeakMemoryCache()).defaultDisplayImageOptions(options).build();
        imgLoader = ImageLoader.getInstance();
        // Initializes the process-wide singleton that SavedAdapter later uses for every thumbnail.
        imgLoader.init(config);
    }

    private void loadAds() {
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(GetAdDetail.aBanner);
        AdRequest adRequest = new AdRequest.Builder().build();
        adSpace.addView(adView);
        adView.loadAd(adRequest);
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(getApplicationContext(), Home.class);
        // Clearing the task makes Home the only activity left, so Back from Home leaves the app
        // instead of returning here.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }

    @Override
    protected void onStop() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onStop();
    }

    /**
     * No Facebook ad is created in this class, so these listener callbacks have nothing to handle.
     */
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

    /**
     * Scans the folder in doInBackground and builds the adapter in onPostExecute, which runs on
     * the main thread, where the GridView may be touched.
     */
    class loadCursordata extends AsyncTask<Void, Void, Boolean>
    {
        ProgressDialog pd = null;
        Cursor ecursor = null;

        loadCursordata()
        {
        }

        protected void onPreExecute()
        {
            // When the activity is finishing, the dialog is skipped and pd stays null, which is
            // why onPostExecute checks it before dismissing.
            if (!isFinishing())
            {
                pd = new ProgressDialog(ctx);
                pd.setMessage("Loading...");
                pd.setCancelable(false);
                pd.setCanceledOnTouchOutside(true);
                pd.show();
            }
        }

        protected Boolean doInBackground(Void... params)
        {

                String path = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_name);
                // A new list is made on every run, so repeated scans never append to an old
                // result.
                imgList = new ArrayList<String>();
                File downloadDirectory = new File(path);
                if (downloadDirectory.exists())
                {
                    String[] list = downloadDirectory.list();
                    // null when the folder can't be listed, e.g. without storage permission
                    if (list == null) {
                        return true;
                    }
                    for (String name : list)
                    {
                        File file = new File(downloadDirectory.getPath() + "/" + name);
                        // The test is case-sensitive and has no dot check: photo.jpg and namejpg
                        // pass, while photo.JPG and photo.jpeg are left out.
                        if (file.getName().endsWith("jpg"))
                        {
                            Saved.this.imgList.add(file.getPath());
                        }
                    }
                }
            // Both return paths give true, and onPostExecute does not read the result.
            return true;
        }

        protected void onPostExecute(Boolean result)
        {
            if (pd != null && pd.isShowing())
            {
                pd.dismiss();
            }
            // Reverses the order the folder listing returned; for example, [a.jpg, b.jpg, c.jpg]
            // becomes [c.jpg, b.jpg, a.jpg].
            Collections.reverse(imgList);
            // The adapter copies imgList, so later changes to imgList do not reach the grid.
            Saved.imageadapter = new SavedAdapter(Saved.this, imgList, imgLoader);
            Image_list.setAdapter(Saved.imageadapter);
        }
    }
}
