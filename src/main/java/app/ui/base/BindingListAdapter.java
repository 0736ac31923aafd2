/*
 * A RecyclerView adapter over a list of untyped items whose holders own a data binding. setItems
 * replaces the contents and redraws everything. Each position reports its own view type, so the
 * subclass's onCreateViewHolder receives the position as viewType. Binding hands the adapter to
 * the holder so bind can read items.
 */
package app.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BindingListAdapter<T extends BindingListAdapter.BindingViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds its own copy of the data, so later changes to the list given to setItems do not show
     * here.
     */
    public ArrayList<Object> items = new ArrayList<>();

    public abstract static class BindingViewHolder<DataBinding extends ViewDataBinding> extends RecyclerView.ViewHolder {
        public final DataBinding binding;
        /**
         * Assigned on every bind, before bind runs.
         */
        public BindingListAdapter adapter;
        public final Context context;

        public BindingViewHolder(RecyclerView parent, int layoutId) {
            this((DataBinding) DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId, parent, false));
        }

        private BindingViewHolder(DataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            context = binding.getRoot().getContext();
        }

        public void bind(int index) {
        }
    }

    /**
     * A null list clears the adapter instead of failing.
     */
    public final void setItems(List list) {
        this.items.clear();
        if (list != null) {
            this.items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        ArrayList<Object> arrayList = this.items;
        if (arrayList == null) {
            return 0;

        }
        return arrayList.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BindingViewHolder vh = (BindingViewHolder) holder;
        // Set first so bind(position) can reach adapter.items, for example items.get(position).
        vh.adapter = this;
        vh.bind(position);
    }

    @Override
    public final int getItemViewType(int position) {
        // No two positions share a type, so holders are never recycled between positions: position
        // 3 yields viewType 3, which the subclass sees in onCreateViewHolder.
        return position;
    }

    /**
     * Subclasses build their holders from the RecyclerView itself.
     */
    public abstract RecyclerView.ViewHolder onCreateViewHolder(RecyclerView parent, int viewType);

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast assumes this adapter is only attached to a RecyclerView, which is the parent
        // for its holders.
        return onCreateViewHolder((RecyclerView) parent, viewType);
    }


}
