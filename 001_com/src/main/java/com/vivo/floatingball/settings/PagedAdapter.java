/*
 * Shows one page of a shared skin list in a grid. Each adapter instance is bound to a page index
 * and a page size, and maps its local positions onto a slice of the full list. getView inflates a
 * foldable-specific or standard item layout and caches the item's child views in a ViewHolder
 * stored as the view's tag. It marks the item whose skinPath matches the selected path with a
 * check and a tip icon and recolors its title. Other items are reset, so a recycled view does not
 * keep selection styling.
 */
package com.vivo.floatingball.settings;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.floatingball.R;
import com.vivo.floatingball.skin.SkinState;
import com.vivo.floatingball.util.DeviceTypeUtils;
import com.vivo.floatingball.util.ReflectUtils;
import com.vivo.floatingball.util.VersionUtils;

import java.util.List;

public class PagedAdapter extends BaseAdapter {
    private Context mContext;

    /**
     * Full item list shared across pages; getView casts each entry to SkinState.
     */
    private List mItems;

    /**
     * Zero-based page this adapter shows; local position p maps to list index p + mPageIndex *
     * mPageSize.
     */
    private int mPageIndex;

    private int mPageSize;

    /**
     * Skin path of the current selection; when it is null, no item is marked as selected.
     */
    private String mSelectedSkinPath;

    /**
     * Margin in pixels applied to the selected item's tip icon on the ROM 13 or tablet branch.
     */
    private int mPadding;

    public PagedAdapter(Context context, List items, int index, String path, int pageSize) {
        mContext = context;
        mItems = items;
        mPageIndex = index;
        mSelectedSkinPath = path;
        mPageSize = pageSize;
        // At density 3.0 the padding is (int) 18.5 = 18 px; adding 0.5F makes the truncating cast
        // round to the nearest pixel.
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        // 6dp converted to pixels, rounded
        mPadding = (int) (displayMetrics.density * 6.0F + 0.5F);
    }

    @Override
    public int getCount() {
        // The last page holds the remainder and other pages hold a full page. For example, with 23
        // items and a page size of 8, page 2 gives 23 - 16 = 7, and pages 0 and 1 give 8. This
        // expects mPageIndex to refer to an existing page.
        return mItems.size() <= (mPageIndex + 1) * mPageSize ?
                (mItems.size() - mPageIndex * mPageSize) : mPageSize;
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position + mPageIndex * mPageSize);
    }

    @Override
    public long getItemId(int position) {
        // The id is the absolute list index, so ids stay distinct across pages that share one
        // list.
        return position + mPageIndex * mPageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View view = convertView;
        // New views are inflated and their children are looked up once; recycled views reuse the
        // holder kept in their tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            if (DeviceTypeUtils.isFoldable() && DeviceTypeUtils.isXLargeScreen(mContext)) {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ball_skin_pack_item_foldable, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ball_skin_pack_item, parent, false);
            }
            viewHolder.iconView = (ImageView) view.findViewById(R.id.ball_skin_icon);
            // Invokes setNightMode(0) on the icon by reflection rather than by a direct call.
            ReflectUtils.invokeMethod(viewHolder.iconView, "setNightMode", new Class[]{int.class}, new Object[]{0});
            viewHolder.titleView = (TextView) view.findViewById(R.id.ball_skin_title);
            // Title colors are captured before any recoloring, so unselected items can be restored
            // to them later.
            viewHolder.defaultTitleColors = viewHolder.titleView.getTextColors();
            viewHolder.checkView = (ImageView) view.findViewById(R.id.ball_skin_check);
            viewHolder.iconTipView = (ImageView) view.findViewById(R.id.ball_skin_icon_tips);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SkinState skinState = (SkinState) mItems.get(position + mPageIndex * mPageSize);
        // A null entry skips all binding for this position.
        if (skinState != null) {
            viewHolder.iconView.setImageDrawable(skinState.drawable);
            viewHolder.titleView.setText(skinState.skinName);
            if (mSelectedSkinPath != null && mSelectedSkinPath.equals(skinState.skinPath)) {
                // Below ROM 13 on non-tablets, only the tip icon is swapped to a check background.
                // On ROM 13 or later, or on tablets, the separate check view is shown and a preset
                // icon is inset by mPadding from the bottom-right.
                if (!VersionUtils.isRomVersionAtLeast13() && !DeviceTypeUtils.isTablet()) {
                    viewHolder.iconTipView.setImageResource(R.drawable.ball_skin_pack_check_background);
                } else {
                    viewHolder.checkView.setVisibility(View.VISIBLE);
                    viewHolder.iconTipView.setImageResource(R.drawable.ball_skin_pack_preset_icon);
                    RelativeLayout.LayoutParams layoutParams =
                            (RelativeLayout.LayoutParams) viewHolder.iconTipView.getLayoutParams();
                    layoutParams.bottomMargin = mPadding;
                    layoutParams.rightMargin = mPadding;
                    viewHolder.iconTipView.setLayoutParams(layoutParams);
                }
                viewHolder.iconTipView.setVisibility(View.VISIBLE);
                // The selected title color resource depends on whether the ROM is version 12 or
                // later.
                int titleTextColor = VersionUtils.isRomVersionAtLeast12()
                        ? R.color.ball_skin_pack_item_text_selected_color_method
                        : R.color.ball_skin_pack_item_text_selected_color;
                viewHolder.titleView.setTextColor(mContext.getColor(titleTextColor));
            } else {
                // Unselected items hide both icons and get back the saved title colors, which
                // undoes styling left over from an earlier selected bind.
                viewHolder.checkView.setVisibility(View.GONE);
                viewHolder.iconTipView.setVisibility(View.GONE);
                viewHolder.titleView.setTextColor(viewHolder.defaultTitleColors);
            }
        }
        return view;
    }

    /**
     * Caches one item's child views so findViewById runs only when the layout is inflated.
     */
    public static class ViewHolder {
        // 自定义小圆球图片
        public ImageView iconView;

        // 自定义小圆球名字
        public TextView titleView;

        // 选中后的勾
        public ImageView checkView;

        // 选中后的勾的背景图
        public ImageView iconTipView;

        // 标题的默认颜色
        public ColorStateList defaultTitleColors;
    }
}
