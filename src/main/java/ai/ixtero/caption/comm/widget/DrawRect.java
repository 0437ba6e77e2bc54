/*
 * Keeps a copy of four corner points, draws them as a closed outline with three filled handles,
 * and turns each touch gesture into calls on one TouchListener. setDrawRect stores the points and
 * invalidates, and onDraw rebuilds the shared path from them. onTouchEvent picks a mode when the
 * first finger goes down, from the corner and frame hit tests; each later move then reports a drag
 * step or a scale factor about the frame's center. mode, prePoint and preDistance carry a gesture
 * from one event to the next, and insideFrame tests the path as the last onDraw built it.
 */
package ai.ixtero.caption.comm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import ai.ixtero.caption.base.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Selection frame drawn around a sticker on the preview. It draws the four corner points given by
 * setDrawRect (view coordinates, in order around the frame) with a delete handle at the first
 * corner, an edit handle at the second and a scale handle at the third, and turns touches into
 * the TouchListener's drag, scale, edit and delete calls.
 */
public class DrawRect extends View {

    /**
     * Every callback is made from onTouchEvent, and this view always passes rotation 0 to
     * onTransform.
     */
    public interface TouchListener {
        void onTouchDown(PointF curPoint);

        void onTransform(float scaleFactor, PointF anchor, float rotation);

        void onTouchUp(PointF pointF);

        void onEdit();

        void onCancel();

        void onDrag(PointF prePointF, PointF nowPointF);

        void onStretch(float xScaleFactor, float yScaleFactor, PointF anchor);

        void onDelete();
    }

    /**
     * Gesture state from ACTION_DOWN to ACTION_UP: NONE ignores moves, DRAG reports onDrag steps,
     * SCALE scales by one finger's distance from the center, and PINCH scales by the distance
     * between two fingers.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_SCALE = 2;
    private static final int MODE_PINCH = 3;

    private final List<PointF> points = new ArrayList<>();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Drawn radius of each handle; hit tests accept twice this, so a touch within 20dp of a corner
     * counts as a hit.
     */
    private final float handleRadius = DensityUtils.dp2px(10);
    private TouchListener listener;
    private int mode = MODE_NONE;
    /**
     * Last touch position of a drag or scale, reset after every reported step, so each callback
     * carries only the change since the previous move.
     */
    private final PointF prePoint = new PointF();
    private float preDistance;
    private boolean moved;

    public DrawRect(Context context) {
        this(context, null);
    }

