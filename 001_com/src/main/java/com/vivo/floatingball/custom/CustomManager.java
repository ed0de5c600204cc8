/*
 * Singleton that gathers device-management restrictions from the vivo policy manager, Android's
 * DevicePolicyManager and UserManager, caches three package lists, and pushes policy snapshots to
 * registered PolicyListeners. Broadcasts caught by PolicyReceiver lead to onVivoPolicyChanged or
 * onDevicePolicyChanged. These methods, and refreshAllState, read current values and call
 * notifyListeners with a kind code: 0 for the full vivo policy set, 1 for a single changed policy,
 * and 2 for user and device restrictions. Most reads are skipped, with only a log line, unless
 * isCustomVersion reports a custom type, and all reads target the current user from VersionUtils.
 * Queries such as isAppRestricted answer from the cached lists, so refreshAllState or a matching
 * broadcast must run first.
 */
package com.vivo.floatingball.custom;

import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.UserHandle;
import android.os.UserManager;

import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.VersionUtils;
import com.vivo.vgc.VivoVgcFactory;
import com.vivo.vgc.dpm.VivoDevicePolicyManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class CustomManager {
    /**
     * Created lazily by getInstance. The context given at first creation is kept from then on, and
     * later context arguments are ignored.
     */
    private static CustomManager instance = null;
    private static final Object lock = new Object();
    private Context context;
    private DevicePolicyManager devicePolicyManager;
    /**
     * disallowedApps, forbidApps and persistApps cache the restriction lists read under codes
     * 1502, 1501 and 1503. They start empty and are refilled only by the load methods, which do
     * nothing on a non-custom device.
     */
    private List disallowedApps;
    private List forbidApps;
    /**
     * Listeners are held in a HashSet, so each is notified once however often it registers, and in
     * no fixed order.
     */
    private HashSet listeners;
    private List persistApps;
    private BroadcastReceiver receiver;
    private VivoDevicePolicyManager vivoPolicyManager;
    private UserManager userManager;

    public interface PolicyListener {
        void onPolicyChanged(int poId, Bundle bundle);
    }

    /**
     * Nothing is loaded here, so the lists stay empty until refreshAllState or a broadcast fills
     * them. The receiver is registered last, after the managers it reads are in place.
     */
    public CustomManager(Context context) {
        this.persistApps = new ArrayList();
        this.forbidApps = new ArrayList();
        this.disallowedApps = new ArrayList();
        this.listeners = new HashSet();
        this.receiver = new PolicyReceiver(this);
        this.context = context;
        initPolicyManagers();
        registerPolicyReceiver();
    }

    private void loadDisallowedApps() {
        if (this.vivoPolicyManager != null) {
            if (isCustomVersion()) {
                if (this.disallowedApps == null) {
                    this.disallowedApps = new ArrayList();
                }
                // The list is cleared before the call, so a null result leaves it empty rather
                // than holding stale packages.
                this.disallowedApps.clear();
                List disallowedApps = this.vivoPolicyManager.getRestrictionInfoList(null, 1502, VersionUtils.getCurrentUserId());
                if (disallowedApps != null) {
                    this.disallowedApps.addAll(disallowedApps);
                    return;
                }
                return;
            }
            FloatingBallLog.info("CustomManager", "getDisAllowedApps, not custom version, return.");
        }
    }

    private void loadForbidApps() {
        if (this.vivoPolicyManager != null) {
            if (isCustomVersion()) {
                if (this.forbidApps == null) {
                    this.forbidApps = new ArrayList();
                }
                this.forbidApps.clear();
                List forbiddenlist = this.vivoPolicyManager.getRestrictionInfoList(null, 1501, VersionUtils.getCurrentUserId());
                if (forbiddenlist != null) {
                    this.forbidApps.addAll(forbiddenlist);
                }
                FloatingBallLog.info("CustomManager", "getForbidAppList, mForbidAppList = " + this.forbidApps);
                return;
            }
            FloatingBallLog.info("CustomManager", "getForibidApps, not custom version, return.");
        }
    }

    private void loadPersistApps() {
        if (this.vivoPolicyManager != null) {
            if (isCustomVersion()) {
                if (this.persistApps == null) {
                    this.persistApps = new ArrayList();
                }
                this.persistApps.clear();
                // Here the field takes the returned list itself instead of copying into the
                // existing one, so persistApps is null afterwards if the call returns null.
                this.persistApps = this.vivoPolicyManager.getRestrictionInfoList(null, 1503, VersionUtils.getCurrentUserId());
                FloatingBallLog.info("CustomManager", "getPersistApps, mPersistAppsList = " + this.persistApps);
                return;
            }
            FloatingBallLog.info("CustomManager", "getPersistApps, not custom version, return.");
        }
    }

    private void registerPolicyReceiver() {
        // userManager is first set here, not in initPolicyManagers; onDevicePolicyChanged looks it
        // up again if it is still null.
        this.userManager = (UserManager) this.context.getSystemService("user");
        IntentFilter filter = new IntentFilter();
        filter.addAction("vivo.app.action.POLICY_MANAGER_STATE_CHANGED");
        filter.addAction("android.app.action.DEVICE_POLICY_MANAGER_STATE_CHANGED");
        // Vivo policy changes and standard device-policy changes both go to the same
        // PolicyReceiver.
        this.context.registerReceiver(this.receiver, filter);
    }

    private void initPolicyManagers() {
        // A null vivoPolicyManager is treated as a non-custom device: each method that uses it
        // checks for null first and then does nothing or returns false.
        this.vivoPolicyManager = VivoVgcFactory.getDevicePolicyManager();
        this.devicePolicyManager = (DevicePolicyManager) this.context.getSystemService("device_policy");
    }

    final void onDevicePolicyChanged() {
		if (isCustomVersion()) {
			if (this.userManager == null) {
				this.userManager = (UserManager) this.context.getSystemService("user");
			}
			if (this.devicePolicyManager == null) {
				this.devicePolicyManager = (DevicePolicyManager) this.context.getSystemService("device_policy");
			}
			FloatingBallLog.info("CustomManager", "onDevicePolicyChanged");
			// Location counts as restricted when either the config restriction or the share
			// restriction is set for the current user.
			boolean location = this.userManager.hasUserRestriction("no_config_location",
					UserHandle.of(VersionUtils.getCurrentUserId())) || this.userManager.hasUserRestriction(
					"no_share_location", UserHandle.of(VersionUtils.getCurrentUserId()));
			boolean bluetooth = this.userManager.hasUserRestriction("no_bluetooth",
					UserHandle.of(VersionUtils.getCurrentUserId()));
			boolean brightness = this.userManager.hasUserRestriction("no_config_brightness",
					UserHandle.of( VersionUtils.getCurrentUserId()));
			boolean airplane = this.userManager.hasUserRestriction("no_airplane_mode",
					UserHandle.of(VersionUtils.getCurrentUserId()));
			boolean volume = this.userManager.hasUserRestriction("no_adjust_volume",
					UserHandle.of(VersionUtils.getCurrentUserId()));
			// A null admin argument asks whether any active admin has disabled screen capture.
			boolean supershot = this.devicePolicyManager.getScreenCaptureDisabled(null);
			Bundle bundle = new Bundle();
			bundle.putBoolean("no_config_location", location);
			bundle.putBoolean("no_bluetooth", bluetooth);
			bundle.putBoolean("no_config_brightness", brightness);
			bundle.putBoolean("no_airplane_mode", airplane);
			bundle.putBoolean("no_adjust_volume", volume);
			bundle.putBoolean("screen_shot", supershot);
			// Kind code 2 carries booleans keyed by the restriction names, plus screen_shot for
			// the capture setting.
			notifyListeners(2, bundle);
			return;
		}
		FloatingBallLog.info("CustomManager", "onDevicePolicyChanged, not custom version, return.");
    }

    /**
     * Reads ten vivo restriction codes for the current user and sends them as one snapshot under
     * kind code 0, with short keys such as wlan, flash and home. Listeners receive the raw int
     * values, not booleans.
     */
    private void updateAllVivoPolicies() {
        if (this.vivoPolicyManager == null) {
            return;
        }
		if (isCustomVersion()) {
			FloatingBallLog.info("CustomManager", "updateAllVivoPolicy");
			int wlan = this.vivoPolicyManager.getRestrictionPolicy(null, 1,
					VersionUtils.getCurrentUserId());
			int wlanap = this.vivoPolicyManager.getRestrictionPolicy(null, 3,
					VersionUtils.getCurrentUserId());
			int mobiledata = this.vivoPolicyManager.getRestrictionPolicy(null, 202,
					VersionUtils.getCurrentUserId());
			int flashlightPolicy = this.vivoPolicyManager.getRestrictionPolicy(null, 14,
					VersionUtils.getCurrentUserId());
			int recentPolicy = this.vivoPolicyManager.getRestrictionPolicy(null, 304,
					VersionUtils.getCurrentUserId());
			int supersnapPolicy = this.vivoPolicyManager.getRestrictionPolicy(null, 309,
					VersionUtils.getCurrentUserId());
			int memuPolicy = this.vivoPolicyManager.getRestrictionPolicy(null, 303,
					VersionUtils.getCurrentUserId());
			int backPolicy = this.vivoPolicyManager.getRestrictionPolicy(null, 302,
					VersionUtils.getCurrentUserId());
			int homePolicy = this.vivoPolicyManager.getRestrictionPolicy(null, 301,
					VersionUtils.getCurrentUserId());
			int shutdownPolicy = this.vivoPolicyManager.getRestrictionPolicy(null,
					310, VersionUtils.getCurrentUserId());
			FloatingBallLog.info("CustomManager", "updateAllVivoPolicy, wlan = " + wlan + " wlanap = " + wlanap
					+ " mobiledata" + mobiledata + " flash = " + flashlightPolicy + " recent = " + recentPolicy
					+ " sps = " + supersnapPolicy + " menu = " + memuPolicy + " shutdown = " + shutdownPolicy
					+ " back = " + backPolicy + " home = " + homePolicy);
			Bundle bundle = new Bundle();
			bundle.putInt("wlan", wlan);
			bundle.putInt("wlanap", wlanap);
			bundle.putInt("mobile_data", mobiledata);
			bundle.putInt("flash", flashlightPolicy);
			bundle.putInt("recent", recentPolicy);
			bundle.putInt("sps", supersnapPolicy);
			bundle.putInt("menu", memuPolicy);
			bundle.putInt("back", backPolicy);
			bundle.putInt("home", homePolicy);
			bundle.putInt("shutdown", shutdownPolicy);
			notifyListeners(0, bundle);
			return;
		}
		FloatingBallLog.info("CustomManager", "updateAllVivoPolicy, not custom version, return.");
    }

    public boolean isCustomVersion() {
        if (this.vivoPolicyManager == null) {
            return false;
        }
        boolean isCustom;
        // Any positive custom type counts as custom, while zero or a negative value means a
        // standard device.
        if (this.vivoPolicyManager.getCustomType() > 0) {
            isCustom = true;
        } else {
            isCustom = false;
        }
        return isCustom;
    }

    /**
     * Creation is double-checked under lock, so concurrent first calls build only one instance.
     */
    public static CustomManager getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new CustomManager(context);
                }
            }
        }
        return instance;
    }

    public boolean isAppRestricted(String packageName) {
        // True when the package is in either the forbidden or the disallowed cache; persistApps
        // plays no part. The answer comes from the last load, not a fresh query.
        return isForbidden(packageName) || isDisallowed(packageName);
    }

    public void unregisterListener(PolicyListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * The three package lists are reloaded first, so listeners notified by the two calls that
     * follow (kind 2, then kind 0) already get current isAppRestricted answers.
     */
    public void refreshAllState() {
        loadPersistApps();
        loadForbidApps();
        loadDisallowedApps();
        onDevicePolicyChanged();
        updateAllVivoPolicies();
    }

    public boolean isDisallowed(String packageName) {
        if (this.disallowedApps == null || !this.disallowedApps.contains(packageName)) {
            return false;
        }
        return true;
    }

    public boolean isForbidden(String packageName) {
        if (this.forbidApps == null || !this.forbidApps.contains(packageName)) {
            return false;
        }
        return true;
    }

    /**
     * poid selects what to re-read: 0 runs a full refreshAllState, codes 1501, 1502 and 1503 each
     * reload one cached list, and the single-policy codes fetch that one policy value. On a custom
     * device every branch then notifies kind code 1 with poid and policy, and policy stays 0 for
     * poid 0, the list codes and unknown codes. For example, poid 14 reads policy 14 for the
     * current user, say 1, and sends {poid=14, policy=1}.
     */
    void onVivoPolicyChanged(int poid) {
        if (this.vivoPolicyManager != null) {
            if (isCustomVersion()) {
                int curPolicy = 0;
                FloatingBallLog.info("CustomManager", "onVivoPolicyChanged, poId = " + poid);
                switch (poid) {
                    case 0:
                        // refreshAllState notifies with kind codes 2 and 0 before this method's
                        // own kind 1 notification below.
                        refreshAllState();
                        break;
                    case 1:
                        curPolicy = this.vivoPolicyManager.getRestrictionPolicy(null, 1, VersionUtils.getCurrentUserId());
                        break;
                    case 3:
                        curPolicy = this.vivoPolicyManager.getRestrictionPolicy(null, 3, VersionUtils.getCurrentUserId());
                        break;
                    case 14:
                        curPolicy = this.vivoPolicyManager.getRestrictionPolicy(null, 14, VersionUtils.getCurrentUserId());
                        break;
                    case 202:
                        curPolicy = this.vivoPolicyManager.getRestrictionPolicy(null, 202, VersionUtils.getCurrentUserId());
                        break;
                    case 301:
                        curPolicy = this.vivoPolicyManager.getRestrictionPolicy(null, 301, VersionUtils.getCurrentUserId());
                        break;
                    case 302:
                        curPolicy = this.vivoPolicyManager.getRestrictionPolicy(null, 302, VersionUtils.getCurrentUserId());
                        break;
                    case 303:
                        curPolicy = this.vivoPolicyManager.getRestrictionPolicy(null, 303, VersionUtils.getCurrentUserId());
                        break;
                    case 304:
                        curPolicy = this.vivoPolicyManager.getRestrictionPolicy(null, 304, VersionUtils.getCurrentUserId());
                        break;
                    case 305:
                        curPolicy = this.vivoPolicyManager.getRestrictionPolicy(null, 305, VersionUtils.getCurrentUserId());
                        break;
                    case 309:
                        curPolicy = this.vivoPolicyManager.getRestrictionPolicy(null, 309, VersionUtils.getCurrentUserId());
                        break;
                    case 310:
                        curPolicy = this.vivoPolicyManager.getRestrictionPolicy(null, 310, VersionUtils.getCurrentUserId());
                        break;
                    case 1501:
                        loadForbidApps();
                        break;
                    case 1502:
                        loadDisallowedApps();
                        break;
                    case 1503:
                        loadPersistApps();
                        break;
                    default:
                        break;
                }
                FloatingBallLog.info("CustomManager", "poid ==" + poid + "  policy" + curPolicy);
                Bundle bundle = new Bundle();
                bundle.putInt("poid", poid);
                bundle.putInt("policy", curPolicy);
                notifyListeners(1, bundle);
                return;
            }
            FloatingBallLog.info("CustomManager", "onVivoPolicyChanged, not custom version, return.");
        }
    }

    /**
     * Unlike the listener paths, this does not check isCustomVersion. It returns false when
     * featureName or vivoPolicyManager is null, even for supershot and volume, which use other
     * managers. Any non-zero policy value counts as restricted, and unknown names give 0 and
     * therefore false.
     */
    public boolean isFeatureRestricted(String featureName) {
        boolean isPolicy = false;
        if (!(featureName == null || this.vivoPolicyManager == null)) {
            int restrictionPolicy;
            switch (featureName) {
                case "flashlight":
                    restrictionPolicy = this.vivoPolicyManager.getRestrictionPolicy(null, 14, VersionUtils.getCurrentUserId());
                    break;
                case "menu":
                    restrictionPolicy = this.vivoPolicyManager.getRestrictionPolicy(null, 304, VersionUtils.getCurrentUserId());
                    // menu checks code 304 first and falls back to 303 only when 304 is 0. For
                    // example, 304 = 0 and 303 = 2 gives restrictionPolicy 2 and a true result.
                    if (restrictionPolicy == 0) {
                        restrictionPolicy = this.vivoPolicyManager.getRestrictionPolicy(null, 303, VersionUtils.getCurrentUserId());
                    }
                    break;
                case "home":
                    restrictionPolicy = this.vivoPolicyManager.getRestrictionPolicy(null, 301, VersionUtils.getCurrentUserId());
                    break;
                case "back":
                    restrictionPolicy = this.vivoPolicyManager.getRestrictionPolicy(null, 302, VersionUtils.getCurrentUserId());
                    break;
                case "statusbar":
                    restrictionPolicy = this.vivoPolicyManager.getRestrictionPolicy(null, 305, VersionUtils.getCurrentUserId());
                    break;
                case "supershot":
                    // Boolean answers are turned into 1 or 0 so the single non-zero test below
                    // covers every case.
                    restrictionPolicy = this.devicePolicyManager.getScreenCaptureDisabled(null) ? 1 : 0;
                    break;
                case "volume":
                    restrictionPolicy = this.userManager.hasUserRestriction("no_adjust_volume",
                            UserHandle.of(VersionUtils.getCurrentUserId())) ? 1 : 0;
                    break;
                default:
                    restrictionPolicy = 0;
                    break;
            }
            if (restrictionPolicy != 0) {
                isPolicy = true;
            }
        }
        return isPolicy;
    }

    /**
     * The same Bundle instance goes to every listener, so a change one listener makes is seen by
     * the rest. Listeners run synchronously on the calling thread, and the HashSet iterator fails
     * fast if a listener registers or unregisters during the loop.
     */
    private void notifyListeners(int poid, Bundle bundle) {
        if (this.listeners.size() != 0) {
            Iterator<PolicyListener> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().onPolicyChanged(poid, bundle);
            }
        }
    }

    public void registerListener(PolicyListener listener) {
        // HashSet.add returns false for a listener already present, so a double registration only
        // logs a warning and the listener is still notified once.
        if (!this.listeners.add(listener)) {
            FloatingBallLog.warn("CustomManager", "Warning: double register by " + listener);
        }
    }
}
