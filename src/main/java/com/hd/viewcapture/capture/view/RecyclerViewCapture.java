/*
 * Draws every adapter item of a RecyclerView, including items that are off screen, into one tall
 * bitmap. capture builds, binds, measures and lays out a fresh view holder for each position and
 * snapshots it into a drawing cache, adding up item heights and vertical margins as it goes. It
 * then paints the list background and each snapshot from top to bottom, releases each cache, and
 * passes the result to report.
 */
package com.hd.viewcapture.capture.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hd.viewcapture.capture.Capture;

public class RecyclerViewCapture extends Capture<RecyclerView> {

    @Override
    public Bitmap capture(RecyclerView sourceView) {
        RecyclerView.Adapter adapter = sourceView.getAdapter();
        // With no adapter there is nothing to draw, so report receives null and null is returned.
        if (adapter == null) {
            report(null);
            return null;
        }

        int itemCount = adapter.getItemCount();
        // Starts from the vertical padding; e.g. 8 top and 8 bottom with two 100-pixel items, each
        // with 4-pixel top and bottom margins, gives 16 + 108 + 108 = 232.
        int height = sourceView.getPaddingTop() + sourceView.getPaddingBottom();

        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024L);
        int cacheSize = maxMemory / 8;
        LruCache<String, View> itemsCache = new LruCache<String, View>(cacheSize);

        int width = sourceView.getMeasuredWidth() + sourceView.getPaddingLeft() + sourceView.getPaddingRight();
        for (int i = 0; i < itemCount; i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(sourceView, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            // Items get the list's exact width and whatever height their content needs, so tall
            // items are not clipped.
            holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(sourceView.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
            holder.itemView.setDrawingCacheEnabled(true);
            holder.itemView.buildDrawingCache();
            // Keyed by position as text ("0", "1", ...) so the drawing pass fetches the same views
            // in the same order.
            itemsCache.put(String.valueOf(i), holder.itemView);

            int measuredHeight = holder.itemView.getMeasuredHeight();
            int[] margin = getMargin(holder.itemView);

            height += measuredHeight + margin[0] + margin[1];
        }
        // RGB_565 stores no alpha channel and uses two bytes per pixel.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable = sourceView.getBackground();
        Rect rectangle = new Rect();
        rectangle.set(0, 0, width, height);
        if (bgDrawable != null) {
            bgDrawable.setBounds(rectangle);
            bgDrawable.draw(canvas);
        }

        Paint paint = new Paint();
        // Running y offset; with top padding 8, the first item (top margin 4) is drawn at 12 and
        // the offset moves to 8 + 100 + 4 + 4 = 116.
        int bottom = sourceView.getPaddingTop();//y坐标

        for (int i = 0; i < itemCount; i++) {
            View view = itemsCache.get(String.valueOf(i));
            int[] margin = getMargin(view);
            int topMargin = margin[0];
            int bottomMargin = margin[1];

            Bitmap bd = view.getDrawingCache();
            canvas.drawBitmap(bd, sourceView.getPaddingLeft(), bottom + topMargin, paint);
            bottom += view.getHeight()
                    + topMargin
                    + bottomMargin;

            view.setDrawingCacheEnabled(false);
            view.destroyDrawingCache();
            bd.recycle();
        }
        report(bitmap);
        return bitmap;
    }

    private int[] getMargin(View view) {
        // Requires margin layout params on every item view; any other params type makes this cast
        // throw.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        return new int[]{params.topMargin, params.bottomMargin};

    }
}
