/*
 * A RecoverAnimation subclass whose end handler does nothing more once its m flag is set.
 * Otherwise, a non-positive a makes it call the helper's v.c for holder b. A positive a makes it
 * add b's view to the helper's m, set j and pass itself and a to access$3800. Afterwards, if b's
 * view is the helper's O, access$4100 is called with it.
 */
package android.support.v7.widget.a;

import android.support.v4.animation.ValueAnimatorCompat;
import android.support.v7.widget.RecyclerView;

class d
  extends ItemTouchHelper.RecoverAnimation
{
  final int a;
  final ItemTouchHelper c;
  final RecyclerView.ViewHolder b;
  
  d(ItemTouchHelper paramItemTouchHelper, RecyclerView.ViewHolder paramViewHolder1, int paramInt1, int paramInt2, float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4, int paramInt3, RecyclerView.ViewHolder paramViewHolder2)
  {
    // Qualified super call: the inner RecoverAnimation is bound to the given helper, which is also
    // kept in c.
    paramItemTouchHelper.super(paramViewHolder1, paramInt1, paramInt2, paramFloat1, paramFloat2, paramFloat3, paramFloat4);
    this.c = paramItemTouchHelper;
    this.a = paramInt3;
    this.b = paramViewHolder2;
  }
  
  public void onAnimationEnd(ValueAnimatorCompat paramValueAnimatorCompat)
  {
    super.onAnimationEnd(paramValueAnimatorCompat);
    // A set m skips every step below, including the O check.
    if (this.m) {
      return;
    }
    if (this.a <= 0)
    {
      this.c.v.c(this.c.I, this.b);
    }
    else
    {
      // keep the view for later cleanup and hand the value on once the animation is done
      this.c.m.add(this.b.itemView);
      this.j = true;
      if (this.a > 0) {
        ItemTouchHelper.access$3800(this.c, this, this.a);
      }
    }
    if (this.c.O == this.b.itemView) {
      ItemTouchHelper.access$4100(this.c, this.b.itemView);
    }
  }
}
