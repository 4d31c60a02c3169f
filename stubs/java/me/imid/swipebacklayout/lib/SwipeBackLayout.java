// Replacement for SwipeBackLayout (fork, me.imid.swipebacklayout.lib): holds an activity's content; a drag that
// starts at a tracked edge (left, right, bottom) moves the content, and a drag past the threshold (or a fling)
// slides it out and finishes the activity. Listeners hear the drag state, edge touches and the threshold.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeBackLayout extends FrameLayout {

    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;
    public static final int EDGE_RIGHT = ViewDragHelper.EDGE_RIGHT;
    public static final int EDGE_BOTTOM = ViewDragHelper.EDGE_BOTTOM;

    public static final int STATE_IDLE = ViewDragHelper.STATE_IDLE;
    public static final int STATE_DRAGGING = ViewDragHelper.STATE_DRAGGING;
    public static final int STATE_SETTLING = ViewDragHelper.STATE_SETTLING;

    private static final float SCROLL_THRESHOLD = 0.3f;
    private static final int MIN_FLING_VELOCITY = 400; // dp per second

    public interface SwipeListener {
        void onScrollStateChange(int state, float scrollPercent);

        void onEdgeTouch(int edgeFlag);

        void onScrollOverThreshold();
    }

    private final List<SwipeListener> listeners = new ArrayList<>();
    private ViewDragHelper dragHelper;
    private Activity activity;
    private View contentView;
    private Drawable shadow;
    private int edgeFlags = EDGE_LEFT;
    private int trackingEdge;
    private int edgeSize;
    private int swipeMode;
    private boolean enable = true;
    private boolean inLayout;
    private float scrollPercent;
    private int contentLeft;
    private int contentTop;

    public SwipeBackLayout(Context context) {
        super(context);
        edgeSize = (int) (20 * getResources().getDisplayMetrics().density);
        setSensitivity(context, 1f);
    }

    /** sensitivity: higher finds a drag sooner (ViewDragHelper's touch slop divided by it). */
    public void setSensitivity(Context context, float sensitivity) {
        // The sensitivity goes to ViewDragHelper unclamped; SwipeBackLayout's own helper clamps it
        // to the range 0 to 1.
        dragHelper = ViewDragHelper.create(this, sensitivity, new DragCallback());
        dragHelper.setMinVelocity(MIN_FLING_VELOCITY * context.getResources().getDisplayMetrics().density);
    }

    /** The fork's swipe mode flags; kept for the callers, the drag always starts at a tracked edge. */
    public void setSwipeMode(int mode) {
        swipeMode = mode;
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlags = edgeFlags;
    }

    /** Width in px of the band at each tracked edge where a drag may start. */
    public void setEdgeSize(int size) {
        edgeSize = size;
    }

    public void setEnableGesture(boolean enable) {
        this.enable = enable;
    }

    public void setShadow(int resId, int edgeFlag) {
        // edgeFlag is ignored and one drawable serves every edge, drawn only while dragging from
        // the left; SwipeBackLayout keeps separate shadows for the left, right and bottom edges.
        shadow = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    /** Slides the content out to the right and finishes the activity. */
    public void scrollToFinishActivity() {
        if (contentView == null || getWidth() == 0) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
            return;
        }
        // Always slides out to the right; SwipeBackLayout picks the direction from the tracked
        // edges, left first, then right, then bottom.
        trackingEdge = EDGE_LEFT;
        dragHelper.smoothSlideViewTo(contentView, getWidth() + shadowWidth(), 0);
        invalidate();
    }

    /** Moves the activity's decor content into this layout (called after the activity's onCreate). */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        if (background != 0) {
            decorChild.setBackgroundResource(background);
        }
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        decor.addView(this);
    }

    private int shadowWidth() {
        return shadow == null ? 0 : shadow.getIntrinsicWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enable || contentView == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();
            trackingEdge = 0;
            if ((edgeFlags & EDGE_LEFT) != 0 && x < edgeSize) {
                trackingEdge = EDGE_LEFT;
            } else if ((edgeFlags & EDGE_RIGHT) != 0 && x > getWidth() - edgeSize) {
                trackingEdge = EDGE_RIGHT;
            } else if ((edgeFlags & EDGE_BOTTOM) != 0 && y > getHeight() - edgeSize) {
                trackingEdge = EDGE_BOTTOM;
            }
            if (trackingEdge != 0) {
                for (SwipeListener listener : listeners) {
                    listener.onEdgeTouch(trackingEdge);
                }
            }
        }
        try {
            return trackingEdge != 0 && dragHelper.shouldInterceptTouchEvent(event);
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enable || contentView == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        inLayout = true;
        if (contentView != null) {
            contentView.layout(contentLeft, contentTop, contentLeft + contentView.getMeasuredWidth(),
                    contentTop + contentView.getMeasuredHeight());
        }
        inLayout = false;
    }

    @Override
    public void requestLayout() {
        if (!inLayout) {
            super.requestLayout();
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        // No scrim is drawn over the activity below, unlike SwipeBackLayout, which dims it less as
        // the content slides out.
        if (child == contentView && shadow != null && dragHelper.getViewDragState() != STATE_IDLE
                && trackingEdge == EDGE_LEFT) {
            shadow.setBounds(child.getLeft() - shadowWidth(), child.getTop(), child.getLeft(), child.getBottom());
            shadow.draw(canvas);
        }
        return result;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        private boolean overThreshold;

        @Override
        public boolean tryCaptureView(View view, int pointerId) {
            if (view != contentView || trackingEdge == 0) {
                return false;
            }
            overThreshold = false;
            return true;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return (edgeFlags & (EDGE_LEFT | EDGE_RIGHT)) != 0 ? 1 : 0;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return (edgeFlags & EDGE_BOTTOM) != 0 ? 1 : 0;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if (trackingEdge == EDGE_LEFT) {
                return Math.min(child.getWidth(), Math.max(left, 0));
            }
            if (trackingEdge == EDGE_RIGHT) {
                return Math.min(0, Math.max(left, -child.getWidth()));
            }
            return 0;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return trackingEdge == EDGE_BOTTOM ? Math.min(0, Math.max(top, -child.getHeight())) : 0;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            contentTop = top;
            scrollPercent = trackingEdge == EDGE_BOTTOM
                    ? Math.abs((float) top / contentView.getHeight())
                    : Math.abs((float) left / (contentView.getWidth() + shadowWidth()));
            invalidate();
            if (scrollPercent >= SCROLL_THRESHOLD && !overThreshold
                    && dragHelper.getViewDragState() == STATE_DRAGGING) {
                overThreshold = true;
                for (SwipeListener listener : listeners) {
                    listener.onScrollOverThreshold();
                }
            }
            if (scrollPercent >= 1 && activity != null && !activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = releasedChild.getWidth();
            int height = releasedChild.getHeight();
            int left = 0;
            int top = 0;
            // A drag past the threshold leaves even when released with a backward fling; in
            // SwipeBackLayout the threshold decides only when the release velocity is zero.
            if (trackingEdge == EDGE_LEFT && (xvel > 0 || scrollPercent > SCROLL_THRESHOLD)) {
                left = width + shadowWidth();
            } else if (trackingEdge == EDGE_RIGHT && (xvel < 0 || scrollPercent > SCROLL_THRESHOLD)) {
                left = -(width + shadowWidth());
            } else if (trackingEdge == EDGE_BOTTOM && (yvel < 0 || scrollPercent > SCROLL_THRESHOLD)) {
                top = -height;
            }
            dragHelper.settleCapturedViewAt(left, top);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            for (SwipeListener listener : listeners) {
                listener.onScrollStateChange(state, scrollPercent);
            }
        }
    }
}
