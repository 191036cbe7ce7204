/*
 * Supplies the Saved grid with one thumbnail cell per file path, loading each image from local
 * storage through the shared ImageLoader. Tapping a thumbnail opens Share with that file's path.
 */
package wallpaper.ertugrulgazi.episodeurdu;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SavedAdapter extends BaseAdapter
{
    private final Context mContext;
    ArrayList<String> data = new ArrayList<String>();
    private LayoutInflater inflater;
    ImageLoader imageLoader;

    public SavedAdapter(Context context, ArrayList<String> data,ImageLoader imageLoader)
    {
        mContext = context;
        inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The paths are copied, so the adapter's list changes only through remove.
        this.data.addAll(data);
        this.imageLoader=imageLoader;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Changes only this copy and does not notify the grid; the caller must call
     * notifyDataSetChanged for the cell to disappear.
     */
    void remove(int index)
    {
        this.data.remove(index);
    }

    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;

        // Recycled cells keep their ViewHolder in the tag, so findViewById runs only when a cell
        // is first inflated.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.item_saved, null);

            holder = new ViewHolder();
            holder.ivThumb = convertView.findViewById(R.id.ivImageThumb);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }

        imageLoader.displayImage("file://"+data.get(position), holder.ivThumb);

        // The listener is reset on every call because a recycled cell may now show a different
        // position.
        holder.ivThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mContext, Share.class);
                i.putExtra("ImagePath", data.get(position));
                mContext.startActivity(i);
            }
        });
        return convertView;
    }

    private class ViewHolder
    {
        ImageView ivThumb;
    }
}
