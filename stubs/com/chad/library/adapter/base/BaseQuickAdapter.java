// Stand-in for BaseRecyclerViewAdapterHelper 2.x BaseQuickAdapter: one item layout bound by convert(),
// with a header and a footer row, an empty view shown while there is no data, item clicks and the
// expand/collapse of IExpandable rows. Positions given to data methods are data positions.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.entity.IExpandable;
import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * No load-more row, item animation or child-view click listeners exist in this stub, unlike the
 * library's adapter, which offers all three.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public static final int HEADER_VIEW = 0x00000111;
    public static final int FOOTER_VIEW = 0x00000333;
    public static final int EMPTY_VIEW = 0x00000555;

    public interface OnItemClickListener { void onItemClick(BaseQuickAdapter adapter, View view, int position); }
    public interface OnItemLongClickListener { boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position); }

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;
    private LinearLayout mHeaderLayout, mFooterLayout;
    private FrameLayout mEmptyLayout;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        if (layoutResId != 0) mLayoutResId = layoutResId;
    }
    public BaseQuickAdapter(List<T> data) { this(0, data); }
    public BaseQuickAdapter(int layoutResId) { this(layoutResId, null); }

    protected abstract void convert(K helper, T item);

    // ---- data ----
    public List<T> getData() { return mData; }
    public T getItem(int position) { return position >= 0 && position < mData.size() ? mData.get(position) : null; }
    /** Where the holder now sits in the adapter, so a row can rebind itself. */
    protected int getViewHolderPosition(RecyclerView.ViewHolder holder) { return holder.getLayoutPosition(); }
    public void setNewData(List<T> data) { mData = data == null ? new ArrayList<T>() : data; notifyDataSetChanged(); }
    public void addData(T item) { mData.add(item); notifyItemInserted(mData.size() + getHeaderLayoutCount()); compatibilityDataSizeChanged(1); }
    public void addData(int position, T item) { mData.add(position, item); notifyItemInserted(position + getHeaderLayoutCount()); compatibilityDataSizeChanged(1); }
    public void addData(Collection<? extends T> items) {
        mData.addAll(items);
        notifyItemRangeInserted(mData.size() - items.size() + getHeaderLayoutCount(), items.size());
        compatibilityDataSizeChanged(items.size());
    }
    public void addData(int position, Collection<? extends T> items) {
        mData.addAll(position, items);
        notifyItemRangeInserted(position + getHeaderLayoutCount(), items.size());
        compatibilityDataSizeChanged(items.size());
    }
    public void setData(int index, T item) { mData.set(index, item); notifyItemChanged(index + getHeaderLayoutCount()); }
    public void remove(int position) {
        mData.remove(position);
        int internal = position + getHeaderLayoutCount();
        notifyItemRemoved(internal);
        compatibilityDataSizeChanged(0);
        notifyItemRangeChanged(internal, mData.size() - position);
    }
    /** When the list goes from empty to filled (or back), the empty row must be swapped as a whole. */
    private void compatibilityDataSizeChanged(int size) {
        if (mData.size() == size || mData.isEmpty()) notifyDataSetChanged();
    }

    // ---- header, footer, empty view ----
    public LinearLayout getHeaderLayout() { return mHeaderLayout; }
    public int addHeaderView(View header) { return addHeaderView(header, -1); }
    /** Replaces the first header (adds it when there is none). */
    public int setHeaderView(View header) {
        if (mHeaderLayout == null || mHeaderLayout.getChildCount() == 0) return addHeaderView(header, 0);
        mHeaderLayout.removeViewAt(0);
        detach(header);
        mHeaderLayout.addView(header, 0);
        return 0;
    }
    public int addHeaderView(View header, int index) {
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(header.getContext());
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
            mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        int count = mHeaderLayout.getChildCount();
        if (index < 0 || index > count) index = count;
        detach(header);
        mHeaderLayout.addView(header, index);
        if (mHeaderLayout.getChildCount() == 1) notifyDataSetChanged();
        return index;
    }
    public int addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = new LinearLayout(footer.getContext());
            mFooterLayout.setOrientation(LinearLayout.VERTICAL);
            mFooterLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        detach(footer);
        mFooterLayout.addView(footer);
        if (mFooterLayout.getChildCount() == 1) notifyDataSetChanged();
        return mFooterLayout.getChildCount() - 1;
    }
    public void removeAllHeaderView() { if (getHeaderLayoutCount() == 0) return; mHeaderLayout.removeAllViews(); notifyDataSetChanged(); }
    public void removeAllFooterView() { if (getFooterLayoutCount() == 0) return; mFooterLayout.removeAllViews(); notifyDataSetChanged(); }
    public int getHeaderLayoutCount() { return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1; }
    public int getFooterLayoutCount() { return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1; }

    public View getEmptyView() { return mEmptyLayout; }
    public void setEmptyView(View emptyView) {
        boolean added = false;
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            added = true;
        }
        ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
        if (lp != null) mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(lp.width, lp.height));
        mEmptyLayout.removeAllViews();
        detach(emptyView);
        mEmptyLayout.addView(emptyView);
        if (added && getEmptyViewCount() == 1) notifyDataSetChanged();
    }
    public void setEmptyView(int layoutResId, ViewGroup parent) {
        setEmptyView(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }
    public int getEmptyViewCount() { return mEmptyLayout != null && mEmptyLayout.getChildCount() > 0 && mData.isEmpty() ? 1 : 0; }

    private static void detach(View v) { if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v); }

    // ---- listeners ----
    public void setOnItemClickListener(OnItemClickListener listener) { mOnItemClickListener = listener; }
    public OnItemClickListener getOnItemClickListener() { return mOnItemClickListener; }
    public void setOnItemLongClickListener(OnItemLongClickListener listener) { mOnItemLongClickListener = listener; }
    public OnItemLongClickListener getOnItemLongClickListener() { return mOnItemLongClickListener; }

    // ---- RecyclerView.Adapter ----
    @Override public int getItemCount() {
        // The empty view always stands alone here; the library can also keep the header and footer
        // beside it through its header/footer-with-empty setting.
        if (getEmptyViewCount() == 1) return 1;
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    @Override public int getItemViewType(int position) {
        if (getEmptyViewCount() == 1) return EMPTY_VIEW;
        int header = getHeaderLayoutCount();
        if (position < header) return HEADER_VIEW;
        int p = position - header;
        if (p < mData.size()) return getDefItemViewType(p);
        return FOOTER_VIEW;
    }

    protected int getDefItemViewType(int position) { return super.getItemViewType(position); }

    @Override public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        switch (viewType) {
            case HEADER_VIEW: detach(mHeaderLayout); return createBaseViewHolder(mHeaderLayout);
            case FOOTER_VIEW: detach(mFooterLayout); return createBaseViewHolder(mFooterLayout);
            case EMPTY_VIEW: detach(mEmptyLayout); return createBaseViewHolder(mEmptyLayout);
            default:
                final K holder = onCreateDefViewHolder(parent, viewType);
                bindViewClickListener(holder);
                return holder;
        }
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) { return createBaseViewHolder(parent, mLayoutResId); }

    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return createBaseViewHolder(mLayoutInflater.inflate(layoutResId, parent, false));
    }

    /** Makes the holder type named by the subclass (K), if it is a BaseViewHolder subclass with a (View) constructor. */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        for (Class<?> c = getClass(); c != null && c != BaseQuickAdapter.class; c = c.getSuperclass()) {
            Type t = c.getGenericSuperclass();
            if (!(t instanceof ParameterizedType)) continue;
            for (Type a : ((ParameterizedType) t).getActualTypeArguments()) {
                if (a instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) a) && a != BaseViewHolder.class) {
                    try {
                        Constructor<?> ctor = ((Class<?>) a).getDeclaredConstructor(View.class);
                        ctor.setAccessible(true);
                        return (K) ctor.newInstance(view);
                    } catch (Exception e) {
                        // A holder class that cannot be built with a single View argument throws
                        // here, while the library prints the error and falls back to a plain
                        // BaseViewHolder (and can also build non-static inner holder classes).
                        throw new IllegalStateException("cannot create " + a, e);
                    }
                }
            }
        }
        return (K) new BaseViewHolder(view);
    }

    private void bindViewClickListener(final K holder) {
        final View view = holder.itemView;
        // The item click listener is read only when a row is clicked, so one set after rows exist
        // still fires and every row is made clickable. In the library, the click is wired only if
        // a listener was already set when the holder was created.
        view.setOnClickListener(v -> {
            int p = holder.getAdapterPosition();
            if (p == RecyclerView.NO_POSITION || mOnItemClickListener == null) return;
            mOnItemClickListener.onItemClick(this, v, p - getHeaderLayoutCount());
        });
        view.setOnLongClickListener(v -> {
            int p = holder.getAdapterPosition();
            if (p == RecyclerView.NO_POSITION || mOnItemLongClickListener == null) return false;
            return mOnItemLongClickListener.onItemLongClick(this, v, p - getHeaderLayoutCount());
        });
    }

    @Override public void onBindViewHolder(K holder, int position) {
        int type = holder.getItemViewType();
        if (type == HEADER_VIEW || type == FOOTER_VIEW || type == EMPTY_VIEW) return;
        convert(holder, getItem(position - getHeaderLayoutCount()));
    }

    @Override public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager glm = (GridLayoutManager) lm;
            final GridLayoutManager.SpanSizeLookup old = glm.getSpanSizeLookup();
            glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (type == HEADER_VIEW || type == FOOTER_VIEW || type == EMPTY_VIEW) return glm.getSpanCount();
                    // Ordinary rows keep whatever span lookup the grid manager already had, asked
                    // with adapter positions. The library instead gives them 1 span, or its own
                    // adapter-level lookup with data positions.
                    return old.getSpanSize(position);
                }
            });
        }
    }

    // ---- expandable rows (IExpandable items in mData) ----
    protected boolean isExpandable(T item) { return item instanceof IExpandable; }

    public boolean hasSubItems(IExpandable item) {
        if (item == null) return false;
        List list = item.getSubItems();
        return list != null && list.size() > 0;
    }

    private IExpandable getExpandableItem(int position) {
        T item = getItem(position);
        return isExpandable(item) ? (IExpandable) item : null;
    }

    /** Opens the row at adapter position; its sub items (and those of sub items already open) go in below it. */
    public int expand(int position, boolean animate, boolean shouldNotify) {
        int dataPos = position - getHeaderLayoutCount();
        IExpandable expandable = getExpandableItem(dataPos);
        if (expandable == null) return 0;
        if (!hasSubItems(expandable)) {
            expandable.setExpanded(true);
            notifyItemChanged(position);
            return 0;
        }
        int count = 0;
        if (!expandable.isExpanded()) {
            count = insertOpen(dataPos + 1, expandable.getSubItems());
            expandable.setExpanded(true);
        }
        if (shouldNotify) {
            if (animate) { notifyItemChanged(position); notifyItemRangeInserted(position + 1, count); }
            else notifyDataSetChanged();
        }
        return count;
    }
    public int expand(int position, boolean animate) { return expand(position, animate, true); }
    public int expand(int position) { return expand(position, true, true); }

    @SuppressWarnings("unchecked")
    private int insertOpen(int at, List subs) {
        int count = 0;
        for (Object o : subs) {
            mData.add(at + count, (T) o);
            count++;
            if (o instanceof IExpandable && ((IExpandable) o).isExpanded() && hasSubItems((IExpandable) o)) {
                count += insertOpen(at + count, ((IExpandable) o).getSubItems());
            }
        }
        return count;
    }

    /** Closes the row at adapter position, taking out every row shown beneath it. */
    public int collapse(int position, boolean animate, boolean notify) {
        int dataPos = position - getHeaderLayoutCount();
        IExpandable expandable = getExpandableItem(dataPos);
        if (expandable == null) return 0;
        int count = removeOpen(expandable);
        expandable.setExpanded(false);
        if (notify) {
            if (animate) { notifyItemChanged(position); notifyItemRangeRemoved(position + 1, count); }
            else notifyDataSetChanged();
        }
        return count;
    }
    public int collapse(int position, boolean animate) { return collapse(position, animate, true); }
    public int collapse(int position) { return collapse(position, true, true); }

    private int removeOpen(IExpandable expandable) {
        if (!expandable.isExpanded() || !hasSubItems(expandable)) return 0;
        int count = 0;
        for (Object o : expandable.getSubItems()) {
            int at = indexOfSame(o);
            if (at < 0) continue;
            if (o instanceof IExpandable) count += removeOpen((IExpandable) o);
            mData.remove(at);
            count++;
        }
        return count;
    }

    /** Position of this very object (rows may be equal data objects). */
    private int indexOfSame(Object o) {
        // Rows are matched by reference, both when collapsing and when finding parents; the
        // library looks them up with List.indexOf, where an equal but distinct object also
        // matches.
        for (int i = 0; i < mData.size(); i++) if (mData.get(i) == o) return i;
        return -1;
    }

    private int levelOf(Object item) { return item instanceof IExpandable ? ((IExpandable) item).getLevel() : Integer.MAX_VALUE; }

    /** Data position of the nearest row above item with a lower level (the item's own position for level 0), or -1. */
    public int getParentPosition(T item) {
        int position = indexOfSame(item);
        if (position == -1) return -1;
        int level = levelOf(item);
        if (level == 0) return position;
        return parentAbove(position, level);
    }

    /** Like getParentPosition, for the row at a data position. */
    public int getParentPositionInAll(int position) {
        if (position < 0 || position >= mData.size()) return -1;
        return parentAbove(position, levelOf(mData.get(position)));
    }

    private int parentAbove(int position, int level) {
        for (int i = position - 1; i >= 0; i--) {
            Object o = mData.get(i);
            if (o instanceof IExpandable && ((IExpandable) o).getLevel() >= 0 && ((IExpandable) o).getLevel() < level) return i;
        }
        return -1;
    }
}
