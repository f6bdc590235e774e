// Stands in for B4A's AdMob banner, AdViewWrapper: a plain view. There is no ad service here, so no ad is ever
// delivered, and LoadAd says so through <event>_failedtoreceivead.
package anywheresoftware.b4a.admobwrapper;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class AdViewWrapper extends ViewWrapper<View> {
    private BA ba;
    private String eventName;

    public void Initialize(BA ba, String eventName, String adUnitId) {
        this.ba = ba;
        this.eventName = eventName;
        setObject(new View(ba.context));
    }

    public void LoadAd() {
        BA.handler.post(() -> ba.raiseEvent(this, eventName + "_failedtoreceivead", "no ad service here"));
    }

    // No ad is shown, so there is nothing to pause or resume
    public void Pause() {
    }

    public void Resume() {
    }
}
