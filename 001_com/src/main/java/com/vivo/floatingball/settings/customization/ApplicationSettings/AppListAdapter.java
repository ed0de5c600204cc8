/*
 * Backs the app list. Position 0 is a blank header view, and position n shows items.get(n-1) with
 * an icon, a label and an order badge. Icons come from the shared IconCache, keyed by package name
 * plus uid. On a miss the row shows defaultIcon and queues an IconLoadTask on the cache's
 * executor. The badge number is where the item's "package,flag" spec sits among the
 * configuration's shown specs. Each row gets an AppItemClickListener that sends add or delete
 * events. The adapter registers on the EventBus when built and stays registered until unregister()
 * is called.
 */
package com.vivo.floatingball.settings.customization.ApplicationSettings;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vivo.floatingball.FloatingBallConfiguration;
import com.vivo.floatingball.R;
import com.vivo.floatingball.custom.CustomManager;
import com.vivo.floatingball.events.AppDataSetEvent;
import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.ReflectUtils;
import com.vivo.floatingball.util.FloatingBallUtils;
import com.vivo.floatingball.util.VersionUtils;

import java.util.Iterator;
import java.util.List;

public class AppListAdapter extends BaseAdapter {
    static final String LOG_TAG = "ApplicationListAdapter";
    /**
     * Lock shared with AppItemClickListener, which clears it after sending an event; onBusEvent
     * sets it again.
     */
    boolean clickable = true;
    Context context;
    /**
     * Expected to hold AppInfo objects; getView casts each element.
     */
    private List items;
    /**
     * Row being bound; each getView call overwrites it, so it only means something during that
     * call.
     */
    private AppInfo currentItem;

    private static class ViewHolder {
        RecycledImageView icon;
        TextView label;
        TextView badge;
    }

    /**
     * Passed to every IconLoadTask; a change through setSizeFlag only affects rows bound
     * afterwards.
     */
    private int sizeFlag;

    private com.vivo.floatingball.settings.customization.ApplicationSettings.IconCache iconCache;
    private Bitmap defaultIcon;

    public AppListAdapter(Context context, List items, Bitmap defaultIcon, Activity activity) {
        super();
        this.context = context;
        this.items = items;
        this.sizeFlag = 2;
        this.defaultIcon = defaultIcon;
        /*拿到缓存*/
        this.iconCache = IconCache.getInstance();
        /*注册监听事件*/
        EventBus.getDefault().register(this);
    }

    public int getCount() {
        // One extra slot for the header, so an empty list still reports 1.
        return items.size() + 1;
    }

