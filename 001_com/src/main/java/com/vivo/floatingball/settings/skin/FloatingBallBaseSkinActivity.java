/*
 * Shows the floating-ball skin picker. onCreate picks a layout by device type and orientation,
 * loads one SkinState per bundled skin file and restores the saved choice from Settings.Secure. It
 * then builds one GridView page per columnCount items inside a ViewPager. Tapping a grid item
 * updates skinName and the large preview, and the apply button (ApplyClickListener) persists
 * skinName and closes the page. The order in onCreate matters: skinItems must be loaded before the
 * selection is restored, and both must happen before the pages are created, because each page
 * adapter receives skinItems and skinName.
 */
package com.vivo.floatingball.settings.skin;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.text.TextUtilsCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.vivo.common.BbkTitleView;
import com.vivo.floatingball.FloatingBallApplication;
import com.vivo.floatingball.R;
import com.vivo.floatingball.skin.SkinCompatManager;
import com.vivo.floatingball.skin.SkinState;
import com.vivo.floatingball.skin2.SkinGuideHelper;
import com.vivo.floatingball.settings.PagedAdapter;
import com.vivo.floatingball.util.DeviceTypeUtils;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.StateUtils;
import com.vivo.floatingball.util.VersionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FloatingBallBaseSkinActivity extends Activity {
    private static final String TAG = "FloatingBallBaseSkinActivity";
    /**
     * Path of the chosen skin file, such as skin_black.skin. It is set from Settings.Secure at
     * start and by each grid tap, then written back by SaveSkinRunnable and read by the listener
     * classes.
     */
    String skinName;
    Button applyButton;
    /**
     * Raw list of GridView pages in display order. It is reversed for right-to-left locales so
     * that the first logical page sits at the rightmost position.
     */
    List gridViews = new ArrayList();
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;

    private List skinItems = new ArrayList<>();
    /**
     * Fixed order of the skins shown. Pages fill from this list, and the default path used when
     * nothing is saved matches its first entry.
     */
    private List skinFileNames = Arrays.asList("skin_black.skin", "skin_astronaut.skin",
            "skin_orange.skin", "skin_dd.skin", "skin_engine.skin");
    /**
     * Title text of the last tapped grid item.
     */
    private String selectedName;
    private int pageWidth;
    /**
     * Items per page: 4, or 5 on a tablet in landscape. It drives the page count, the grid column
     * count and the centering width.
     */
    private int columnCount = 4;
    /**
     * Transition ids resolved in onCreate from the framework's android anim resources.
     * getIdentifier yields 0 when a name is not found.
     */
    private int openEnterAnim;
    private int openExitAnim;
    int closeEnterAnim;
    int closeExitAnim;
    private StateUtils settings;
    private ImageView pageIndicator;
    private ImageView previewImage;
    private ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);
    /**
     * Fixed in onCreate from the current configuration. Later layout, spacing and preview choices
     * read it instead of querying again.
     */
    private boolean isPortrait;


    private void initTitleBar() {
        BbkTitleView titleView = findViewById(R.id.title_view);
        titleView.setCenterText(getResources().getString(R.string.skin));

        // The back button closes with the same close transition as onBackPressed and the apply
        // button.
        titleView.initLeftButton("",
                BbkTitleView.TITLE_BTN_BACK, v -> {
                    finish();
                    overridePendingTransition(closeEnterAnim, closeExitAnim);
                });
        titleView.showLeftButton();

        titleView.setLeftButtonEnable(true);
        // On ROM 12 and later the bar gets a taller minimum height and no divider.
        if (VersionUtils.getRomVersion() >= 12.0F) {
            titleView.setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen.title_bar_in_guide_height));
            titleView.showDivider(false);
        }

    }

    private void initViews() {
        previewImage = findViewById(R.id.img_preview);
        viewPager = findViewById(R.id.id_content);
        pageIndicator = findViewById(R.id.page_indicator);
        applyButton = findViewById(R.id.id_btn_apply);
        // The custom background applies only when all three hold: Android 10 or later, the
        // isIqooDevice check, and a ROM below 11.5.
        if (VersionUtils.isAndroid10OrLater() && VersionUtils.isIqooDevice()
                && VersionUtils.getRomVersion() < 11.5F) {
            applyButton.setBackground(getDrawable(R.drawable.apply_button_bg));
        }
        // When navigation is enabled by config, the button is lifted: the bottom margin is 48 dp
        // (ROM 12+) or 50 dp converted by dpToPx, minus getBallPadding(). The cast requires the
        // button's parent to be a RelativeLayout, otherwise it throws ClassCastException.
        if (settings.isNavigationEnabledByConfig()) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) applyButton
                    .getLayoutParams();
            if (VersionUtils.getRomVersion() >= 12.0F) {
                layoutParams.bottomMargin = settings.dpToPx(getApplicationContext(),
                        48) - settings.getBallPadding();
            } else {
                layoutParams.bottomMargin = settings.dpToPx(getApplicationContext(),
                        50) - settings.getBallPadding();
            }
            applyButton.setLayoutParams(layoutParams);
        }
        applyButton.setOnClickListener(new ApplyClickListener(this));
        // The extra touch listener is attached only below ROM 12.
        if (VersionUtils.getRomVersion() < 12.0F) {
            applyButton.setOnTouchListener(new ApplyButtonTouchListener(this));
        }

    }

    /**
     * Reads the saved skin path, defaulting to skin_black.skin when none is stored, and shows the
     * preview of the matching item. A path that matches no item leaves the preview as the layout
     * set it but still becomes skinName. Must run after loadSkinItems, which fills skinItems.
     */
    private void restoreSkinSelection() {
        String skinName = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                "skinName");
        if (skinName == null) {
            skinName = "skin_black.skin";
        }
        for (Object item : skinItems) {
            SkinState skinState = (SkinState) item;
            if (skinName.equals(skinState.skinPath)) {
                setPreviewImage(skinState.pressedDrawable);
            }
        }

        // The local variable shadows the field, so this. is required to store the result.
        this.skinName = skinName;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // The close transition must be set right after finish() so that it replaces the default
        // exit animation.
        overridePendingTransition(closeEnterAnim, closeExitAnim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here; the layout, column count, grid spacing and preview drawables all depend
        // on it.
        isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        // Tablets pick a layout by orientation. Phones on ROM 13+ use the foldable layouts with
        // free rotation on extra-large foldables and are otherwise locked to portrait; older ROMs
        // use the plain phone layout.
        if (DeviceTypeUtils.isTablet()) {
            if (isPortrait) {
                setContentView(R.layout.activity_pad_portrait_theme);
            } else {
                // Landscape tablets fit 5 columns, so the 5 skins need one page instead of two.
                this.columnCount = 5;
                setContentView(R.layout.activity_pad_landscape_theme);
            }
        } else {
            if (VersionUtils.isRomVersionAtLeast13()) {
                if (DeviceTypeUtils.isFoldable() && DeviceTypeUtils.isXLargeScreen(getApplicationContext())) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    if (isPortrait) {
                        setContentView(R.layout.activity_foldable_portrait);
                    } else {
                        setContentView(R.layout.activity_foldable_landscape);
                    }
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    setContentView(R.layout.activity_phone_theme);
                }
            } else {
                setContentView(R.layout.activity_phone);
            }

        }
        // Taken from display metrics, so it does not depend on views having been laid out yet.
        this.pageWidth = getPagerWidth();
        this.openEnterAnim = getResources().getIdentifier("activity_open_enter", "anim",
                "android");
        this.openExitAnim = getResources().getIdentifier("activity_open_exit", "anim", "android");
        this.closeEnterAnim = getResources().getIdentifier("activity_close_enter", "anim",
                "android");
        this.closeExitAnim = getResources().getIdentifier("activity_close_exit", "anim", "android");
        // settings must be assigned before initViews, which reads it for the navigation margin.
        settings = StateUtils.getInstance(getApplicationContext());
        initViews();
        initTitleBar();
        // 加载数据
        loadSkinItems();
        // 选中项
        restoreSkinSelection();

        // 创建网格视图页
        createGridPages();
        // 计算左右间距
        int leftPadding;
        {
            // Centers the grid within the page. With pageWidth 1080 and four 200 px columns with
            // 40 px gaps, the grid is 920 px wide, which leaves 160 px and gives 80 px of left
            // padding.
            int overWidth = pageWidth - getGridsTotalWidth();
            leftPadding = overWidth / 2;
        }

        pagerAdapter = new GridPagerAdapter(gridViews, leftPadding);
        viewPager.setAdapter(pagerAdapter);
        // 设置默认页
        // 国际化：把index 0 定到最右边
        if (isRtlLayout()) {
            viewPager.setCurrentItem(gridViews.size() - 1);
            updatePageIndicator(gridViews.size() - 1);
        } else {
            viewPager.setCurrentItem(0);
            updatePageIndicator(0);
        }
        // 绑定滚动监听器
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Width available to one page. On an extra-large tablet or foldable in split mode this is the
     * split content width; otherwise it is the full display width. A zero result falls back to the
     * display width.
     */
    private int getPagerWidth() {
        int width;
        if (DeviceTypeUtils.isTablet() || DeviceTypeUtils.isFoldable()) {
            if (DeviceTypeUtils.isXLargeScreen(getApplicationContext())) {
                if (DeviceTypeUtils.isSplitBreakMode(this)) {
                    width = DeviceTypeUtils.getSplitContentWidth(this);
                } else {
                    width = getResources().getDisplayMetrics().widthPixels;
                }
            } else {
                width = getResources().getDisplayMetrics().widthPixels;
            }
        } else {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        if (width == 0) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        return width;
    }

    /**
     * Width the grid occupies: columnCount columns plus columnCount-1 gaps. Extra-large foldables
     * use the foldable dimensions, with a gap size chosen by orientation.
     */
    private int getGridsTotalWidth() {
        int columnWidth;
        int gridsInterval;

        if (DeviceTypeUtils.isFoldable() && DeviceTypeUtils.isXLargeScreen(getApplicationContext())) {
            columnWidth =
                    (int) getResources().getDimension(R.dimen.skin_foldable_grid_view_column_width);
            if (isPortrait) {
                gridsInterval =
                        (int) getResources().getDimension(R.dimen.skin_foldable_grid_view_horizontal_spacing_portrait);
            } else {
                gridsInterval =
                        (int) getResources().getDimension(R.dimen.skin_foldable_grid_view_horizontal_spacing);
            }
        } else {
            columnWidth =
                    (int) getResources().getDimension(R.dimen.skin_grid_view_column_width);
            gridsInterval =
                    (int) getResources().getDimension(R.dimen.skin_grid_view_horizontal_spacing);
        }
        return (columnWidth * columnCount + gridsInterval * (columnCount - 1));
    }

    /**
     * Builds one GridView per page. With 5 skins, 4 columns give ceil(5/4) = 2 pages and 5 columns
     * give one page. Each page gets its own PagedAdapter over the whole skinItems list, along with
     * its page index i, the current skinName and columnCount.
     */
    private void createGridPages() {
        // 计算需要创建多少页
        int pageCount = (int) Math.ceil(skinItems.size() * 1.0 / columnCount);

        for (int i = 0; i < pageCount; i++) {
            GridView gridView =
                    (GridView) getLayoutInflater().inflate(R.layout.main_grid_theme, null);
            // The spacing set here must match the values in getGridsTotalWidth, or the centering
            // padding will not center the grid.
            if (DeviceTypeUtils.isFoldable() && DeviceTypeUtils.isXLargeScreen(getApplicationContext())) {
                gridView.setColumnWidth((int) getResources().getDimension(R.dimen.skin_foldable_grid_view_column_width));
                if (isPortrait) {
                    gridView.setHorizontalSpacing((int) getResources()
                            .getDimension(R.dimen.skin_foldable_grid_view_horizontal_spacing_portrait));
                } else {
                    gridView.setHorizontalSpacing((int) getResources()
                            .getDimension(R.dimen.skin_foldable_grid_view_horizontal_spacing));
                }
            } else {
                gridView.setHorizontalSpacing((int) getResources()
                        .getDimension(R.dimen.skin_grid_view_horizontal_spacing));
            }
            gridView.setNumColumns(columnCount);

            // A transparent selector hides the default press highlight; the chosen item is marked
            // by its check view instead.
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            // 点击事件
            gridView.setOnItemClickListener((parent, view, position, id) -> {
                // 改变当前的背景
                PagedAdapter.ViewHolder viewHolder = (PagedAdapter.ViewHolder) view.getTag();
                if (viewHolder != null) {
                    // Item views without a ViewHolder tag skip both the title capture and the
                    // check-mark step.
                    selectedName = (String) viewHolder.titleView.getText();
                }
                if (parent instanceof GridView) {
                    updateGridSelection((GridView) parent);
                }
                if (viewHolder != null) {
                    // 标记当前选中项
                    viewHolder.checkView.setColorFilter(getResources()
                            .getColor(R.color.color_emui_accent));
                    viewHolder.checkView.setVisibility(View.VISIBLE);
                }
                // 设置预览图
                Object obj = gridView.getItemAtPosition(position);
                // Only a SkinState result changes skinName and the preview; any other value keeps
                // the earlier choice.
                if (obj instanceof SkinState) {
                    SkinState skinState = (SkinState) obj;
                    skinName = skinState.skinPath;
                    setPreviewImage(skinState.pressedDrawable);
                    FloatingBallLog.info(TAG, "skinName is:" + skinName);
                }
                // 更新apply按钮状态
                updateApplyButton(skinName);
            });

            gridView.setAdapter(new PagedAdapter(this, skinItems, i, skinName, columnCount));

            gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            gridViews.add(gridView);
        }
        // 国际化：绘制时 index为0 的视图添加到最右边
        if (isRtlLayout()) {
            Collections.reverse(gridViews);
        }
    }

    /**
     * Rebuilds skinItems from skinFileNames, with one SkinState per file, and flags the entry
     * matching the saved path as selected. It first marks the skin page as visited through
     * SkinGuideHelper.
     */
    private void loadSkinItems() {
        skinItems.clear();
        SkinGuideHelper.getInstance().markSkinVisited();
        String skinName = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                "skinName");
        if (skinName == null) {
            skinName = "skin_black.skin";
        }

        Drawable iconNormal;
        Drawable iconPressed;
        String title;

        for (Object item : skinFileNames) {
            String name = (String) item;
            // getDrawable and getSkinString take no skin name, so they read from whichever skin
            // this loadSkin call selected. They must stay after it in each pass.
            SkinCompatManager.getInstance().loadSkin(name, FloatingBallApplication.getThemeManager());
            iconNormal = SkinCompatManager.getInstance().getDrawable("skin_icon", "drawable");
            // Tablets use a preview drawable that matches the orientation; other devices use a
            // single preview drawable.
            if (DeviceTypeUtils.isTablet()) {
                if (isPortrait) {
                    iconPressed = SkinCompatManager.getInstance().getDrawable("skin_preview_portrait", "drawable");
                } else {
                    iconPressed = SkinCompatManager.getInstance().getDrawable("skin_preview_landscape", "drawable");
                }
            } else {
                iconPressed = SkinCompatManager.getInstance().getDrawable("skin_preview", "drawable");
            }
            title = SkinCompatManager.getInstance().getSkinString(R.string.skin_name);
            if (name.equals(skinName)) {
                skinItems.add(new SkinState(iconNormal, iconPressed, title, name, true));
            } else {
                skinItems.add(new SkinState(iconNormal, iconPressed, title, name, false));
            }
        }


    }

    /**
     * The pages are the prebuilt GridViews themselves, so the same view instances are added and
     * removed as the user swipes.
     */
    static class GridPagerAdapter extends PagerAdapter {

        private List gridViews;
        private int leftPadding;

        public GridPagerAdapter(List gridViews, int leftPadding) {
            this.gridViews = gridViews;
            this.leftPadding = leftPadding;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position,
                @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            if (gridViews == null) {
                return 0;
            }
            return gridViews.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            GridView gridView = (GridView) (gridViews.get(position));
            // Padding is reapplied each time a page is attached, and all pages share one left
            // padding.
            gridView.setPadding(leftPadding, 0, 0, 0);
            container.addView((View) gridViews.get(position));
            return gridViews.get(position);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The page object is the view itself, so an identity comparison is enough.
            return view == object;
        }
    }

    // 适配国际化从右往左的布局
    public boolean isRtlLayout() {
        // The direction comes from the first configured locale, not from the view hierarchy.
        return TextUtilsCompat.getLayoutDirectionFromLocale(getResources().getConfiguration()
                .getLocales().get(0)) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * The indicator is hidden when there is only one page. It shows indicator_1 at position 0 and
     * indicator_2 at any later position, so it only tells the first page from the others.
     */
    void updatePageIndicator(int position) {
        int pageNumbers = gridViews.size();
        if (pageNumbers <= 1) {
            pageIndicator.setVisibility(View.GONE);
        } else {
            pageIndicator.setVisibility(View.VISIBLE);
        }
        if (position < 1) {
            pageIndicator.setImageResource(R.drawable.indicator_1);
        } else {
            pageIndicator.setImageResource(R.drawable.indicator_2);
        }
    }

    void updateGridSelection(GridView gridView) {
        for (int i = 0; i < gridView.getCount(); i++) {
            // getChildAt returns null for indexes beyond the attached children; those are skipped.
            View itemView = gridView.getChildAt(i);
            if (itemView != null) {
                PagedAdapter.ViewHolder viewHolder = (PagedAdapter.ViewHolder) itemView.getTag();

            }
        }
    }

    private void setPreviewImage(Drawable picture) {
        previewImage.setImageDrawable(picture);
    }


    /**
     * The label is the effect string whatever path is passed.
     */
    void updateApplyButton(String path) {
        applyButton.setText(R.string.effect);
    }
}
