/*
 * Feeds the wallpaper grid from its own copy of the FrameModel list, loading each cell's image
 * through the supplied ImageLoader and showing a download badge on entries that are not available.
 * Cell clicks are sent to Wallpaper.itemClickOnGrid with the cell's position, so the context must
 * be a Wallpaper activity. notifyData swaps in a new list and redraws.
 */
package wallpaper.ertugrulgazi.episodeurdu;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;

public class WallpaperAdapter extends BaseAdapter {
    private Context mContext;

    private LayoutInflater mInflater;

    ArrayList<FrameModel> frameList = new ArrayList<>();
    ImageLoader imgLoader;

    public WallpaperAdapter(Context context,
                            ArrayList<FrameModel> frameList, ImageLoader imgLoader) {
        this.mInflater = LayoutInflater.from(context);
        // The list is copied, so later changes to the caller's list only appear after notifyData.
        this.frameList.addAll(frameList);
        this.mContext = context;
        this.imgLoader = imgLoader;
    }

    public int getCount() {
        return frameList.size();
    }

    public Object getItem(int position) {
        return frameList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New cells are inflated once and their child views cached in a ViewHolder tag; recycled
        // cells reuse that holder and skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_wallpaper, null);
            holder = new ViewHolder();
            holder.icon = convertView.findViewById(R.id.ivpip_tiny);
            holder.mylin = convertView.findViewById(R.id.mylin);
            holder.iv_download = convertView.findViewById(R.id.iv_download);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.icon.setAdjustViewBounds(true);
        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
        DisplayImageOptions options;
        // These per-call options override the loader's defaults: the icon drawable is shown while
        // loading and for an empty path, the view is cleared first so a recycled cell never shows
        // its previous image, and power-of-2 downsampling with RGB_565 keeps thumbnails small in
        // memory.
        options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true).resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.icon)
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.icon)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .delayBeforeLoading(100)
                .displayer(new SimpleBitmapDisplayer())
                .build();
        imgLoader.displayImage(frameList.get(position).FramePath, holder.icon, options);
        // Visibility is set in both branches because a recycled cell may still carry the previous
        // entry's state.
        if (frameList.get(position).IsAvailable) {
            holder.iv_download.setVisibility(View.GONE);

        } else {
            holder.iv_download.setVisibility(View.VISIBLE);

        }
        // The listener is attached on every bind because a recycled view would otherwise report
        // the position it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Wallpaper) mContext).itemClickOnGrid(position);
            }
        });
        return convertView;
    }


    class ViewHolder {
        ImageView icon, iv_download;
        LinearLayout mylin;
        TextView title;
    }

    /**
     * Replaces the adapter's copy with the new list and tells the grid to redraw.
     */
    public void notifyData(ArrayList<FrameModel> frameList) {
        this.frameList.clear();
        this.frameList.addAll(frameList);
        this.notifyDataSetChanged();
    }
}
