/*
 * Each test starts a MoreAppsServer from exitAgainst, using the given data file and the icon
 * folder. It then reaches Exit the way a user does, pressing back on Home, and checks the grid,
 * the toasts and the market intents. The server field is shared between exitAgainst and
 * stopServer, and every test here calls exitAgainst, so stopServer has a server to stop after it.
 */
package wallpaper.ertugrulgazi.episodeurdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static wallpaper.ertugrulgazi.episodeurdu.ScreensTest.idleUntil;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.GridView;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import moreapps.MoreAppsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** Exit against the more-apps server of stubs/server, on the port that moreapplink names. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExitTest {
    /**
     * This path is relative, so it resolves against the working directory the tests run from.
     */
    static final Path ICONS = Paths.get("stubs/server/icons");
    MoreAppsServer server;

    @Before
    public void setUp() {
        // This creates Picasso's content provider, as the Android host would for the one the
        // manifest declares, before any screen loads icons.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    Activity exitAgainst(Path data) throws Exception {
        // The port is taken from the moreapplink string, so the server listens on the port the app
        // sends its requests to; MoreAppsServer binds it on 127.0.0.1.
        server = new MoreAppsServer(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.moreapplink)).getPort(), data, ICONS);
        server.start();
        Activity home = ScreensTest.home();
        // Back on Home starts Exit, and next builds the activity from that intent.
        home.onBackPressed();
        return ScreensTest.next(home);
    }

    /** Whether the icon at position is a loaded picture of colour, within the decoder's rounding. */
    static boolean showsIconColour(GridView grid, int position, int colour) {
        Drawable icon = ((ItemImageView) grid.getChildAt(position).findViewById(R.id.appIcon)).getDrawable();
        if (!(icon instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) icon).getBitmap();
        // Only the centre pixel is sampled; a channel passes when it is within 7 of the expected
        // one, so for #FF9800 (255, 152, 0) a pixel of (250, 150, 3) passes.
        int shown = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        return Math.abs(Color.red(shown) - Color.red(colour)) < 8
                && Math.abs(Color.green(shown) - Color.green(colour)) < 8
                && Math.abs(Color.blue(shown) - Color.blue(colour)) < 8;
    }

    @Test
    public void listsTheOtherAppsAndOpensTheirMarketPage() throws Exception {
        Activity exit = exitAgainst(Paths.get("stubs/server/apps.tsv"));
        GridView grid = exit.findViewById(R.id.list_category);
        // The adapter is set and the rows are laid out only after the server answers, so the
        // looper runs until three rows exist.
        assertTrue(idleUntil(() -> grid.getAdapter() != null && grid.getChildCount() == 3));
        String[] names = {"Season Clock", "Desert Maps", "Falcon Notes"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) grid.getChildAt(i).findViewById(R.id.appName)).getText().toString());
        }
        // The icon of Desert Maps, whose file name has a space, in its own colour.
        assertTrue(idleUntil(() -> showsIconColour(grid, 1, Color.parseColor("#FF9800"))));

        // Tapping row 0 opens the market page for the package that the server sent for that app.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(Uri.parse("market://details?id=com.gazi.seasonclock"),
                shadowOf(exit).getNextStartedActivity().getData());
        exit.findViewById(R.id.tv_rate).performClick();
        assertEquals(Uri.parse("market://details?id=wallpaper.ertugrulgazi.episodeurdu"),
                shadowOf(exit).getNextStartedActivity().getData());
        exit.onBackPressed();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void anAccountWithoutAppsShowsTheServersMessageAndAnEmptyGrid() throws Exception {
        File data = File.createTempFile("apps", ".tsv");
        // The only line is for account other, so the account the app asks for matches nothing and
        // the server answers success 0 with its message, which the app shows as a toast.
        Files.writeString(data.toPath(), "other\tcom.other.app\tOther\tclock.png\n");
        Activity exit = exitAgainst(data.toPath());
        GridView grid = exit.findViewById(R.id.list_category);
        assertTrue(idleUntil(() -> grid.getAdapter() != null));
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals("No apps found for gazi", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anHttpErrorShowsItsStatusCode() throws Exception {
        // With no readable data file, the list request answers 500, and the app shows just that
        // status code.
        exitAgainst(Paths.get("stubs/server/missing.tsv"));
        assertTrue(idleUntil(() -> "500".equals(ShadowToast.getTextOfLatestToast())));
    }
}
