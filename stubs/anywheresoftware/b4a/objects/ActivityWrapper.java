// Stands in for B4A's anywheresoftware.b4a.objects.ActivityWrapper: the activity's BALayout, whose touches raise
// <event>_touch(action, x, y).
package anywheresoftware.b4a.objects;

import android.view.MotionEvent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ActivityWrapper extends ViewWrapper<BALayout> {
    public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
    public static final int ACTION_UP = MotionEvent.ACTION_UP;

    public ActivityWrapper(BA ba, String eventName) {
        reinitializeForShell(ba, eventName);
    }

    public void reinitializeForShell(BA ba, String eventName) {
        setObject(ba.layout);
        String touch = eventName + "_touch";
        if (ba.subExists(touch)) {
            ba.layout.setOnTouchListener((view, event) -> {
                ba.raiseEvent(this, touch, event.getAction(), event.getX(), event.getY());
                return true;
            });
        }
    }

    public int getWidth() {
        return getObject().getWidth();
    }

    public int getHeight() {
        return getObject().getHeight();
    }
}