    public Object getItem(int arg1) {
        // Position 0 is the header and has no item; all others are shifted down by one.
        return arg1 == 0 ? null : items.get(arg1 - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The header is built fresh each time and gets no tag.
        if (position == 0) {
            TextView header = new TextView(context);
            header.setHeight(context.getResources().getDimensionPixelOffset(2131099921));
            return header;
        }
        int count = FloatingBallConfiguration.getInstance(context).getAppOrderCount();
        this.currentItem = (AppInfo) this.items.get(position - 1);
        LayoutInflater mLyoutInflater = LayoutInflater.from(this.context);
        float romVersion = VersionUtils.getRomVersion();
        // Only views carrying a ViewHolder tag are reused; a header passed back as convertView has
        // no tag, so a new row is inflated instead.
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            // The row layout depends on the ROM version and, from 9.0 up, on whether the device
            // string contains one of two codes.
            if (romVersion >= 9.0f) {
                if (Build.DEVICE.contains("1831") || Build.DEVICE.contains("1832")) {
                    convertView = mLyoutInflater.inflate(2131427417, null);
                } else {
                    convertView = mLyoutInflater.inflate(2131427418, null);
                }
            } else {
                convertView = mLyoutInflater.inflate(2131427416, null);
            }
            viewHolder = new ViewHolder();
            viewHolder.icon = (RecycledImageView) convertView.findViewById(R.id.icon);
            viewHolder.label = (TextView) convertView.findViewById(R.id.label);
            viewHolder.badge = (TextView) convertView.findViewById(R.id.badge);
            // Night mode on the badge is set through reflection, and only when a row view is first
            // inflated.
            ReflectUtils.invokeMethod(viewHolder.badge, "setNightMode", new Class[]{int.class}, new Object[]{0});
            convertView.setTag(viewHolder);
        }


        // A task is built for every bound row but is executed only on a cache miss.
        IconLoadTask iconRunnable = new IconLoadTask(this.context, this.sizeFlag, this.currentItem, viewHolder.icon);
        // The icon view's tag holds the same key used for the cache lookup, so a reused view gets
        // the new row's key before any load is queued.
        viewHolder.icon.setTag(this.currentItem.getPackageName() + this.currentItem.getUid());
        Bitmap bitmap = this.iconCache.getBitmap(this.currentItem.getPackageName() + this.currentItem.getUid());
        // On a miss, or when the cached bitmap has been recycled, the default icon shows
        // immediately and a load is queued on the shared executor.
        if (bitmap == null || bitmap.isRecycled()) {
            viewHolder.icon.setImageBitmap(defaultIcon);
            iconCache.getExecutor().execute(iconRunnable);
        } else {
            viewHolder.icon.setImageBitmap(bitmap);
        }
        viewHolder.label.setText(this.currentItem.getLabel());
        // Dual apps use flag 999 and others 0, giving keys such as "pkg,999"; the same value goes
        // to the click listener as its flag.
        String specKey = this.currentItem.getPackageName() + "," + (this.currentItem.isDual() ? 999 : 0);
        int findSpecIndex = findSpecIndex(specKey);
        // Index 0 gets the unnumbered badge too. From findSpecIndex, the first counted shown spec
        // yields 0, so only later specs show a number.
        if (findSpecIndex > 0) {
            viewHolder.badge.setText(String.valueOf(findSpecIndex));
            Drawable orderDrawable = context.getResources().getDrawable(
                    VersionUtils.isRomVersionAtLeast12() ? 2131165286 : 2131165283);
            viewHolder.badge.setBackgroundDrawable(orderDrawable);
            viewHolder.label.setAlpha(1.0f);
        } else {
            Drawable threeDDrawable = context.getResources().getDrawable(
                    VersionUtils.isRomVersionAtLeast12() ? 2131165285 : 2131165284
            );
            viewHolder.badge.setText("");
            viewHolder.badge.setBackgroundDrawable(threeDDrawable);
            // Unselected rows dim to 0.25 once more than 9 apps are shown, the same limit at which
            // the click listener refuses to add.
            viewHolder.label.setAlpha(count > 9 ? 0.25f : 1.0f);
        }
        viewHolder.badge.setIncludeFontPadding(false);
        // Dividers are managed only on layouts below ROM 9.0, and are hidden on the last row,
        // where position + 1 equals getCount().
        if (convertView.findViewById(R.id.divider) != null && romVersion < 9.0f) {
            if ((position + 1) == getCount()) {
                convertView.findViewById(R.id.divider).setVisibility(View.GONE);
            } else {
                convertView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
            }
        }
        String packageName = this.currentItem.getPackageName();
        int userId = this.currentItem.isDual() ? 999 : 0;
        String appLabel = this.currentItem.getLabel();
        // The bitmap passed along is the raw cache lookup, so it is null on a miss.
        convertView.findViewById(R.id.line).setOnClickListener(new AppItemClickListener(this, count, specKey, packageName, userId, bitmap, appLabel));
        return convertView;
    }

    /**
     * Walks the shown specs in order, counting entries that are neither the key nor forbidden by
     * CustomManager, and returns the count when the key is reached, or -1 if it never appears. For
     * [A, X(forbidden), B] and key B: A raises the count from -1 to 0, X is skipped, and B returns
     * 1. Key A would return 0.
     */
    private int findSpecIndex(String specKey) {
        int count = -1;
        Iterator iterator = FloatingBallConfiguration.getInstance(context).getShowedAppSpecs().iterator();
        while (true) {
            if (!iterator.hasNext()) {
                return -1;
            }
            String entry = (String) iterator.next();
            String packageWithEntry = FloatingBallUtils.getPackageFromEntry(entry);
            if (TextUtils.equals(specKey, entry) || CustomManager.getInstance(context).isForbidden(packageWithEntry)) {
                if (TextUtils.equals(specKey, entry)) {
                    return count + 1;
                }
            } else {
                count++;
            }
        }
    }

    /*图标数据源变化后重新刷新，受图标显示或隐藏等影响*/
    public final void onBusEvent(AppDataSetEvent event) {
        // Besides redrawing, this reopens the clickable lock that AppItemClickListener closes
        // after sending an event.
        FloatingBallLog.debug(LOG_TAG, "onBusEvent--event:" + event);
        notifyDataSetChanged();
        this.clickable = true;
    }

    public void setSizeFlag(int sizeFlag) {
        this.sizeFlag = sizeFlag;
    }

    public void setItems(List items) {
        // Only swaps the list; views change on the next notifyDataSetChanged or AppDataSetEvent.
        this.items = items;
    }

    public void unregister() {
        // Pairs with the registration in the constructor; without it the bus keeps delivering
        // events to this adapter.
        EventBus.getDefault().unregister(this);
    }
}
