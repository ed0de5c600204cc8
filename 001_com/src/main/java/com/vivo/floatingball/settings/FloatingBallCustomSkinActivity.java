/*
 * Shows the built-in skin packages in a three-column grid, marking the one stored in the secure
 * setting "skinName" as selected. loadSkins loads each skin file through ResourceHelper in turn to
 * read its preview drawable and name. Tapping an item records statistics and opens
 * SkinPreviewActivity, which can write that setting. onRestart then rebuilds the list so the
 * selected mark follows any change. A "come_from" extra, when present, is added to each report and
 * forwarded to the preview screen.
 */
package com.vivo.floatingball.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.util.TypedValue;
import android.view.View;

import com.vivo.common.BbkTitleView;
import com.vivo.floatingball.FloatingBallApplication;
import com.vivo.floatingball.R;
import com.vivo.floatingball.skin.ResourceHelper;
import com.vivo.floatingball.skin2.SkinGuideHelper;
import com.vivo.floatingball.util.VersionUtils;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.StatisticsReporter;

import java.util.ArrayList;
import java.util.HashMap;

public class FloatingBallCustomSkinActivity extends Activity {
    /**
     * Sets the grid order. Index 0 is also the skin treated as selected when no setting is stored.
     */
    private static final String[] skinFiles = new String[]{"skin_black.skin", "skin_astronaut.skin", "skin_orange.skin", "skin_engine.skin"};
    private StaggeredGridLayoutManager layoutManager;
    private SkinAdapter skinAdapter;
    /**
     * Filled by loadSkins and handed to the adapter as the same list, so onCreate must load it
     * before building the adapter.
     */
    private final ArrayList<SkinItem> skins = new ArrayList<>();

    /**
     * Spreads the horizontal spacing so every gap, edges included, comes out equal. With spacing
     * 21 px and 3 columns, the left/right insets are 21/7, 14/14 and 7/21, so each inner gap is
     * 7+14 = 21.
     */
    private class SkinSpacingDecoration extends RecyclerView.ItemDecoration {
        int bottomSpacing;
        int spacing;
        int spanCount;

        private SkinSpacingDecoration(int spacing, int bottomSpacing) {
            this.spacing = spacing;
            this.bottomSpacing = bottomSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The span count is read from the layout manager on each call, so the decoration has
            // no fixed column count.
            this.spanCount = FloatingBallCustomSkinActivity.this.layoutManager.getSpanCount();
            computeOffsets(outRect, view, parent);
        }

        private void computeOffsets(Rect outRect, View view, RecyclerView parent) {
            // The column is taken as the adapter position modulo the span count.
            int pos = parent.getChildAdapterPosition(view) % this.spanCount;
            // In right-to-left languages the two formulas swap sides, so the first column gets its
            // full outer inset on the right edge.
            if (VersionUtils.isRtlLanguage(view.getContext())) {
                outRect.left = ((pos + 1) * this.spacing) / this.spanCount;
                outRect.right = this.spacing - ((this.spacing * pos) / this.spanCount);
            } else {
                outRect.left = this.spacing - ((this.spacing * pos) / this.spanCount);
                outRect.right = ((pos + 1) * this.spacing) / this.spanCount;
            }
            outRect.bottom = this.bottomSpacing;
        }
    }

    /**
     * Immutable grid entry. The selected flag is fixed when loadSkins builds it.
     */
    class SkinItem {
        public final Drawable preview;
        public final String path;
        public final String name;
        public final boolean selected;

