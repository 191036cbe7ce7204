package wallpaper.ertugrulgazi.episodeurdu;

import java.util.ArrayList;

/**
 * State shared by the season screens: the season thumbnails and the season last tapped.
 */
public class Utils {
    /**
     * Index of the season tapped in Season; 0 to 4 picks asset folder gazi1 to gazi5.
     */
    public static int clicked_pos;
    public static Integer[] iThumb = {R.drawable.season1, R.drawable.season2, R.drawable.season3,
            R.drawable.season4, R.drawable.season5};
    public static ArrayList<Integer[]> all_list = new ArrayList<>();
}
