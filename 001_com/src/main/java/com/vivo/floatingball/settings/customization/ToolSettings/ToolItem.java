/*
 * Holds one tool row's spec, icon and label; the spec is the key that ToolListAdapter looks up in
 * the configured list of shown function specs.
 */
package com.vivo.floatingball.settings.customization.ToolSettings;

import android.graphics.Bitmap;

public class ToolItem {
    private Bitmap icon;
    private String label;
    private String spec;

    public ToolItem(String spec, Bitmap icon, String label) {
        this.icon = icon;
        this.label = label;
        this.spec = spec;
    }

    public Bitmap getIcon() {
        return this.icon;
    }

    public String getLabel() {
        return this.label;
    }

    public String getSpec() {
        return this.spec;
    }
}
