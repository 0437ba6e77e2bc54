/*
 * Keeps a window of child views of a parent MotionLayout filled with adapter items around
 * currentIndex, and moves through the items by running the previous or next transition.
 * onAttachedToWindow collects the views and the MotionLayout reference, then updateItems maps each
 * view to an item index, sets its visibility in every constraint set, and enables or disables the
 * edge transitions. When f sees the next or previous transition id, it steps currentIndex and
 * posts settleRunnable, which resets progress, repopulates the views and may continue a fast
 * swipe. animateToIndex and updateItems share targetIndex, so a jump of several items is taken one
 * transition at a time.
 */
package app.carousel;

import androidx.annotation.RequiresApi;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.motion.widget.p_2;
import androidx.constraintlayout.motion.widget.t_2;
import androidx.constraintlayout.widget.h_2;

import java.util.ArrayList;

/**
 * Carousel of items displayed inside of a MotionLayout. The adapter fills the views with the
 * items; the carousel moves between the items through its previous and next transitions.
 */
public class Carousel extends p_2 {
    public static final String TAG = "Carousel";
    public static final boolean DEBUG = false;

    /**
     * Supplies the items: count gives the number of items, populate fills a view with an item
     * index that updateItems has already reduced to the range 0 to count - 1, and onNewItem
     * receives currentIndex after each settle.
     */
    public interface Adapter {
        int count();

        void populate(View view, int index);

        void onNewItem(int index);
    }

    public MotionLayout motionLayout;
    public Carousel.Adapter adapter = null;
    /**
     * The carousel's child views in attachment order; position i shows item currentIndex + i -
     * centerOffset. Example: 5 views, centerOffset 2 and currentIndex 4 show items 2 to 6.
     */
    public final ArrayList<View> views = new ArrayList<>();
    /**
     * previousIndex holds currentIndex as it was before the latest step in f, and settleRunnable
     * compares the two to tell which way the carousel moved.
     */
    public int previousIndex = 0;
    public int currentIndex = 0;

    /**
     * -1 means unset for this and each id field below, and setTransitionEnabled returns false for
     * it.
     */
    public int firstViewId = -1;
    public boolean wrap = false;
    public int startTransitionId = -1;
    public int endTransitionId = -1;
    public int previousTransitionId = -1;
    public int nextTransitionId = -1;
    public float velocityScale = 0.9f;
    public int centerOffset = 0;
    /**
     * Applied to views whose item index is out of range when wrap is off, and to wrapped views
     * whenever it is not INVISIBLE.
     */
    public int offscreenVisibility = View.INVISIBLE;

    public static final int MODE_DEFAULT = 1;
    public static final int MODE_SNAP = 2;
    /**
     * MODE_SNAP lets settleRunnable continue a fast swipe and also makes onAttachedToWindow adjust
     * the start and end transitions.
     */
    public int mode = MODE_DEFAULT;

    public float flingVelocity = 2f;
    /**
     * Item that animateToIndex is heading for, or -1 when there is none; updateItems clears it
     * once currentIndex reaches it.
     */
    public int targetIndex = -1;
    public int transitionDuration = 200;

    public int lastStartId = -1;

    /**
     * Built without attributes, so init is not run and every field keeps its default.
     */
    public Carousel(Context context) {
        super(context);
    }

    public Carousel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public Carousel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * disable/enable a transition using it's id
     *
     * @param id      the id of the transition
     * @param enabled enable or disable the transition
     * @return true if successful
     */
    public final boolean setTransitionEnabled(int id, boolean enabled) {
        if (id == -1) {
            return false;
        }

        if (motionLayout == null) {
            return false;
        }

        t_2.b_2 transition = motionLayout.k0(id);
        if (transition == null) {
            return false;
        }

        // The transition is only touched when its state differs, so true means the state actually
        // flipped; asking for the state it already has returns false.
        if (enabled != transition.K()) {
            transition.Q(enabled);
            return true;
        }

        return false;
    }

    /**
     * disable/enable all transitions in the carousel
     *
     * @param enabled enable or disable the transitions
     */
    public final void setAllTransitionsEnabled(boolean enabled) {
        t_2.b_2[] transitions = motionLayout.getDefinedTransitions();
        for (t_2.b_2 transition : transitions) {
            transition.Q(enabled);
        }
    }

