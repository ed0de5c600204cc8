/*
 * Grid editor for the tool pad. funcGrid holds the shown tools, at most nine, and a RecyclerView
 * lists the hidden ones through ToolPadAdapter. The delete icon on a grid cell calls postItemClick
 * with its spec; onItemClick removes the cell and puts the tool at the top of the list. The add
 * icon on a list row calls onItemRemove, and the adapter drops the row only if that returns true.
 * After each change, persistGridState rebuilds the shown and hidden lists from the grid children's
 * tags, saves them and schedules saveRunnable.
 */
package com.vivo.floatingball.settings.customization.ToolSettings;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.vivo.floatingball.FloatingBallConfiguration;
import com.vivo.floatingball.R;
import com.vivo.floatingball.settings.customization.base.BaseFuncActivity;
import com.vivo.floatingball.util.FloatingBallConfig;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.FloatingBallUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 这个类是浮球工具栏编辑界面
 */
public class ToolPadActivity extends BaseFuncActivity implements ToolPadAdapter.OnItemRemoveListener {
    ToolPadAdapter adapter;
    private FloatingBallConfiguration toolManager;
    private List gridItems = new ArrayList<>();
    /**
     * Shown specs; refreshView and persistGridState replace this list as a whole rather than
     * editing it in place.
     */
    List shownSpecs = new ArrayList<String>();
    private List<String> hiddenSpecs = new ArrayList<String>();
    /**
     * Every known spec; the hidden specs are derived as this list minus the grid's current tags.
     */
    private ArrayList<String> allSpecs = new ArrayList();
    /**
     * Runs 300 ms after the latest save; earlier pending runs are removed first, so a burst of
     * changes leads to a single run.
     */
    private Runnable saveRunnable = new PadCapacityRunnable(this);

    /**
     * Builds one grid cell for a spec, or returns null when the spec has no large icon. The cell
     * is tagged with the spec so that persistGridState and onItemClick can find it by tag. Its
     * label text comes from the resource id returned by FloatingBallUtils.getDrawableResId.
     */
    private View createToolView(String specCurr) {
        if (FloatingBallConfig.FUNCTION_ICON_RES_LARGE.get(specCurr) == null) {
            return null;
        }
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(this.context).inflate(
            R.layout.tool_entry_layout, null);
        // The cell size comes from itemWidth and itemHeight, so initDimens must have run first.
        view.setLayoutParams(new ViewGroup.LayoutParams(this.itemWidth, this.itemHeight));
        ImageView imageView = (ImageView) view.findViewById(R.id.tool_iconImageView);
        imageView.setImageBitmap(
            createFuncIconBitmap(FloatingBallConfig.FUNCTION_ICON_RES_LARGE.get(specCurr), false));
        TextView textView = (TextView) view.findViewById(R.id.tool_nameTextView);
        textView.setText(FloatingBallUtils.getDrawableResId(context, specCurr));
        view.setTag(specCurr);
        ImageView deleteImageView = view.findViewById(R.id.delete_img);
        // The lambda captures the spec, not a position, so it stays correct after cells shift.
        deleteImageView.setOnClickListener(v -> postItemClick(specCurr));
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_func_layout);
        toolManager = FloatingBallConfiguration.getInstance(context);
        context = getBaseContext();
        recyclerView = findViewById(R.id.padrecyclerView);

