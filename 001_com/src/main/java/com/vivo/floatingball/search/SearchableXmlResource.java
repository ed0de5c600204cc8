/*
 * A SearchIndexableResource built from a Context; the search provider copies its XML, class, icon
 * and intent fields into cursor rows.
 */
package com.vivo.floatingball.search;

import android.content.Context;
import android.provider.SearchIndexableResource;

public class SearchableXmlResource extends SearchIndexableResource {

    public SearchableXmlResource(Context context) {
        super(context);
    }
}
