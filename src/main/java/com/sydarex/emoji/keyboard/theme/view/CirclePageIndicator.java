/*
 * Draws a row of stroked circles, one per page of a ViewPager, and a filled circle over the
 * current page, shifted by the scroll offset. setViewPager makes the indicator the pager's page
 * listener, so a caller that wants page events sets its own listener here and gets each event
 * after the indicator's own update. The filled circle moves on scroll events or through
 * setCurrentPage and setPageOffset; onPageSelected only forwards. All sizes follow the view's
 * height.
 */
package com.sydarex.emoji.keyboard.theme.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one circle a page of the pager, the current one filled and moved by the page offset.
 * It follows the pager and hands each page event on to its listener after its own update.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;
    private int pageOffset;
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.GRAY);
        fillPaint.setColor(Color.rgb(0xE9, 0x1E, 0x63));
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // This replaces any listener set directly on the pager; pager must not be null.
        viewPager.setOnPageChangeListener(this);
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setCurrentPage(int page) {
        currentPage = page;
        invalidate();
    }

    /**
     * The filled circle's shift in pixels towards the next circle.
     */
    public void setPageOffset(int offset) {
        pageOffset = offset;
        invalidate();
    }

    /**
     * Distance between circle centres, one and a half times the view height.
     */
    private float spacing() {
        return getHeight() * 1.5f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without a pager or adapter there is no page count, so nothing is drawn.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        float radius = getHeight() / 4f;
        // Centres the row: height 20 and width 200 with 5 pages give spacing 30 and a span of 120,
        // so centres at x 40, 70, 100, 130 and 160, each with radius 5.
        float left = (getWidth() - spacing() * (count - 1)) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * spacing(), cy, radius, strokePaint);
        }
        // Drawn last so the filled circle covers the stroke of the circle it sits on.
        canvas.drawCircle(left + currentPage * spacing() + pageOffset, cy, radius, fillPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        // The fraction of the way to the next page times the spacing: offset 0.5 with spacing 30
        // shifts the filled circle 15 px right.
        pageOffset = (int) (positionOffset * spacing());
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
