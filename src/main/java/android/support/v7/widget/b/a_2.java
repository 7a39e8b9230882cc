/*
 * An abstract SortedList.Callback that passes change reports on to a RecyclerView adapter. d, a, c
 * and b forward their two ints to notifyItemRangeChanged, notifyItemRangeInserted, notifyItemMoved
 * and notifyItemRangeRemoved respectively.
 */
package android.support.v7.widget.b;

import android.support.v7.util.SortedList;
import android.support.v7.widget.RecyclerView;

public abstract class a_2<T2>
  extends SortedList.Callback<T2>
{
  final RecyclerView.Adapter a;
  
  public a_2(RecyclerView.Adapter paramAdapter)
  {
    this.a = paramAdapter;
  }
  
  public void d(int paramInt1, int paramInt2)
  {
    this.a.notifyItemRangeChanged(paramInt1, paramInt2);
  }
  
  public void a(int paramInt1, int paramInt2)
  {
    this.a.notifyItemRangeInserted(paramInt1, paramInt2);
  }
  
  public void c(int paramInt1, int paramInt2)
  {
    this.a.notifyItemMoved(paramInt1, paramInt2);
  }
  
  public void b(int paramInt1, int paramInt2)
  {
    this.a.notifyItemRangeRemoved(paramInt1, paramInt2);
  }
}
