/*
 * Acts as a floating four-way pad: the down point becomes the origin, and later movement away from
 * it selects a direction that is reported to a TouchDpadListener. Every raw event is passed to
 * onDpadTouch before anything else, so setListener has to come before touches arrive. During a
 * gesture, updateDirection dispatches only while nothing directional is held, so the first
 * direction latched stays until lift or cancel. A lift releases it, or calls onDpadReset if none
 * was latched, and onDraw shifts the image by the last touch point.
 */
package com.huawei.gamesdk.phone.remote;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public final class TouchDpad extends ImageView {
	/**
	 * tan of 45 degrees is 1, so the ratio tests below just ask which axis dominates.
	 */
	private static final double tanDiagonal = Math.tan(0.7853981633974483D);
    private TouchDpadListener listener;
    private boolean pressed = false;
    private int centerX, centerY;
    private int deadZoneSq;
    private int touchX, touchY;
    private int originX;
    private int originY;
    private Direction direction;

    public TouchDpad(Context context, AttributeSet attrset)
    {
        super(context, attrset);
        setScaleType(android.widget.ImageView.ScaleType.CENTER_INSIDE);
        direction = Direction.IDLE;
    }

    private void reset()
    {
        pressed = false;
        direction = Direction.IDLE;
    }
    
    private void updateDirection(int x, int y)
    {
        int dx = x - originX;
        int dy = y - originY;
        Direction newDirection;
        // The dead zone is squared: a smaller content side of 400 gives 400*4/200 = 8 px, so 64,
        // and an offset of (5,5) gives 50, which falls in CENTER.
        if(dx * dx + dy * dy < deadZoneSq)
        {
        	newDirection = Direction.CENTER;
        } else
        {
            if(dx == 0)
            {
            	if (dy > 0)
            		newDirection = Direction.DOWN;
            	else
            		newDirection = Direction.UP;
            } else 
            if(dy == 0)
            {
            	if(dx > 0)
            		newDirection = Direction.RIGHT;
            	else
            		newDirection = Direction.LEFT;
            } else
            {
                // An offset of (30,10) gives |dy/dx| 0.33, which yields RIGHT. An exact diagonal
                // such as (20,-20) passes neither test and becomes CENTER.
                float ratioXY = (float) dx / dy;
                float ratioYX = (float) dy / dx;
                if(Math.abs(ratioYX) < tanDiagonal)
                {
                    if(dx > 0)
                    	newDirection = Direction.RIGHT;
                    else
                    	newDirection = Direction.LEFT;
                } else
                if(Math.abs(ratioXY) < tanDiagonal)
                {
                    if(dy > 0)
                    	newDirection = Direction.DOWN;
                    else
                    	newDirection = Direction.UP;
                } else
                {
                	newDirection = Direction.CENTER;
                }
            }
        }
        // Once a directional value is held, later sector changes in the same gesture are neither
        // pressed nor released.
        if(newDirection.directional && !direction.directional)
        {
            dispatchDirection(newDirection, true);
            direction = newDirection;
        }
    }
    
    private void dispatchDirection(Direction dir, boolean down)
    {
        // Only the four axis values reach the listener; every other value is dropped.
        if(listener != null)
            switch(dir)
            {
            case RIGHT:
            case LEFT:
            case UP:
            case DOWN:
                listener.onDpadDirection(dir, down);
            	break;
            default:
            	break;
            }
    }
    
    private boolean isOutsideZone(int x, int y, float rangeX, float rangeY)
    {
        boolean outside = true;
        // It is called with centerX and centerY as ranges, so the zone is the whole view: on
        // 300x200, any down with x in 0..300 and y in 0..200 starts a press.
        if(x >= centerX - rangeX && x <= centerX + rangeX && y >= centerY - rangeY && y <= centerY + rangeY)
        {
            boolean beyondX = Math.abs(x - centerX) > rangeX;
            boolean beyondY = Math.abs(y - centerY) > rangeY;
            if(!beyondX && !beyondY)
                outside = false;
        }
        return outside;
    }
    
    public final void setListener(TouchDpadListener touchDpadListener)
    {
        listener = touchDpadListener;
    }

    @Override
    protected final void onDraw(Canvas canvas)
    {
        // The image is shifted by the raw touch coordinates, not by their offset from the centre.
        canvas.translate(touchX, touchY);
        super.onDraw(canvas);
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        // The dead-zone radius is 2% of the smaller content side, then squared.
        deadZoneSq = Math.min(contentWidth, contentHeight) * 4 / 200;
        deadZoneSq *= deadZoneSq;
        reset();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
        boolean handled = false;
        listener.onDpadTouch(event);
        int x = (int)event.getX();
        int y = (int)event.getY();
        switch(event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            // The touch point is stored for drawing even when the down starts no press.
            touchX = x;
            touchY = y;
        	if (!isOutsideZone(x, y, centerX, centerY))
        	{
        		direction = Direction.IDLE;
        		pressed = true;
        		originX = x;
        		originY = y;
        		handled = true;
        	}
        	break;

        case MotionEvent.ACTION_UP:
            if(pressed)
            {
                // The lift point is applied first, so a flick with no move events can latch a
                // direction and release it within this one event.
                updateDirection(x, y);
                if(direction.directional)
                    dispatchDirection(direction, false);
                else
                if(listener != null)
                    listener.onDpadReset();
                reset();
            }
            break;

        case MotionEvent.ACTION_MOVE:
            touchX = x;
            touchY = y;
        	// Moves report handled only while a press is active.
        	if (pressed)
        	{
        		updateDirection(x, y);
        		handled = true;
        	}
        	break;

        // ACTION_CANCEL. A latched direction is released as on a lift; no click is sent.
        case MotionEvent.ACTION_CANCEL:
            if(direction.directional)
                dispatchDirection(direction, false);
            reset();
            break;

        default:
        	break;
        }
        return handled;
    }
}
