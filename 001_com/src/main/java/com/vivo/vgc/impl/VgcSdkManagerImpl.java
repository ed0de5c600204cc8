/*
 * A fallback implementation in which every getter hands back the caller's default unchanged, so
 * VgcSdkManager lookups return exactly what the caller supplied.
 */
package com.vivo.vgc.impl;

import android.content.ContentValues;

import java.util.List;

public class VgcSdkManagerImpl {

		public boolean getBool(String key, boolean defaultValue) {
			return defaultValue;
		}

		public ContentValues getContentValues(String uriString,
				ContentValues defaultValues) {
			return defaultValues;
		}

		public String getFile(String key, String defaultValue) {
			return defaultValue;
		}

		public int getInt(String key, int defaultValue) {
			return defaultValue;
		}

		public String getString(String key, String defaultValue) {
			return defaultValue;
		}

		public List getStringList(String uriString, List defaultValue) {
			return defaultValue;
		}

		/**
		 * No default is passed in here, so callers must handle the null result.
		 */
		public String getVersion() {
			return null;
		}

}
