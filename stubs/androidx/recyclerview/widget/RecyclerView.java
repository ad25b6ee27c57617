// Small working replacement for RecyclerView over a LinearLayout: one row per adapter item, rebuilt on change.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class RecyclerView extends LinearLayout {
    private final ArrayList<ViewHolder> holders = new ArrayList<>();
    private Adapter<?> adapter;
    private int pendingScrollPosition = -1;

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        setOrientation(layoutManager.orientation == LinearLayoutManager.HORIZONTAL ? HORIZONTAL : VERTICAL);
    }

    public void setAdapter(Adapter<?> adapter) {
        if (this.adapter != null)
            this.adapter.recyclerView = null;
        this.adapter = adapter;
        holders.clear();
        removeAllViews();
        if (adapter != null)
            adapter.recyclerView = this;
        rebuild();
    }

    /** Brings the row into view once laid out. */
    public void scrollToPosition(int position) {
        pendingScrollPosition = position;
        requestLayout();
    }

    void rebuild() {
        int count = adapter == null ? 0 : adapter.getItemCount();
        while (holders.size() > count)
            removeView(holders.remove(holders.size() - 1).itemView);
        // Every item gets a live row at once and rows are never recycled, unlike RecyclerView,
        // which creates views only for the visible items.
        while (holders.size() < count) {
            // viewType is always 0 here, where RecyclerView passes the adapter's getItemViewType
            // for the position.
            ViewHolder holder = adapter.onCreateViewHolder(this, 0);
            holders.add(holder);
            addView(holder.itemView);
        }
        // Every row is rebound on each change, since notifyDataSetChanged is the only notify call
        // here.
        for (int position = 0; position < count; position++)
            adapter.bind(holders.get(position), position);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rows keep their own size along the list; what does not fit is reached by scrolling.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (getOrientation() == HORIZONTAL) {
            super.onMeasure(unspecified, heightMeasureSpec);
            setMeasuredDimension(resolveSize(getMeasuredWidth(), widthMeasureSpec), getMeasuredHeight());
        } else {
            super.onMeasure(widthMeasureSpec, unspecified);
            setMeasuredDimension(getMeasuredWidth(), resolveSize(getMeasuredHeight(), heightMeasureSpec));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View row = pendingScrollPosition >= 0 ? getChildAt(pendingScrollPosition) : null;
        if (row == null)
            return;
        pendingScrollPosition = -1;
        View last = getChildAt(getChildCount() - 1);
        if (getOrientation() == HORIZONTAL)
            scrollTo(Math.max(0, Math.min(row.getLeft(), last.getRight() - getWidth())), 0);
        else
            scrollTo(0, Math.max(0, Math.min(row.getTop(), last.getBottom() - getHeight())));
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private RecyclerView recyclerView;

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public final void notifyDataSetChanged() {
            if (recyclerView != null)
                recyclerView.rebuild();
        }

        @SuppressWarnings("unchecked")
        private void bind(ViewHolder holder, int position) {
            onBindViewHolder((VH) holder, position);
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
