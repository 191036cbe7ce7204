/*
 * These tests drive each screen through Robolectric, starting from Home. Helpers chain the steps:
 * home builds Home, open clicks a control, nextScreen reads the class of the intent a screen
 * started, and next builds that activity with the intent. The saving, listing, sharing and
 * deleting tests use real files in savedDir, and the Saved tests read the static
 * Saved.imageadapter. The ad tests read the static counters of GetAdDetail, so reset sets them
 * before every test.
 */
package wallpaper.ertugrulgazi.episodeurdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * This is the folder that Preview saves into and Saved lists; tests put their own files in it.
     */
    File savedDir;

    @Before
    public void reset() {
        // These counters are static; setting them here gives every test the same starting values
        // for the counts it asserts.
        GetAdDetail.adCount = 0;
        GetAdDetail.resetCount = 1;
        GetAdDetail.networkCount = 0;
        savedDir = new File(Environment.getExternalStorageDirectory(), "Ertugrul Gazi Wallpapers");
    }

    /** Runs the main looper until done holds, for up to ten seconds of real time. */
    static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        // idleFor moves the main looper's clock on by 100 ms, and the sleep gives background
        // loading real time. The result is the last check, so a caller can assert it after the ten
        // seconds run out.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /** Starts the screen that from asked for, as Android would. */
    static Activity next(Activity from) throws Exception {
        // getNextStartedActivity pops the intent, so the next call sees the activity started after
        // this one, or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> screen =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The intent is passed on so that extras such as position and ImagePath reach the new
        // screen, which setup takes through to resumed.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Class<?> nextScreen(Activity from) throws Exception {
        // This reads only the class of the next started intent and builds no activity, so the
        // chain of screens stops here.
        return Class.forName(shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    static Activity home() {
        return Robolectric.buildActivity(Home.class).setup().get();
    }

    static Activity open(int control) throws Exception {
        Activity home = home();
        home.findViewById(control).performClick();
        return next(home);
    }

    /** Opens Season from Home and taps row n, scrolled into view. */
    static Activity tapSeason(int n) throws Exception {
        Activity season = open(R.id.tv_season);
        RecyclerView list = season.findViewById(R.id.recyclerViewHome);
        // RecyclerView binds only the rows it lays out, so the row is scrolled to, and the looper
        // runs until it has a holder before it is clicked.
        list.scrollToPosition(n);
        idleUntil(() -> list.findViewHolderForAdapterPosition(n) != null);
        list.findViewHolderForAdapterPosition(n).itemView.performClick();
        return season;
    }

    /** Whether the view shows a picture taller than wide, as the test pictures are. */
    static boolean showsPortrait(ImageView view) {
        Drawable drawable = view.getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // A loaded picture is portrait, while the loading placeholder is square, so this separates
        // the two.
        return bitmap.getHeight() > bitmap.getWidth();
    }

    /** Whether this process still has the file open. */
    static boolean heldOpen(File file) {
        // Each entry of /proc/self/fd is a link to a file this process has open; this works only
        // where that folder exists.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                if (Files.readSymbolicLink(fd.toPath()).equals(file.toPath())) {
                    return true;
                }
            } catch (IOException closedMeanwhile) {
                // an fd closed since the listing
            }
        }
        return false;
    }

    File savedJpeg(String name) throws Exception {
        savedDir.mkdirs();
        File file = new File(savedDir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 30 by 40 picture is portrait, so showsPortrait holds for these files once they are
            // shown.
            Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void homeOpensEachScreenAndBackOpensExit() throws Exception {
        Activity home = home();
        int[] controls = {R.id.tv_season, R.id.tv_saved, R.id.tv_privacy};
        Class<?>[] screens = {Season.class, Saved.class, Privacy.class};
        for (int i = 0; i < controls.length; i++) {
            // Each click's intent is popped by nextScreen before the next click, so the order of
            // the two arrays must match.
            home.findViewById(controls[i]).performClick();
            assertEquals(screens[i], nextScreen(home));
        }
        home.onBackPressed();
        assertEquals(Exit.class, nextScreen(home));
    }

    @Test
    public void seasonListsTheThumbnailsAndOpensTheTappedSeason() throws Exception {
        Activity season = tapSeason(2);
        RecyclerView list = season.findViewById(R.id.recyclerViewHome);
        // Five rows, one for each of the five thumbnails in Utils.iThumb.
        assertEquals(5, list.getAdapter().getItemCount());
        ImageView thumb = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_full_image);
        assertNotNull(thumb.getDrawable());
        // Row 2 stores index 2, which picks asset folder gazi3.
        assertEquals(2, Utils.clicked_pos);
        assertEquals(Wallpaper.class, nextScreen(season));

        season.onBackPressed();
        assertEquals(Home.class, nextScreen(season));
    }

    @Test
    public void wallpaperShowsTheSeasonsPicturesAndOpensPreview() throws Exception {
        Activity season = tapSeason(3);
        Activity wallpaper = next(season);

        GridView grid = wallpaper.findViewById(R.id.PipGrid);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("assets://gazi4/a.jpg", ((FrameModel) grid.getAdapter().getItem(0)).FramePath);
        // The asset pictures are portrait; the loading placeholder is square.
        assertTrue(idleUntil(() -> grid.getChildCount() == 2
                && showsPortrait(grid.getChildAt(1).findViewById(R.id.ivpip_tiny))));

        grid.getChildAt(1).performClick();
        Intent preview = shadowOf(wallpaper).getNextStartedActivity();
        assertEquals(Preview.class.getName(), preview.getComponent().getClassName());
        // The position extra is the index of the tapped grid cell, 1 here.
        assertEquals(1, preview.getIntExtra("position", -1));

        wallpaper.onBackPressed();
        assertEquals(Season.class, nextScreen(wallpaper));
    }

    @Test
    public void previewSavesTheWallpaperAndOpensSaved() throws Exception {
        // Row 1 picks gazi2, whose picture is checked for height below.
        Activity wallpaper = next(tapSeason(1));
        GridView grid = wallpaper.findViewById(R.id.PipGrid);
        idleUntil(() -> grid.getChildCount() == 2);
        grid.getChildAt(1).performClick();
        Activity preview = next(wallpaper);
        assertTrue(showsPortrait(preview.findViewById(R.id.displayimage)));

        preview.findViewById(R.id.tv_save).performClick();
        // The toast can come after the click returns, so the looper runs until it shows.
        assertTrue(idleUntil(() -> "Saving Wallpaper...".equals(ShadowToast.getTextOfLatestToast())));
        String[] saved = savedDir.list();
        assertEquals(1, saved.length);
        // The name is gazi, eight digits, then three two-digit groups joined by underscores, and
        // .jpg.
        assertTrue(saved[0], saved[0].matches("gazi\\d{8}_\\d{2}_\\d{2}_\\d{2}\\.jpg"));
        // The picture of gazi2 is 90 x 160.
        assertEquals(160, BitmapFactory.decodeFile(new File(savedDir, saved[0]).getPath()).getHeight());
        // The file must no longer be open once saving is done.
        assertFalse(heldOpen(new File(savedDir, saved[0])));
        assertEquals(Saved.class, nextScreen(preview));

        preview.onBackPressed();
        assertEquals(Wallpaper.class, nextScreen(preview));
    }

    @Test
    public void previewKeepsOneIronSourceBannerOverResumes() {
        // Preview is built directly, without a Season tap, so the season index is set by hand.
        Utils.clicked_pos = 0;
        ActivityController<Preview> preview = Robolectric.buildActivity(Preview.class).setup();
        // After two pause and resume cycles the container must still hold a single banner; a
        // banner added on each resume would give three.
        preview.pause().resume().pause().resume();
        FrameLayout banners = preview.get().findViewById(R.id.bannerContainer);
        assertEquals(1, banners.getChildCount());
    }

    @Test
    public void previewWithoutWritableStorageSaysSo() throws Exception {
        // A file where the folder should be: the folder can't be made or written.
        savedDir.getParentFile().mkdirs();
        // With a plain file at savedDir's path, the folder can't be made, so saving fails.
        new FileOutputStream(savedDir).close();
        Utils.clicked_pos = 0;
        Activity preview = Robolectric.buildActivity(Preview.class).setup().get();
        preview.findViewById(R.id.tv_save).performClick();
        assertTrue(idleUntil(() -> "Error...No Storage Permission.".equals(ShadowToast.getTextOfLatestToast())));
        // No Saved screen is started when the save fails.
        assertEquals(null, shadowOf(preview).getNextStartedActivity());
    }

    @Test
    public void savedListsTheJpegsInReversedOrderAndOpensShare() throws Exception {
        savedJpeg("gazi1.jpg");
        savedJpeg("gazi2.jpg");
        // notes.txt does not end in jpg, so it must not be listed.
        new FileOutputStream(new File(savedDir, "notes.txt")).close();
        ArrayList<String> expected = new ArrayList<>();
        // File.list gives no set order, so the expected list comes from the same listing, reversed
        // as Saved shows it.
        for (String name : savedDir.list()) {
            if (name.endsWith("jpg")) {
                expected.add(new File(savedDir, name).getPath());
            }
        }
        Collections.reverse(expected);

        Activity saved = open(R.id.tv_saved);
        GridView grid = saved.findViewById(R.id.Image_list);
        assertTrue(idleUntil(() -> grid.getAdapter() != null && grid.getChildCount() == 2
                && showsPortrait((ImageView) grid.getChildAt(0))));
        assertEquals(expected, Saved.imageadapter.data);

        grid.getChildAt(1).performClick();
        Intent share = shadowOf(saved).getNextStartedActivity();
        assertEquals(Share.class.getName(), share.getComponent().getClassName());
        assertEquals(expected.get(1), share.getStringExtra("ImagePath"));

        saved.onBackPressed();
        Intent home = shadowOf(saved).getNextStartedActivity();
        assertEquals(Home.class.getName(), home.getComponent().getClassName());
        // Android clears the task only when it is also a new one.
        int clearing = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking with both flags, and comparing with both, fails if either one is missing.
        assertEquals(clearing, home.getFlags() & clearing);
    }

    @Test
    public void savedWithAFolderItCannotListShowsAnEmptyGrid() throws Exception {
        // A file where the folder should be: it exists, and listing it gives null.
        savedDir.getParentFile().mkdirs();
        // File.list gives null for a path that is a file, and Saved must then show an empty grid.
        new FileOutputStream(savedDir).close();
        Activity saved = open(R.id.tv_saved);
        GridView grid = saved.findViewById(R.id.Image_list);
        assertTrue(idleUntil(() -> grid.getAdapter() != null));
        assertEquals(0, grid.getAdapter().getCount());
    }

    @Test
    public void shareSendsThePictureAndDeleteRemovesIt() throws Exception {
        File kept = savedJpeg("gazi1.jpg");
        File deleted = savedJpeg("gazi2.jpg");
        Activity saved = open(R.id.tv_saved);
        GridView grid = saved.findViewById(R.id.Image_list);
        assertTrue(idleUntil(() -> grid.getChildCount() == 2));
        // The grid follows the listing order, so the position of the file to delete is looked up
        // in the adapter's data.
        grid.getChildAt(Saved.imageadapter.data.indexOf(deleted.getPath())).performClick();
        Activity share = next(saved);

        share.findViewById(R.id.tv_share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The stream extra is the file Uri of the picture's path.
        assertEquals(Uri.fromFile(deleted), send.getParcelableExtra(Intent.EXTRA_STREAM));

        share.findViewById(R.id.tv_delete).performClick();
        assertFalse(deleted.exists());
        assertTrue(kept.exists());
        // Share removes the path from the static Saved.imageadapter, and Saved's grid redraws to
        // one row after the change is notified.
        assertEquals(Collections.singletonList(kept.getPath()), Saved.imageadapter.data);
        assertTrue(idleUntil(() -> grid.getChildCount() == 1));
        assertTrue(share.isFinishing());
    }

    @Test
    public void privacyBackOpensHomeAndMovesTheAdRotationOn() throws Exception {
        Activity privacy = open(R.id.tv_privacy);
        privacy.onBackPressed();
        assertEquals(Home.class, nextScreen(privacy));
        // Back from Privacy moves the rotation on from network 0 to 1.
        assertEquals(1, GetAdDetail.networkCount);
    }

    /** The interstitial is asked for on the (resetCount+1)-th tap, and the count starts again. */
    @Test
    public void adGateAsksForAnInterstitialEveryResetCountPlusOneTaps() throws Exception {
        // With resetCount 2, taps 1 and 2 leave networkCount at 0 and tap 3 asks for an
        // interstitial, moving it to 1. Taps 4 and 5 leave it there and tap 6 moves it to 2.
        GetAdDetail.resetCount = 2;
        int[] networkAfterTap = {0, 0, 1, 1, 1, 2};
        for (int tap = 0; tap < networkAfterTap.length; tap++) {
            tapSeason(0);
            assertEquals("tap " + (tap + 1), networkAfterTap[tap], GetAdDetail.networkCount);
        }
        // The sixth tap restarted the count, so adCount ends at 0.
        assertEquals(0, GetAdDetail.adCount);
    }

    /** Each call leads with the next network; with nothing loaded, StartApp shows. */
    @Test
    public void networkRotationGoesRoundAndFallsBackToStartApp() throws Exception {
        // networkCount goes 0, 1, 2 and wraps back to 0, so four calls give 1, 2, 0, 1. With
        // nothing loaded, each call falls back to StartAppAd.showAd, adding one log under that
        // tag.
        int[] expected = {1, 2, 0, 1};
        for (int call = 0; call < expected.length; call++) {
            Activity privacy = Robolectric.buildActivity(Privacy.class).setup().get();
            privacy.onBackPressed();
            assertEquals(expected[call], GetAdDetail.networkCount);
            assertEquals(call + 1, ShadowLog.getLogsForTag("StartAppAd").size());
        }
    }
}
