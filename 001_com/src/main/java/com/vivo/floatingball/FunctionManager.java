/*
 * Builds the row of function item views from the configured order string, keeps them in step with
 * order, locale and power-saving changes, and turns custom policy callbacks into event-bus events.
 * The constructor registers with the configuration, reads the order and then calls init, so the
 * first refresh already has an order to work with. Each refresh tears down the old views and
 * functions before inflating new ones. The static flags powerSaving and upslideVisible expose
 * state that other classes can read.
 */
package com.vivo.floatingball;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vivo.floatingball.custom.CustomManager;
import com.vivo.floatingball.events.CustomDisableAppEvent;
import com.vivo.floatingball.events.CutstomPolicyChangeEvent;
import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.events.SuperPowerSavingEvent;
import com.vivo.floatingball.events.UpslideVisibilityChangedEvent;
import com.vivo.floatingball.events.system.LocaleChangedEvent;
import com.vivo.floatingball.function.BaseFunction;
import com.vivo.floatingball.functions.ui.FunctionView;
import com.vivo.floatingball.skin.SkinCompatManager;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.VersionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FunctionManager implements FloatingBallConfiguration.FloatingBallListener {
    /**
     * Forwards CustomManager policy callbacks to onPolicyChange so that the outer class does not
     * need to implement that interface itself.
     */
    private class PolicyListener implements CustomManager.PolicyListener {

        @Override
        public void onPolicyChanged(int type, Bundle bundle) {
            onPolicyChange(type, bundle);
        }

    }


    /**
     * Mirrors the super power saving system property; it is rewritten on every refresh that has a
     * non-null order.
     */
    public static boolean powerSaving = false;
    public static boolean upslideVisible;
    private boolean screenShotOn;
    private boolean noAdjustVolume;
    private CustomManager functionHub;
    /**
     * Maps each spec string to its bound FunctionView; it holds only specs whose binding
     * succeeded.
     */
    private Map functionViews;
    private FloatingBallConfiguration policyService;
    private ViewGroup container;
    private String functionOrder;
    private Context context;
    private LayoutInflater inflater;
    private PolicyListener policyListener;
    /**
     * Specs in configured order, used to choose which views go into the container and in what
     * order.
     */
    private List shownFunctions;
    public static boolean extraFlag;

    public FunctionManager(Context context, ViewGroup viewGroup) {
        shownFunctions = new ArrayList();
        functionViews = new HashMap();
        screenShotOn = false;
        noAdjustVolume = false;
        this.context = context;
        this.container = viewGroup;
        inflater = LayoutInflater.from(context);
        policyService = FloatingBallConfiguration.getInstance(context);
        policyService.addListener(this);
        // Read before init so that refreshShownFunctions has an order; a null order leaves the
        // container empty until onFunctionOrderChanged runs.
        functionOrder = policyService.getFunctionOrder();
        init();
        String skinName = VersionUtils.getSkinName();
        if (!TextUtils.isEmpty(skinName))
            SkinCompatManager.getInstance().loadSkin(skinName, FloatingBallApplication.getThemeManager());
    }

    /**
     * Registers for bus events, attaches to the policy hub, then builds the views.
     */
    private void init() {
        EventBus.getDefault().register(this);
        initManager();
        refreshShownFunctions();
    }

    private void initManager() {
        functionHub = CustomManager.getInstance(context);
        policyListener = new PolicyListener();
        functionHub.registerListener(policyListener);
        // Asks the hub to report its current state at once, so policy callbacks can arrive before
        // the first refresh.
        functionHub.refreshAllState();
    }

    /**
     * Rebuilds everything from functionOrder. For example "a;b;c" gives three specs; any spec
     * whose bindFunction fails is dropped from both collections. All specs that bind are kept in
     * the map, even those beyond the ninth that never reach the container.
     */
    private void refreshShownFunctions() {
        if (functionOrder == null) {
            return;
        }

        FloatingBallLog.info("FunctionManager", (new StringBuilder()).append("refreshShownFunctions >> mFunctionOrder = ").append(functionOrder).toString());
        boolean flag = "on".equals(SystemProperties.get("sys.super_power_save", "off"));
        powerSaving = flag;
        FloatingBallLog.info("FunctionManager", (new StringBuilder()).append("refreshShownFunctions >> In sps: ").append(flag).toString());
        // Old views are unbound and their functions unregistered before the collections are
        // cleared, so no previous function stays registered.
        for (FunctionView view : (Collection<FunctionView>) functionViews.values()) {
            view.unbindFunction();
            BaseFunction basefunction = view.getBoundFunction();
            if (basefunction != null) {
                basefunction.unregister();
            }
        }

        shownFunctions.clear();
        functionViews.clear();
        // Views are detached here, so the getParent check below passes for newly created views.
        container.removeAllViews();
        // String.split drops trailing empty entries, so "a;b;" yields two specs; an empty order
        // yields one empty spec, which is kept only if it binds.
        String as[] = functionOrder.split(";");
        int i = as.length;
        for (int j = 0; j < i; j++) {
            String s = as[j];
            FunctionView functionview = createFunctionView(s);
            if (functionview != null) {
                shownFunctions.add(s);
                functionViews.put(s, functionview);
            }
        }

        // At most 9 functions are added to the container
        i = 0;
        while (i < shownFunctions.size() && i < 9) {
            FunctionView functionview1 = (FunctionView) functionViews.get(shownFunctions.get(i));
            // Skips a view that already has a parent, because adding it to a second parent would
            // throw.
            if (functionview1 != null && functionview1.getParent() == null) {
                FloatingBallLog.info("FunctionManager", (new StringBuilder()).append("refreshShownFunctions >> Add function ").append(functionview1.getBoundFunction().getSpec()).toString());
                container.addView(functionview1);
            }
            i++;
        }
    }

    /**
     * Inflates one item, sets its background from either the bundled drawable or the skin manager,
     * and returns the view only if the spec binds; otherwise null.
     */
    private FunctionView createFunctionView(String spec) {
        FunctionView functionview =  (FunctionView) inflater.inflate(R.layout.view_function_item, null);
        ImageView imageView = (ImageView) functionview.findViewById(R.id.function_bg);
        imageView.setBackground(VersionUtils.isSkinInList() ? context.getResources().getDrawable(R.drawable.im_function_bg) : SkinCompatManager.getInstance().getSkinDrawable("func_backgroud","drawable"));

        // -2 is WRAP_CONTENT in both directions.
        functionview.setLayoutParams(new android.view.ViewGroup.LayoutParams(-2, -2));
        if (functionview.bindFunction(spec)) {
            return functionview;
        } else {
            return null;
        }
    }

    @Override
    public void onFunctionOrderChanged(String func) {
        functionOrder = func;
        refreshShownFunctions();
    }

    @Override
    public void onSkinChanged(String state) {
    }

    @Override
    public void onSingleTapFunctionChanged(String spec) {
    }

    @Override
    public void onDoubleTapFunctionChanged(String spec) {
    }

    @Override
    public void onLongPressFunctionChanged(String spec) {
    }

    @Override
    public void onPressedUpFunctionChanged(String spec) {

    }

    @Override
    public void onPressedDownFunctionChanged(String spec) {

    }

    @Override
    public void onPressedHorizontallyFunctionChanged(String spec) {

    }

    @Override
    public void onIdleViewAlphaChanged(float movement) {

    }

    @Override
    public void onEnableIdleToEdgeChanged(boolean state) {

    }

    @Override
    public void onFloatingBallEnabledChanged(boolean state) {

    }

    @Override
    public void onHideInFullScreenChanged(boolean state) {

    }

    /**
     * Has each bound function reload its title after a locale change; views are not rebuilt.
     */
    public final void onBusEvent(LocaleChangedEvent event) {
        for (FunctionView functionview : (Collection<FunctionView>) functionViews.values()) {
            BaseFunction basefunction = functionview.getBoundFunction();
            if (basefunction != null) {
                basefunction.refreshTitle();
            }
        }

    }

    /**
     * Stops the bus, configuration and policy callbacks first, then unbinds each view and
     * unregisters its function.
     */
    public void release() {
        EventBus.getDefault().unregister(this);
        policyService.removeListener(this);
        functionHub.unregisterListener(policyListener);
        for (FunctionView functionview : (Collection<FunctionView>) functionViews.values()) {
            functionview.unbindFunction();
            BaseFunction basefunction = functionview.getBoundFunction();
            if (basefunction != null) {
                basefunction.unregister();
            }
        }
    }

    /**
     * Power saving state is read again from the system property inside refreshShownFunctions, not
     * taken from the event.
     */
    public final void onBusEvent(SuperPowerSavingEvent event) {
        refreshShownFunctions();
    }

    public final void onBusEvent(UpslideVisibilityChangedEvent event) {
        if (event.visible) {
            upslideVisible = true;
        } else {
            upslideVisible = false;
        }
    }

    /**
     * Type 1 carries a per-item policy and type 2 device settings; other types and a null bundle
     * are ignored.
     */
    private void onPolicyChange(int type, Bundle bundle) {
        if (bundle == null) {
            return;
        }

        FloatingBallLog.info("FunctionManager", (new StringBuilder()).append("onVivoCustomPolicyChange, type = ").append(type).toString());
        int poid = bundle.getInt("poid");
        if (type == 1) {
            dispatchPolicy(poid, bundle.getInt("policy"));
        } else if (type == 2) {
            onDevicePolicyChange(bundle);
        }
    }

    /**
     * Maps poid to a function name and policy to two flags: 0 sends (false,false), 1 sends
     * (true,false), 2 sends (true,true), and other policy values send nothing. For example poid
     * 303 with policy 2 sends ("menu", true, true). An unmapped poid sends no policy event.
     */
    private void dispatchPolicy(int poid, int policy) {
        FloatingBallLog.info("FunctionManager", (new StringBuilder()).append("onVivoCustomPolicyChange, poid = ").append(poid).append(" policy = ").append(policy).toString());
        String str = null;

        if (poid == 14) {
            str = "flashlight";
        } else if (poid == 301) {
            str = "home";
        } else if (poid == 303 || poid == 304) {
            str = "menu";
        } else if (poid == 302) {
            str = "back";
        } else if (poid == 305) {
            str = "statusbar";
        } else if (poid == 0) {
            str = "none";
        }

        if (null != str) {
            switch (policy) {
                case 0:
                    EventBus.getDefault().send(new CutstomPolicyChangeEvent(str, false, false));
                    break;
                case 1:
                    EventBus.getDefault().send(new CutstomPolicyChangeEvent(str, true, false));
                    break;
                case 2:
                    EventBus.getDefault().send(new CutstomPolicyChangeEvent(str, true, true));
                    break;
            }
        }

        // poid 0 therefore sends both a "none" policy event and a CustomDisableAppEvent.
        if (poid == 1501 || poid == 1502 || poid == 0) {
            EventBus.getDefault().send(new CustomDisableAppEvent());
        }
    }

    /**
     * Sends an event only when a value differs from the cached field. Both start false, so a first
     * bundle with both flags false sends nothing.
     */
    private void onDevicePolicyChange(Bundle bundle) {
        if (bundle == null) {
            return;
        }

        FloatingBallLog.info("FunctionManager", "onDeviceCustomPolicyChang");
        boolean screenShot = bundle.getBoolean("screen_shot", false);
        boolean noAdjust = bundle.getBoolean("no_adjust_volume", false);
        FloatingBallLog.info("FunctionManager", (new StringBuilder()).append("onDeviceCustomPolicyChange,  volume = ").append(noAdjust).append(" screenshot = ").append(screenShot).toString());
        if (screenShotOn != screenShot) {
            screenShotOn = screenShot;
            EventBus.getDefault().send(new CutstomPolicyChangeEvent("supershot", screenShotOn, false));
        }

        if (noAdjustVolume != noAdjust) {
            noAdjustVolume = noAdjust;
            EventBus.getDefault().send(new CutstomPolicyChangeEvent("volume", noAdjustVolume, false));
        }
    }
}
