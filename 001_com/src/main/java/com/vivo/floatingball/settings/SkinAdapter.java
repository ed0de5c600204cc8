package com.vivo.floatingball.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.floatingball.R;

import java.util.ArrayList;

/**
 * Cells of FloatingBallCustomSkinActivity's grid: the skin's preview and name, the check on the
 * selected one; a tap hands the skin's file and name to the listener.
 */
class SkinAdapter extends RecyclerView.Adapter<SkinAdapter.SkinHolder> {
    interface OnItemClickListener {
        void onItemClick(View view, String resourceId, String skinName);
    }

    private ArrayList<FloatingBallCustomSkinActivity.SkinItem> skins;
    private OnItemClickListener listener;

    SkinAdapter(ArrayList<FloatingBallCustomSkinActivity.SkinItem> skins) {
        this.skins = skins;
    }

    void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    void updateSkins(ArrayList<FloatingBallCustomSkinActivity.SkinItem> skins) {
        this.skins = skins;
    }

    static class SkinHolder extends RecyclerView.ViewHolder {
        final ImageView iconView;
        final TextView titleView;
        final ImageView checkView;

        SkinHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.ball_skin_icon);
            titleView = view.findViewById(R.id.ball_skin_title);
            checkView = view.findViewById(R.id.ball_skin_check);
        }
    }

    @Override
    public SkinHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SkinHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ball_skin_pack_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SkinHolder holder, int position) {
        FloatingBallCustomSkinActivity.SkinItem item = skins.get(position);
        holder.iconView.setImageDrawable(item.preview);
        holder.titleView.setText(item.name);
        holder.checkView.setVisibility(item.selected ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v, item.path, item.name));
    }

    @Override
    public int getItemCount() {
        return skins.size();
    }
}
