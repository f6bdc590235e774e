// Stands in for the B4A library Threading: runs a sub on a thread of its own and raises <event>_ended(endedOk,
// error) on the main thread when it returns or throws.
package anywheresoftware.b4a.agraham.threading;

import anywheresoftware.b4a.BA;

public class Threading {
    private BA ba;
    private String eventName;
    private Thread thread;

    public void Initialise(BA ba, String eventName) {
        this.ba = ba;
        this.eventName = eventName;
    }

    public boolean IsInitialized() {
        return ba != null;
    }

    // Runs the module's sub, unless the thread still runs
    public boolean Start(Object module, String sub, Object[] args) {
        if (thread != null && thread.isAlive()) {
            return false;
        }
        thread = new Thread(() -> {
            String error = "";
            try {
                ba.raiseEvent2(this, true, sub, true, args);
            } catch (RuntimeException e) {
                error = e.toString();
            }
            String ended = error;
            BA.handler.post(() -> ba.raiseEvent2(this, true, eventName + "_ended", false, ended.isEmpty(), ended));
        });
        thread.start();
        return true;
    }
}
