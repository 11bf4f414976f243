/*
 * View that fills a circle with a single colour, sized from the view's width. setColor stores the
 * colour and asks for a redraw, and onDraw paints the circle with that colour.
 */
package com.melrerio.tufen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆view
 */
public class CircleView extends View {
    private int color = Color.WHITE;
    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CircleView(Context context) {
        this(context,null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public void setColor(int color){
        // A value of 0 is mapped to white, so fully transparent black can't be chosen through this
        // method.
        this.color = color == 0 ? Color.WHITE : color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = this.getWidth();
        Paint paint = new Paint();
        paint.setColor(color);
        // Centre and radius all come from the width alone using integer division (width 101 gives
        // centre 50,50 and radius 50), so a view shorter than it is wide clips the circle at the
        // bottom.
        canvas.drawCircle(width/2,width/2,width/2,paint);
    }
}
