/*
 * update must get every MotionEvent of a gesture; slots are filled in event pointer order,
 * skipping a pointer being lifted. The getters return new Vector2 copies, so callers cannot move
 * the stored points.
 */
package deafpackagname;

import android.view.MotionEvent;

/**
 * Current and previous positions of up to max pointers, updated from each MotionEvent. When a
 * finger goes down or is lifted, the previous positions are taken to be the current ones, so
 * that change moves nothing.
 */
public class PointerTracker {
    public int count;
    public int[] ids;
    public Vector2[] current;
    public Vector2[] previous;

    public PointerTracker(int max) {
        ids = new int[max];
        current = new Vector2[max];
        previous = new Vector2[max];
        for (int i = 0; i < max; i++) {
            current[i] = new Vector2();
            previous[i] = new Vector2();
        }
    }

    public void update(MotionEvent event) {
        int action = event.getActionMasked();
        // On POINTER_UP the lifting finger is still in the event, so its index is skipped: three
        // fingers with index 1 lifting fill slots with fingers 0 and 2.
        int lifted = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Count 0 hides the old slot values.
            count = 0;
            return;
        }
        boolean same = true;
        int tracked = 0;
        // Stops at ids.length, so fingers beyond max are ignored.
        for (int i = 0; i < event.getPointerCount() && tracked < ids.length; i++) {
            if (i == lifted) {
                continue;
            }
            // Stays true only if each slot keeps the pointer id it had last time and lay within
            // the old count.
            same &= tracked < count && ids[tracked] == event.getPointerId(i);
            ids[tracked] = event.getPointerId(i);
            previous[tracked].set(current[tracked].x, current[tracked].y);
            current[tracked].set(event.getX(i), event.getY(i));
            tracked++;
        }
        // When the set of fingers changed, previous is set to current so deltas are zero rather
        // than a jump between different fingers' positions.
        if (!same || tracked != count) {
            for (int i = 0; i < tracked; i++) {
                previous[i].set(current[i].x, current[i].y);
            }
        }
        count = tracked;
    }

    public int getPointerCount() {
        return count;
    }

    public Vector2 getCurrentPoint(int i) {
        return new Vector2(current[i].x, current[i].y);
    }

    public Vector2 getPreviousPoint(int i) {
        return new Vector2(previous[i].x, previous[i].y);
    }

    /**
     * Movement since the last update: from (10,5) to (13,9) gives (3,4).
     */
    public Vector2 getDelta(int i) {
        return new Vector2(current[i].x - previous[i].x, current[i].y - previous[i].y);
    }

    /**
     * Vector from pointer i to pointer j, current positions.
     */
    public Vector2 getCurrentVector(int i, int j) {
        return new Vector2(current[j].x - current[i].x, current[j].y - current[i].y);
    }

    public Vector2 getPreviousVector(int i, int j) {
        return new Vector2(previous[j].x - previous[i].x, previous[j].y - previous[i].y);
    }
}
