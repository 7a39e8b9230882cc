package android.support.v7.widget.a;

import android.support.v7.widget.RecyclerView;

class e
  implements Runnable
{
  final ItemTouchHelper.RecoverAnimation a;
  final int b;
  final ItemTouchHelper c;
  
  e(ItemTouchHelper paramItemTouchHelper, ItemTouchHelper.RecoverAnimation paramRecoverAnimation, int paramInt)
  {
    this.c = paramItemTouchHelper;
    this.a = paramRecoverAnimation;
    this.b = paramInt;
  }
  
  public void run()
  {
    if ((this.c.I == null) || (!this.c.I.isAttachedToWindow())) {
      return;
    }
    // getAdapterPosition returns -1 when the holder has no position, and the call is then dropped.
    if ((this.a.m) || (this.a.h.getAdapterPosition() == -1)) {
      return;
    }
    // posts itself again until the item animator is idle and d() returns false
    RecyclerView.ItemAnimator localItemAnimator = this.c.I.getItemAnimator();
    if (((localItemAnimator != null) && (localItemAnimator.isRunning((RecyclerView.ItemAnimator.ItemAnimatorFinishedListener)null))) || (this.c.d()))
    {
      this.c.I.post(this);
      return;
    }
    this.c.v.a(this.a.h, this.b);
  }
}
