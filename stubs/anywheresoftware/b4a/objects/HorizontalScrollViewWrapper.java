// Stands in for B4A's anywheresoftware.b4a.objects.HorizontalScrollViewWrapper: a horizontal scroll view over a
// panel of the given inner width.
package anywheresoftware.b4a.objects;

import android.widget.HorizontalScrollView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class HorizontalScrollViewWrapper extends ViewWrapper<HorizontalScrollView> {
    private final ViewWrapper<BALayout> panel = new ViewWrapper<>();

    public void Initialize(BA ba, int innerWidth, String eventName) {
        setObject(new HorizontalScrollView(ba.context));
        panel.setObject(new BALayout(ba.context));
        panel.getObject().setMinimumWidth(innerWidth);
        getObject().addView(panel.getObject());
    }

    public ViewWrapper<BALayout> getPanel() {
        return panel;
    }
}
