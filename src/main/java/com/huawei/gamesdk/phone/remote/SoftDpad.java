/*
 * Draws an eight-way on-screen pad and turns touches on it into direction press and release calls
 * on a DpadKeyListener. onSizeChanged derives the touch radius, a slightly larger outer radius and
 * a squared centre dead zone from the view size, and touches are classified against these values.
 * A down inside the radius starts a press. Moves then go through setTouchPoint, which dispatches
 * each change of sector, and up or cancel releases the held direction and returns to IDLE. onDraw
 * places a handle image at the touch point, clamped inside the pad, or draws the unpressed image
 * centred while idle.
 */
package com.huawei.gamesdk.phone.remote;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.huawei.gamesdk.phone.R;
import com.huawei.gamesdk.phone.StyleableAttrs;

public final class SoftDpad extends ImageView
{
	private static final double tanSector = Math.tan(0.39269908169872414D);
    private DpadKeyListener listener;
    private boolean pressed;
    private int centerX, centerY;
    /**
     * ignoredArea holds a squared distance, so it is compared against squared offsets, never
     * against plain ones.
     */
    private int radius, ignoredArea;
    private int touchRadius;
    private int ignoredRadius;
    private int dpadOffset;
    private int outerRadius;
    private Drawable handleDrawable;
    private Drawable handlePressedDrawable;
    private int touchX, touchY;
    private Direction direction;

    public SoftDpad(Context context, AttributeSet attrset)
    {
        super(context, attrset);
        // Attribute 0 gives the touch radius (default 100) and attribute 1 the ignored radius
        // (default equal to it). An ignored radius below the touch radius throws, and the finally
        // block still recycles the array.
        TypedArray ta = context.obtainStyledAttributes(attrset, StyleableAttrs.attrIds);
        handleDrawable = context.getResources().getDrawable(R.drawable.control_handle_point1);
        handlePressedDrawable = context.getResources().getDrawable(R.drawable.control_handle_point1_press);
        try {
            touchRadius = ta.getInteger(0, 100);
            ignoredRadius = ta.getInteger(1, touchRadius);
            if(ignoredRadius < touchRadius)
                throw new IllegalStateException("Ignored area smaller than touchable area");
        } finally {
            ta.recycle();
        }
        pressed = false;
        setScaleType(android.widget.ImageView.ScaleType.CENTER_INSIDE);
        direction = Direction.IDLE;
    }

    private void reset()
    {
        pressed = false;
        direction = Direction.IDLE;
    }
    
    /**
     * A press is sent only when the finger enters a directional sector different from the held
     * one; entering CENTER releases the held direction. direction is assigned after dispatching
     * because dispatchDirection reads the old value to release it.
     */
    private void setTouchPoint(int x, int y)
    {
        Direction newDirection = directionAt(x, y);
        touchX = x;
        touchY = y;
        if(!newDirection.equals(Direction.CENTER) && !newDirection.equals(direction))
        {
            dispatchDirection(newDirection, true);
            postInvalidate();
            direction = newDirection;
        } else
        {
            if(newDirection.equals(Direction.CENTER))
                dispatchDirection(direction, false);
            postInvalidate();
            direction = newDirection;
        }
    }
    
    private void dispatchDirection(Direction dir, boolean down)
    {
        if(listener != null)
            switch(dir)
            {
            case RIGHT:
            case LEFT:
            case UP:
            case DOWN:
            case LEFT_UP:
            case LEFT_DOWN:
            case RIGHT_UP:
            case RIGHT_DOWN:
                if(down)
                {
                    // Any held value other than IDLE, CENTER included, is released before the new
                    // press, so the listener sees a release then a press. The direction field
                    // still holds the old value at this point.
                    if(!direction.equals(Direction.IDLE))
                        listener.onDirectionReleased(direction, false);
                    listener.onDirectionPressed(dir, down);
                } else
                {
                    listener.onDirectionReleased(dir, down);
                }
                break;
            default:
                break;
            }
    }
    
    private boolean isOutsideRadius(int x, int y, int radius)
    {
        boolean outside = true;
        // The cheap bounding-box check comes before the circle test. A point exactly on the radius
        // counts as inside: with centre (100,100) and radius 50, the point (130,140) gives
        // 900+1600=2500, which is not above 2500.
        if(Math.abs(x - centerX) <= radius && Math.abs(y - centerY) <= radius)
        {
            if(Math.abs((x - centerX) * (x - centerX)) + Math.abs((y - centerY) * (y - centerY)) <= radius * radius)
                outside = false;
        }
        return outside;
    }
    
    private Direction directionAt(int x, int y)
    {
        int width = getWidth();
        int height = getHeight();
        int halfWidth = width / 2;
        int halfHeight = height / 2;
        int dx = x - halfWidth;
        int dy = y - halfHeight;
        Direction result;
        boolean inCenter;
        if(Math.abs(dx * dx) + Math.abs(dy * dy) < ignoredArea)
        {
            inCenter = true;
        } else
        {
            inCenter = false;
        }
        if (inCenter)
            return Direction.CENTER;
        boolean left = false;
        boolean right = false;
        boolean up = false;
        boolean down = false;
        // margin is a tenth of the width. On a 200x200 pad with ignoredArea 1600, the point
        // (150,60) has squared distance 4100, so it is not CENTER; 150>120 gives right and 60<80
        // gives up, so the result is RIGHT_UP.
        int margin = (int)(halfWidth / 5F);
        if (x < halfWidth - margin)
        {
            left = true;
        }
        if (x > halfWidth + margin)
        {
            right = true;
        }
        if (y < halfHeight - margin)
        {
            up = true;
        }
        if (y > halfHeight + margin)
        {
            down = true;
        }
        if (left)
        {
            if (up)
                result = Direction.LEFT_UP;
            else
            if (down)
                result = Direction.LEFT_DOWN;
            else
                result = Direction.LEFT;
        } else
        if (right)
        {
            if (up)
                result = Direction.RIGHT_UP;
            else
            if (down)
                result = Direction.RIGHT_DOWN;
            else
                result = Direction.RIGHT;
        } else
        if (up)
            result = Direction.UP;
        else
        if (down)
            result = Direction.DOWN;
        else
            result = Direction.CENTER;
        return result;
    }
    
