/*
 * Base for list adapters: it holds a list of data items, inflates one fixed layout per row and
 * optionally scales rows in when they appear. The class is abstract, so a concrete subclass must
 * create and bind the holders, using inflateView and getItem. Each ItemHolder registers itself as
 * the click and long-click listener of its root view and passes its adapter position to the
 * listener stored on the adapter. The adapter and all its holders share that listener state, and
 * the data list is shared with whoever supplied it.
 */
package com.elrinex.bestmovies.custom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import java.util.List;

public abstract class ItemAdapter<DT, T extends ItemAdapter.ItemHolder> extends BaseRecyclerAdapter<T> {
    /**
     * Held by reference: the constructor and setItems keep the caller's list, and addItems and
     * clearItems change that same list, so the caller sees those changes; it must not be null,
     * because getItemCount reads its size.
     */
    private List<DT> items;
    private Context context;
    private int layoutResId;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private boolean animationEnabled = true;

    public ItemAdapter(Context context, List<DT> items, int layoutResId) {
        this.items = items;
        this.context = context;
        this.layoutResId = layoutResId;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public Context getContext() {
        return this.context;
    }

    public DT getItem(int position) {
        return this.items.get(position);
    }

    public View inflateView(ViewGroup parent) {
        // Passing the parent gives the row its layout params from the RecyclerView, while
        // attachToRoot false leaves attaching to the RecyclerView itself.
        return LayoutInflater.from(parent.getContext()).inflate(this.layoutResId, parent, false);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Needs a mutable list, because addAll fails on fixed-size or unmodifiable lists. newCount is
     * the number of appended items, not the new total: 5 existing plus 3 added gives notifyItemRangeInserted(5, 3). An
     * empty list takes the notifyDataSetChanged() branch instead.
     */
    public void addItems(List<DT> items) {
        int currentCount = this.items.size();
        this.items.addAll(items);
        int newCount = items.size();
        if (currentCount == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(currentCount, newCount);
        }
    }

    /**
     * Replaces the list reference rather than copying, so later addItems or clearItems calls
     * change the list passed here.
     */
    public void setItems(List<DT> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void clearItems() {
        // Empties the stored list in place, which also empties the list the caller handed to the
        // constructor or setItems.
        this.items.clear();
        notifyDataSetChanged();
    }

    public void setAnimationEnabled(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
    }

    public void animateEnter(View view, int position) {
        // Rows start at scale 0 and grow to full size over 300 ms, slowing down toward the end;
        // the animator starts by itself, so no start() call is needed. When disabled, the view's
        // scale is left as it is.
        if (animationEnabled) {
            view.setScaleX(0.0f);
            view.setScaleY(0.0f);
            view.animate().scaleX(1f).scaleY(1f)
                    .setDuration(300)
                    .setInterpolator(new DecelerateInterpolator());
        }
    }

    /**
     * Inner, not static, so each holder reaches the adapter's listener fields through
     * ItemAdapter.this and can only be created from an adapter instance.
     */
    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        protected Context context;
        protected View rootView;

        public ItemHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            this.rootView = itemView;
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) for a holder that has been
            // removed or is awaiting layout, and that value is passed on unchanged, so listeners
            // must check it before calling getItem.
            int position = getAdapterPosition();
            if (ItemAdapter.this.onItemClickListener != null) {
                ItemAdapter.this.onItemClickListener.onItemClick(position);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            int position = getAdapterPosition();
            if (ItemAdapter.this.onItemLongClickListener != null) {
                ItemAdapter.this.onItemLongClickListener.onItemLongClick(position);
            }
            // Returning true consumes the long press, so a long press does not also fire onClick.
            return true;
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        public void onItemLongClick(int position);
    }
}
