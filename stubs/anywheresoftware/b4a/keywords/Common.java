// Stands in for B4A's anywheresoftware.b4a.keywords.Common: the keywords that main calls.
package anywheresoftware.b4a.keywords;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.Random;

public class Common {
    public static final Object Null = null;
    /**
     * Density is fixed at 1 in this stub, so DipToCurrent returns the length unchanged, unlike
     * B4A, where it is the device's display scale.
     */
    public static float Density = 1.0F;
    private static final Random random = new Random();

    // A percentage of the activity's width
    public static int PerXToCurrent(float percentage, BA ba) {
        return (int) (ba.layout.getWidth() * percentage / 100);
    }

    public static int PerYToCurrent(float percentage, BA ba) {
        return (int) (ba.layout.getHeight() * percentage / 100);
    }

    public static int DipToCurrent(int length) {
        return (int) (Density * length);
    }

    public static double Abs(double number) {
        return Math.abs(number);
    }

    public static boolean Not(boolean value) {
        return !value;
    }

    public static double ATan(double value) {
        return Math.atan(value);
    }

    public static double SinD(double degrees) {
        return Math.sin(Math.toRadians(degrees));
    }

    public static double CosD(double degrees) {
        return Math.cos(Math.toRadians(degrees));
    }

    // From min up to max, max left out
    public static int Rnd(int min, int max) {
        return min + random.nextInt(max - min);
    }

    public static String NumberFormat2(double number, int minimumIntegers, int maximumFractions,
            int minimumFractions, boolean groupingUsed) {
        NumberFormat format = NumberFormat.getInstance(BA.cul);
        format.setMinimumIntegerDigits(minimumIntegers);
        format.setMaximumFractionDigits(maximumFractions);
        format.setMinimumFractionDigits(minimumFractions);
        format.setGroupingUsed(groupingUsed);
        return format.format(number);
    }

    public static void Log(String message) {
        BA.LogInfo(message);
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) throws IOException {
        CanvasWrapper.BitmapWrapper bitmap = new CanvasWrapper.BitmapWrapper();
        bitmap.Initialize(dir, fileName);
        return bitmap;
    }
}
