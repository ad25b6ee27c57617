/*
 * Lists FilterItem thumbnails and highlights selectedPosition with the accent color. Taps are
 * ignored while blockerView is visible, and the ItemCallback fires only when the tapped row
 * differs from the selection, unless alwaysRefresh is set. Rows use filter_overlay_item_layout and
 * carry no badge. setSelectedPosition rebinds every row through notifyDataSetChanged so the
 * highlight moves.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.BribeNor.BeautyCamera_ShowYourSelfie.R;
import com.BribeNor.BeautyCamera_ShowYourSelfie.filter.FilterItem;
import com.BribeNor.BeautyCamera_ShowYourSelfie.utility.ItemCallback;

public class OverlayAdapter extends RecyclerView.Adapter<OverlayAdapter.OverlayViewHolder> {
    private FilterItem[] items;
    private Context context;
    private ItemCallback listener;
    private View blockerView;

    public int selectedPosition = 0;

    public boolean alwaysRefresh;
    /**
     * Applied only in the view holder constructor, so it must be true before rows are created to
     * turn their names black.
     */
    public boolean darkText;

    public OverlayAdapter(Context context, View blockerView, FilterItem[] items, ItemCallback listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        this.blockerView = blockerView;
    }

    @Override
    public int getItemCount() {
        // A null array shows as an empty list.
        return items == null ? 0 : items.length;
    }

    @Override
    public void onBindViewHolder(OverlayViewHolder holder, final int position) {
        // Final so that the click listener below reports the item bound to this row.
        final FilterItem item = items[position];

        holder.thumbImage.setImageResource(item.type);
        holder.nameText.setText(item.label);

        if (position == selectedPosition) {
            holder.selectedOverlay.setBackgroundResource(R.color.colorAccent);
        } else {
            holder.selectedOverlay.setBackgroundResource(0);
        }

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (blockerView.getVisibility() != View.VISIBLE) {
                    // Example: with selectedPosition 2, tapping row 2 does nothing unless
                    // alwaysRefresh is true, while tapping row 4 selects it and fires the
                    // callback.
                    if (selectedPosition != position || alwaysRefresh) {
                        setSelectedPosition(position);
                        listener.onItemClick(item);
                    }
                }
            }
        });
    }

    @Override
    public OverlayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.filter_overlay_item_layout, parent, false);
        return new OverlayViewHolder(view);
    }

    /**
     * Moves the highlight without calling the listener; the callback fires only from taps.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    class OverlayViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbImage;
        private TextView nameText;
        private FrameLayout root;
        private View selectedOverlay;

        public OverlayViewHolder(View itemView) {
            super(itemView);

            thumbImage = itemView.findViewById(R.id.filter_thumb_image);
            nameText = itemView.findViewById(R.id.filter_thumb_name);
            root = itemView.findViewById(R.id.filter_root);
            selectedOverlay = itemView.findViewById(R.id.filter_thumb_selected);

            if (darkText)
                nameText.setTextColor(Color.BLACK);
        }
    }
}
