// Stands in for the B4A library Accelerated Surface's AcceleratedSurface: a view that, redrawn every interval,
// raises <event>_draw with an AcceleratedCanvas over that draw's Canvas.
package flm.b4a.accelerview;

import android.graphics.Canvas;
import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class AcceleratedSurface extends ViewWrapper<View> {
    private Runnable redraw;

    public void Initialize(BA ba, String eventName, boolean hardwareAccelerated) {
        // hardwareAccelerated is ignored here, unlike the library, which uses it.
        setObject(new View(ba.context) {
            @Override
            protected void onDraw(Canvas canvas) {
                canvas.save();
                ba.raiseEvent(AcceleratedSurface.this, eventName + "_draw", new AcceleratedCanvas(canvas));
                canvas.restore();
            }
        });
    }

    public void StartRegularDraw(BA ba, int interval) {
        StopRegularDraw();
        redraw = new Runnable() {
            @Override
            public void run() {
                getObject().invalidate();
                BA.handler.postDelayed(this, interval);
            }
        };
        BA.handler.post(redraw);
    }

    public void StopRegularDraw() {
        BA.handler.removeCallbacks(redraw);
    }
}
