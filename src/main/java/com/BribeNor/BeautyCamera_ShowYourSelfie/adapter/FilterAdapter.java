/*
 * Shows an array of FilterItem entries as thumbnails with names, highlights the one at
 * selectedPosition with the accent color, and reports picks to an ItemCallback. A tap only counts
 * while blockerView is not visible, and by default only when it changes the selection;
 * alwaysRefresh lets a repeat tap on the selected item fire again. Each selection change calls
 * notifyDataSetChanged, so every visible row rebinds and the highlight moves. The VIP badge
 * follows each item's visible flag unless AppUtils reports premium for the context.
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
import com.BribeNor.BeautyCamera_ShowYourSelfie.utils.AppUtils;

public class   FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {
    private FilterItem[] items;
    private Context context;
    private ItemCallback listener;
    private View blockerView;

    /**
     * Starts at 0, so the first item is highlighted before any tap.
     */
    public int selectedPosition = 0;

    public boolean alwaysRefresh;
    /**
     * Read only in the view holder constructor, so holders created before it is set keep the
     * layout's text color.
     */
    public boolean darkText;

    public FilterAdapter(Context context, View blockerView, FilterItem[] items, ItemCallback listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        this.blockerView = blockerView;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Unlike a tap, this fires the callback even when position already equals selectedPosition,
     * and it ignores blockerView.
     */
    public void selectAndNotify(int position) {
        setSelectedPosition(position);
        listener.onItemClick(getSelectedItem());
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.length;
    }

    /**
     * Indexes the array directly, so selectedPosition must lie between 0 and getItemCount() - 1.
     */
    public FilterItem getSelectedItem() {
        return items[selectedPosition];
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, final int position) {
        FilterItem item = items[position];

        holder.thumbImage.setImageResource(item.type);
        holder.nameText.setText(item.label);

        if (position == selectedPosition) {
            holder.selectedOverlay.setBackgroundResource(R.color.colorAccent);
        } else {
            holder.selectedOverlay.setBackgroundResource(0);
        }

        // Example: visible true on a non-premium install shows the badge; with premium, or with
        // visible false, the badge is GONE.
        holder.vipBadge.setVisibility(item.visible && !AppUtils.isPremium(context) ? View.VISIBLE : View.GONE);

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A visible blockerView swallows the tap and leaves both the selection and the
                // callback untouched.
                if (blockerView.getVisibility() != View.VISIBLE) {
                    if (selectedPosition != position || alwaysRefresh) {
                        setSelectedPosition(position);
                        listener.onItemClick(items[position]);
                    }
                }
            }
        });
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.filter_item_layout, parent, false);
        return new FilterViewHolder(view);
    }

    class FilterViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbImage;
        private ImageView vipBadge;
        private TextView nameText;
        private FrameLayout root;
        private View selectedOverlay;

        public FilterViewHolder(View itemView) {
            super(itemView);

            thumbImage = itemView.findViewById(R.id.filter_thumb_image);
            vipBadge = itemView.findViewById(R.id.filter_vip);
            nameText = itemView.findViewById(R.id.filter_thumb_name);
            root = itemView.findViewById(R.id.filter_root);
            selectedOverlay = itemView.findViewById(R.id.filter_thumb_selected);

            if (darkText)
                nameText.setTextColor(Color.BLACK);
        }
    }
}
