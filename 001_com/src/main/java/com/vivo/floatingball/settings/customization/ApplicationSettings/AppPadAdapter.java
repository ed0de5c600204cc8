/*
 * Binds a list of AppInfo items to RecyclerView rows with an icon, a label and a remove button.
 * Icons come from a shared cache keyed by package name plus uid; on a miss, IconLoadTask is queued
 * on the cache's executor. A remove tap builds a "package,userId" spec, and the row is removed
 * only when RemoveCallback agrees.
 */
package com.vivo.floatingball.settings.customization.ApplicationSettings;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.floatingball.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for app items in a grid. Removal is delegated to RemoveCallback, and icons come from
 * IconCache or are loaded in the background.
 */
public class AppPadAdapter
        extends RecyclerView.Adapter {
    /**
     * Held by reference from setApps, so removeItem and insertItem change the caller's list too.
     */
    private List mApps = new ArrayList();

    private int mSpanCount;
    private Context mContext;
    private IconCache mImageCache;
    private Bitmap mPlaceholder;
    private RemoveCallback mRemoveCallback;
    private boolean mEnabled = true;

    public AppPadAdapter(Context context, RemoveCallback removeCallback, Bitmap placeHolder) {
        this.mRemoveCallback = removeCallback;
        this.mContext = context;
        this.mImageCache = IconCache.getInstance();
        this.mPlaceholder = placeHolder;
        // This span count of 2 is passed to every IconLoadTask.
        this.mSpanCount = 2;
    }

    public void setApps(List apps) {
        this.mApps = apps;
        this.notifyDataSetChanged();
    }

    public int getItemCount() {
        // A null list shows no rows.
        return this.mApps == null ? 0 : this.mApps.size();
    }

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        this.bindToolView((ToolViewHolder) holder, position);
    }

    @NonNull
    public ToolViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_pad, parent, false);
        ToolViewHolder holder = new ToolViewHolder(viewItem);
        return holder;
    }

    public void setItemsEnabled(boolean enabled) {
        // Rebinds all rows only when the flag actually changes; the flag only changes the remove
        // button's alpha.
        if (this.mEnabled != enabled) {
            this.mEnabled = enabled;
            this.notifyDataSetChanged();
        }

    }

    public void bindToolView(@NonNull final ToolViewHolder holder, int position) {
        final AppInfo item = (AppInfo) this.mApps.get(position);
        Bitmap icon = this.mImageCache.getBitmap(item.getPackageName() + item.getUid());
        // The icon view is tagged with the same key used for the cache lookup.
        holder.icon.setTag(item.getPackageName() + item.getUid());
        holder.removeButton.setAlpha(this.mEnabled ? 1.0F : 0.6F);
        IconLoadTask task = new IconLoadTask(this.mContext, this.mSpanCount, item, holder.icon);
        // On a miss, the placeholder shows while IconLoadTask runs on the cache's executor. A
        // recycled cached bitmap is treated as a miss and loaded again.
        if (icon == null || icon.isRecycled()) {
            holder.icon.setImageBitmap(this.mPlaceholder);
            this.mImageCache.getExecutor().execute(task);
        } else {
            holder.icon.setImageBitmap(icon);
        }

        holder.label.setText(((AppInfo) this.mApps.get(position)).getLabel());
        holder.removeButton.setOnClickListener((v) -> {
            // NO_POSITION (-1) means the row is no longer bound to an item, so the tap is ignored.
            int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition == -1) {
                return;
            }

            // Dual apps map to user 999 and others to 0, e.g. "pkg,999".
            String spec = item.getPackageName() + "," + (item.isDual() ? 999 : 0);
            if (this.mRemoveCallback.shouldRemove(adapterPosition, spec)) {
                this.removeItem(adapterPosition);
            }

        });
    }

    /**
     * Removes by adapter position so the list can animate the change.
     */
    private void removeItem(int index) {
        this.mApps.remove(index);
        this.notifyItemRemoved(index);
    }

    public void insertItem(AppInfo item, int index) {
        this.mApps.add(index, item);
        this.notifyItemInserted(index);
    }

    public class ToolViewHolder extends RecyclerView.ViewHolder {
        public RecycledImageView icon;
        public TextView label;
        public ImageView removeButton;

        public ToolViewHolder(@NonNull View itemView) {
            super(itemView);
            this.icon = (RecycledImageView) itemView.findViewById(R.id.title_txt);
            this.label = (TextView) itemView.findViewById(R.id.btn);
            this.removeButton = (ImageView) itemView.findViewById(2131230830);
        }
    }

    public interface RemoveCallback {
        /**
         * Defaults to refusing, so an implementation that does not override it never removes a
         * row.
         */
        default boolean shouldRemove(int position, String spec) {
            return false;
        }
    }

}
