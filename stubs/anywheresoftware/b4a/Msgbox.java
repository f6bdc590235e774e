// Stands in for B4A's anywheresoftware.b4a.Msgbox: main shows no dialog, so there is none to dismiss.
package anywheresoftware.b4a;

public class Msgbox {
    public static boolean isDismissing;

    public static void dismiss(boolean onlyNonCancelable) {
    }
}