    public DrawRect(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawRect(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(DensityUtils.dp2px(1.5f));
        framePaint.setColor(Color.WHITE);
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setColor(Color.parseColor("#FF3D7BFF"));
    }

    public void setOnTouchListener(TouchListener listener) {
        this.listener = listener;
    }

    /** The frame's corners in this view's coordinates; fewer than four points draw nothing. */
    public void setDrawRect(List<PointF> list) {
        // Each point is copied, so later changes to the caller's PointF objects do not move the
        // frame.
        points.clear();
        if (list != null) {
            for (PointF p : list) {
                points.add(new PointF(p.x, p.y));
            }
        }
        invalidate();
    }

    public List<PointF> getDrawRect() {
        // Returns the live list, not a copy, so changes made through it appear at the next redraw.
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (points.size() < 4) {
            return;
        }
        // insideFrame also tests this path, so rebuilding it on every draw keeps the hit area in
        // step with the frame as last drawn.
        path.reset();
        path.moveTo(points.get(0).x, points.get(0).y);
        for (int i = 1; i < 4; i++) {
            path.lineTo(points.get(i).x, points.get(i).y);
        }
        path.close();
        canvas.drawPath(path, framePaint);
        // Only corners 0 to 2 get a handle; the fourth corner is a plain corner of the outline.
        for (int i = 0; i < 3; i++) {
            canvas.drawCircle(points.get(i).x, points.get(i).y, handleRadius, handlePaint);
        }
    }

    private boolean nearCorner(int index, float x, float y) {
        if (points.size() < 4) {
            return false;
        }
        PointF p = points.get(index);
        // With a 10dp radius, a touch 15dp from the corner hits and one 25dp away misses.
        return Math.hypot(p.x - x, p.y - y) <= handleRadius * 2;
    }

    private boolean insideFrame(float x, float y) {
        if (points.size() < 4) {
            return false;
        }
        // These are the axis-aligned bounds of the outline, so on a rotated frame the hit area is
        // the enclosing box, which is larger than the frame itself.
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        return bounds.contains(x, y);
    }

    private PointF center() {
        // Midpoint of the diagonal from corner 0 to corner 2: corners (0,0) and (100,50) give
        // (50,25).
        return new PointF((points.get(0).x + points.get(2).x) / 2, (points.get(0).y + points.get(2).y) / 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch reach the views below when there is no listener or the
        // frame is hidden.
        if (listener == null || getVisibility() != VISIBLE) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                // Handles are tested in the order delete, edit, scale, so on a frame small enough
                // for handles to overlap, delete wins. Delete and edit fire on the down itself and
                // leave mode NONE, so the rest of that gesture reports nothing.
                if (nearCorner(0, x, y)) {
                    listener.onDelete();
                    mode = MODE_NONE;
                    return true;
                }
                if (nearCorner(1, x, y)) {
                    listener.onEdit();
                    mode = MODE_NONE;
                    return true;
                }
                if (nearCorner(2, x, y)) {
                    mode = MODE_SCALE;
                } else if (insideFrame(x, y)) {
                    mode = MODE_DRAG;
                } else {
                    mode = MODE_NONE;
                    // A down outside the frame and its handles cancels the selection and returns
                    // false, so Android delivers no further events of that gesture to this view.
                    listener.onCancel();
                    return false;
                }
                prePoint.set(x, y);
                listener.onTouchDown(new PointF(x, y));
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger switches a running drag or scale to pinch; a third finger leaves
                // the state alone.
                if (event.getPointerCount() == 2) {
                    mode = MODE_PINCH;
                    preDistance = distance(event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    moved = true;
                    listener.onDrag(new PointF(prePoint.x, prePoint.y), new PointF(x, y));
                    prePoint.set(x, y);
                } else if (mode == MODE_SCALE && points.size() >= 4) {
                    PointF c = center();
                    // The factor is the finger's distance from the center after the move divided
                    // by its distance before: 100px becoming 120px gives 1.2. A zero earlier
                    // distance skips the call, which avoids dividing by zero.
                    double before = Math.hypot(prePoint.x - c.x, prePoint.y - c.y);
                    double after = Math.hypot(x - c.x, y - c.y);
                    if (before > 0) {
                        moved = true;
                        listener.onTransform((float) (after / before), c, 0f);
                    }
                    prePoint.set(x, y);
                } else if (mode == MODE_PINCH && event.getPointerCount() >= 2 && points.size() >= 4) {
                    float d = distance(event);
                    // Example: fingers 200px apart moving to 250px give 1.25. preDistance is
                    // updated even when no call was made.
                    if (preDistance > 0) {
                        moved = true;
                        listener.onTransform(d / preDistance, center(), 0f);
                    }
                    preDistance = d;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // onTouchUp ends only a gesture that reached drag, scale or pinch; delete, edit
                // and cancelled downs get no up call.
                if (mode != MODE_NONE) {
                    listener.onTouchUp(new PointF(x, y));
                }
                mode = MODE_NONE;
                return true;
            // ACTION_POINTER_UP lands here, so after one of two fingers lifts, the mode stays
            // PINCH and one-finger moves report nothing until ACTION_UP.
            default:
                return true;
        }
    }

    private static float distance(MotionEvent event) {
        // Reads pointer indices 0 and 1; both callers check first that at least two pointers are
        // down.
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.hypot(dx, dy);
    }
}
