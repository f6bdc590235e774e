// Stands in for B4A's anywheresoftware.b4a.objects.ButtonWrapper: a button whose click raises <event>_click.
package anywheresoftware.b4a.objects;

import android.widget.Button;

import anywheresoftware.b4a.BA;

public class ButtonWrapper extends ViewWrapper<Button> {
    public void Initialize(BA ba, String eventName) {
        setObject(new Button(ba.context));
        getObject().setOnClickListener(view -> ba.raiseEvent(this, eventName + "_click"));
    }
}