        // Created before setupGridAndAdapter because refreshView calls adapter.setEnabledState.
        adapter = new ToolPadAdapter(this);
        setupGridAndAdapter();
    }

    /**
     * initViews must come first because it supplies funcGrid for setMinimumHeight. refreshView
     * must fill gridItems before adapter.setItems copies them into the adapter.
     */
    private void setupGridAndAdapter() {
        initViews();
        setupLayoutTransitions();
        initDimens();
        this.refreshView();
        // Minimum height of three item rows; for example, itemHeight 200 gives 600 pixels.
        funcGrid.setMinimumHeight(itemHeight * 3);
        recyclerView.setAdapter(adapter);
        // Four columns in portrait and seven otherwise; onConfigurationChanged repeats the same
        // choice.
        gridLayoutManager = new GridLayoutManager(this, isPortrait ? 4 : 7);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter.setItems(gridItems);
    }

    private void initDimens() {
        Resources res = getResources();
        cellHeight = res.getDimensionPixelOffset(R.dimen.tool_cell_height);
        iconSize = res.getDimensionPixelOffset(R.dimen.tool_icon_size);
        iconPadding = res.getDimensionPixelSize(R.dimen.app_icon_inset);
        itemWidth = res.getDimensionPixelOffset(R.dimen.tool_item_width);
        itemHeight = res.getDimensionPixelOffset(R.dimen.tool_viewpager_height);
        bitmapSize = res.getDimensionPixelSize(R.dimen.app_icon_size);
        iconOffset = res.getDimensionPixelSize(R.dimen.app_icon_inset);
        columnCount = res.getDimensionPixelOffset(R.dimen.tool_icon_size);
        itemSpacing = res.getDimensionPixelOffset(R.dimen.item_drag_horizontal_spacing_offset);
        rowCount = res.getDimensionPixelOffset(R.dimen.tool_rows);
        itemCount = res.getDimensionPixelOffset(R.dimen.tool_item_max_count);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the span count changes on a configuration change, and it follows isPortrait as it
        // stands when this runs.
        gridLayoutManager.setSpanCount(isPortrait ? 4 : 7);
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    private void initViews() {
        initTitleBar();
        titleView.setCenterText(getResources().getString(R.string.tool_pad_title));
        mParent = findViewById(R.id.root_parent);
        funcGrid = findViewById(R.id.usefull_tools_area);
        dummyGrid = findViewById(R.id.usefull_tools_area_dummy);
        contentLayout = findViewById(R.id.tq_float_funcs);
        dragImage = findViewById(R.id.drag_image);
    }

    @Override
    protected void onDragCleanup() {
        // Every drag cleanup saves the grid's current order.
        persistGridState();
    }

    private void persistGridState() {
        // Collect the specs currently shown in the grid
        List list = new ArrayList<>();
        // Walks the grid children in order, so the saved order matches the grid; a repeated tag is
        // kept once.
        for (int i = 0; i < funcGrid.getChildCount(); i++) {
            View view = funcGrid.getChildAt(i);
            String tag = (String) view.getTag();
            if (!list.contains(tag)) {
                list.add(tag);
            }
        }
        // Example: all specs [a, b, c, d] and grid [b, a] give hidden [c, d].
        List newHiddenSpecs = new ArrayList<>(allSpecs);
        newHiddenSpecs.removeAll(list);

        FloatingBallLog.info("ToolPadActivity", "showedFunctionSpecs = " + list);
        FloatingBallLog.info("ToolPadActivity", "hidedFunctionSpecs = " + newHiddenSpecs);
        shownSpecs = list;
        FloatingBallConfiguration toolManager = FloatingBallConfiguration.getInstance(context);
        toolManager.saveFunctionOrder(list, newHiddenSpecs);
        // run the save runnable after a short delay
        mHandler.removeCallbacks(saveRunnable);
        mHandler.postDelayed(saveRunnable, 300L);
    }

    @Override
    protected void setupRecyclerView() {
        // Nine, the same cap that loadData and onItemRemove apply to the grid.
        fillDummyViews(9, false);
    }

    @Override
    protected void refreshView() {
        this.gridItems.clear();
        shownSpecs = toolManager.getShowedFunctionSpecs();
        allSpecs = toolManager.getAllFunctionSpecs();
        hiddenSpecs = toolManager.getHiddenFunctionSpecs();

        // Add icons are drawn dimmed once nine or more tools are shown; onItemRemove enforces the
        // cap separately by counting grid children.
        boolean enableAdd = shownSpecs.size() < 9;
        adapter.setEnabledState(enableAdd);

        FloatingBallLog.debug("ToolPadActivity", "load tools data, showed function specs => " + shownSpecs);
        FloatingBallLog.debug("ToolPadActivity", "load tools data, hided function specs => " + hiddenSpecs);
        FloatingBallLog.debug("ToolPadActivity", "load tools data, all function specs => " + allSpecs);

        for (final String specCurr : hiddenSpecs) {
            Integer iconResId = FloatingBallConfig.FUNCTION_ICON_RES.get(specCurr);
            Integer iconResIdLarge = FloatingBallConfig.FUNCTION_ICON_RES_LARGE.get(specCurr);
            // Specs without both icons are left out of the list, but they remain in hiddenSpecs.
            if (iconResId == null || iconResIdLarge == null) {
                continue;
            }
            String title = getResources().getString(iconResId.intValue());
            Bitmap bitmap = this.drawableToBitmap(context, iconResIdLarge.intValue());
            ToolItem item = new ToolItem(specCurr, bitmap, title);
            this.gridItems.add(item);
        }
    }

    @Override
    protected void loadData() {
        funcGrid.removeAllViews();
        final int funCount = shownSpecs.size();
        // Stops once nine cells exist; a spec without a large icon is skipped and does not use up
        // a slot.
        for (int i = 0; i < funCount && funcGrid.getChildCount() <= 8; i++) {
            View view = createToolView((String) shownSpecs.get(i));
            if (null != view) {
                funcGrid.addView(view);
            }
        }
    }

    @Override
    protected void onItemClick(String functionSpec) {
        // At least one tool must stay in the grid.
        if (funcGrid.getChildCount() < 2) {
            Toast.makeText(context, R.string.cannot_delete_anymore_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        FloatingBallLog.debug("ToolPadActivity", "remove grid area tool func item, spec -> " + functionSpec);
        View verformView = funcGrid.findViewWithTag(functionSpec);
        if (verformView == null) {
            return;
        }
        funcGrid.removeView(verformView);
        // The dummy view whose index equals the new child count is made visible; for example,
        // removing one of five cells leaves four and shows dummy 4.
        dummyGrid.getChildAt(funcGrid.getChildCount()).setVisibility(View.VISIBLE);
        Integer iconResId = FloatingBallConfig.FUNCTION_ICON_RES.get(functionSpec);
        Integer iconResIdLarge = FloatingBallConfig.FUNCTION_ICON_RES_LARGE.get(functionSpec);
        // The tool is added at the top of the list and the list scrolls there. Without both icons
        // it leaves the grid without a list row, but it is still saved as hidden.
        if (iconResId != null && iconResIdLarge != null) {
            String title = getResources().getString(iconResId.intValue());
            Bitmap bitmap = this.drawableToBitmap(context, iconResIdLarge.intValue());
            ToolItem item = new ToolItem(functionSpec, bitmap, title);
            adapter.addItem(item, 0);
            recyclerView.getLayoutManager().scrollToPosition(0);
        }
        persistGridState();
    }

    @Override
    public boolean onItemRemove(int fromPosition, String funcSpec) {
        // Refused at nine grid cells; returning false tells the adapter to keep its row.
        if (funcGrid.getChildCount() >= 9) {
            Toast.makeText(context, R.string.cannot_delete_tip, Toast.LENGTH_SHORT).show();
            return false;
        }

        FloatingBallLog.info("ToolPadActivity", "remove recycle view area item , position -> " + fromPosition
            + "  func -> " + funcSpec);

        // List rows only ever hold specs with both icons, since refreshView and onItemClick add no
        // others, so this view is not null.
        View view = createToolView(funcSpec);

        return animateItemToGrid(view, fromPosition);
    }
}
