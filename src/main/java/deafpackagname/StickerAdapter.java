/*
 * Backs a RecyclerView of sticker images from an array of drawable resource ids. Each holder is a
 * bare ImageView built in code and bound by position to resIds. The holder's own click forwards
 * the tapped view and its adapter position to the DrawListener given at construction.
 */
package deafpackagname;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Shows one sticker image per item; a tap hands the item's view and position to the listener.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerHolder> {
    public Context context;
    public int[] resIds;
    public DrawListener listener;

    public StickerAdapter(Context context, int[] resIds, DrawListener listener) {
        this.context = context;
        this.resIds = resIds;
        this.listener = listener;
    }

    @Override
    public StickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        // 96 dp converted to pixels at full parent width; for example, density 2.0 gives rows 192
        // px tall.
        int size = (int) (96 * context.getResources().getDisplayMetrics().density);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        return new StickerHolder(imageView);
    }

    @Override
    public void onBindViewHolder(StickerHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(resIds[position]);
    }

    @Override
    public int getItemCount() {
        return resIds.length;
    }

    public class StickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public StickerHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The view itself is passed so the listener can read the drawable it already shows.
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) during a layout change, and
            // that value is passed on unchanged.
            listener.onItemClick(view, getAdapterPosition());
        }
    }
}
