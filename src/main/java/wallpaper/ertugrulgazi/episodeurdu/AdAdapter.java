/*
 * Turns each GetterSetter entry into an ad_item view with a network-loaded icon and a name label.
 * The backing list may be null, in which case no rows are shown.
 */
package wallpaper.ertugrulgazi.episodeurdu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdAdapter extends BaseAdapter {
    private final ArrayList<GetterSetter> data;
    private final Context context;

    public AdAdapter(ArrayList<GetterSetter> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, which is how Exit.emptyUI clears the grid without building
        // an empty list.
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views arrive already filled, so the icon and name below are rebound on every
        // call.
        if (convertView == null)
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_item, parent, false);

        ItemImageView ivAppImage = convertView.findViewById(R.id.appIcon);
        TextView tvAppName = convertView.findViewById(R.id.appName);
        // Icons are cropped to a square a third of the screen wide, so a 1080-pixel display
        // requests 360 by 360 images.
        int screen = context.getResources().getDisplayMetrics().widthPixels;
        Picasso.get().
                load(context.getString(R.string.moreapplink) + "images/subcategory/" + data.get(position).getappIcon()).
                centerCrop().
                resize(screen / 3, screen / 3).
                error(R.mipmap.ic_launcher).
                placeholder(R.mipmap.ic_launcher).
                into(ivAppImage);

        tvAppName.setText(data.get(position).getappName());
        tvAppName.setSelected(true);

        return convertView;
    }
}
