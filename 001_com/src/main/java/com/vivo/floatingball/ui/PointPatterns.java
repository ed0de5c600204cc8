/*
 * Holds nine fixed layouts of point offsets and returns the one matching an item count; the
 * n-point layout is the first n cells of a three-by-three grid read row by row. Columns sit at
 * -52, 0 and 52 and rows at -93, -24 and 45, so neighbouring cells are 52 apart across and 69
 * apart down.
 */
package com.vivo.floatingball.ui;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

class PointPatterns {
    private static PointF[] ninePattern = new PointF[]{new PointF(-52.0f, -93.0f), new PointF(0.0f, -93.0f), new PointF(52.0f, -93.0f), new PointF(-52.0f, -24.0f), new PointF(0.0f, -24.0f), new PointF(52.0f, -24.0f), new PointF(-52.0f, 45.0f), new PointF(0.0f, 45.0f), new PointF(52.0f, 45.0f)};
    private static PointF[] eightPattern = new PointF[]{new PointF(-52.0f, -93.0f), new PointF(0.0f, -93.0f), new PointF(52.0f, -93.0f), new PointF(-52.0f, -24.0f), new PointF(0.0f, -24.0f), new PointF(52.0f, -24.0f), new PointF(-52.0f, 45.0f), new PointF(0.0f, 45.0f)};
    private static PointF[] fivePattern = new PointF[]{new PointF(-52.0f, -93.0f), new PointF(0.0f, -93.0f), new PointF(52.0f, -93.0f), new PointF(-52.0f, -24.0f), new PointF(0.0f, -24.0f)};
    private static PointF[] pairPattern = new PointF[]{new PointF(-52.0f, -93.0f), new PointF(0.0f, -93.0f)};
    /**
     * Must not exceed the list size, because getPattern uses it as the index for counts above it.
     */
    public static int patternCount = 9;
    public static List patterns = new ArrayList();
    private static PointF[] quadPattern = new PointF[]{new PointF(-52.0f, -93.0f), new PointF(0.0f, -93.0f), new PointF(52.0f, -93.0f), new PointF(-52.0f, -24.0f)};
    private static PointF[] sevenPattern = new PointF[]{new PointF(-52.0f, -93.0f), new PointF(0.0f, -93.0f), new PointF(52.0f, -93.0f), new PointF(-52.0f, -24.0f), new PointF(0.0f, -24.0f), new PointF(52.0f, -24.0f), new PointF(-52.0f, 45.0f)};
    private static PointF[] singlePattern = new PointF[]{new PointF(-52.0f, -93.0f)};
    private static PointF[] sixPattern = new PointF[]{new PointF(-52.0f, -93.0f), new PointF(0.0f, -93.0f), new PointF(52.0f, -93.0f), new PointF(-52.0f, -24.0f), new PointF(0.0f, -24.0f), new PointF(52.0f, -24.0f)};
    private static PointF[] triplePattern = new PointF[]{new PointF(-52.0f, -93.0f), new PointF(0.0f, -93.0f), new PointF(52.0f, -93.0f)};

    static {
        // Insertion order makes index i hold the pattern with i + 1 points, which getPattern
        // relies on.
        patterns.add(singlePattern);
        patterns.add(pairPattern);
        patterns.add(triplePattern);
        patterns.add(quadPattern);
        patterns.add(fivePattern);
        patterns.add(sixPattern);
        patterns.add(sevenPattern);
        patterns.add(eightPattern);
        patterns.add(ninePattern);
    }

    /**
     * Returns the shared static array itself, not a copy, so changing its points changes them for
     * every later caller.
     */
    public static PointF[] getPattern(int count) {
        if (count == 0) {
            return null;
        }
        if (count <= patternCount) {
            // Counts 1 to 9 map to index count - 1; a negative count gives a negative index and
            // ArrayList.get throws IndexOutOfBoundsException.
            return (PointF[]) patterns.get(count - 1);
        }
        // Larger counts fall back to the largest pattern
        return (PointF[]) patterns.get(patternCount - 1);
    }
}
