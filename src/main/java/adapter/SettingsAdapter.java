/*
 * Shows the strings of the settings_items array resource as a RecyclerView list, one
 * simple_list_item_1 text row each; the array is read only once the adapter is attached to a
 * RecyclerView.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmetia.flipvideo.R;

/**
 * The settings list: one text row for each entry of the settings_items array.
 */
public final class SettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Empty rather than null, so getItemCount gives 0 before attachment instead of throwing.
     */
    private String[] items = new String[0];

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Attaching is what fills the list; notifyDataSetChanged makes the view redraw the rows it
        // counted while the array was empty.
        this.items = recyclerView.getResources().getStringArray(R.array.settings_items);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The anonymous subclass exists because RecyclerView.ViewHolder is abstract; the row's
        // root is the TextView that onBindViewHolder casts to.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(this.items[position]);
    }

    @Override
    public int getItemCount() {
        return this.items.length;
    }
}
