/*
 * Binds each season row to a drawable from Utils.iThumb, chosen by its position, and reports taps
 * back through OnItemClickListener, which Season supplies. The list given to the constructor is
 * kept by reference rather than copied, so its size alone sets the row count.
 */
package wallpaper.ertugrulgazi.episodeurdu;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SeasonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    List<Integer[]> seasons = new ArrayList<Integer[]>();
    Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public SeasonAdapter(Context context, ArrayList seasonList, OnItemClickListener onItemClickListener)
    {
        mContext = context;
        seasons = seasonList;
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        return new MenuItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_season, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position)
    {
        // Marking the holder non-recyclable keeps it tied to this one position.
        viewHolder.setIsRecyclable(false);
        final MenuItemViewHolder holder = (MenuItemViewHolder) viewHolder;
        // The image comes from Utils.iThumb[position], so seasons must not be longer than
        // iThumb.
        holder.iv_full_img.setImageDrawable(mContext.getResources().getDrawable(Utils.iThumb[position].intValue()));
        // ItemClick captures the position at bind time, so the tap reports the index this row was
        // bound with.
        holder.itemView.setOnClickListener(new ItemClick(position));
    }

    class ItemClick implements View.OnClickListener
    {
        final int position;
        ItemClick(int position)
        {
            this.position=position;
        }
        @Override
        public void onClick(View view)
        {
            Log.e("position","position"+position);
            mOnItemClickListener.onItemClick(view,position);
        }
    }

    @Override
    public int getItemCount() {
        return  seasons.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Giving every position its own view type means holders are never reused across positions,
        // so each row gets its own holder from onCreateViewHolder.
        return position;
    }

    /**
     * Season passes an AdapterItem here. The reported position is the adapter index, which is also
     * the index into Utils.iThumb.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class MenuItemViewHolder extends RecyclerView.ViewHolder
    {

        public ImageView iv_full_img;
        public MenuItemViewHolder(View view) {
            super(view);
            iv_full_img = view.findViewById(R.id.iv_full_image);
        }
    }
}
