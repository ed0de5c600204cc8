/*
 * Shows one shortcut as an icon, a title and a message badge, and keeps them current from EventBus
 * events. bind stores the item, fills the icon and title, attaches the click listener and
 * registers the view on the bus. The onBusEvent handlers then update the badge, title or icon when
 * an event names this item. reset clears everything and unregisters the view, leaving it blank for
 * reuse. The child views are looked up in onFinishInflate, so the view must come from layout
 * inflation before any setter is called.
 */
package com.vivo.floatingball.shortcut.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.floatingball.R;
import com.vivo.floatingball.events.ClickToolOrAppFunctionEvent;
import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.events.UpdateChangeableApkIconEvent;
import com.vivo.floatingball.shortcut.event.MessageVisibleChangedEvent;
import com.vivo.floatingball.shortcut.event.TitleChangedEvent;
import com.vivo.floatingball.shortcut.loader.ShortcutInfo;
import com.vivo.floatingball.util.FloatingBallLog;

/**
 * 快捷方式里的icon
 */
public class ShortcutIconView extends RelativeLayout {
    private static final String TAG = "ShortcutIconView";
    private TextView messageView;
    private ImageView iconView;
    private TextView titleView;
    /**
     * The bound shortcut, visible to the package so ShortcutIconClickListener can read it; null
     * when unbound or after reset.
     */
    ShortcutInfo item;

    public ShortcutIconView(Context context) {
        this(context, null);
    }

    public ShortcutIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShortcutIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ShortcutIconView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconView = (ImageView) findViewById(R.id.icon);
        titleView = (TextView) findViewById(R.id.title);
        messageView = (TextView) findViewById(R.id.message);
    }

    /**
     * Width and height come from dimension resources, and the result suits a LinearLayout parent
     * such as the pool's container.
     */
    public LinearLayout.LayoutParams getDefaultLayoutParams() {
        int height = getContext().getResources().getDimensionPixelSize(2131099879);
        int width = getContext().getResources().getDimensionPixelSize(2131099881);
        return new LinearLayout.LayoutParams(width, height);
    }

    public void setIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setMessage(ShortcutInfo.BadgeState messageState) {
        // Example: enabled with num 3 shows "3". When disabled, or when num is 0, the text is
        // still set but the badge becomes INVISIBLE, which keeps its layout space.
        messageView.setText(messageState.num + "");
        if (messageState.enabled && messageState.num > 0) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setBackgroundResource(2131165460);
        } else {
            messageView.setVisibility(View.INVISIBLE);
            messageView.setBackgroundResource(0);
        }
    }

    final void sendClickEvent() {
        EventBus.getDefault().send(new ClickToolOrAppFunctionEvent());
    }

    public void bind(final ShortcutInfo item) {
        // A null item returns before registering, so the view stays unbound and off the bus.
        if (item == null) return;
        EventBus.getDefault().register(this);
        this.item = item;
        setIcon(item.icon);
        setTitle(item.title);
        setOnClickListener(clickListener);
        FloatingBallLog.debug(TAG, " " + this.item.toString());
    }

    /**
     * Field initializers run during construction, after super returns, so this listener exists
     * before bind attaches it.
     */
    private OnClickListener clickListener = new ShortcutIconClickListener(this);

    public final void onBusEvent(MessageVisibleChangedEvent event) {
        FloatingBallLog.debug(TAG, "onBusEvent" + event.shortcutKey + ", " + event.messageState);
        if (item != null && TextUtils.equals(item.key, event.shortcutKey)) {
            setMessage(event.messageState);
        }
    }

    public final void onBusEvent(TitleChangedEvent event) {
        FloatingBallLog.debug(TAG, "onBusEvent" + event.shortcutKey + ", " + event.title);
        // Titles are matched on packageName, while badge and icon events are matched on key.
        if (item != null && TextUtils.equals(item.packageName, event.shortcutKey)) {
            setTitle(event.title);
        }
    }

    public final void onBusEvent(UpdateChangeableApkIconEvent event) {
        FloatingBallLog.debug(TAG, "onBusEvent" + event.shortcutKey + ", " + event.icon);
        if (item != null && TextUtils.equals(item.key, event.shortcutKey)) {
            setIcon(event.icon);
        }
    }

    /**
     * Undoes bind: the click listener is removed and the view is unregistered, so a pooled view no
     * longer reacts to events for its old item.
     */
    public void reset() {
        setOnClickListener(null);
        item = null;
        iconView.setImageDrawable(null);
        titleView.setText(null);
        messageView.setText(null);
        messageView.setVisibility(View.INVISIBLE);
        EventBus.getDefault().unregister(this);
    }
}
