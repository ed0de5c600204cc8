/*
 * Shows gesture function choices as radio rows in a RecyclerView. Each FunctionItem's checked flag
 * sets the radio state, the title colour and the radio drawable. A tap forwards that item to the
 * registered OnFunctionSelectedListener. The adapter never changes checked flags itself, so the
 * listener's owner must update the items and rebind before the selection moves.
 */
package com.vivo.floatingball.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.loader.R;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.selection.VRadioButton;

import java.util.List;
import java.util.Objects;

import drawable.ItemBackgroundDrawable;
import resource.ResourceStringHelper;

public class GestureTapFunctionAdapter extends RecyclerView.Adapter<GestureTapFunctionAdapter.GestureViewHolder> {


    private List<GestureTapFunctionActivity.FunctionItem> functions;
    private Context context;

    public GestureTapFunctionAdapter(Context context, List<GestureTapFunctionActivity.FunctionItem> functions) {
        this.context = context;
        // A null list throws here, at construction, rather than at the first bind.
        this.functions = Objects.requireNonNull(functions);
    }

    @Override
    public void onBindViewHolder(@NonNull GestureViewHolder holder, int position) {
        GestureTapFunctionActivity.FunctionItem function = functions.get(position);
        // A checked item gets the highlight colour and radio drawable. An unchecked one clears the
        // drawable, so a recycled holder does not keep a previous item's check.
        holder.radioButton.setChecked(function.checked);
        if (function.checked) {
            holder.titleView.setTextColor(context.getResources().getColor(2131034164));
            holder.radioButton.setVButtonDrawable(context.getResources().getDrawable(2131166070));
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(2131034559));
            holder.radioButton.setVButtonDrawable(null);
        }
        holder.titleView.setText(function.title);
        holder.titleView.setEnabled(true);
        // A new background drawable is built on every bind from the resolved item colour.
        int color = ResourceStringHelper.getColor(context, 2131034395);
        ((View)holder.itemView).setBackground(new ItemBackgroundDrawable(context, color));

        // The listener is read at click time, so one set after binding still receives taps; with
        // none set, taps do nothing. The click reports the item captured at this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFunctionSelected(function);
                }
            }
        });

    }

    @NonNull
    @Override
    public GestureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated without attaching, because RecyclerView attaches them itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(2131427397, parent, false);
        return new GestureViewHolder(inflate);
    }


    class GestureViewHolder extends RecyclerView.ViewHolder {
        public VRadioButton radioButton;
        public TextView titleView;

        public GestureViewHolder(@NonNull View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.title);

            radioButton = (VRadioButton) itemView.findViewById(2131230862);
        }
    }

    /**
     * Receives the tapped FunctionItem; it may be null.
     */
    private OnFunctionSelectedListener listener;

    public void setOnFunctionSelectedListener(OnFunctionSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnFunctionSelectedListener {
        public void onFunctionSelected(GestureTapFunctionActivity.FunctionItem function);
    }

    @Override
    public int getItemCount() {
        return functions == null ? 0 : functions.size();
    }
}
