// Stands in for B4A's anywheresoftware.b4a.B4AActivity: an activity that takes B4A menu items.
package anywheresoftware.b4a;

public interface B4AActivity {
    void addMenuItem(B4AMenuItem item);
}
