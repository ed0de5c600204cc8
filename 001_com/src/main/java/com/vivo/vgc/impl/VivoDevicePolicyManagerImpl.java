/*
 * A no-op device policy implementation behind the VivoDevicePolicyManager interface, reached
 * through one lazily created instance from getInstance. Every query returns 0, false or null, and
 * every setter or reporting method either does nothing or returns false, so no admin, restriction
 * or EMM package is ever recorded or applied. Each method that takes a user id or handle has an
 * overload without it that gives the same result.
 */
package com.vivo.vgc.impl;

import android.content.ComponentName;
import android.os.Bundle;
import android.util.Singleton;

import com.vivo.vgc.dpm.VivoDevicePolicyManager;

import java.util.List;

public class VivoDevicePolicyManagerImpl implements VivoDevicePolicyManager {

	/**
	 * Builds one VivoDevicePolicyManagerImpl on the first getInstance call and returns that object
	 * afterwards; it is typed as the interface, so callers depend only on VivoDevicePolicyManager.
	 */
	private static Singleton sDefaultVivoDevicePolicyManager = new Singleton<VivoDevicePolicyManager>() {
		@Override
		protected VivoDevicePolicyManager create() {
			return new VivoDevicePolicyManagerImpl();
		}
	};
	
	/**
     * @hide
     */
	public static VivoDevicePolicyManager getInstance() {
        return (VivoDevicePolicyManager) sDefaultVivoDevicePolicyManager.get();
    }
	
	/**
     * @hide
     */
	public int getCustomType() {
		return 0;
	}

	/**
	 * The result is null rather than an empty list, so callers that iterate it must check for null
	 * first.
	 */
	public List getEmmPackage(int type) {
		return null;
	}

	/**
	 * The admin, transaction id and info Bundle are all ignored, and null comes back rather than
	 * the Bundle that was passed in.
	 */
	public Bundle getInfoDeviceTransaction(ComponentName admin, int transactionId,
			Bundle info) {
		return null;
	}

	public Bundle getInfoDeviceTransaction(ComponentName admin, int transactionId,
			Bundle info, int userHandle) {
		return null;
	}

	public List getRestrictionInfoList(ComponentName admin, int policy) {
		return null;
	}

	public List getRestrictionInfoList(ComponentName admin, int policy,
			int userHandle) {
		return null;
	}

	public int getRestrictionPolicy(ComponentName admin, int policyId) {
		return 0;
	}

	public int getRestrictionPolicy(ComponentName admin, int policyId,
			int userId) {
		return 0;
	}

	public ComponentName getVivoAdmin() {
		return null;
	}

	public ComponentName getVivoAdmin(int userId) {
		return null;
	}

	/**
	 * Any transaction id reports failure with false, and the info Bundle is left untouched.
	 */
	public boolean invokeDeviceTransaction(ComponentName admin,
			int transactionId, Bundle info) {
		return false;
	}

	public boolean invokeDeviceTransaction(ComponentName admin,
			int transactionId, Bundle info, int userHandle) {
		return false;
	}

	public void reportExceptionInfo(int type, Bundle extra) {
		
	}

	public void reportExceptionInfo(int type, Bundle extra, int userHandle) {
		
	}

	public void setEmmPackage(String packageName, Bundle extras, boolean enable,
			int state) {
		
	}

	public boolean setRestrictionInfoList(ComponentName admin, int policyId,
			List infoList, boolean shouldEnable) {
		return false;
	}

	public boolean setRestrictionInfoList(ComponentName admin, int policyId,
			List infoList, boolean shouldEnable, int userHandle) {
		return false;
	}

	public boolean setRestrictionPolicy(ComponentName admin, int policyId,
			int flags) {
		return false;
	}

	public boolean setRestrictionPolicy(ComponentName admin, int policyId,
			int flags, int userId) {
		return false;
	}

	/**
	 * Always returns false, so getVivoAdmin keeps returning null even after a call to set an
	 * admin.
	 */
	public boolean setVivoAdmin(ComponentName admin, boolean forceReplace) {
		return false;
	}

	public boolean setVivoAdmin(ComponentName admin, boolean forceReplace,
			int userId) {
		return false;
	}

}
