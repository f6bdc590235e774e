// Stands in for the B4A library Accelerated Surface's AcceleratedCanvas: drawing on the surface's Canvas.
package flm.b4a.accelerview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

public class AcceleratedCanvas {
    private final Canvas canvas;

    public AcceleratedCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    public void ScaleCanvas(float scaleX, float scaleY) {
        canvas.scale(scaleX, scaleY);
    }

    public void DrawRect(CanvasWrapper.RectWrapper rect, int color, boolean filled, float strokeWidth,
            boolean antiAlias) {
        canvas.drawRect(rect.getObject(), paint(color, filled, strokeWidth, antiAlias));
    }

    public void DrawOval(CanvasWrapper.RectWrapper rect, int color, boolean filled, float strokeWidth,
            boolean antiAlias) {
        canvas.drawOval(new RectF(rect.getObject()), paint(color, filled, strokeWidth, antiAlias));
    }

    public void DrawBitmap(CanvasWrapper.BitmapWrapper bitmap, Rect source, Rect destination) {
        canvas.drawBitmap(bitmap.getObject(), source, destination, null);
    }

    // Draws the bitmap at its own size
    public void DrawBitmapAt(CanvasWrapper.BitmapWrapper bitmap, int left, int top) {
        canvas.drawBitmap(bitmap.getObject(), left, top, null);
    }

    public void DrawText(String text, float x, float y, TypefaceWrapper typeface, float textSize, int color,
            Paint.Align align) {
        Paint paint = paint(color, true, 0, true);
        paint.setTypeface(typeface.getObject());
        paint.setTextSize(textSize);
        paint.setTextAlign(align);
        canvas.drawText(text, x, y, paint);
    }

    private static Paint paint(int color, boolean filled, float strokeWidth, boolean antiAlias) {
        Paint paint = CanvasWrapper.paint(color, filled, strokeWidth);
        paint.setAntiAlias(antiAlias);
        return paint;
    }
}
