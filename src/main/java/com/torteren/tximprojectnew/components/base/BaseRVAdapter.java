/*
 * RecyclerView adapter base that places header views, then the caller's data items, then footer
 * views in one position space. Header positions get view types 1, 2, …, footer positions get -1,
 * -2, …, and data items get 0. This lets onCreateViewHolder wrap the matching header or footer
 * view directly and inflate getItemLayoutId only for items, while onBindViewHolder shifts the
 * position by the header count before calling bindItem. The insert, update, remove and clear
 * methods notify either with fine-grained ranges or with a full refresh, depending on
 * forceFullRefresh. In grid and staggered layouts, headers and footers span the full width.
 */
package com.torteren.tximprojectnew.components.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRVAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * This is the caller's list itself, not a copy, so changes made to it outside these methods
     * are not notified by the adapter.
     */
    public final List<T> data;
    public Context context;

    /**
     * 是否需要全量刷新
     */
    public boolean forceFullRefresh;

    /**
     * spanIndex and isNormalItem describe the holder most recently attached to the window and are
     * overwritten on every attach.
     */
    public int spanIndex; // 用于跨度索引
    public boolean isNormalItem; // 常规项
    public List<View> headerViews = new ArrayList<>();
    public List<View> footerViews = new ArrayList<>();
    /**
     * Example with 2 headers, 3 items and 1 footer: positions 0 and 1 get types 1 and 2, positions
     * 2 to 4 get type 0, and position 5 gets type -1.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = -1;

    public BaseRVAdapter(Context context, @NonNull List<T> data) {
        this.data = data;
        this.context = context;
    }

    public abstract int getItemLayoutId(int viewType);

    public abstract void bindItem(BaseViewHolder helper, int position);

    /**
     * Converts a data index to an adapter position; for example, index 0 with 2 headers is
     * position 2.
     */
    private int offsetByHeaders(int position) {
        return position + headerViews.size();
    }

    public void insertItem(int position, T item) {
        // The offset is computed before the add. The insert is notified at that position, and the
        // range from it onward is marked changed so later items rebind with their new indexes.
        int offset = offsetByHeaders(position);
        data.add(position, item);
        if (forceFullRefresh) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(offset);
            notifyItemRangeChanged(offset, data.size());
        }
    }

    public void addItem(T item) {
        insertItem(data.size(), item);
    }

    /**
     * position is a data index from 0 to data.size(); the header offset is applied only to the
     * notifications.
     */
    public void insertItems(int position, @NonNull List<T> items) {
        data.addAll(position, items);
        if (forceFullRefresh) {
            notifyDataSetChanged();
        } else {
            int offset = offsetByHeaders(position);
            notifyItemRangeInserted(offset, items.size());
            notifyItemRangeChanged(offset, data.size());
        }
    }

    public void addItems(@NonNull List<T> items) {
        insertItems(data.size(), items);
    }

    public void addFooter(@NonNull View footerView) {
        // Adding a header or footer shifts later positions and view types, so every header and
        // footer add method refreshes the whole list.
        footerViews.add(footerView);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With no data the count is headers plus footers, so these still show on an empty list;
        // for example, 2 headers, 1 footer and 0 items give 3.
        if (data.isEmpty()) {
            if (headerViews != null) {
                return headerViews.size() + (footerViews == null ? 0 : footerViews.size());
            }
        } else {
            int i = headerViews.size() + data.size();
            return i + footerViews.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A header at position p gets type 1 + p, so the first header is 1 and maps back to
        // headerViews.get(0) in onCreateViewHolder.
        if (!headerViews.isEmpty() && position < headerViews.size()) {
            //注意，这里的返回值不能为0，0表示普通项
            return TYPE_HEADER + position;
        } else if (!footerViews.isEmpty() && position >= data.size() + headerViews.size()) {
            // The k-th footer (k counted from 0) gets type -1 - k. With 2 headers and 3 items,
            // position 5 is footer 0 with type -1 and position 6 is footer 1 with type -2.
            return TYPE_FOOTER - (position - (data.size() + headerViews.size()));
        } else {
            return TYPE_ITEM;
        }
    }

    public void addFooters(@NonNull List<View> footerView) {
        footerViews.addAll(footerView);
        notifyDataSetChanged();
    }

    public void addHeaderView(@NonNull View headerView) {
        headerViews.add(headerView);
        notifyDataSetChanged();
    }

    public void addHeaders(@NonNull List<View> headerView) {
        headerViews.addAll(headerView);
        notifyDataSetChanged();
    }

    public void clearItems() {
        if (!forceFullRefresh) {
            data.clear();
            notifyDataSetChanged();
        } else {
            // In this branch the removal is notified while data still holds the items, so
            // data.size() is the removed count; after the clear, the changed range has size 0.
            int startPosition =  headerViews.size();
            notifyItemRangeRemoved(startPosition, data.size());
            data.clear();
            notifyItemRangeChanged(startPosition, data.size());
        }
    }

    public T getItem(int position) {
        // position is a data index, not an adapter position; an adapter position must first have
        // the header count subtracted.
        return data.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, final int position) {
        // 判断是否支持正常的模式
        int viewType = getItemViewType(position);
        // Header and footer holders wrap ready-made views, so nothing is bound for them.
        if(viewType != TYPE_ITEM) {
            // 头 或 尾
            return;
        }
        // 普通元素
        int offset = position - headerViews.size();
        // bindItem receives the data index; for example, position 3 with 2 headers binds data
        // index 1.
        bindItem(holder, offset);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // 判断是否使用网格布局
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            // 类型转换
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // 获取类型
                    int type = getItemViewType(position);
                    // Items take one span, while headers and footers take the full span count and
                    // so fill a whole row.
                    return type == TYPE_ITEM ? 1 : gridManager.getSpanCount();
                }
            });
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reverses getItemViewType: header type t maps to headerViews.get(t - 1) and footer type t
        // maps to footerViews.get(|t| - 1).
        if (!headerViews.isEmpty() && viewType > TYPE_ITEM) {
            View headerView = headerViews.get(viewType - 1);
            return new BaseViewHolder(headerView);
        } else if (!footerViews.isEmpty() && viewType <= TYPE_FOOTER) {
            View footerView = footerViews.get(Math.abs(viewType) - 1);
            return new BaseViewHolder(footerView);
        } else {
            return new BaseViewHolder(LayoutInflater.from(context).inflate(getItemLayoutId(viewType), parent, false));
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // 获取布局参数
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Views without layout params are skipped, and the span fields keep their previous values.
        if (lp == null) {
            return;
        }
        // 检查参数, 是否常规项
        int viewType = getItemViewType(holder.getLayoutPosition());
        isNormalItem = (viewType == TYPE_ITEM);
        // 判断类型
        if (lp instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams wlp = (GridLayoutManager.LayoutParams) lp;
            spanIndex = wlp.getSpanIndex();
        } else if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams wlp = (StaggeredGridLayoutManager.LayoutParams) lp;
            spanIndex = wlp.getSpanIndex();
            // In a staggered grid, headers and footers are made full-span; grid layouts get the
            // same effect through the span size lookup set in onAttachedToRecyclerView.
            wlp.setFullSpan(!isNormalItem);
        }
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public void removeItem(int position) {
        // Positions at or beyond the data size are ignored.
        if (data.size() <= position) {
            return;
        }
        if (forceFullRefresh) {
            data.remove(position);
            notifyDataSetChanged();
        } else {
            // The removal is notified before the data changes. Positions from there onward are
            // then marked changed so later items rebind with shifted indexes.
            notifyItemRemoved(offsetByHeaders(position));
            data.remove(position);
            notifyItemRangeChanged(offsetByHeaders(position), data.size());
        }
    }

    public void replaceItems(@NonNull List<T> items) {
        // Clears and refills the same list object, since data is final, and then refreshes
        // everything.
        data.clear();
        data.addAll(items);
        notifyDataSetChanged();
    }

    public void updateItem(int position, T item) {
        // position is a data index; List.set throws IndexOutOfBoundsException when it is outside
        // the data.
        data.set(position, item);
        if (forceFullRefresh) {
            notifyDataSetChanged();
        } else {
            int offset = offsetByHeaders(position);
            notifyItemChanged(offset);
            notifyItemRangeChanged(offset, data.size());
        }
    }
}
