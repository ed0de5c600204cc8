/*
 * Draws an alphabetical index bar as one bitmap: optional header icons, the letters, then optional
 * footer icons, with a rounded thumb marking the selected row, and reports finger drags to an
 * OnSlideListener. The full entry list is kept in alphabetBackup, and alphabet holds the rows
 * actually drawn. When the measured height is too small and auto-switch is on, onMeasure turns on
 * simplified mode, and rebuildContent collapses runs of hidden entries into "." rows while
 * indexPositions maps each row back to its first full-list index. Layout and draw both call
 * updateSize, which re-renders the bitmap only when needsRedraw is set or the size changed. Touch
 * handling turns the touch Y into a row, then into a full-list position and sub-position, and
 * calls the listener, haptics and accessibility announcements.
 */
package com.torviria.widget.components.indexbar;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageButton;

import androidx.annotation.ColorInt;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import utils.GlobalThemeUtils;
import utils.LogUtils;
import utils.ViewLayerHelper;
import utils.ResourceStringHelper;
import utils.RomVersionHelper;
import utils.FontHelper;
import utils.ColorUtils2;

public class VThumbSelector extends ImageButton {
    /**
     * Static, so every instance shares it, and each constructor overwrites it from a system
     * property; haptic feedback runs only when this and hapticEnabled are both true.
     */
    private static boolean supportLra;
    /**
     * Entries whose text is in this list stay visible in simplified mode, along with the first and
     * last entries.
     */
    private static final List<String> fixedSymbols = Arrays.asList("#", "#", "A", "a", "Z", "z");
    /**
     * Reflective handle to the hidden SystemProperties.get, looked up once and cached for all
     * instances.
     */
    private static Method sGetMethod = null;
    protected int itemHeight;
    protected int scrollOffset;
    protected boolean touching;
    protected float touchY;
    protected int toastBgColor;
    protected boolean toastBgSet;
    protected boolean themeColorEnabled;
    protected float romVersion;
    /**
     * Rows actually drawn and hit-tested; in simplified mode it mixes real entries with collapsed
     * "." entries.
     */
    private List<VIndexBarContent> alphabet;
    /**
     * Full entry list; it shares its element objects with alphabet, and positions reported to
     * listeners index into this list.
     */
    private List<VIndexBarContent> alphabetBackup;
    private List<Bitmap> footerBitmaps;
    private List<Bitmap> headerBitmaps;
    /**
     * In simplified mode, the alphabetBackup index of the first entry covered by each alphabet
     * row, in row order.
     */
    private List<Integer> indexPositions;
    private OnSlideListener slideListener;
    private Paint textPaint = new Paint(1);
    private Paint activePaint = new Paint(1);
    private int itemWidth = 0;
    private int lastWidth = 0;
    private int lastHeight = 0;
    private int textHeight = 0;
    private int activeWidth = 0;
    private int activeHeight = 0;
    private int activeRadius = 0;
    /**
     * Set by anything that changes appearance; updateSize re-renders the bitmap only while this is
     * true or the size changed.
     */
    private boolean needsRedraw = true;
    /**
     * True when hidden entries are collapsed into "." rows; this changes row spacing, hit-testing
     * and the thumb position.
     */
    private boolean simpledMode = false;
    private boolean enableAutoSwitch = false;
    private int autoSwitchHeight;
    /**
     * Measured height used to fit rows in simplified mode; 0 means no limit, so rebuildContent
     * keeps every entry.
     */
    private int availableHeight = 0;
    /**
     * Row-level selection: a full-list index that, in simplified mode, is one of indexPositions;
     * -1 means nothing selected.
     */
    private int selectedIndex = -1;
    /**
     * Exact full-list entry under the finger, which can differ from selectedIndex inside a "."
     * group; accessibility text reads it.
     */
    private int selectedSubIndex = -1;
    private Context context = null;
    private boolean hapticEnabled = false;
    /**
     * Re-reads the system haptic setting whenever it changes, so a drag honours the current value;
     * a missing setting counts as enabled.
     */
    private ContentObserver hapticObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            VThumbSelector.this.hapticEnabled = Settings.System.getInt(VThumbSelector.this.context.getContentResolver(), "haptic_feedback_enabled", 1) != 0;
        }
    };
    protected boolean enabled = true;
    private String customRoleDescription;
    protected boolean autoAdaptNightMode = true;
    /**
     * 0 aligns the rows to the top, 2 to the bottom, and any other value centres them; see
     * updateSize.
     */
    private int gravity = 1;
    private boolean followRadius;
    private boolean followColor;
    private Vibrator vibrator;

    /**
     * Row height is the font's text height plus a density-based gap (2 px per whole density unit
     * simplified, 4 normal), raised to at least the thumb height.
     */
    private void updateItemHeight() {
        float density = this.context.getResources().getDisplayMetrics().density;
        int spacing = this.simpledMode ? ((int) density) * 2 : ((int) density) * 4;
        Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
        // Text height is |leading + ascent| + descent, so it changes with text size and typeface;
        // callers must re-run this after changing either.
        this.textHeight = (int) (Math.abs(fontMetrics.leading + fontMetrics.ascent) + fontMetrics.descent);
        this.itemHeight = this.textHeight + spacing;
        // Keeps the thumb inside its row; for example, 30 px of text plus gap with a 44 px thumb
        // gives 44 px rows.
        int activeHeight = this.activeHeight;
        if (activeHeight > this.itemHeight) {
            this.itemHeight = activeHeight;
        }
    }

    /**
     * Rebuilds alphabet and indexPositions from alphabetBackup, either copying every entry or
     * collapsing hidden runs into "." groups sized to fit availableHeight.
     */
    private void rebuildContent(boolean simplify) {
        int size = this.alphabetBackup.size();
        // First re-marks visibility: the first and last entries and fixedSymbols are forced
        // visible, and any other entry keeps its current flag.
        for (int i = 0; i < size; i++) {
            VIndexBarContent content = this.alphabetBackup.get(i);
            content.setVisible(isContentVisible(i, this.alphabetBackup.size(), content));
        }
        List contents = new ArrayList();
        contents.addAll(this.alphabetBackup);
        this.alphabet.clear();
        this.indexPositions.clear();
        // Without simplification or a height limit, every entry becomes its own row and
        // indexPositions stays empty.
        if (!simplify || this.availableHeight <= 0) {
            Iterator it = contents.iterator();
            while (it.hasNext()) {
                this.alphabet.add((VIndexBarContent) it.next());
            }
            setVisibility(0);
        } else {
            // Number of rows that fit, for example 400 px / 40 px = 10; with 3 or fewer rows the
            // bar is made invisible (4) instead of shown (0).
            int limitedCount = this.availableHeight / this.itemHeight;
            LogUtils.debug("VThumbSelector", "limitedCount=" + limitedCount);
            setVisibility(limitedCount > 3 ? 0 : 4);
            // Header and footer icons take rows first, then visible entries are counted until the
            // row budget is used up, and later visible entries are hidden.
            int specialNumber = this.headerBitmaps.size() + this.footerBitmaps.size();
            Iterator it = contents.iterator();
            while (it.hasNext()) {
                VIndexBarContent content = (VIndexBarContent) it.next();
                if (content.isVisible()) {
                    if (specialNumber < limitedCount) {
                        specialNumber++;
                    } else {
                        content.setVisible(false);
                    }
                }
            }
            LogUtils.debug("VThumbSelector", "specialNumber=" + specialNumber);
            setVisibility(specialNumber < limitedCount ? 0 : 4);
            // Because specialNumber already includes the header and footer count, this works out
            // to the number of hidden entries to be grouped.
            int normalCount = (contents.size() - specialNumber) + this.headerBitmaps.size() + this.footerBitmaps.size();
            // Rows alternate "." group and single entry, so about half of the rows left after one
            // is reserved can hold groups.
            int slots = ((limitedCount - specialNumber) - 1) / 2;
            // Example: A to Z with no icons in 10 rows leaves A and Z visible, so specialNumber =
            // 2, normalCount = 24, slots = (10-2-1)/2 = 3 and groupSize = (24-3)/4 = 5.
            int groupSize = (normalCount - slots) / (slots + 1);
            // Estimates the row total for this group size and enlarges groups if it overflows; for
            // the example, 2 + ((24-5)/6+1)*2 - 1 = 9 rows of 40 px fit in 400, so 5 stays.
            if ((specialNumber + (((((normalCount - groupSize) / (groupSize + 1)) + 1) * 2) - 1)) * this.itemHeight > this.availableHeight) {
                groupSize++;
            }
            // A group of one would be a "." standing for a single letter, so groups hold at least
            // two entries.
            if (groupSize == 1) {
                groupSize = 2;
            }
            // Ordinary entries are collapsed into "." items holding groupSize entries each
            List group = new ArrayList();
            int count = contents.size();
            int groupIndex = 0;
            for (int i = 0; i < count; i++) {
                VIndexBarContent content = (VIndexBarContent) contents.get(i);
                // Collects up to groupSize hidden entries in a row; the first one's index becomes
                // the row's indexPositions entry, and the last one adds the "." row.
                if (!content.isVisible() && groupIndex != groupSize) {
                    if (groupIndex == 0) {
                        this.indexPositions.add(Integer.valueOf(i));
                    }
                    group.add(content);
                    if (groupIndex == groupSize - 1) {
                        VIndexBarContent dots = new VIndexBarContent(".", false);
                        dots.setCollapsed(true);
                        dots.setChildren(group, true);
                        this.alphabet.add(dots);
                    }
                    groupIndex++;
                } else if (groupIndex == groupSize && i < count - 1 && ((VIndexBarContent) contents.get(i + 1)).isVisible() && !content.isVisible()) {
                    if (content.isVisible()) {
                        this.alphabet.add(content);
                        this.indexPositions.add(Integer.valueOf(i));
                    } else {
                        // In the A to Z example, Y comes after the T to X group and before Z, so
                        // the last "." row ends up covering T to Y.
                        int alphabetSize = this.alphabet.size();
                        group.add(content);
                        this.alphabet.get(alphabetSize - 1).setChildren(group, true);
                    }
                } else {
                    // A short group still open at the last entry is merged back into the row
                    // before it by removing its row and position, and any exception is logged
                    // rather than propagated.
                    if (groupIndex < groupSize && i == contents.size() - 1 && !((VIndexBarContent) contents.get(i - 1)).isVisible()) {
                        try {
                            List<Integer> positions = this.indexPositions;
                            positions.remove(positions.size() - 1);
                            List<Integer> positions2 = this.indexPositions;
                            positions2.remove(positions2.size() - 1);
                            List<VIndexBarContent> alphabet = this.alphabet;
                            alphabet.remove(alphabet.size() - 1);
                            for (int j = (i - 1) - groupIndex; j < i; j++) {
                                this.alphabet.get(this.alphabet.size() - 1).getChildren().add((VIndexBarContent) contents.get(j));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Every other entry, visible or the one after a full group, becomes a plain
                    // row and restarts grouping; the example gives rows A . G . M . S . Z with
                    // positions 0,1,6,7,12,13,18,19,25.
                    group.clear();
                    this.alphabet.add(content);
                    this.indexPositions.add(Integer.valueOf(i));
                    groupIndex = 0;
                }
            }
        }
        // Visibility was set above, so the redraw request is skipped when the bar was hidden for
        // lack of room.
        refreshIfVisible();
    }

    /**
     * Renders the thumb, header icons, text rows and footer icons, top to bottom, into a new
     * bitmap that is the size of the content area.
     */
    private Bitmap drawToBitmap(int width, int height) {
        Canvas canvas = new Canvas();
        ViewLayerHelper.setCanvasMode(canvas, 0);
        Bitmap createBitmap = Bitmap.createBitmap(this.context.getResources().getDisplayMetrics(), width, height, Bitmap.Config.ARGB_8888);
        Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
        int cellWidth = this.itemWidth;
        // Row height is captured before updateItemHeight runs below, so this pass lays rows out
        // with the height from the latest measure.
        int cellHeight = this.itemHeight;
        canvas.setBitmap(createBitmap);
        updateItemHeight();
        // Drawn first so the letters appear on top of the thumb.
        drawThumb(width / 2, canvas);
        int top = this.scrollOffset + getPaddingTop();
        int row = 0;
        for (Bitmap bitmap : this.headerBitmaps) {
            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            float left = 0.0f;
            if (cellWidth > bitmap.getWidth()) {
                left = (cellWidth - bitmap.getWidth()) / 2;
            }
            float cellTop = row * cellHeight + top;
            canvas.drawBitmap(bitmap, rect, new Rect((int) left, (int) cellTop, cellWidth, (int) (cellTop + cellHeight)), this.textPaint);
            row++;
        }
        int size = this.alphabet.size();
        for (int i = 0; i < size; i++) {
            VIndexBarContent content = this.alphabet.get(i);
            String text = (content == null || TextUtils.isEmpty(content.getText())) ? "" : content.getText();
            float cellWidthF = cellWidth;
            // Each label is centred horizontally in the cell and left-aligned at 0 when it is
            // wider than the cell.
            float left = cellWidthF > this.textPaint.measureText(text) ? (cellWidthF - this.textPaint.measureText(text)) / 2.0f : 0.0f;
            float baseline;
            float shift;
            // Baselines centre the text vertically; a "." is raised by a further textHeight/4, for
            // example cellHeight 40, textHeight 32, descent 8 puts letters at +28 and the dot at
            // +20 within the row.
            if (text.equals(".")) {
                int textHeight = this.textHeight;
                baseline = row * cellHeight + (cellHeight - textHeight) / 2 + textHeight - Math.abs(fontMetrics.descent);
                shift = this.textHeight / 4;
            } else {
                int textHeight = this.textHeight;
                baseline = row * cellHeight + (cellHeight - textHeight) / 2 + textHeight;
                shift = Math.abs(fontMetrics.descent);
            }
            canvas.drawText(text, left, top + (baseline - shift), this.textPaint);
            row++;
        }
        for (Bitmap bitmap : this.footerBitmaps) {
            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            float left = cellWidth > bitmap.getWidth() ? (cellWidth - bitmap.getWidth()) / 2 : 0.0f;
            float cellTop = row * cellHeight + top;
            canvas.drawBitmap(bitmap, rect, new Rect((int) left, (int) cellTop, cellWidth, (int) (cellTop + cellHeight)), this.textPaint);
            row++;
        }
        return createBitmap;
    }

    /**
     * Recomputes layout offsets and re-renders the bitmap when the size changed or a redraw is
     * pending; onDraw passes source 1 and onLayout passes 2.
     */
    private void updateSize(int width, int height, int source) {
        // From onDraw, the view's measured size replaces the canvas size whenever it is positive
        // and differs.
        if (source == 1) {
            int measuredHeight = getMeasuredHeight();
            if (measuredHeight > 0 && measuredHeight != height) {
                height = measuredHeight;
            }
            int measuredWidth = getMeasuredWidth();
            if (measuredWidth > 0 && measuredWidth != width) {
                width = measuredWidth;
            }
        }
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        int contentHeight = height - getPaddingTop() - getPaddingBottom();
        // A zero or negative content area renders nothing and leaves needsRedraw as it is, so a
        // later pass retries.
        if (contentWidth > 0 && contentHeight > 0) {
            if (this.lastWidth != width || this.lastHeight != height) {
                this.lastWidth = width;
                this.lastHeight = height;
                this.needsRedraw = true;
            }
            if (this.needsRedraw) {
                // With no rows, needsRedraw stays true and nothing is rendered.
                if (getItemCount() > 0) {
                    this.itemWidth = contentWidth;
                    // Vertical offset of the first row; for example, content 600 px with 9 rows of
                    // 40 px gives 120 centred, 240 bottom and 0 top.
                    int gravity = this.gravity;
                    if (gravity == 0) {
                        this.scrollOffset = 0;
                    } else if (gravity == 2) {
                        this.scrollOffset = contentHeight - (getItemCount() * this.itemHeight);
                    } else {
                        this.scrollOffset = (contentHeight - (getItemCount() * this.itemHeight)) / 2;
                    }
                    // Clamped at 0 so that rows taller than the content start at the top instead
                    // of above it.
                    int offset = this.scrollOffset;
                    if (offset <= 0) {
                        offset = 0;
                    }
                    this.scrollOffset = offset;
                    setImageBitmap(drawToBitmap(contentWidth, contentHeight));
                    this.needsRedraw = false;
                }
            }
        }
    }

    /**
     * Draws the active rounded rectangle centred horizontally on centerX and vertically on the
     * selected row's centre.
     */
    private void drawThumb(int centerX, Canvas canvas) {
        int activeCenterY = getActiveCenterY();
        int width = this.activeWidth;
        int height = this.activeHeight;
        int radius = this.activeRadius;
        canvas.drawRoundRect(new RectF(centerX - (width / 2), activeCenterY - (height / 2), centerX + (width / 2), activeCenterY + (height / 2)), radius, radius, this.activePaint);
    }

    // Returns {row position, entry position}; -1000 marks a touch outside the items
    private int[] getSimpledPosition(MotionEvent motionEvent, int row, int top) {
        // Outside simplified mode, a row maps one-to-one to a position.
        int subPosition;
        int[] positions = {0, 0};
        if (!this.simpledMode) {
            positions[0] = row;
            positions[1] = row;
            return positions;
        }
        // A touch at or above the first row maps to position 0, and one at or beyond the view
        // height counts as outside the items.
        float offsetY = motionEvent.getY() - top;
        if (offsetY <= 0.0f) {
            positions[0] = 0;
            positions[1] = 0;
            return positions;
        } else if (offsetY >= getHeight()) {
            positions[0] = -1000;
            positions[1] = -1000;
            return positions;
        } else {
            try {
                // Throws for rows with no indexPositions entry, such as a footer row, and the
                // outer catch turns that into -1000.
                int position = this.indexPositions.get(row).intValue();
                positions[0] = position;
                try {
                    List<VIndexBarContent> children = this.alphabet.get(row).getChildren();
                    if (children != null && children.size() > 0) {
                        // Inside a "." row the touch is spread over the children; for example, row
                        // 7 covers T to Y (6 children) at 40 px rows, so offset 300 gives
                        // (300-280)/(40/6) = 20/6 = 3, and 19 + 3 = 22, the W entry.
                        subPosition = ((int) ((offsetY - (this.itemHeight * row)) / (this.itemHeight / children.size()))) + position;
                        positions[1] = subPosition;
                        return positions;
                    }
                } catch (Exception e) {
                    LogUtils.error("VThumbSelector", "getSimpledModePosition ex, ex=", e);
                }
                subPosition = positions[0];
                positions[1] = subPosition;
                return positions;
            } catch (Exception e) {
                positions[0] = -1000;
                positions[1] = -1000;
                return positions;
            }
        }
    }

    /**
     * Reads a system property through cached reflection; any failure, including a missing class or
     * method, returns defaultValue.
     */
    public static String getSystemProperty(String key, String defaultValue) {
        try {
            if (sGetMethod == null) {
                sGetMethod = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            }
            return (String) sGetMethod.invoke(null, key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Same text-plus-gap height as updateItemHeight without the thumb minimum, used to test
     * whether every entry fits at normal spacing.
     */
    private int getTextItemHeight(boolean simplified) {
        float density = this.context.getResources().getDisplayMetrics().density;
        int spacing = simplified ? ((int) density) * 2 : ((int) density) * 4;
        Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
        return spacing + ((int) (Math.abs(fontMetrics.leading + fontMetrics.ascent) + fontMetrics.descent));
    }

    /**
     * Null or empty entries are never visible; the first and last indexes always are, and other
     * entries are visible if their text is in fixedSymbols or they are already flagged visible.
     */
    private boolean isContentVisible(int index, int count, VIndexBarContent content) {
        if (content != null && !TextUtils.isEmpty(content.getText())) {
            if (index == 0 || index == count - 1) {
                return true;
            }
            return fixedSymbols.contains(content.getText()) || content.isVisible();
        }
        return false;
    }

    /**
     * Counts the full list plus icons, unlike getItemCount, which counts drawn rows.
     */
    private int getTotalItemCount() {
        return this.alphabetBackup.size() + this.headerBitmaps.size() + this.footerBitmaps.size();
    }

    /**
     * Like setSimpledMode, but force rebuilds even when the mode is unchanged, which onMeasure
     * uses when the available height changed.
     */
    private void updateSimpledMode(boolean simplified, boolean force) {
        if (this.alphabetBackup == null) {
            return;
        }
        if (this.simpledMode != simplified || force) {
            this.simpledMode = simplified;
            updateItemHeight();
            rebuildContent(simplified);
        }
    }

    /**
     * Calls the vibrator's device-specific vibratorPro method through reflection when it exists;
     * if the method is absent the exception is printed and no vibration happens.
     */
    private void vibrate() {
        Vibrator vibrator = this.vibrator;
        if (vibrator == null) {
            return;
        }
        Class<?> cls = vibrator.getClass();
        try {
            Method declaredMethod = cls.getDeclaredMethod("vibratorPro", Integer.TYPE, Long.TYPE, Integer.TYPE);
            if (declaredMethod != null) {
                ((Long) declaredMethod.invoke(this.vibrator, 112, -1, -1)).longValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Selects a full-list position from outside a drag and snaps it, in simplified mode, to the
     * start of the row that covers it.
     */
    protected void selectPosition(int position) {
        // Out-of-range positions become -1, which leaves the current selection unchanged.
        if (position >= getTotalItemCount() || position < 0) {
            position = -1;
        }
        // Snaps to the nearest row start below the position; with positions 0,1,6,7,12 a position
        // of 9 becomes 7, the "." row covering entries 7 to 11.
        if (this.simpledMode && !this.indexPositions.contains(Integer.valueOf(position))) {
            int size = this.indexPositions.size();
            for (int i = 0; i < size; i++) {
                if (position > this.indexPositions.get(i).intValue()) {
                    if (i != size - 1) {
                        if (position < this.indexPositions.get(i + 1).intValue()) {
                            position = this.indexPositions.get(i).intValue();
                        }
                    } else {
                        position = this.indexPositions.get(i).intValue();
                    }
                }
            }
        }
        // Both indexes are set to the row start and a layout pass is requested, so updateSize
        // redraws the thumb.
        if (position >= 0 && position != this.selectedIndex) {
            this.selectedIndex = position;
            this.selectedSubIndex = position;
            this.needsRedraw = true;
            requestLayout();
        }
    }

    /**
     * On ACTION_DOWN (0) the parent is told not to intercept, so a scrolling parent does not steal
     * the drag; ACTION_UP (1) gives interception back.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action != 0) {
            if (action == 1) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        } else {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Lets ColorUtils2 choose a colour scheme and calls back into the protected hooks below, which
     * do nothing in this class.
     */
    protected void updateSystemColor() {
        ColorUtils2.applySystemColor(getContext(), this.followColor, new ColorUtils2.ColorChangeListener() {
            @Override
            public void setSystemColorRom13AndLess(float f) {
                VThumbSelector.this.setThumbSystemColorRom13AndLess(f);
            }

            @Override
            public void setViewDefaultColor() {
                VThumbSelector.this.resetViewColor();
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] colors) {
                VThumbSelector.this.setThumbSystemColorByDayModeRom14(colors);
            }

            @Override
            public void setSystemColorNightModeRom14(int[] colors) {
                VThumbSelector.this.setThumbSystemColorNightModeRom14(colors);
            }
        });
    }

    protected void setThumbSystemColorRom13AndLess(float f) {
    }

    protected void resetViewColor() {
    }

    protected void setThumbSystemColorByDayModeRom14(int[] colors) {
    }

    protected void setThumbSystemColorNightModeRom14(int[] colors) {
    }

    /**
     * Uses the system corner radius when followRadius is set and 1 otherwise, passed to the
     * setThumbRadius hook.
     */
    protected void updateRadius() {
        if (!this.followRadius) {
            setThumbRadius(1);
        } else {
            setThumbRadius(ColorUtils2.getSystemRadius());
        }
    }

    protected void setThumbRadius(int radius) {
    }

    /**
     * Returns the Y centre of the selected row; in simplified mode the row is found by looking up
     * selectedIndex in indexPositions.
     */
    protected int getActiveCenterY() {
        int top = this.scrollOffset + getPaddingTop();
        if (this.simpledMode) {
            int row = 0;
            try {
                // indexOf returns -1 when the index is missing, which the check below treats as
                // row 0.
                row = this.indexPositions.indexOf(Integer.valueOf(this.selectedIndex));
            } catch (Exception e) {
            }
            // Example: top 10, itemHeight 40, row 3 gives 10 + 120 + 20 = 150.
            return row <= 0 ? top + (this.itemHeight / 2) : top + (this.itemHeight * row) + (this.itemHeight / 2);
        }
        int selected = this.selectedIndex;
        return selected <= 0 ? top + (this.itemHeight / 2) : top + (selected * this.itemHeight) + (this.itemHeight / 2);
    }

    public List<VIndexBarContent> getAlphabet() {
        return this.alphabet;
    }

    public List<VIndexBarContent> getAlphabetBackup() {
        return this.alphabetBackup;
    }

    public int getAutoSwitchHeight() {
        return this.autoSwitchHeight;
    }

    public List<Bitmap> getFooter() {
        return this.footerBitmaps;
    }

    public List<Bitmap> getHeader() {
        return this.headerBitmaps;
    }

    public int getTextColor() {
        return this.textPaint.getColor();
    }

    public float getTextSize() {
        return this.textPaint.getTextSize();
    }

    /**
     * Returns the night-mode variant of the colour only when auto adaptation is on and the context
     * is in night mode.
     */
    protected int adaptNightColor(Context context, int color) {
        return (!this.autoAdaptNightMode || !ColorUtils2.isNightMode(context)) ? color : ColorUtils2.toNightColor(color);
    }

    /**
     * Registered here and removed in onDetachedFromWindow, so the haptic setting is watched only
     * while attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.context.getContentResolver().registerContentObserver(Settings.System.getUriFor("haptic_feedback_enabled"), false, this.hapticObserver);
    }

    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        updateSystemColor();
        updateRadius();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ContentObserver contentObserver = this.hapticObserver;
        if (contentObserver != null) {
            this.context.getContentResolver().unregisterContentObserver(contentObserver);
        }
    }

    /**
     * Renders the stored bitmap through ImageButton first, then updateSize may rebuild it for the
     * next frame if state changed.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        ViewLayerHelper.setCanvasMode(canvas, 0);
        super.onDraw(canvas);
        updateSize(canvas.getWidth(), canvas.getHeight(), 1);
    }

    /**
     * Describes the bar by the text of the entry at selectedSubIndex and sets a role description,
     * the custom one when set.
     */
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo accessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(accessibilityNodeInfo);
        String text = "";
        if (this.alphabetBackup != null && this.alphabetBackup.size() > 0) {
            // Clamps selectedSubIndex into the full list and writes it back, so -1 reads as the
            // first entry.
            this.selectedSubIndex = this.selectedSubIndex < 0 ? 0 : this.selectedSubIndex;
            this.selectedSubIndex = this.selectedSubIndex >= this.alphabetBackup.size() ? this.alphabetBackup.size() - 1 : this.selectedSubIndex;
            text = this.alphabetBackup.get(this.selectedSubIndex).getText();
        }
        if (TextUtils.isEmpty(text) || !(text.equals("#") || text.equals("#"))) {
            accessibilityNodeInfo.setContentDescription(text);
            Bundle extras = accessibilityNodeInfo.getExtras();
            String roleDescription = this.customRoleDescription;
            extras.putCharSequence("AccessibilityNodeInfo.roleDescription", TextUtils.isEmpty(roleDescription) ? getResources().getString(R.string.torviria_vindex_role_description_rom13_5) : roleDescription);
            return;
        }
        accessibilityNodeInfo.setContentDescription(text);
        Bundle extras = accessibilityNodeInfo.getExtras();
        String roleDescription = this.customRoleDescription;
        extras.putCharSequence("AccessibilityNodeInfo.roleDescription", TextUtils.isEmpty(roleDescription) ? getResources().getString(R.string.torviria_vindex_role_description_rom13_5) : roleDescription);
    }

    /**
     * Layout passes the real bounds, which makes updateSize re-render whenever the view is
     * resized.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateSize(right - left, bottom - top, 2);
    }

    /**
     * Chooses between full and simplified mode from the height the parent offers, then fixes its
     * own size to exact specs.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Called first so that getMeasuredWidth and getMeasuredHeight hold the parent-constrained
        // size used below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        updateItemHeight();
        int textItemHeight = getTextItemHeight(false);
        // Auto-switch simplifies when the height is below autoSwitchHeight or below the height
        // that every entry needs at normal spacing, and otherwise shows everything.
        if (this.enableAutoSwitch) {
            if (measuredHeight <= 0) {
                this.availableHeight = 0;
                setSimpledMode(false);
            } else if (this.autoSwitchHeight > 0 && measuredHeight < this.autoSwitchHeight) {
                boolean heightChanged = measuredHeight != this.availableHeight;
                this.availableHeight = measuredHeight;
                updateSimpledMode(true, heightChanged);
            } else if (measuredHeight < (getTotalItemCount() * textItemHeight) + getPaddingTop() + getPaddingBottom()) {
                boolean heightChanged = measuredHeight != this.availableHeight;
                this.availableHeight = measuredHeight;
                updateSimpledMode(true, heightChanged);
            } else {
                this.availableHeight = 0;
                setSimpledMode(false);
            }
        } else {
            // Without auto-switch the bar is always in full mode and grows tall enough for every
            // entry.
            this.availableHeight = 0;
            setSimpledMode(false);
            if (measuredHeight < (getTotalItemCount() * textItemHeight) + getPaddingTop() + getPaddingBottom()) {
                measuredHeight = (getTotalItemCount() * textItemHeight) + getPaddingTop() + getPaddingBottom();
            }
        }
        // Unless the width is EXACTLY (1073741824), width grows to the widest label or the thumb
        // width, plus padding.
        if (widthMode != 1073741824) {
            int maxTextWidth = 0;
            for (VIndexBarContent content : this.alphabet) {
                String text = (content == null || TextUtils.isEmpty(content.getText())) ? "" : content.getText();
                if (maxTextWidth < ((int) this.textPaint.measureText(text))) {
                    maxTextWidth = (int) this.textPaint.measureText(text);
                }
            }
            if (maxTextWidth < this.activeWidth) {
                maxTextWidth = this.activeWidth;
            }
            int requiredWidth = maxTextWidth + getPaddingLeft() + getPaddingRight();
            if (requiredWidth > measuredWidth) {
                measuredWidth = requiredWidth;
            }
        }
        // An unbounded height that measured to 0 takes the full row height, clamped between the
        // minimum and the max height.
        if (heightMode != 1073741824 && measuredHeight == 0) {
            measuredHeight = (getTotalItemCount() * this.itemHeight) + getPaddingTop() + getPaddingBottom();
            if (measuredHeight > getMaxHeight()) {
                measuredHeight = getMaxHeight();
            } else if (measuredHeight < getMinimumHeight()) {
                measuredHeight = getMinimumHeight();
            }
        }
        // Final size is passed as EXACTLY specs so the ImageButton measures to exactly these
        // numbers.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(measuredWidth, 1073741824), View.MeasureSpec.makeMeasureSpec(measuredHeight, 1073741824));
    }

    /**
     * Called for every touch event with the computed row data; it does nothing in this class.
     */
    protected void onSlideTouch(MotionEvent motionEvent, int position, int subPosition, int centerY) {
    }

    /**
     * Maps the touch Y to a row and position, updates the selection, and reports begin, change and
     * end to the listener; it always returns true after a down inside the rows.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // A down above the first row or below the last row returns false, so the rest of that
        // gesture is not delivered to this view.
        if (motionEvent.getAction() == 0) {
            int top = this.scrollOffset + getPaddingTop();
            if (motionEvent.getY() < top) {
                return false;
            }
            if (motionEvent.getY() > top + (getItemCount() - 1) * this.itemHeight + this.itemHeight) {
                return false;
            }
        }
        int top = this.scrollOffset + getPaddingTop();
        if (getItemCount() > 0 && this.itemHeight > 0) {
            // Example: top 10, itemHeight 40, y 135 gives row (135-10)/40 = 3; the result is
            // clamped to the drawn rows.
            int row = (int) ((motionEvent.getY() - top) / this.itemHeight);
            if (row < 0) {
                row = 0;
            }
            if (row >= getItemCount()) {
                row = getItemCount() - 1;
            }
            int centerY = row <= 0 ? top + (this.itemHeight / 2) : top + (row * this.itemHeight) + (this.itemHeight / 2);
            int[] simpledPosition = getSimpledPosition(motionEvent, row, top);
            int position = simpledPosition[0];
            int subPosition = simpledPosition[1];
            this.touchY = motionEvent.getY();
            // -1000 marks a touch outside the rows, so selection and listener calls are skipped,
            // but onSlideTouch below still runs.
            if (position != -1000 && (position >= 0 || motionEvent.getAction() != 0)) {
                int action = motionEvent.getAction();
                if (action == 0) {
                    // ACTION_DOWN: vibrate if allowed, report the begin with the sub-position, and
                    // move the thumb at once.
                    if (supportLra && this.hapticEnabled) {
                        vibrate();
                    }
                    OnSlideListener onSlideListener = this.slideListener;
                    if (onSlideListener != null) {
                        onSlideListener.onSlideBegin(this, subPosition);
                    }
                    if (position >= 0 && position != this.selectedIndex) {
                        this.selectedIndex = position;
                        this.selectedSubIndex = subPosition;
                        this.needsRedraw = true;
                        invalidate();
                    }
                } else if (action == 2) {
                    this.touching = true;
                    if (position >= 0 && position != this.selectedIndex) {
                        this.needsRedraw = true;
                        invalidate();
                    }
                    // Compared before the indexes are updated below; the invalidate above draws
                    // later on the UI thread and so uses the new indexes.
                    boolean changed = (position >= 0 && position != this.selectedIndex) || (subPosition >= 0 && subPosition != this.selectedSubIndex);
                    if (this.slideListener != null && changed) {
                        try {
                            // Announces the entry under the finger; an out-of-range sub-position
                            // throws and only skips the announcement.
                            announceForAccessibility(ResourceStringHelper.getString(this.context, R.string.torviria_vindex_selected, getAlphabetBackup().get(subPosition).getText()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        this.slideListener.onSlideChanged(this, subPosition);
                        this.selectedIndex = position;
                        this.selectedSubIndex = subPosition;
                        if (supportLra && this.hapticEnabled) {
                            vibrate();
                        }
                    } else if (changed) {
                        this.selectedIndex = position;
                        this.selectedSubIndex = subPosition;
                    }
                } else if (action == 1 || action == 3) {
                    this.touching = false;
                    this.needsRedraw = true;
                    invalidate();
                    OnSlideListener onSlideListener = this.slideListener;
                    if (onSlideListener != null) {
                        onSlideListener.onSlideEnd(this);
                    }
                }
            }
            onSlideTouch(motionEvent, position, subPosition, centerY);
        }
        return true;
    }

    public void setActiveColor(int color) {
        this.activePaint.setColor(color);
        refreshIfVisible();
    }

    public void setActiveHeight(int height) {
        this.activeHeight = height;
        refreshIfVisible();
    }

    /**
     * Skipped while a drag is in progress so that a list scrolled by this bar cannot pull the
     * thumb away from the finger.
     */
    public void setActivePostion(int position) {
        LogUtils.debug("VThumbSelector", "setActivePostion, isTouching=" + this.touching);
        if (this.touching) {
            return;
        }
        selectPosition(position);
    }

    public void setActiveRadius(int radius) {
        this.activeRadius = radius;
        refreshIfVisible();
    }

    public void setActiveWidth(int width) {
        this.activeWidth = width;
        refreshIfVisible();
    }

    /**
     * Wraps each string in a new entry, marks its visibility, and puts the same object into both
     * lists.
     */
    public void setAlphabet(List<String> list) {
        this.alphabet.clear();
        this.alphabetBackup.clear();
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                VIndexBarContent content = new VIndexBarContent(list.get(i), false);
                content.setVisible(isContentVisible(i, list.size(), content));
                this.alphabet.add(content);
                this.alphabetBackup.add(content);
            }
        }
        // Resetting the flag means the next onMeasure that needs simplified mode sees a mode
        // change and rebuilds the groups.
        this.simpledMode = false;
        refreshIfVisible();
    }

    /**
     * Uses the caller's entry objects directly and overwrites their visible flag.
     */
    public void setAlphabetContent(List<VIndexBarContent> list) {
        this.alphabet.clear();
        this.alphabetBackup.clear();
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                VIndexBarContent content = list.get(i);
                content.setVisible(isContentVisible(i, list.size(), content));
                this.alphabet.add(content);
                this.alphabetBackup.add(content);
            }
        }
        this.simpledMode = false;
        refreshIfVisible();
    }

    public void setAutoAdaptNightMode(boolean autoAdapt) {
        this.autoAdaptNightMode = autoAdapt;
    }

    public void setAutoSwitchHeight(int height) {
        this.autoSwitchHeight = height;
    }

    public void setCusRolDes(String roleDescription) {
        this.customRoleDescription = roleDescription;
    }

    public void setEnableAutoSwitchMode(boolean enable) {
        this.enableAutoSwitch = enable;
    }

    public void setFollowColor(boolean follow) {
        this.followColor = follow;
        updateSystemColor();
    }

    public void setFollowRadius(boolean follow) {
        this.followRadius = follow;
        updateRadius();
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        if (getVisibility() == 0) {
            this.needsRedraw = true;
            requestLayout();
        }
    }

    /**
     * Does nothing without a full list or when the mode is unchanged; otherwise it recomputes row
     * height and rebuilds the rows.
     */
    public void setSimpledMode(boolean simplified) {
        if (this.alphabetBackup == null) {
            return;
        }
        if (this.simpledMode != simplified) {
            this.simpledMode = simplified;
            updateItemHeight();
            rebuildContent(simplified);
        }
    }

    public void setSlideListener(OnSlideListener onSlideListener) {
        this.slideListener = onSlideListener;
    }

    public void setTextColor(int color) {
        this.textPaint.setColor(color);
        refreshIfVisible();
    }

    /**
     * Font metrics change with size, so the row height is recomputed before the redraw.
     */
    public void setTextSize(float size) {
        this.textPaint.setTextSize(size);
        updateItemHeight();
        refreshIfVisible();
    }

    /**
     * Only stores the colour and marks it as set, then reapplies the system colours.
     */
    public void setToastBgColor(@ColorInt int color) {
        this.toastBgColor = color;
        this.toastBgSet = true;
        updateSystemColor();
    }

    public void setTypeface(Typeface typeface) {
        this.textPaint.setTypeface(typeface);
        updateItemHeight();
        refreshIfVisible();
    }

    public interface OnSlideListener {
        void onSlideBegin(View view, int position);

        void onSlideChanged(View view, int position);

        void onSlideEnd(View view);
    }

    /**
     * Clips the given view to a rounded rectangle of its current size with the given corner
     * radius; a null view is ignored.
     */
    protected void setRoundOutline(View view, final float radius) {
        if (view == null) {
            return;
        }
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View outlineView, Outline outline) {
                outline.setRoundRect(0, 0, outlineView.getWidth(), outlineView.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }

    /**
     * Rows drawn: the current alphabet, including "." groups, plus header and footer icons.
     */
    protected int getItemCount() {
        return this.alphabet.size() + this.headerBitmaps.size() + this.footerBitmaps.size();
    }

    /**
     * Flags a re-render and requests layout only while visible (0); otherwise the flag is left as
     * it is.
     */
    public void refreshIfVisible() {
        if (getVisibility() == 0) {
            this.needsRedraw = true;
            requestLayout();
        }
    }

    public VThumbSelector(Context context) {
        this(context, null);
    }

    public VThumbSelector(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Reads styled attributes with density-scaled defaults, sets up paints, haptics and lists, and
     * computes the initial row height.
     */
    public VThumbSelector(final Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Lists are created before anything else so that measure, setters and getItemCount never
        // see null.
        this.alphabet = new ArrayList();
        this.indexPositions = new ArrayList();
        this.alphabetBackup = new ArrayList();
        this.headerBitmaps = new ArrayList();
        this.footerBitmaps = new ArrayList();
        ViewLayerHelper.setViewMode(this, 0);
        this.themeColorEnabled = GlobalThemeUtils.isThemeEnabled(context);
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.VThumbSelector, defStyleAttr, R.style.Vigour_Widget_VThumbSelector);
        // Defaults: auto-switch height 1000 dp, text 12 dp, thumb 16 x 16 dp with a 3 dp radius,
        // all converted to pixels by density.
        this.autoSwitchHeight = (int) obtainStyledAttributes.getDimension(R.styleable.VThumbSelector_autoSwitchHeight, 1000.0f * density);
        this.textPaint.setTextSize(obtainStyledAttributes.getDimension(R.styleable.VThumbSelector_thumbSelectorTextSize, 12.0f * density));
        this.textPaint.setColor(ResourceStringHelper.getColor(context, GlobalThemeUtils.getThemeResId(context, obtainStyledAttributes.getResourceId(R.styleable.VThumbSelector_thumbSelectorTextColor, R.color.torviria_vindexbar_text_color), this.themeColorEnabled, "torviria_vindexbar_text_color", "color", "vivo")));
        // At version 13 and above the text uses FontHelper.getTypeface(60).
        float version = RomVersionHelper.getRomVersion(context);
        this.romVersion = version;
        if (version >= 13.0f) {
            this.textPaint.setTypeface(FontHelper.getTypeface(60));
        }
        this.textPaint.setAntiAlias(true);
        this.activeHeight = (int) obtainStyledAttributes.getDimension(R.styleable.VThumbSelector_thumbSelectorActiveHeight, 16.0f * density);
        this.activeWidth = (int) obtainStyledAttributes.getDimension(R.styleable.VThumbSelector_thumbSelectorActiveWidth, 16.0f * density);
        this.activeRadius = (int) obtainStyledAttributes.getDimension(R.styleable.VThumbSelector_thumbSelectorActiveRadius, density * 3.0f);
        this.activePaint.setColor(ResourceStringHelper.getColor(context, GlobalThemeUtils.getThemeResId(context, obtainStyledAttributes.getResourceId(R.styleable.VThumbSelector_thumbSelectorActiveColor, R.color.torviria_vindexbar_active_color_rom14_0), this.themeColorEnabled, "torviria_vindexbar_active_color_rom14_0", "color", "vivo")));
        this.followColor = obtainStyledAttributes.getBoolean(R.styleable.VThumbSelector_thumbSelectorFollowColor, ColorUtils2.isFollowColorDefault());
        this.followRadius = obtainStyledAttributes.getBoolean(R.styleable.VThumbSelector_thumbSelectorFollowRadius, ColorUtils2.isFollowRadiusDefault());
        this.vibrator = (Vibrator) context.getSystemService("vibrator");
        // Overwrites the static flag shared by all instances; it is true only when the property
        // reads exactly "1".
        supportLra = "1".equals(getSystemProperty("persist.vivo.support.lra", "0"));
        obtainStyledAttributes.recycle();
        this.context = context;
        // context must be assigned before this and updateItemHeight, since both use it.
        this.hapticEnabled = Settings.System.getInt(this.context.getContentResolver(), "haptic_feedback_enabled", 1) != 0;
        updateItemHeight();
        setFocusableInTouchMode(true);
        setFocusable(true);
    }
}
