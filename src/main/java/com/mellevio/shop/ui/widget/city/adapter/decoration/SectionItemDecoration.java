/*
 * Groups rows by CityLocation.getSection, draws a grey band above the first row of each group, and
 * pins a band at the top showing the first visible row's section. getItemOffsets and onDraw use
 * the same startsSection test, so space is reserved exactly where a header is drawn. The list is
 * read at draw time, so it must be the adapter's list in the adapter's order, with each section's
 * rows adjacent. A section that appears in two separate runs gets two headers.
 */
package com.mellevio.shop.ui.widget.city.adapter.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.mellevio.shop.db.CityLocation;

import java.util.List;

/**
 * A grey header with the section name above the first row of each section (the rows' getSection),
 * and the current section pinned at the top of the list.
 */
public class SectionItemDecoration extends RecyclerView.ItemDecoration {
    private final List<CityLocation> mData;
    private final Paint bgPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int sectionHeight;
    private final int textOffset;

    public SectionItemDecoration(Context context, List<CityLocation> data) {
        mData = data;
        float density = context.getResources().getDisplayMetrics().density;
        // 28 dp and 16 dp converted to pixels and truncated: at density 2.75 these give 77 and 44.
        sectionHeight = (int) (28 * density);
        textOffset = (int) (16 * density);
        bgPaint.setColor(Color.parseColor("#F4F4F4"));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, context.getResources().getDisplayMetrics()));
    }

    private String section(int position) {
        // Out-of-range positions and null rows give null. TextUtils.equals treats two nulls as
        // equal, so neighbouring rows without a section share one header, drawn as a band with no
        // text.
        return position >= 0 && position < mData.size() && mData.get(position) != null ? mData.get(position).getSection() : null;
    }

    private boolean startsSection(int position) {
        // Position 0 always starts a section; for sections A, A, B, headers go above positions 0
        // and 2.
        return position == 0 || !TextUtils.equals(section(position), section(position - 1));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position >= 0 && startsSection(position)) {
            // Pushes the row down by one band height; onDraw then fills that gap with the header.
            outRect.set(0, sectionHeight, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position >= 0 && startsSection(position)) {
                // child.getTop() is the row's top after the offset, so the band sits exactly in
                // the reserved gap above it.
                drawHeader(c, parent, child.getTop() - sectionHeight, section(position));
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        // Takes the section of the first attached child and always draws it at y 0, over the rows.
        // The pinned band therefore stays fixed while the next section's header scrolls up beneath
        // it.
        int position = parent.getChildAdapterPosition(parent.getChildAt(0));
        if (position >= 0) {
            drawHeader(c, parent, 0, section(position));
        }
    }

    private void drawHeader(Canvas c, RecyclerView parent, int top, String text) {
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + sectionHeight, bgPaint);
        if (text != null) {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Centers the text vertically. fm.top is negative and fm.bottom is positive, so with a
            // 77 px band, top -30 and bottom 8, the baseline is (77 - 8 + 30) / 2 = 49.5 px below
            // the band's top.
            float baseline = top + (sectionHeight - fm.bottom - fm.top) / 2f;
            c.drawText(text, parent.getPaddingLeft() + textOffset, baseline, textPaint);
        }
    }
}
