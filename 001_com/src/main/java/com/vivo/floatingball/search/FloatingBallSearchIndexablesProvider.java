/*
 * Serves the app's searchable settings entries to the system settings search. queryXmlResources
 * takes XML resources from FloatingBallSettingsActivity.defaultSearchListener with the enabled
 * flag set, and writes each one as a MatrixCursor row in the INDEXABLES_XML_RES_COLUMNS layout.
 * queryNonIndexableKeys shows a toast, then returns that listener's keys one per row. Raw data
 * queries return null.
 */
package com.vivo.floatingball.search;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.SearchIndexableResource;
import android.provider.SearchIndexablesContract;
import android.provider.SearchIndexablesProvider;
import android.widget.Toast;

import com.vivo.floatingball.FloatingBallApplication;
import com.vivo.floatingball.R;
import com.vivo.floatingball.settings.FloatingBallSettingsActivity;
import com.vivo.floatingball.util.FloatingBallUtils;
import com.vivo.floatingball.util.VersionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FloatingBallSearchIndexablesProvider extends SearchIndexablesProvider {
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor queryXmlResources(String[] strArr) {
        List arrayList = new ArrayList();
        // The listener's entries are copied into a new ArrayList, and the cursor is built from
        // that copy.
        arrayList.addAll(FloatingBallSettingsActivity.defaultSearchListener.getXmlResources(getContext(), true));
        MatrixCursor matrixCursor = new MatrixCursor(SearchIndexablesContract.INDEXABLES_XML_RES_COLUMNS);
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            // Every element must be a SearchableXmlResource; any other type fails this cast with
            // ClassCastException.
            SearchIndexableResource searchableXmlResource = (SearchableXmlResource) it.next();
            Object[] objArr = new Object[SearchIndexablesContract.INDEXABLES_XML_RES_COLUMNS.length];
            // Column 0 is the contract's rank. ROM 9.0 without homepage support gives -3600, while
            // ROM 9.2 or a homepage-capable build gives -3601.
            int i = 9.2f <= VersionUtils.getRomVersion() || VersionUtils.isSettingsHomepageSupported() ? -3601 : -3600;
            objArr[0] = Integer.valueOf(i);
            objArr[1] = Integer.valueOf(searchableXmlResource.xmlResId);
            objArr[2] = searchableXmlResource.className;
            objArr[3] = Integer.valueOf(searchableXmlResource.iconResId);
            objArr[4] = searchableXmlResource.intentAction;
            objArr[5] = searchableXmlResource.intentTargetPackage;
            objArr[6] = searchableXmlResource.intentTargetClass;
            matrixCursor.addRow(objArr);
        }
        return matrixCursor;
    }

    @Override
    public Cursor queryRawData(String[] strArr) {
        return null;
    }

    @Override
    public Cursor queryNonIndexableKeys(String[] strArr) {
        // The toast appears on every query for non-indexable keys, before the cursor is built.
        FloatingBallUtils.showToast(FloatingBallApplication.getInstance(), R.string.toast_search_description_text, Toast.LENGTH_SHORT);
        MatrixCursor matrixCursor = new MatrixCursor(SearchIndexablesContract.NON_INDEXABLES_KEYS_COLUMNS);
        List arrayList = new ArrayList();
        arrayList.addAll(FloatingBallSettingsActivity.defaultSearchListener.getNonIndexableKeys(getContext()));
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            // Each key fills the cursor's single key column; an element that is not a String fails
            // the cast.
            matrixCursor.addRow(new Object[]{(String) it.next()});
        }
        return matrixCursor;
    }
}