    /**
     * Copies each attribute present in attrs over the matching field; absent attributes leave the
     * defaults above. recycle returns the TypedArray, so it must not be read after that.
     */
    public final void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, h_2.m_2.G3);
            final int N = a.getIndexCount();
            for (int i = 0; i < N; i++) {
                int attr = a.getIndex(i);
                if (attr == h_2.m_2.J3) {
                    firstViewId = a.getResourceId(attr, firstViewId);
                } else if (attr == h_2.m_2.H3) {
                    startTransitionId = a.getResourceId(attr, startTransitionId);
                } else if (attr == h_2.m_2.K3) {
                    endTransitionId = a.getResourceId(attr, endTransitionId);
                } else if (attr == h_2.m_2.I3) {
                    offscreenVisibility = a.getInt(attr, offscreenVisibility);
                } else if (attr == h_2.m_2.N3) {
                    previousTransitionId = a.getResourceId(attr, previousTransitionId);
                } else if (attr == h_2.m_2.M3) {
                    nextTransitionId = a.getResourceId(attr, nextTransitionId);
                } else if (attr == h_2.m_2.P3) {
                    velocityScale = a.getFloat(attr, velocityScale);
                } else if (attr == h_2.m_2.O3) {
                    mode = a.getInt(attr, mode);
                } else if (attr == h_2.m_2.Q3) {
                    flingVelocity = a.getFloat(attr, flingVelocity);
                } else if (attr == h_2.m_2.L3) {
                    wrap = a.getBoolean(attr, wrap);
                }
            }
            a.recycle();
        }
    }

    public void setCurrentIndex(int index) {
        // Clamps into 0 to count - 1; with no adapter or an empty one the upper bound is -1 and
        // the result is 0. Example: count 5 and index 9 give 4.
        currentIndex = Math.max(0, Math.min(getCount() - 1, index));
        refresh();
    }

    /**
     * Takes one step toward targetIndex, backward when the target lies before currentIndex and
     * forward otherwise; it leaves targetIndex set, and updateItems clears it after the last step.
     */
    public final void transitionToTarget() {
        motionLayout.setTransitionDuration(transitionDuration);
        if (targetIndex < currentIndex) {
            motionLayout.M0(previousTransitionId, transitionDuration);
        } else {
            motionLayout.M0(nextTransitionId, transitionDuration);
        }
    }

    /**
     * Shows every view when the adapter has items and applies offscreenVisibility when it has
     * none, then repopulates through updateItems; adapter must be set before this call because it
     * is read for each view.
     */
    public void refresh() {
        int count = views.size();
        for (int i = 0; i < count; i++) {
            View view = views.get(i);
            if (adapter.count() == 0) {
                setViewVisibility(view, offscreenVisibility);
            } else {
                setViewVisibility(view, View.VISIBLE);
            }
        }
        motionLayout.y0();
        updateItems();
    }

    /**
     * Clamps the target into the item range and a negative duration to 0, then starts the first
     * step; each later step is posted from updateItems after a settle. Example: currentIndex 1 and
     * target 4 give three forward steps.
     */
    public void animateToIndex(int target, int duration) {
        targetIndex = Math.max(0, Math.min(getCount() - 1, target));
        transitionDuration = Math.max(0, duration);
        motionLayout.setTransitionDuration(transitionDuration);
        if (target < currentIndex) {
            motionLayout.M0(previousTransitionId, transitionDuration);
        } else {
            motionLayout.M0(nextTransitionId, transitionDuration);
        }
    }

    @Override
    public void a(MotionLayout motionLayout, int startId, int endId, float progress) {
        // Stores startId in lastStartId; the other arguments are ignored.
        lastStartId = startId;
    }

    /**
     * Update the content of the carousel
     */
    public final void updateItems() {
        // update all the views
        if (adapter == null) {
            return;
        }

        if (motionLayout == null) {
            return;
        }

        // Without an adapter, a MotionLayout or any items nothing is populated, and the target and
        // transition handling below is skipped as well.
        int count = adapter.count();
        if (count == 0) {
            return;
        }

        int n = views.size();
        for (int  i = 0; i < n; i++) {
            View view = views.get(i);
            // View positions before centerOffset can get negative indexes near the first item, and
            // positions past the end can get indexes of count or more.
            int index = (currentIndex + i) - centerOffset;

            // With wrap, out-of-range indexes are folded back into range; Java's % keeps the sign,
            // so a negative remainder is added to count. Example with count 5: index -1 gives -1 %
            // 5 = -1 and item 4, index -5 gives remainder 0 and item 0, index 7 gives item 2.
            if (wrap) {
                if (index < 0) {
                    if (offscreenVisibility != View.INVISIBLE) {
                        setViewVisibility(view, offscreenVisibility);
                    } else {
                        setViewVisibility(view, View.VISIBLE);
                    }
                    if ((index % adapter.count()) == 0) {
                        adapter.populate(view, 0);
                    } else {
                        adapter.populate(view, adapter.count() + index % adapter.count());
                    }
                } else if (index >= adapter.count()) {
                    if (index == adapter.count()) {
                        index = 0;
                    } else if (index > adapter.count()) {
                        index = index % adapter.count();
                    }
                    if (offscreenVisibility != View.INVISIBLE) {
                        setViewVisibility(view, offscreenVisibility);
                    } else {
                        setViewVisibility(view, View.VISIBLE);
                    }
                    adapter.populate(view, index);
                } else {
                    setViewVisibility(view, View.VISIBLE);
                    adapter.populate(view, index);
                }
            } else {
                // Without wrap, views past either end get offscreenVisibility and keep their old
                // content, since populate is not called for them.
                if (index < 0) {
                    setViewVisibility(view, offscreenVisibility);
                } else if (index >= adapter.count()) {
                    setViewVisibility(view, offscreenVisibility);
                } else {
                    setViewVisibility(view, View.VISIBLE);
                    adapter.populate(view, index);
                }
            }
        }

        // Posting runs the next step later on the view's message queue instead of inside this
        // pass; it is posted again after each settle until currentIndex equals targetIndex.
        if (targetIndex != -1 && targetIndex != currentIndex) {
            // if there is a target position
            motionLayout.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            transitionToTarget();
                        }
                    });
        } else if (targetIndex == currentIndex) {
            // if there is a target position at the current position then clear it.
            targetIndex = -1;
        }

        if (startTransitionId != -1 && endTransitionId != -1) {

            // A wrapped carousel has no first or last item to stop at, so both transitions are
            // left as they are.
            if (wrap) {
                return; // don't do anything
            }
            // wrMode holds the item count. At index 0 the start transition is disabled and at
            // count - 1 the end one; otherwise each is enabled and made current, end last, so the
            // end transition is the one left current when both are enabled.
            int wrMode = adapter.count();
            if (currentIndex == 0) {
                // disable back transition on first
                setTransitionEnabled(startTransitionId, false);
            } else {
                setTransitionEnabled(startTransitionId, true);
                motionLayout.setTransition(startTransitionId);
            }
            if (currentIndex == wrMode - 1) {
                // disable front transitions on last
                setTransitionEnabled(endTransitionId, false);

            } else {
                setTransitionEnabled(endTransitionId, true);
                motionLayout.setTransition(endTransitionId);
            }
        } else {
            Log.w(TAG, "No backward or forward transitions defined for Carousel!");
        }
    }

    /**
     * Sets the visibility of the view for one constraint set
     *
     * @param viewId     the id of the constraint set to update
     * @param view       the view to update
     * @param visibility the new visibility
     * @return true if the constraint set holds a constraint for the view
     */
    public final boolean setConstraintSetVisibility(int viewId, View view, int visibility) {
        // Returns false when there is no constraint set for the id or the set has no entry for the
        // view; otherwise the view's own visibility is set too, once for each matching set.
        androidx.constraintlayout.widget.d_2 set = motionLayout.g0(viewId);
        if (set == null) {
            return false;
        }
        androidx.constraintlayout.widget.d_2.a_2 constraint = set.k0(view.getId());

        if (constraint == null) {
            return false;
        }
        constraint.c.c = 1;
        view.setVisibility(visibility);
        return true;
    }

    /**
     * Check every Constraint set to collect the existing settings then apply the changes
     *
     * @param view       the view to change
     * @param visibility the new visability
     * @return true on success
     */
    public final boolean setViewVisibility(View view, int visibility) {
        boolean found = false;
        if (motionLayout == null) {
            return false;
        }

        // found becomes true if at least one constraint set holds the view; with no MotionLayout
        // the method returns false before looking.
        int sets[] = motionLayout.getConstraintSetIds();
        for (int set : sets) {
            found |= setConstraintSetVisibility(set, view, visibility);
        }
        return found;
    }

    @Override
    public void f(MotionLayout motionLayout, int currentId) {
        // Keeps the old index, then steps by one when currentId matches the next or previous
        // transition id; any other id leaves the index unchanged.
        previousIndex = currentIndex;
        if (currentId == nextTransitionId) {
            currentIndex++;
        } else if (currentId == previousTransitionId) {
            currentIndex--;
        }

        // With wrap, stepping past either end jumps to the other end: with count 5, index 5
        // becomes 0 and -1 becomes 4. Without wrap the index is clamped, so a step at an end
        // leaves it unchanged and no settle is posted.
        if (wrap) {
            if (currentIndex >= adapter.count()) {
                currentIndex = 0;
            }
            if (currentIndex < 0) {
                currentIndex = adapter.count() - 1;
            }
        } else {
            if (currentIndex >= adapter.count()) {
                currentIndex = adapter.count() - 1;
            }
            if (currentIndex < 0) {
                currentIndex = 0;
            }
        }

        if (previousIndex != currentIndex) {
            this.motionLayout.post(settleRunnable);
        }
    }

    /**
     * Runs after f changes the index: resets progress to 0, repopulates the views for the new
     * index and reports it through onNewItem before checking for a fling.
     */
    public Runnable settleRunnable =
            new Runnable() {
                @Override
                public void run() {
                    // make sure settled

                    motionLayout.setProgress(0);
                    updateItems();
                    adapter.onNewItem(currentIndex);
                    float velocity = motionLayout.getVelocity();
                    if (mode == MODE_SNAP) {
                        // In snap mode a swipe faster than flingVelocity continues with a scaled
                        // velocity, except at the last item or after moving backward onto the
                        // first. Example: velocity 3, flingVelocity 2 and velocityScale 0.9 give v
                        // = 2.7.
                        if (velocity > flingVelocity && currentIndex < adapter.count() - 1) {
                            final float v = velocity * velocityScale;
                            {
                                if (currentIndex == 0 && previousIndex > currentIndex) {
                                    return;
                                }

                                if (currentIndex == adapter.count() - 1
                                        && previousIndex < currentIndex) {
                                    return;
                                }
                                motionLayout.post(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                motionLayout.G0(
                                                        5,
                                                        1, v);
                                            }
                                        });
                            }
                        }
                    }
                }
            };

    /**
     * Zero when no adapter is set, which makes the clamps in setCurrentIndex and animateToIndex
     * give 0.
     */
    public int getCount() {
        return adapter != null ? adapter.count() : 0;
    }

    /**
     * Get the current index not where it is animating too. This is the last settled position
     *
     * @return the current index
     */
    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    @RequiresApi(api = 17)
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a MotionLayout parent is used; with any other parent views and motionLayout stay
        // unset, and updateItems and setViewVisibility return early.
        if (getParent() instanceof MotionLayout) {
            MotionLayout layout = (MotionLayout) getParent();
            // Collects a child view for each id the loop walks, in order; the position of
            // firstViewId becomes centerOffset, so that view shows currentIndex.
            for (int i = 0; i < e; i++) {
                int id = d[i];
                View view = layout.getViewById(id);
                if (firstViewId == id) {
                    centerOffset = i;
                }
                views.add(view);
            }
            motionLayout = layout;
            if (mode == MODE_SNAP) {
                t_2.b_2 trans = layout.k0(endTransitionId);
                if (trans != null) {
                    trans.U(5);
                }
                t_2.b_2 fwd = motionLayout.k0(startTransitionId);
                if (fwd != null) {
                    fwd.U(5);
                }
            }

            // The first fill happens here, so an adapter set before attachment is shown at once.
            updateItems();
        }
    }

    public void setAdapter(Carousel.Adapter adapter) {
        // Only stores the adapter; on an attached carousel call refresh afterwards, since nothing
        // here repopulates the views.
        this.adapter = adapter;
    }
}
