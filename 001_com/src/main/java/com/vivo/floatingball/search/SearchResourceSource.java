/*
 * Contract that supplies searchable XML resources, filtered by an enabled flag, and the keys to
 * exclude from indexing.
 */
package com.vivo.floatingball.search;

import android.content.Context;

import java.util.List;

public interface SearchResourceSource {
    List getXmlResources(Context context, boolean enabled);
    List getNonIndexableKeys(Context context);
}