    public final void setListener(DpadKeyListener keylistener)
    {
        listener = keylistener;
    }

    @Override
    protected final void onDraw(Canvas canvas)
    {
        // The pressed image is the default; only IDLE swaps in the normal one below.
        Drawable drawable = handlePressedDrawable;
        int handleWidth = handleDrawable.getIntrinsicWidth();
        int handleHeight = handleDrawable.getIntrinsicHeight();
        int width = getWidth();
        int height = getHeight();
        // maxOffset is how far the handle's centre may move from the view centre while the handle
        // stays inside the pad, e.g. width 200 and handle 40 give 80.
        int maxOffset = width / 2 - handleWidth / 2;
        int offsetX = touchX - width / 2;
        int offsetY = touchY - height / 2;
        float offsetXSq = offsetX * offsetX;
        float offsetYSq = offsetY * offsetY;
        float maxOffsetSq = maxOffset * maxOffset;
        int left;
        int top;
        // A touch beyond maxOffset is pulled back along the same ray. For offset (120,0) with
        // maxOffset 80, the scale is 2/3, so left = 80+100-20 = 160.
        if (offsetXSq + offsetYSq > maxOffsetSq) {
            // keep the handle inside the pad
            double scale = Math.sqrt(maxOffsetSq / (offsetXSq + offsetYSq));
            left = (int) (offsetX * scale) + width / 2 - handleWidth / 2;
            top = (int) (offsetY * scale) + height / 2 - handleHeight / 2;
        } else {
            left = touchX - handleWidth / 2;
            top = touchY - handleHeight / 2;
        }
        // IDLE ignores the last touch point and centres the unpressed image. CENTER still draws
        // the pressed image at the finger.
        switch (direction) {
		case IDLE:
			drawable = handleDrawable;
			left = (width - handleWidth) / 2;
			top = (height - handleHeight) / 2;
			break;

		default:
			break;
		}
        drawable.setBounds(left, top, left + handleWidth, top + handleHeight);
        drawable.draw(canvas);
        // super.onDraw runs after the handle is drawn, so the ImageView's own image is painted
        // over the handle.
        super.onDraw(canvas);
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        dpadOffset=getResources().getInteger(R.integer.dpad_dpad_offset);
        int contentWidth = this.getWidth()-this.getPaddingLeft()-this.getPaddingRight();
        // For a content width of 300, touchRadius 100 and an offset of 10, the radius is
        // max(145,100)-10 = 135 and the outer radius is 140.
        int newRadius = Math.max(contentWidth/2-5, touchRadius)-dpadOffset;
        Log.d("BBBB", "w"+contentWidth+"   r:"+touchRadius+"   radius:"+newRadius);
        radius = newRadius;
        outerRadius = radius + 5;
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        // The dead zone's radius is two fifths of centerX, stored squared: a width of 300 gives
        // 60, so 3600.
        ignoredArea = centerX * 2 / 5;
        ignoredArea *= ignoredArea;
        // A resize drops any press in progress without calling the listener.
        reset();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
    	int x = (int)event.getX();
    	int y = (int)event.getY();
    	Log.d("BBBB", "x:"+x+"   y:"+y+"   radius:"+radius);
    	boolean inside = !isOutsideRadius(x, y, radius);
    	switch (event.getAction())
    	{
    	case MotionEvent.ACTION_DOWN:
    		// A down between radius and outerRadius is consumed without starting a press. A down
    		// beyond outerRadius returns false, so this view gets no further events of that
    		// gesture.
    		if (isOutsideRadius(x, y, outerRadius))
    			break;
    		if (inside)
    		{
    			// Setting IDLE first means dispatchDirection has nothing left over from an earlier
    			// gesture to release.
    			direction = Direction.IDLE;
    			pressed = true;
    			Direction newDirection = directionAt(x, y);
    			touchX = x;
    			touchY = y;
    			postInvalidate();
    			if(!newDirection.equals(Direction.CENTER))
    			{
    				dispatchDirection(newDirection, true);
    			}
    			direction = newDirection;
    		}
    		return true;
    		
    	// ACTION_UP, and ACTION_CANCEL alike. The final point is applied first, so a last change of
    	// sector is pressed and then released. A CENTER release is dropped by dispatchDirection.
    	case MotionEvent.ACTION_UP:
    	case MotionEvent.ACTION_CANCEL:
    		if (pressed) {
    			setTouchPoint(x, y);
    			dispatchDirection(direction, false);
    			reset();
    			postInvalidate();
    		}
    		break;

    	case MotionEvent.ACTION_MOVE:
    		if (pressed) {
    			setTouchPoint(x, y);
    			// Moves are consumed only while a press is active.
    			return true;
    		}
    		break;

    	default:
    		break;
    	}
    	return false;
    }
}
