/*
 * Keeps one pool of inflated ShortcutIconView instances for the whole process, so shortcut pages
 * can reuse views instead of inflating new ones each time. The pool starts with nine views.
 * acquire takes from the front and release appends to the back. createContainer builds the padded
 * row that holds the views.
 */
package com.vivo.floatingball.shortcut.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

public class ShortcutIconPool {
    private static volatile ShortcutIconPool instance;
    private Context context;
    private List pool = new LinkedList();
    private LayoutInflater inflater;

    private ShortcutIconPool(Context context){
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < 9; i++) {
            pool.add(createView());
        }
    }

    /**
     * Double-checked locking on the volatile field creates exactly one instance; the pool keeps
     * the context from the first call and ignores contexts passed later.
     */
    public static ShortcutIconPool getInstance(Context context){
        if (instance == null){
            synchronized (ShortcutIconPool.class){
                if (instance == null){
                    instance = new ShortcutIconPool(context);
                }
            }
        }
        return instance;
    }

    private ShortcutIconView createView() {
        ShortcutIconView view = (ShortcutIconView) inflater.inflate(2131427385, null);
        view.setLayoutParams(view.getDefaultLayoutParams());
        return view;
    }

    public ShortcutIconView acquire() {
        ShortcutIconView view;
        if (pool.size() >= 1) {
            view = (ShortcutIconView) pool.remove(0);
            if (view.getParent() != null) { // still attached elsewhere, use a fresh view
                view = createView();
            }
        } else {
            view = createView();
        }
        return view;
    }

    /**
     * The view is appended as it is. release does not call reset, so any bound item and its bus
     * registration stay until reset is called.
     */
    public void release(ShortcutIconView view) {
        pool.add(view);
    }

    public LinearLayout createContainer() {
        LinearLayout container = new LinearLayout(context);
        int padding = context.getResources().getDimensionPixelSize(2131099880);
        container.setPadding(padding, 0, padding, 0);
        return container;
    }
}
