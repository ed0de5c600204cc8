/*
 * Stateless helpers that share no fields: a polygon containment test by ray casting, plus two
 * small integer routines for rounding up and for random picks.
 */
package com.vivo.floatingball.util;

import android.graphics.Point;

import java.util.List;

public class MathUtils {

    /**
     * Counts polygon edges crossed by a ray running right from the point; an odd count means
     * inside, and an empty list returns false. Example: for the square (0,0) (10,0) (10,10) (0,10)
     * and point (5,5), only the edge at x = 10 lies to the right, so the count is 1.
     */
    public static boolean isPointInPolygon(Point point, List<Point> pts) {
        int N = pts.size();
        boolean isInclude = false;
        int intersectCount = 0; //交叉点数量

        Point p1, p2; //临近顶点
        for (int i = 0; i < N; i++) {
            p1 = pts.get(i);
            p2 = pts.get((i + 1) % N); //最后一个顶点和第一个顶点的闭合

            if (p1.y == p2.y) {
                continue;
            }

            if (point.y < Math.min(p1.y, p2.y)) { //交点仅能在顶点的Y坐标范围内
                continue;
            }

            if (point.y >= Math.max(p1.y, p2.y)) { //交点仅能在顶点的Y坐标范围内
                continue;
            }

            double offset = p2.y - p1.y;
            if (Double.compare(offset, 0.0) == 0) {
                offset = 1;
            }

            double x = (double) (point.y - p1.y) * (double) (p2.x - p1.x)
                    / (offset) + p1.x;
            if (x > point.x) {
                intersectCount++;
            }
        }

        if (intersectCount % 2 == 1) {
            isInclude = true;
        }

        return isInclude;
    }

    /**
     * Rounds up: 7 gives 3 and 6 gives 2. Negatives are already rounded up by truncation, so -7
     * gives -2.
     */
    public static int ceilDivideByThree(final int value){
        int tempValue = value / 3;
        int remainder = value % 3;

        if (remainder > 0 ) {
            tempValue += 1;
        }

        return tempValue;
    }

    /**
     * The bounds may come in either order and both are inclusive. For 3 and 5, the cast floors
     * Math.random() * 3 to 0, 1 or 2, giving 3 to 5.
     */
    public static long randomInRange(long minValue, long maxValue) {
        long maxV = minValue > maxValue ? minValue : maxValue;
        long minV = minValue > maxValue ? maxValue : minValue;
        return minV + (long)(Math.random() * (maxV - minV +1));
    }

}
