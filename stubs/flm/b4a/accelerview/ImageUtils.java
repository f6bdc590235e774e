// Stands in for the B4A library Accelerated Surface's ImageUtils.
package flm.b4a.accelerview;

import android.graphics.Bitmap;

import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

public class ImageUtils {
    // The picture in fewer colours (RGB_565)
    public static Bitmap ReduceColors(CanvasWrapper.BitmapWrapper bitmap) {
        return bitmap.getObject().copy(Bitmap.Config.RGB_565, false);
    }
}
