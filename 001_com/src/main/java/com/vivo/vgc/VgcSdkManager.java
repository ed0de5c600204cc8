/*
 * A process-wide singleton facade that forwards configuration lookups (booleans, ints, strings,
 * files, content values, string lists and version) to one VgcSdkManagerImpl, and SIM carrier and
 * module change queries to one VgcCbsManagerImpl. Both delegates are created together with the
 * single instance when getInstance first builds it. Whether the feature is active is read
 * separately from a system property by the static isVgcActivated, which needs no instance.
 */
package com.vivo.vgc;

import android.content.ContentValues;
import android.os.SystemProperties;
import android.util.Log;
import android.util.Singleton;

import com.vivo.vgc.impl.VgcCbsManagerImpl;
import com.vivo.vgc.impl.VgcSdkManagerImpl;

import java.util.List;

public class VgcSdkManager {

	/**
	 * Holds the shared instance: the first get() call runs create(), and later calls hand back
	 * that same cached object.
	 */
	private static Singleton sDefaultVivoVgcSdkManager = new Singleton<VgcSdkManager>() {
		@Override
		protected VgcSdkManager create() {
			return new VgcSdkManager();
		}
	};

	public final static int FLAG_NONE_CARRIER = 0;
	public final static int FLAG_SIM1_CARRIER = 1;
	public final static int FLAG_SIM2_CARRIER = 16;
	/**
	 * The flags are bit values, with SIM1 on bit 0 (1) and SIM2 on bit 4 (16), so both is 1 | 16 =
	 * 17; test a result from getSimCardFlag with a mask such as (flag & FLAG_SIM2_CARRIER) != 0
	 * rather than with equality.
	 */
	public final static int FLAG_BOTH_CARRIER = FLAG_SIM1_CARRIER
			| FLAG_SIM2_CARRIER;

	public final static String ACTION_CBS_UPDATE_RES = "vivo.intent.action.CBS_UPDATE_RES";

	private VgcSdkManagerImpl mVgcSdkManagerImpl = new VgcSdkManagerImpl();
	private VgcCbsManagerImpl mVgcCbsManagerImpl = new VgcCbsManagerImpl();

	/**
	 * Protected, so code outside the package or subclasses gets the object through getInstance; it
	 * logs the fixed version string at error level whenever an instance is built.
	 */
	protected VgcSdkManager() {
		String versionName = "1.0.0.2";
		Log.e("VgcSdkManager", "VgcSdkManager init versionName:" + versionName);
	}

	public static VgcSdkManager getInstance() {
		return (VgcSdkManager) sDefaultVivoVgcSdkManager.get();
	}

	public static boolean isVgcActivated() {
		// Yields false when the property is unset or not a boolean value, so devices without it
		// count as not activated.
		boolean activated = SystemProperties.getBoolean("ro.vivo.vgc.activate",false); 
		return activated;
	}

	public boolean getBool(String key, boolean defaultValue) {
		return mVgcSdkManagerImpl.getBool(key,defaultValue);
	}

	public ContentValues getContentValues(String uriString,
			ContentValues defaultValues) {
		return mVgcSdkManagerImpl.getContentValues(uriString,defaultValues);
	}

	public String getFile(String key, String defaultValue) {
		return mVgcSdkManagerImpl.getFile(key,defaultValue);
	}

	public int getInt(String key, int defaultValue) {
		return mVgcSdkManagerImpl.getInt(key,defaultValue);
	}

	public int getSimCardFlag() {
		return mVgcCbsManagerImpl.getSimCardFlag();
	}

	public String getString(String key, String defaultValue) {
		return mVgcSdkManagerImpl.getString(key,defaultValue);
	}

	public List getStringList(String uriString, List defaultValue) {
		return mVgcSdkManagerImpl.getStringList(uriString,defaultValue);
	}

	public String getVersion() {
		return mVgcSdkManagerImpl.getVersion();
	}

	/**
	 * This and moduleChangeComplete go to the same VgcCbsManagerImpl object, so any state it keeps
	 * is shared between the two calls.
	 */
	public boolean isModuleNeedChange(String moduleId) {
		return mVgcCbsManagerImpl.isModuleNeedChange(moduleId);
	}

	public void moduleChangeComplete(String moduleId) {
		mVgcCbsManagerImpl.moduleChangeComplete(moduleId);
	}

}
