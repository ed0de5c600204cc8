/*
 * Detail screen for one skin. It loads the skin named by the "skin_resourceId" extra through
 * ResourceHelper, shows the skin's two detail images in a ViewPager whose pages are narrower than
 * the screen, and displays the size and designer text. The title comes from the
 * "floating_ball_skin_selected" extra and is also sent as the reported skin name. The apply button
 * writes the skin to the secure setting "skinName", shows a toast, reports statistics and closes
 * the screen. When the skin already matches that setting, the button shows the applied label and
 * is made non-clickable.
 */
package com.vivo.floatingball.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.common.BbkTitleView;
import com.vivo.floatingball.FloatingBallApplication;
import com.vivo.floatingball.R;
import com.vivo.floatingball.skin.ResourceHelper;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.ReflectUtils;
import com.vivo.floatingball.util.StatisticsReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SkinPreviewActivity extends Activity {
    private Button applyButton;
    /**
     * Image views are built once by setPreviewImages, and the pager adds and removes these same
     * instances instead of creating pages.
     */
    private final List<ImageView> previewViews = new ArrayList<>();
    private ViewPager pager;
    /**
     * Set in onCreate before the adapter exists. A value of 0 or less makes getPageWidth return
     * full-width pages.
     */
    private int screenWidth;
    private TextView sizeText;
    /**
     * Set only after a successful loadSkin. While it is null or empty, the apply button just logs
     * and closes the screen.
     */
    private String skinName;
    private String skinTitle;
    private TextView designerText;

    class PreviewPagerAdapter extends PagerAdapter {
        @Override
        public float getPageWidth(int position) {
            int pageWidth = SkinPreviewActivity.this.getApplication().getResources().getDimensionPixelSize(R.dimen.res_preview_width);
            int spaceWidth1 = SkinPreviewActivity.this.getApplication().getResources().getDimensionPixelSize(R.dimen.res_preview_space1_width);
            int spaceWidth2 = SkinPreviewActivity.this.getApplication().getResources().getDimensionPixelSize(R.dimen.res_preview_space2_width);
            int spaceWidth3 = SkinPreviewActivity.this.getApplication().getResources().getDimensionPixelSize(R.dimen.res_preview_space3_width);
            if (SkinPreviewActivity.this.screenWidth <= 0) {
                return 1.0f;
            }
            if (position == 0) {
                return ((float) ((pageWidth + spaceWidth1) + spaceWidth3)) / ((float) SkinPreviewActivity.this.screenWidth);
            }
            return position == SkinPreviewActivity.this.previewViews.size() - 1 ? ((float) ((pageWidth + spaceWidth1) + spaceWidth2)) / ((float) SkinPreviewActivity.this.screenWidth) : ((float) ((pageWidth + spaceWidth2) + spaceWidth3)) / ((float) SkinPreviewActivity.this.screenWidth);
        }

        @Override
        public int getCount() {
            return SkinPreviewActivity.this.previewViews.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The view itself is returned as the page key, which is why isViewFromObject can
            // compare by identity.
            container.addView((View) SkinPreviewActivity.this.previewViews.get(position));
            return previewViews.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin_preview);
        initTitleBar();
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
        this.sizeText = (TextView) findViewById(R.id.skin_size);
        this.designerText = (TextView) findViewById(R.id.skin_designer);
        this.applyButton = (Button) findViewById(R.id.apply_button);
        this.applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty when the extra was missing or the skin failed to load.
                if (!TextUtils.isEmpty(SkinPreviewActivity.this.skinName)) {
                    // FloatingBallCustomSkinActivity compares this stored value when it marks the
                    // selected skin.
                    Settings.Secure.putString(SkinPreviewActivity.this.getApplicationContext().getContentResolver(), "skinName", skinName);
                    // A duration of 0 is the short toast length.
                    Toast.makeText(SkinPreviewActivity.this.getApplicationContext(), R.string.vivo_skin_apply_success, 0).show();
                    HashMap<String, String> popUp = new HashMap<>();
                    popUp.put("skin_name", skinTitle);
                    popUp.put("skin_detail_click", "1");
                    Intent dataIntent = getIntent();
                    if (dataIntent != null) {
                        popUp.put("path", dataIntent.getStringExtra("come_from"));
                    }
                    StatisticsReporter.reportCollectData(SkinPreviewActivity.this.getApplicationContext(), "109625", popUp);
                } else {
                    FloatingBallLog.error("SkinPreviewActivity", " skinName invalid ");
                }
                // The screen closes whether or not anything was applied.
                SkinPreviewActivity.this.finish();
            }
        });
        this.pager = (ViewPager) findViewById(R.id.viewPage);
        FrameLayout pagerFrameLayout = (FrameLayout) findViewById(R.id.page_layout);
        ReflectUtils.invokeMethod(pagerFrameLayout, "setNightMode", new Class[]{int.class}, new Object[]{0});
        // Loaded before setAdapter, so the adapter's first getCount already sees the preview
        // views.
        loadSkin();
        this.pager.setAdapter(new PreviewPagerAdapter());
        // With two preview images, a limit of 2 keeps every page attached.
        this.pager.setOffscreenPageLimit(2);
        // The negative margin of -9 dp makes neighbouring pages overlap slightly.
        this.pager.setPageMargin(dpToPx(this, -9.0f));
        // Touches on the surrounding frame are forwarded to the pager, so swipes outside the
        // narrow page area still scroll it.
        pagerFrameLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return SkinPreviewActivity.this.pager.dispatchTouchEvent(event);
            }
        });
    }

    private void initTitleBar() {
        BbkTitleView titleView = (BbkTitleView) (Object) findViewById(R.id.bbk_title_view);
        // The title is set only when extras exist and the name is non-empty. Otherwise skinTitle
        // may be null when it is reported.
        if (!(getIntent() == null || getIntent().getExtras() == null)) {
            this.skinTitle = getIntent().getStringExtra("floating_ball_skin_selected");
            if (!TextUtils.isEmpty(this.skinTitle)) {
                titleView.setCenterText(this.skinTitle);
            }
        }
        titleView.initLeftButton("", BbkTitleView.TITLE_BTN_BACK, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SkinPreviewActivity.this.finish();
            }
        });
        titleView.showLeftButton();
        titleView.setLeftButtonEnable(true);
    }

    private static int dpToPx(Context context, float dp) {
        // Unit 1 means density-independent pixels. For example, -9 dp at density 3.0 gives -27 px.
        return (int) TypedValue.applyDimension(1, dp, context.getResources().getDisplayMetrics());
    }

    private void loadSkin() {
        Intent intent = getIntent();
        if (intent != null) {
            String resourceId = intent.getStringExtra("skin_resourceId");
            // Without a resource id nothing is loaded: skinName stays null and the pager has no
            // pages.
            if (resourceId == null) {
                return;
            }
            // The texts, images and button state are updated only when the load succeeds.
            if (ResourceHelper.getInstance().loadSkin(resourceId, FloatingBallApplication.getInstance())) {
                this.skinName = resourceId;
                loadPreviewImages();
                this.designerText.setText(getString(R.string.skin_designer) + " vivo");
                // The size number comes from the loaded skin's own string resource, with " MB"
                // appended.
                this.sizeText.setText(ResourceHelper.getInstance().getString(R.string.floatingball_skin_size) + " MB");
                // A skin that is already stored shows the applied label, and the method returns
                // early so the button stays non-clickable.
                if (this.skinName.equals(Settings.Secure.getString(getApplicationContext().getContentResolver(), "skinName"))) {
                    this.applyButton.setText(R.string.skin_applied);
                    this.applyButton.setClickable(false);
                    return;
                }
                this.applyButton.setText(R.string.apply_button);
                this.applyButton.setClickable(true);
            }
        }
    }

    private void loadPreviewImages() {
        try {
            // Exactly two detail drawables are requested. If a lookup throws NotFoundException,
            // the error is logged and the views are left unchanged.
            setPreviewImages(new Drawable[]{ResourceHelper.getInstance().getDrawable("skin_detail1", "drawable"), ResourceHelper.getInstance().getDrawable("skin_detail2", "drawable")});
        } catch (Resources.NotFoundException e) {
            FloatingBallLog.error("SkinPreviewActivity", " error: " + e.getMessage());
        }
    }

    private void setPreviewImages(Drawable[] images) {
        int length = images.length;
        // Cleared first, so a reload replaces the pages instead of appending to them.
        this.previewViews.clear();
        for (int i = 0; i < length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageDrawable(images[i]);
            // CENTER draws the image at its own size, without scaling.
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            this.previewViews.add(imageView);
        }
    }
}
