/*
 * Lists CollageLayout entries as square thumbnails for picking a collage layout. At bind time each
 * row's frame gets two tags, the layout and its position. A tap on the frame passes the layout to
 * the ItemCallback, then stores the position as selectedPosition and rebinds every row so the
 * accent tint moves. A separator view is shown only in the row at position 2.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.BribeNor.BeautyCamera_ShowYourSelfie.R;
import com.BribeNor.BeautyCamera_ShowYourSelfie.collage.CollageLayout;
import com.BribeNor.BeautyCamera_ShowYourSelfie.utility.AdHelper;
import com.BribeNor.BeautyCamera_ShowYourSelfie.utility.ItemCallback;

import java.util.ArrayList;

public class LayoutDefAdapter extends RecyclerView.Adapter<LayoutDefAdapter.ViewHolder> {
    private Context context;
    public ArrayList<CollageLayout> items;
    /**
     * Defaults to 0, so the first layout is tinted until a tap changes it.
     */
    public int selectedPosition;
    private ItemCallback listener;
    private int itemSize;


    public LayoutDefAdapter(Context context, ArrayList<CollageLayout> items, ItemCallback listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        // Pixel size of 50 dp as AdHelper converts it; thumbnails are loaded at this size and the
        // image view is sized from it.
        this.itemSize = AdHelper.getInstance().dpToPx(context, 50);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_def,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
            CollageLayout layout = items.get(position);
            layout.loadThumbnail(viewHolder.imageView, context, itemSize);


        // Only the unselected branch clears the background; the selected branch sets just the
        // tint.
        if (position==selectedPosition){
            viewHolder.imageView.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent));
        } else {
            viewHolder.imageView.setColorFilter(null);
            viewHolder.imageView.setBackgroundResource(0);
        }


        viewHolder.tvSaperator.setVisibility(position==2?View.VISIBLE:View.GONE);

        // The position is kept under the app_name key, the item itself as the plain tag
        viewHolder.frame.setTag(R.string.app_name,position);
        viewHolder.frame.setTag(layout);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_view_image_select)
        ImageView imageView;

        @BindView(R.id.frame)
        FrameLayout frame;

        @BindView(R.id.tvSaperator)
        View tvSaperator;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            frame.setPadding(0, 0, 0, 0);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setPadding(5, 5, 5, 5);

            // With 5 px padding on each side, the image content gets itemSize - 20. For example,
            // an itemSize of 150 gives a 140 px view with 130 px of content.
            imageView.getLayoutParams().width = itemSize-10;
            imageView.getLayoutParams().height = itemSize-10;
        }


        @OnClick(R.id.frame)
        protected void onClick(View v) {
            // The callback runs before selectedPosition is updated, so an adapter read from inside
            // it still sees the previous selection.
            listener.onItemClick(v.getTag());

            selectedPosition = (int) v.getTag(R.string.app_name);
            notifyDataSetChanged();

        }

    }
}