        private SkinItem(Drawable preview, String name, String path, boolean selected) {
            this.preview = preview;
            this.name = name;
            this.path = path;
            this.selected = selected;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_floatingball_customizationskin);
        initTitleBar();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Three columns, with orientation 1 meaning vertical scrolling.
        this.layoutManager = new StaggeredGridLayoutManager(3, 1);
        recyclerView.setLayoutManager(this.layoutManager);
        loadSkins();
        this.skinAdapter = new SkinAdapter(this.skins);
        recyclerView.setAdapter(this.skinAdapter);
        // 7 dp between columns and no extra space below rows.
        recyclerView.addItemDecoration(new SkinSpacingDecoration(dpToPx(this, 7.0f), dpToPx(this, 0.0f)));
        this.skinAdapter.setOnItemClickListener((view, resourceId, skinName) -> {
            HashMap<String, String> params = new HashMap<>();
            // The origin extra is optional. When it is missing, neither the report nor the preview
            // intent carries it.
            Bundle bundle = FloatingBallCustomSkinActivity.this.getIntent().getExtras();
            String comeFrom = null;
            if (bundle != null) {
                comeFrom = bundle.getString("come_from");
                params.put("path", comeFrom);
            }
            params.put("skin_click", "1");
            params.put("skin_name", skinName);
            StatisticsReporter.reportCollectData(FloatingBallCustomSkinActivity.this.getApplicationContext(), "109624", params);
            Intent i = new Intent("android.intent.action.MAIN");
            i.putExtra("floating_ball_skin_selected", skinName);
            i.putExtra("skin_resourceId", resourceId);
            if (comeFrom != null) {
                i.putExtra("come_from", comeFrom);
            }
            FloatingBallLog.debug("FloatingBallCustomSkinActivity", "onItemClick: skiId > : " + skinName);
            i.setClass(FloatingBallCustomSkinActivity.this, SkinPreviewActivity.class);
            i.addFlags(336068608);
            FloatingBallCustomSkinActivity.this.startActivity(i);
        });
        // Reported on every creation of the screen, separately from item clicks.
        HashMap<String, String> popUp = new HashMap<>();
        popUp.put("skin_set_pop", "1");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            popUp.put("path", extras.getString("come_from"));
        }
        StatisticsReporter.reportCollectData(getApplicationContext(), "109622", popUp);
    }

    private void initTitleBar() {
        BbkTitleView titleView = (BbkTitleView) (Object) findViewById(R.id.bbk_title_view);
        titleView.setCenterText(getResources().getString(R.string.customize_skin));
        titleView.initLeftButton("", BbkTitleView.TITLE_BTN_BACK, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatingBallCustomSkinActivity.this.finish();
            }
        });
        titleView.showLeftButton();
        titleView.setLeftButtonEnable(true);
    }

    private void loadSkins() {
        this.skins.clear();
        SkinGuideHelper.getInstance().markSkinVisited();
        String skinName = Settings.Secure.getString(getApplicationContext().getContentResolver(), "skinName");
        // A missing setting falls back to the first skin file.
        if (skinName == null) {
            skinName = skinFiles[0];
        }
        for (String skinFile : skinFiles) {
            // Each file is loaded before its preview and name are read, so the reads just after
            // take their values from this skin. This load-then-read order must stay inside the
            // loop.
            ResourceHelper.getInstance().loadSkin(skinFile, FloatingBallApplication.getInstance());
            Drawable previewDrawable = ResourceHelper.getInstance().getDrawable("skin_preview", "drawable");
            String displayName = ResourceHelper.getInstance().getString(R.string.skin_name);
            // Only the file equal to the stored name is selected. A stored name not in the array
            // leaves every item unselected.
            if (skinFile.equals(skinName)) {
                this.skins.add(new SkinItem(previewDrawable, displayName, skinFile, true));
            } else {
                this.skins.add(new SkinItem(previewDrawable, displayName, skinFile, false));
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from the preview rebuilds the items, so the selected flag reflects a skin
        // applied there.
        loadSkins();
        this.skinAdapter.updateSkins(this.skins);
        this.skinAdapter.notifyDataSetChanged();
    }

    private static int dpToPx(Context context, float dp) {
        // Unit 1 means density-independent pixels, and the cast truncates. For example, 7 dp at
        // density 3.0 gives 21 px.
        return (int) TypedValue.applyDimension(1, dp, context.getResources().getDisplayMetrics());
    }
}
