/*
 * Adds gaps between the items of a GridLayoutManager grid. Each column gap of space is split
 * between the two neighbours, and every row but the first gets a top gap of space. It sets offsets
 * only, so the gaps show whatever lies behind the items.
 */
package zalvivex.com.common.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecycleGridDivider extends RecyclerView.ItemDecoration {

  private Paint mPaint;
  private int space;
  private int color;

  public RecycleGridDivider() {

    this(1);
  }

  public RecycleGridDivider(int space) {

    this(space, 0);
  }

  public RecycleGridDivider(int space, int color) {

    this.space = space;
    this.color = color;

    initPaint();
  }

  private void initPaint() {

    mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    mPaint.setColor(color);
    mPaint.setStyle(Paint.Style.FILL);
    mPaint.setStrokeWidth(space);
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

    // The cast needs a GridLayoutManager; any other layout manager throws ClassCastException.
    GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();

    int itemCount = parent.getChildCount();
    int spanCount = layoutManager.getSpanCount();

    //单个的左右间距
    int halfSpace = space / 2;

    int childAdapterPosition = parent.getChildAdapterPosition(view);
    // Positions below spanCount form the first row and get no top offset.
    if(childAdapterPosition < spanCount) {

      // Column index taken from the position, which assumes each item takes one span. With
      // spanCount 3 and space 10, column 0 gets 5 on the right, column 1 gets 5 on each side and
      // column 2 gets 5 on the left. Inner gaps are 10 and the outer edges 0. An odd space such as
      // 9 gives inner gaps of 8.
      int i = childAdapterPosition % spanCount;
      if(i == 0) {

        outRect.set(0, 0, halfSpace, 0);
      } else if(i == spanCount - 1) {

        outRect.set(halfSpace, 0, 0, 0);
      } else {

        outRect.set(halfSpace, 0, halfSpace, 0);
      }
    } else {

      int i = childAdapterPosition % spanCount;
      if(i == 0) {

        outRect.set(0, space, halfSpace, 0);
      } else if(i == spanCount - 1) {

        outRect.set(halfSpace, space, 0, 0);
      } else {

        outRect.set(halfSpace, space, halfSpace, 0);
      }
    }
  }


  @Override
  public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    super.onDraw(c, parent, state);
  }
}
