/*
 * Holds three ItemTouchUIUtil strategies for showing a view the helper moves. a_2 draws the child
 * itself on a translated canvas and switches its visibility. b_2 moves it with translation
 * properties instead. c extends b_2 to raise the view's elevation above every other child while it
 * moves and to restore it on reset.
 */
package android.support.v7.widget.a;

import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.support.v7.recyclerview.R;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class k
{
  static class a_2
    implements ItemTouchUIUtil
  {
    /**
     * save and restore around translate keep the offset from leaking into later drawing on the
     * same canvas; the drawing time passed is 0.
     */
    private void a(Canvas paramCanvas, RecyclerView paramRecyclerView, View paramView, float paramFloat1, float paramFloat2)
    {
      paramCanvas.save();
      paramCanvas.translate(paramFloat1, paramFloat2);
      paramRecyclerView.drawChild(paramCanvas, paramView, 0L);
      paramCanvas.restore();
    }
    
    public void a(View paramView)
    {
      // 0 is View.VISIBLE, the counterpart of the INVISIBLE (4) set in b(View).
      paramView.setVisibility(0);
    }
    
    public void a(Canvas paramCanvas, RecyclerView paramRecyclerView, View paramView, float paramFloat1, float paramFloat2, int paramInt, boolean paramBoolean)
    {
      // This method draws unless the int is 2, and b draws only when it is 2, so for any given int
      // exactly one of the two draws the view.
      if (paramInt != 2) {
        a(paramCanvas, paramRecyclerView, paramView, paramFloat1, paramFloat2);
      }
    }
    
    public void b(Canvas paramCanvas, RecyclerView paramRecyclerView, View paramView, float paramFloat1, float paramFloat2, int paramInt, boolean paramBoolean)
    {
      if (paramInt == 2) {
        a(paramCanvas, paramRecyclerView, paramView, paramFloat1, paramFloat2);
      }
    }
    
    public void b(View paramView)
    {
      paramView.setVisibility(4);
    }
  }
  
  static class b_2
    implements ItemTouchUIUtil
  {
    public void a(View paramView)
    {
      // Clearing both translations puts the view back at its layout position.
      ViewCompat.setTranslationX(paramView, 0.0F);
      ViewCompat.setTranslationY(paramView, 0.0F);
    }
    
    public void a(Canvas paramCanvas, RecyclerView paramRecyclerView, View paramView, float paramFloat1, float paramFloat2, int paramInt, boolean paramBoolean)
    {
      // Offsets become view translation, so the canvas, int and boolean go unused and RecyclerView
      // draws the moved view in its normal pass.
      ViewCompat.setTranslationX(paramView, paramFloat1);
      ViewCompat.setTranslationY(paramView, paramFloat2);
    }
    
    public void b(Canvas paramCanvas, RecyclerView paramRecyclerView, View paramView, float paramFloat1, float paramFloat2, int paramInt, boolean paramBoolean) {}
    
    public void b(View paramView) {}
  }
  
  static class c
    extends b_2
  {
    /**
     * Highest elevation among the other children, starting from 0; e.g. others at 2 and 4 give 4,
     * and no other children or only negative elevations give 0.
     */
    private float a(RecyclerView paramRecyclerView, View paramView)
    {
      int i = paramRecyclerView.getChildCount();
      float f1 = 0.0F;
      for (int j = 0; j < i; j++)
      {
        View localView = paramRecyclerView.getChildAt(j);
        if (localView != paramView)
        {
          float f2 = ViewCompat.getElevation(localView);
          if (f2 > f1) {
            f1 = f2;
          }
        }
      }
      return f1;
    }
    
    public void a(Canvas paramCanvas, RecyclerView paramRecyclerView, View paramView, float paramFloat1, float paramFloat2, int paramInt, boolean paramBoolean)
    {
      // lift the view above all other children, remembering its previous elevation
      if ((paramBoolean) && (paramView.getTag(R.id.item_touch_helper_previous_elevation) == null))
      {
        Float localFloat = Float.valueOf(ViewCompat.getElevation(paramView));
        // The new elevation is one above that maximum, e.g. 5 when the highest other child is at
        // 4. The tag holds the old value and also marks the view as lifted, so later calls neither
        // lift it again nor overwrite the stored value.
        ViewCompat.setElevation(paramView, 1.0F + a(paramRecyclerView, paramView));
        paramView.setTag(R.id.item_touch_helper_previous_elevation, localFloat);
      }
      super.a(paramCanvas, paramRecyclerView, paramView, paramFloat1, paramFloat2, paramInt, paramBoolean);
    }
    
    public void a(View paramView)
    {
      // restore the elevation stored before the view was lifted
      Object localObject = paramView.getTag(R.id.item_touch_helper_previous_elevation);
      if ((localObject != null) && ((localObject instanceof Float))) {
        ViewCompat.setElevation(paramView, ((Float)localObject).floatValue());
      }
      // The tag is cleared even when nothing was restored, so the next lift stores a fresh
      // elevation.
      paramView.setTag(R.id.item_touch_helper_previous_elevation, null);
      super.a(paramView);
    }
  }
}
