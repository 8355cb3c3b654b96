/*
 * Drives a RecyclerView of drawer entries in which each NavDrawerItem both creates and binds its
 * own view holder. At construction, each distinct item class gets a view type in first-seen order,
 * and the first item of that class is kept as its factory. A tap on a row reaches setSelected
 * through the holder's adapter reference. setSelected moves the single checked mark and tells the
 * listener.
 */
package com.pelvitix.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvitix.model.NavDrawerItem;
import com.pelvitix.satnam.jaygurudev.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NavigationDrawerAdapter extends RecyclerView.Adapter<NavigationDrawerAdapter.ViewHolder> {
    private List<NavDrawerItem> items;
    /**
     * Maps item class to view type and is fixed at construction. Items added later must be of a
     * class already seen, or getItemViewType unboxes null and throws.
     */
    private Map<Class<? extends NavDrawerItem>, Integer> viewTypes;
    /**
     * Maps view type to the prototype item whose createViewHolder builds holders of that type.
     */
    private SparseArray<NavDrawerItem> holderFactories;
    private OnItemSelectedListener listener;

    private LayoutInflater inflater;

    public NavigationDrawerAdapter(Context context, List<NavDrawerItem> items) {
        this(items);
        this.inflater = LayoutInflater.from(context);
    }

    public NavigationDrawerAdapter(List<NavDrawerItem> items) {
        this.items = items;
        viewTypes = new HashMap<>();
        holderFactories = new SparseArray<>();
        processViewTypes();
    }

    // Assigns one view type per distinct item class, keeping the first item of each class as its holder factory
    private void processViewTypes() {
        int type = 0;
        for (NavDrawerItem item : items) {
            if (!viewTypes.containsKey(item.getClass())) {
                viewTypes.put(item.getClass(), type);
                holderFactories.put(type, item);
                ++type;
            }
        }
    }

    /**
     * Removes only the list entry; both type tables keep theirs, so a deleted item can still act
     * as a holder factory.
     */
    public void delete(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemViewType(int position) {
        return viewTypes.get(items.get(position).getClass());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = holderFactories.get(viewType).createViewHolder(parent);
        // Each holder needs this back-reference before its first tap, because onClick calls
        // adapter.setSelected.
        holder.adapter = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        items.get(position).bindViewHolder(holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * An unselectable item returns before anything changes, and the listener isn't called.
     * Otherwise only the first checked item found is cleared. For example, with item 1 checked and
     * a tap on item 3, rows 1 and 3 are refreshed and the listener gets 3. Tapping the already
     * checked item clears and rechecks it, and the listener still fires.
     */
    public void setSelected(int position) {
        NavDrawerItem newChecked = items.get(position);
        if (!newChecked.isSelectable()) {
            return;
        }

        for (int i = 0; i < items.size(); ++i) {
            NavDrawerItem item = items.get(i);
            if (item.isChecked()) {
                item.setChecked(false);
                notifyItemChanged(i);
                break;
            }
        }
        newChecked.setChecked(true);
        notifyItemChanged(position);

        if (listener != null) {
            listener.onItemSelected(position);
        }
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public static abstract class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public NavigationDrawerAdapter adapter;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the current position, which accounts for deletes made since
            // this holder was bound.
            adapter.setSelected(getAdapterPosition());
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lnr_title;
        TextView tv_mainTitle;
        TextView title;

        public MyViewHolder(View view) {
            super(view);
            lnr_title = view.findViewById(R.id.lnr_title);
            tv_mainTitle = view.findViewById(R.id.tv_mainTitle);
            title = view.findViewById(R.id.title);


        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }
}
