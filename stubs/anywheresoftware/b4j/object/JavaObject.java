// Stands in for the B4A library JavaObject: classes, constructors, methods and fields reached by name. It throws
// when the class or member is missing.
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.AbsObjectWrapper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class JavaObject extends AbsObjectWrapper<Object> {
    // For the static members of a class, the class is the object
    public void InitializeStatic(String className) throws ClassNotFoundException {
        setObject(forName(className));
    }

    public void InitializeNewInstance(String className, Object[] args) throws Exception {
        Object[] params = args == null ? new Object[0] : args;
        for (Constructor<?> constructor : forName(className).getConstructors()) {
            if (takes(constructor.getParameterTypes(), params)) {
                setObject(constructor.newInstance(params));
                return;
            }
        }
        throw new NoSuchMethodException(className + " has no constructor for these arguments");
    }

    public Object RunMethod(String method, Object[] args) throws Exception {
        Object[] params = args == null ? new Object[0] : args;
        for (Method m : type().getMethods()) {
            if (m.getName().equals(method) && takes(m.getParameterTypes(), params)) {
                return m.invoke(getObject(), params);
            }
        }
        throw new NoSuchMethodException(type().getName() + "." + method);
    }

    public Object GetField(String field) throws Exception {
        return type().getField(field).get(getObject());
    }

    private Class<?> type() {
        return getObject() instanceof Class ? (Class<?>) getObject() : getObject().getClass();
    }

    // A nested class may be named with a dot, as in AdRequest.Builder
    private static Class<?> forName(String className) throws ClassNotFoundException {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            int dot = className.lastIndexOf('.');
            if (dot < 0) {
                throw e;
            }
            return forName(className.substring(0, dot) + "$" + className.substring(dot + 1));
        }
    }

    private static boolean takes(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // A primitive parameter type never matches a boxed argument here, unlike JavaObject,
            // which accepts it.
            if (args[i] != null && !types[i].isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }
}
