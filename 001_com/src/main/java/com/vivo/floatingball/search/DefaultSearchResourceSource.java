/*
 * Implements SearchResourceSource by returning null from both methods, whatever context or flag is
 * passed.
 */
package com.vivo.floatingball.search;

import android.content.Context;

import java.util.List;

public class DefaultSearchResourceSource implements SearchResourceSource {

    @Override
    public List getXmlResources(Context context, boolean enabled) {
        return null;
    }

    @Override
    public List getNonIndexableKeys(Context context) {
        return null;
    }
}
