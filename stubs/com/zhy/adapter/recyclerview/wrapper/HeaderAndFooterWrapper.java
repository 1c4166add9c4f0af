// Stand-in for hongyang base-adapter's HeaderAndFooterWrapper
// (com.zhy.adapter.recyclerview.wrapper): shows header views, then the wrapped adapter's rows, then
// footer views.
package com.zhy.adapter.recyclerview.wrapper;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class HeaderAndFooterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 100000;
    private static final int TYPE_FOOTER = 200000;

    private final RecyclerView.Adapter inner;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        this.inner = adapter;
    }

    public void addFootView(View view) {
        footers.add(view);
    }

    public void addHeaderView(View view) {
        headers.add(view);
    }

    /** The number of views added by addFootView. */
    public int getFootersCount() {
        return footers.size();
    }

    private int realCount() {
        return inner.getItemCount();
    }

    @Override
    public int getItemCount() {
        return headers.size() + realCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with two headers, five rows and one footer, position 7 gives real 5, past the
        // rows, so its type is TYPE_FOOTER + 0; inner view types must stay below 100000 to avoid
        // clashing.
        if (position < headers.size()) {
            return TYPE_HEADER + position;
        }
        int real = position - headers.size();
        if (real >= realCount()) {
            return TYPE_FOOTER + real - realCount();
        }
        return inner.getItemViewType(real);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_FOOTER && viewType - TYPE_FOOTER < footers.size()) {
            return new FixedHolder(footers.get(viewType - TYPE_FOOTER));
        }
        if (viewType >= TYPE_HEADER && viewType - TYPE_HEADER < headers.size()) {
            return new FixedHolder(headers.get(viewType - TYPE_HEADER));
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FixedHolder) {
            return;
        }
        // Header and footer views need no binding, and rows get the position minus the header
        // count.
        inner.onBindViewHolder(holder, position - headers.size());
    }

    static class FixedHolder extends RecyclerView.ViewHolder {
        FixedHolder(View view) {
            super(view);
        }
    }
}
