/*
 * Feeds a ListView with one spacer row followed by one row per ToolItem, and numbers each item by
 * its place in the configured list of shown functions. Each bound row gets a ToggleClickListener
 * that carries the current function count and sets canToggle to false. onBusEvent redraws the rows
 * and resets canToggle to true. The constructor registers with the EventBus, so unregister must be
 * called to stop events.
 */
package com.vivo.floatingball.settings.customization.ToolSettings;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vivo.floatingball.R;

import com.vivo.floatingball.FloatingBallConfiguration;
import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.events.FuncDataSetEvent;
import com.vivo.floatingball.settings.customization.ApplicationSettings.RecycledImageView;
import com.vivo.floatingball.util.VersionUtils;
import com.vivo.floatingball.util.ReflectUtils;

import java.util.List;

public class ToolListAdapter extends BaseAdapter {
    /**
     * Shared with ToggleClickListener: false while a sent add or delete waits for the next
     * FuncDataSetEvent.
     */
    boolean canToggle = true;
    Context context;
    private List items;
    private ToolItem item;

    public ToolListAdapter(Context context, List items, Activity activity, FloatingBallConfiguration floatingBallConfiguration) {
        this.context = context;
        this.items = items;
        EventBus.getDefault().register((Object) this);
    }

    /**
     * One more than the item count because of the spacer row, so 3 items give 4 rows.
     */
    public int getCount() {
        return this.items.size() + 1;
    }

    public Object getItem(int position) {
        // Applies the same one-row spacer offset as getView; the spacer row has no item.
        return position == 0 ? null : this.items.get(position - 1);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int givenPosition, View rowView, ViewGroup parent) {
        // The first row is an empty spacer above the list items
        if (givenPosition == 0) {
            TextView topView = new TextView(context);
            topView.setHeight(context.getResources().getDimensionPixelOffset(2131099921));
            return topView;
        }
        int showedFunctionNumber = FloatingBallConfiguration.getInstance(this.context).getFunctionOrderCount();
        item = (ToolItem) items.get(givenPosition - 1);
        LayoutInflater inflater = LayoutInflater.from(this.context);
        ViewHolder holder = null;
        float systemVersion = VersionUtils.getRomVersion();
        // A row is inflated again when none is given or when the recycled row has no ViewHolder
        // tag, as with the spacer TextView.
        if (rowView == null || rowView.getTag() == null) {
            int layoutId = 2131427419;
            // On ROM 9.0 and later the layout depends on whether Build.DEVICE contains 1831 or
            // 1832; older ROMs keep the first layout.
            if (systemVersion >= 9.0) {
                if (Build.DEVICE.contains("1831") || Build.DEVICE.contains("1832")) {
                    layoutId = 2131427420;
                } else {
                    layoutId = 2131427421;
                }
            }
            rowView = inflater.inflate(layoutId, null);
            holder = new ViewHolder();
            holder.icon = rowView.findViewById(R.id.icon);
            holder.label = rowView.findViewById(com.vivo.floatingball.R.id.label);
            holder.badge = rowView.findViewById(com.vivo.floatingball.R.id.badge);
            ReflectUtils.invokeMethod(holder.badge, "setNightMode", new Class[]{int.class}, new Object[]{0});
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }
        ((ViewHolder) holder).icon.setImageBitmap(this.item.getIcon());
        ((ViewHolder) holder).label.setText(this.item.getLabel());
        // The badge shows the one-based shown position: a spec at index 0 shows 1, and an index of
        // -1 means the spec is not shown.
        int valueIndex = FloatingBallConfiguration.getInstance(this.context).getShowedFunctionSpecs().indexOf(this.item.getSpec());
        // Unshown labels fade to 0.25 alpha once 9 or more functions are ordered, which is the
        // same cap ToggleClickListener enforces.
        if (valueIndex >= 0) {
            ((ViewHolder) holder).badge.setText(String.valueOf(valueIndex + 1));
            ((ViewHolder) holder).badge.setBackgroundDrawable(context.getResources().getDrawable(VersionUtils.isRomVersionAtLeast12() ? 2131165286 : 2131165283));
            ((ViewHolder) holder).label.setAlpha(1.0f);
        } else {
            ((ViewHolder) holder).badge.setText("");
            ((ViewHolder) holder).badge.setBackgroundDrawable(context.getResources().getDrawable(VersionUtils.isRomVersionAtLeast12() ? 2131165285 : 2131165284));
            ((ViewHolder) holder).label.setAlpha(showedFunctionNumber >= 9 ? 0.25f : 1.0f);
        }
        ((ViewHolder) holder).badge.setIncludeFontPadding(false);
        // Dividers are handled only when the row has one and the ROM is below 9.0. The last row,
        // where givenPosition + 1 equals getCount(), hides its divider with GONE, and every other
        // row shows it.
        if (!(rowView.findViewById(com.vivo.floatingball.R.id.divider) == null || systemVersion >= 9.0)) {
            if (givenPosition + 1 == getCount()) {
                rowView.findViewById(com.vivo.floatingball.R.id.divider).setVisibility(8);
            } else {
                rowView.findViewById(com.vivo.floatingball.R.id.divider).setVisibility(0);
            }
        }
        String spec = item.getSpec();
        // Each bind creates a new listener that captures this row's spec and the function count at
        // bind time.
        rowView.findViewById(2131230809).setOnClickListener(new ToggleClickListener(this, spec, showedFunctionNumber));
        return rowView;
    }

    public boolean isEnabled(int position) {
        return super.isEnabled(position);
    }

    /**
     * Called through the EventBus: redraws the rows so badges and alpha match the new
     * configuration, then opens the toggle lock.
     */
    public final void onBusEvent(FuncDataSetEvent event) {
        notifyDataSetChanged();
        canToggle = true;
    }

    /**
     * Does not call notifyDataSetChanged, so the new list appears only on the next redraw, such as
     * after a FuncDataSetEvent.
     */
    public void setItems(List items) {
        this.items = items;
    }

    public void unregister() {
        EventBus.getDefault().unregister((Object) this);
    }

    private static class ViewHolder {
        RecycledImageView icon;
        TextView badge;
        TextView label;

        private ViewHolder() {
        }
    }
}
