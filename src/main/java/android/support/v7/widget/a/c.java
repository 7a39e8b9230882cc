/*
 * Routes RecyclerView touch events into the ItemTouchHelper passed to the constructor by reading
 * and writing its fields directly and calling its access$ methods. The first a(RecyclerView,
 * MotionEvent) records the pointer id and start point on a down event, and may resume a
 * RecoverAnimation found there. It returns true only when the helper's n is set. b handles later
 * events while u holds a pointer id, and a(boolean) calls access$3700 with no holder when passed
 * true. Both event methods feed every event to the helper's Q and, when present, its K.
 */
package android.support.v7.widget.a;

import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

class c
  implements RecyclerView.OnItemTouchListener
{
  /**
   * The helper whose state every method here reads and changes; this class keeps no state of its
   * own.
   */
  final ItemTouchHelper a;
  
  c(ItemTouchHelper paramItemTouchHelper)
  {
    this.a = paramItemTouchHelper;
  }
  
  public boolean a(RecyclerView paramRecyclerView, MotionEvent paramMotionEvent)
  {
    boolean bool = true;
    // Q receives each event before any branch runs, including events that are later ignored.
    this.a.Q.onTouchEvent(paramMotionEvent);
    int i = MotionEventCompat.getActionMasked(paramMotionEvent);
    // 0 = ACTION_DOWN, 1 = ACTION_UP, 3 = ACTION_CANCEL
    if (i == 0)
    {
      // On a down event pointer index 0 is the only pointer, so its id becomes the tracked one; u
      // is -1 whenever nothing is tracked.
      this.a.u = MotionEventCompat.getPointerId(paramMotionEvent, 0);
      this.a.o = paramMotionEvent.getX();
      this.a.p = paramMotionEvent.getY();
      this.a.f();
      if (this.a.n == null)
      {
        ItemTouchHelper.RecoverAnimation localRecoverAnimation = ItemTouchHelper.access$3500(this.a, paramMotionEvent);
        if (localRecoverAnimation != null)
        {
          // The start point is shifted by the animation's k and l; e.g. a down at x=100 with k=30
          // stores o=70.
          this.a.o -= localRecoverAnimation.k;
          this.a.p -= localRecoverAnimation.l;
          ItemTouchHelper.access$3400(this.a, localRecoverAnimation.h, true);
          // v.c runs only if the item view was actually in m, because remove returns false
          // otherwise.
          if (this.a.m.remove(localRecoverAnimation.h.itemView)) {
            this.a.v.c(this.a.I, localRecoverAnimation.h);
          }
          ItemTouchHelper.access$3700(this.a, localRecoverAnimation.h, localRecoverAnimation.i);
          ItemTouchHelper.access$3900(this.a, paramMotionEvent, this.a.x, 0);
        }
      }
    }
    else if ((i != 3) && (i != 1))
    {
      // Other actions are handled only while a pointer is tracked and still in the event;
      // findPointerIndex gives -1 once that pointer is gone.
      if (this.a.u != -1)
      {
        int j = MotionEventCompat.findPointerIndex(paramMotionEvent, this.a.u);
        if (j >= 0) {
          ItemTouchHelper.access$4300(this.a, i, paramMotionEvent, j);
        }
      }
    }
    else
    {
      // Up or cancel ends tracking: u returns to -1 and access$3700 is called with no holder.
      this.a.u = -1;
      ItemTouchHelper.access$3700(this.a, null, 0);
    }
    if (this.a.K != null) {
      this.a.K.addMovement(paramMotionEvent);
    }
    // The result is true exactly when n is non-null after the steps above.
    return this.a.n == null ? false : bool;
  }
  
  public void a(boolean paramBoolean)
  {
    // A false argument leaves everything unchanged.
    if (paramBoolean) {
      ItemTouchHelper.access$3700(this.a, null, 0);
    }
  }
  
  public void b(RecyclerView paramRecyclerView, MotionEvent paramMotionEvent)
  {
    int k = 0;
    // When u is -1 this method does nothing beyond feeding Q and K.
    this.a.Q.onTouchEvent(paramMotionEvent);
    if (this.a.K != null) {
      this.a.K.addMovement(paramMotionEvent);
    }
    if (this.a.u != -1)
    {
      int i = MotionEventCompat.getActionMasked(paramMotionEvent);
      int j = MotionEventCompat.findPointerIndex(paramMotionEvent, this.a.u);
      if (j >= 0) {
        ItemTouchHelper.access$4300(this.a, i, paramMotionEvent, j);
      }
      RecyclerView.ViewHolder localViewHolder = this.a.n;
      // The action switch runs only while n holds a holder; without one the event reaches only
      // access$4300.
      if (localViewHolder != null)
      {
        switch (i)
        {
        // ACTION_UP, ACTION_CANCEL
        case 1: 
        case 3: 
          if (this.a.K != null) {
            // Units of 1000 give velocity in pixels per second, capped at the RecyclerView's
            // maximum fling velocity, before access$3700 drops the holder.
            this.a.K.computeCurrentVelocity(1000, this.a.I.getMaxFlingVelocity());
          }
          ItemTouchHelper.access$3700(this.a, null, 0);
          this.a.u = -1;
          break;
        // ACTION_MOVE
        case 2: 
          if (j >= 0)
          {
            // On a move the steps run in order: access$3900 with index j, d on the holder, then J
            // runs at once after any posted copy is removed so it is not queued twice, then a
            // redraw is requested.
            ItemTouchHelper.access$3900(this.a, paramMotionEvent, this.a.x, j);
            this.a.d(localViewHolder);
            this.a.I.removeCallbacks(this.a.J);
            this.a.J.run();
            this.a.I.invalidate();
          }
          break;
        // ACTION_POINTER_UP: hand the tracking over to another pointer
        case 6: 
        {
          int m = MotionEventCompat.getActionIndex(paramMotionEvent);
          // Tracking moves to another pointer only when the lifted pointer is the tracked one.
          if (MotionEventCompat.getPointerId(paramMotionEvent, m) == this.a.u)
          {
            if (this.a.K != null) {
              this.a.K.computeCurrentVelocity(1000, this.a.I.getMaxFlingVelocity());
            }
            // k is 0 here, so the replacement is index 1 when index 0 lifts and index 0 otherwise;
            // e.g. lifting index 2 hands over to index 0.
            int n = m == 0 ? 1 : k;
            this.a.u = MotionEventCompat.getPointerId(paramMotionEvent, n);
            // access$3900 gets the index m of the lifting pointer, not the new one.
            ItemTouchHelper.access$3900(this.a, paramMotionEvent, this.a.x, m);
          }
          break;
        }
        default: 
          break;
        }
      }
    }
  }
}
