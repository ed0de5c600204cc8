/*
 * Gives settings search the floating ball preference XML and tells it where to open results.
 * getXmlResources returns a single entry whatever isInited is. That entry routes results to
 * FloatingBallSettingsActivity by class name, intent action and package.
 */
package com.vivo.floatingball.settings;

import android.content.Context;

import com.vivo.floatingball.R;
import com.vivo.floatingball.search.DefaultSearchResourceSource;
import com.vivo.floatingball.search.SearchableXmlResource;

import java.util.ArrayList;
import java.util.List;

class FloatingBallSearchIndexProvider extends DefaultSearchResourceSource {
    FloatingBallSearchIndexProvider() {
    }

    @Override
    public List getXmlResources(Context context, boolean isInited) {
        List list = new ArrayList();
        SearchableXmlResource ssr = new SearchableXmlResource(context);
        ssr.xmlResId = R.xml.vivo_floatingball_settings;
        ssr.className = "com.vivo.floatingball.settings.FloatingBallSettingsActivity";
        ssr.intentAction = "com.vivo.floatingball.settings.FloatingBallSettingsActivity";
        ssr.intentTargetPackage = "com.vivo.floatingball";
        list.add(ssr);
        return list;
    }

    @Override
    public List getNonIndexableKeys(Context context) {
        List keys = new ArrayList();
        keys.add("upper_comment");
        return keys;
    }
}
