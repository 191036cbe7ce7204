/*
 * Shows an exit screen with a grid of other apps fetched as JSON, a medium-rectangle banner ad,
 * and buttons to rate this app or leave. onCreate wires the views and starts the fetch. The Volley
 * callback then fills getterSetters and passes it to AdAdapter through updateUI, or clears the
 * grid through emptyUI. Each resume replaces the banner and sets up IronSource interstitials, and
 * onDestroy releases the banner and the request queue.
 */
package wallpaper.ertugrulgazi.episodeurdu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ironsource.mediationsdk.IronSource;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Exit extends Activity {

    LinearLayout adSpace;
    AdView adView;
    /**
     * devAc is the category value sent to the server, and pckName is used to drop this app's own
     * entry from the fetched list.
     */
    String devAc, pckName;
    /**
     * The adapter and the item click listener share this list, so a grid position indexes the same
     * entry in both.
     */
    private ArrayList<GetterSetter> getterSetters;
    GridView list_category;
    AdAdapter adapter;
    RequestQueue requestQueue;

    @Override
    protected void onResume() {
        super.onResume();
        // Removing and destroying the old banner before loadAds keeps exactly one AdView in
        // adSpace across repeated resumes.
        adSpace.removeAllViews();
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        loadAds();
        IronSource.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Release the AdView and stop the request queue's threads before the activity is torn down.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit);

        // adSpace must be assigned here because onResume, which runs after onCreate, uses it
        // without a null check.
        adSpace = findViewById(R.id.last);
        adSpace.setOrientation(LinearLayout.VERTICAL);

        devAc = Exit.this.getResources().getString(R.string.adExit);
        pckName = this.getPackageName();

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        list_category = findViewById(R.id.list_category);
        list_category.setVisibility(View.VISIBLE);
        setUpApps(devAc);

        TextView rate = findViewById(R.id.tv_rate);
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                startActivity(goToMarket);
            }
        });

        TextView exit = findViewById(R.id.tv_exit);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the user to the home screen, finishes this activity, then ends the whole
                // process with System.exit.
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startMain);
                finish();
                System.exit(0);
            }
        });
    }

    private void setUpApps(String developer) {
        String URL = getString(R.string.moreapplink) + "api/video_subcategory.php?category=" + developer;
        Log.e("Name Url", URL);
        Log.w(this.getClass().getName(), URL);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, response -> {
            // response
            Log.e("Response", response);
            JSONObject jobj;
            try {
                jobj = new JSONObject(response);
                // success arrives as a string, so only the exact text "1" takes the parsing
                // branch, and any other value makes the "video" field be read as a message.
                boolean success = Objects.equals(jobj.getString("success"), "1");
                if (success) {
                    getterSetters = new ArrayList<>();
                    JSONArray jsonArray = jobj.getJSONArray("video");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        GetterSetter item = new GetterSetter();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        String txt_app_url = obj.getString("vid_url");
                        String txt_app_name = obj.getString("subcategory");
                        String txt_app_icon = obj.getString("subcategory_icon");
                        // Spaces in icon file names become %20 so the Picasso URL built in
                        // AdAdapter stays well formed, for example "my app.png" becomes
                        // "my%20app.png".
                        item.setappIcon(txt_app_icon.replace(" ", "%20"));
                        Log.e("appName", txt_app_name);
                        Log.e("appUrl", txt_app_url);
                        Log.e("appIcon", txt_app_icon);
                        item.setappName(txt_app_name);
                        item.setappUrl(txt_app_url);
                        Log.e("pckName", pckName);
                        Log.e("txt_app_url", txt_app_url);
                        // skip the entry for this app itself
                        if (!pckName.equalsIgnoreCase(txt_app_url)) {
                            // The match is case-insensitive against vid_url, which is later used
                            // as a package id in a store details link.
                            getterSetters.add(item);
                            Log.e("array_size", "" + getterSetters.size());
                        }
                    }
                    // updateUI runs only after the whole array is read, so a JSONException from
                    // any entry skips it and leaves the grid as it was.
                    updateUI();
                } else {
                    // On failure the same "video" key holds a text message rather than an array.
                    String message = jobj.getString("video");
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    emptyUI();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            // error
            NetworkResponse networkResponse = error.networkResponse;
            // Errors that carry no network response produce no log and no toast.
            if (networkResponse != null) {
                Log.e("Status code", String.valueOf(networkResponse.statusCode));
                Toast.makeText(getApplicationContext(), String.valueOf(networkResponse.statusCode), Toast.LENGTH_SHORT).show();
            }

        });
        // A new queue is built for each call and kept in requestQueue so onDestroy can stop it.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    private void updateUI() {
        adapter = new AdAdapter(getterSetters, this);
        list_category.setAdapter(adapter);
        list_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Uri uri = Uri.parse("market://details?id=" + getterSetters.get(position).getappUrl());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(goToMarket);
            }
        });
    }

    private void emptyUI() {
        // A null list makes AdAdapter report zero items, which empties the grid.
        adapter = new AdAdapter(null, this);
        list_category.setAdapter(adapter);
    }

    private void loadAds() {
        adView = new AdView(this);
        // The ad unit id comes from the static GetAdDetail.aBanner, which must already hold a
        // value when this screen resumes.
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(GetAdDetail.aBanner);
        AdRequest adRequest = new AdRequest.Builder().build();
        adSpace.addView(adView);
        adView.loadAd(adRequest);

        // IronSource is initialised and an interstitial requested on every resume, with
        // GetAdDetail.aId as the id.
        IronSource.init(this, GetAdDetail.aId,IronSource.AD_UNIT.INTERSTITIAL);
        IronSource.loadInterstitial();
    }

    @Override
    public void onBackPressed() {
        // Back only finishes this activity, unlike the exit button, which also goes home and stops
        // the process.
        finish();
    }

}
