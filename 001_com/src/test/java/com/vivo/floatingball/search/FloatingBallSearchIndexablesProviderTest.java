package com.vivo.floatingball.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.SearchIndexablesContract;

import com.vivo.floatingball.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings search asks the provider for the settings XML and the keys to leave out. */
@RunWith(RobolectricTestRunner.class)
public class FloatingBallSearchIndexablesProviderTest {
    private static final String AUTHORITY = "com.vivo.floatingball.search";

    @Test
    public void providerReturnsTheSettingsXmlAndTheNonIndexableKey() {
        // Created from its manifest entry, which the framework's provider base class checks.
        Robolectric.buildContentProvider(FloatingBallSearchIndexablesProvider.class).create();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        try (Cursor xml = resolver.query(Uri.parse("content://" + AUTHORITY + "/"
                + SearchIndexablesContract.INDEXABLES_XML_RES_PATH), null, null, null, null)) {
            assertTrue(xml.moveToFirst());
            assertEquals(1, xml.getCount());
            assertEquals(R.xml.vivo_floatingball_settings,
                    xml.getInt(SearchIndexablesContract.COLUMN_INDEX_XML_RES_RESID));
            assertEquals("com.vivo.floatingball.settings.FloatingBallSettingsActivity",
                    xml.getString(SearchIndexablesContract.COLUMN_INDEX_XML_RES_INTENT_ACTION));
            assertEquals("com.vivo.floatingball",
                    xml.getString(SearchIndexablesContract.COLUMN_INDEX_XML_RES_INTENT_TARGET_PACKAGE));
        }
        try (Cursor keys = resolver.query(Uri.parse("content://" + AUTHORITY + "/"
                + SearchIndexablesContract.NON_INDEXABLES_KEYS_PATH), null, null, null, null)) {
            assertTrue(keys.moveToFirst());
            assertEquals("upper_comment", keys.getString(0));
        }
    }
}
