package wallpaper.ertugrulgazi.episodeurdu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The icon view of a row in the other-apps grid.
 */
public class ItemImageView extends ImageView {
    public ItemImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
