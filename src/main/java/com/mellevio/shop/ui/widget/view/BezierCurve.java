/*
 * Evaluates quadratic and cubic Bezier curves at parameter t, returning a new point on each call.
 */
package com.mellevio.shop.ui.widget.view;

import android.graphics.PointF;

public class BezierCurve {
    // 二阶贝塞尔
    public static PointF bezier(float t, PointF p0, PointF p1, PointF p2) {
        float t2 = 1 - t;
        PointF tempPointF = new PointF();
        // The weights are (1-t)^2, 2t(1-t) and t^2; with t=0.5, p0=(0,0), p1=(1,2) and p2=(2,0)
        // this gives (1,1).
        tempPointF.x = t2 * t2 * p0.x + 2 * t * t2 * p1.x + t * t * p2.x;
        tempPointF.y = t2 * t2 * p0.y + 2 * t * t2 * p1.y + t * t * p2.y;
        return tempPointF;
    }

    //三阶贝塞尔
    public static PointF bezier(float t, PointF p0, PointF p1, PointF p2, PointF p3) {
        float t2 = 1 - t;
        PointF tempPointF = new PointF();
        tempPointF.x = t2 * t2 * t2 * p0.x + 3 * p1.x * t * t2 * t2 + 3 * p2.x * t * t * t2 + p3.x * t * t * t;
        tempPointF.y = t2 * t2 * t2 * p0.y + 3 * p1.y * t * t2 * t2 + 3 * p2.y * t * t * t2 + p3.y * t * t * t;
        return tempPointF;
    }

}
