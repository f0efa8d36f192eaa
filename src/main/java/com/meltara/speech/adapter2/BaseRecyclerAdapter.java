/*
 * Provides a generic RecyclerView adapter with a single layout: every row is inflated from
 * layoutRes and bound by handing the holder and the item at that position to the subclass's
 * convert. The holder caches views by id and offers chained setters for text and visibility.
 */
package com.meltara.speech.adapter2;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<D> extends RecyclerView.Adapter<BaseRecyclerAdapter.BaseViewHolder> {

    @LayoutRes
    public int layoutRes;
    public List<D> items;

    public BaseRecyclerAdapter(@LayoutRes int layoutRes) {
        this.layoutRes = layoutRes;
        this.items = new ArrayList<>();
    }

    /**
     * A non-null list is kept as given, not copied, while null empties the current list in place;
     * either way, the whole list is redrawn.
     */
    public void setItems(List<D> items) {
        if (null == items) {
            this.items.clear();
        } else {
            this.items = items;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder baseViewHolder, int position) {
        convert(baseViewHolder, items.get(position));
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // With the parent given and attachToRoot false, the row takes its layout params from the
        // RecyclerView, which attaches it itself.
        View itemView = layoutInflater.inflate(layoutRes, parent, false);
        return new BaseViewHolder(itemView);
    }

    public abstract void convert(BaseViewHolder helper, D item);

    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        // Views already looked up, keyed by id
        public SparseArray<View> views = new SparseArray<>();

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V findView(@IdRes int id) {
            // The first lookup of an id searches itemView and stores the result, so later calls
            // skip the search; a missing id stores null and is searched again.
            View view = views.get(id);
            if (view == null) {
                view = this.itemView.findViewById(id);
                views.put(id, view);
            }
            // The cast is unchecked, so asking for the wrong type fails with ClassCastException
            // where the result is assigned, for example setText on an id that is not a TextView.
            return (V) view;
        }

        public BaseViewHolder setText(@IdRes int id, String text) {
            TextView view = findView(id);
            view.setText(text);
            return this;
        }

        // true hides the view (GONE), false shows it
        public BaseViewHolder setGone(@IdRes int id, boolean gone) {
            View view = findView(id);
            view.setVisibility(gone ? View.GONE : View.VISIBLE);
            return this;
        }
    }
}
