/*
 * RecyclerView adapter for the tools not in the grid. It keeps its own copy of the ToolItem list
 * and binds each icon and label into a tool_entry_layout row that shows an add icon. A tap on that
 * icon passes the row's current position and spec to the OnItemRemoveListener, and the row is
 * removed only when the listener returns true. The enabled flag changes only the add icon's alpha;
 * it does not block taps.
 */
package com.vivo.floatingball.settings.customization.ToolSettings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.floatingball.R;
import com.vivo.floatingball.util.FloatingBallLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 工具栏adapter
 */
public class ToolPadAdapter extends RecyclerView.Adapter {

    /**
     * setItems copies into this list, so later changes to the caller's list are not seen here.
     */
    private List items = new ArrayList<ToolItem>();

    private boolean enabled = true;

    public interface OnItemRemoveListener {
        /**
         * The default refuses every move, so a listener that does not override it keeps all rows.
         */
        default boolean onItemRemove(int position, String spec) {
            return false;
        }
    }

    private OnItemRemoveListener listener;

    public ToolPadAdapter(OnItemRemoveListener l) {
        listener = l;
    }

    public void setItems(List<ToolItem> items) {
        // A null argument leaves the current items untouched; otherwise every item is replaced and
        // the whole list is redrawn.
        if (items == null) {
            return;
        }
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ToolViewHolder toolViewHolder = (ToolViewHolder) viewHolder;
        bindHolder(toolViewHolder, i);
    }

    @Override
    @NonNull
    public ToolViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.tool_entry_layout, parent, false);
        return new ToolViewHolder(view);
    }

    public class ToolViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView titleView;
        public ImageView removeView;

        public ToolViewHolder(@NonNull View view) {
            super(view);
            iconView = view.findViewById(R.id.tool_iconImageView);
            titleView = view.findViewById(R.id.tool_nameTextView);
            removeView = view.findViewById(R.id.delete_img);
        }
    }

    public void setEnabledState(boolean state) {
        // Redraws only on an actual change, since the alpha of every bound row depends on this
        // flag.
        if (enabled != state) {
            enabled = state;
            notifyDataSetChanged();
        }
    }

    public void bindHolder(@NonNull ToolViewHolder holder, int position) {
        holder.iconView.setImageBitmap(((ToolItem) items.get(position)).getIcon());
        holder.titleView.setText(((ToolItem) items.get(position)).getLabel());
        holder.removeView.setImageResource(R.drawable.edit_cell_add);
        // Rows show the add icon at 60% alpha when disabled.
        float cur_alpha = enabled ? 1.0f : 0.6f;
        holder.removeView.setAlpha(cur_alpha);
        holder.removeView.setOnClickListener(v -> {
            // The position is read at tap time rather than bind time, so a row that has moved
            // reports its current index. -1 means the holder has no adapter position, and the tap
            // is ignored.
            int requestPosition = holder.getAdapterPosition();
            if (requestPosition == -1) {
                return;
            }
            boolean result = listener.onItemRemove(requestPosition,
                ((ToolItem) items.get(requestPosition)).getSpec());
            if(result) {
                removeItem(requestPosition);
            }
        });
    }

    private void removeItem(int pos) {
        FloatingBallLog.debug("ToolPadAdapter", " remove tool, position -> " + pos + " spec -> "
            + ((ToolItem) items.get(pos)).getSpec());
        // The list is changed before notifyItemRemoved so the removal animates instead of
        // redrawing every row.
        items.remove(pos);
        this.notifyItemRemoved(pos);
    }

    public void addItem(ToolItem toolItem, int position) {
        FloatingBallLog.debug("ToolPadAdapter", "add tool, position -> " + position + " spec -> "
            + toolItem.getSpec());
        // Inserts at the given index, which must be from 0 to the current size or List.add throws;
        // onItemClick always passes 0.
        items.add(position, toolItem);
        this.notifyItemInserted(position);
    }

}
