// Stands in for the B4A library Reflection: fields, constructors and methods reached by name.
package anywheresoftware.b4a.agraham.reflection;

import android.app.Activity;

import anywheresoftware.b4a.BA;

import java.lang.reflect.Field;

public class Reflection {
    public Object Target;

    public Activity GetActivity(BA ba) {
        return ba.sharedProcessBA.activityBA.get().activity;
    }

    // Any field of the target's class, private ones too
    public Object GetField(String field) throws Exception {
        Field f = Target.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return f.get(Target);
    }

    public Object CreateObject2(String className, Object[] args, String[] types) throws Exception {
        return Class.forName(className).getConstructor(classes(types)).newInstance(args);
    }

    public Object RunMethod4(String method, Object[] args, String[] types) throws Exception {
        return Target.getClass().getMethod(method, classes(types)).invoke(Target, args);
    }

    // A type name such as "java.lang.int" names a primitive
    private static Class<?>[] classes(String[] types) throws ClassNotFoundException {
        Class<?>[] classes = new Class<?>[types.length];
        for (int i = 0; i < types.length; i++) {
            for (Class<?> primitive : new Class<?>[]{int.class, long.class, float.class, double.class, boolean.class,
                    byte.class, short.class, char.class}) {
                if (types[i].equals("java.lang." + primitive.getName())) {
                    classes[i] = primitive;
                }
            }
            if (classes[i] == null) {
                classes[i] = Class.forName(types[i]);
            }
        }
        return classes;
    }
}
