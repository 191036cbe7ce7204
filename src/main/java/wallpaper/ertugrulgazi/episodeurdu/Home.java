/*
 * onCreate inflates the home layout, then passes each control id with its target class to open,
 * which attaches a listener that starts that activity. onBackPressed starts Exit without calling
 * super, so Home is not finished by back.
 */
package wallpaper.ertugrulgazi.episodeurdu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Launcher screen: opens the seasons, the saved pictures and the privacy screen. Back opens Exit.
 */
public class Home extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before the open calls, which look their controls up in this layout.
        setContentView(R.layout.home);
        open(R.id.tv_season, Season.class);
        open(R.id.tv_saved, Saved.class);
        open(R.id.tv_privacy, Privacy.class);
    }

    /**
     * The anonymous listener captures screen, so each control keeps the class passed with it.
     */
    private void open(int id, final Class<? extends Activity> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Home.this, screen));
            }
        });
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(Home.this, Exit.class));
    }
}
