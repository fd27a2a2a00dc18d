package cc.pelbedor.reflect;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

/**
 * Reflector is a simple but more comprehensive Reflection API.
 */
public class Reflector {

    /**
     * Holds a Class when staticAccess is true, otherwise the instance whose members are reached.
     */
    private final Object target;

    private final boolean staticAccess;

    /** Creates a Reflector with a class and static access. */
    public static Reflector forClass(Class<?> type) {
        return new Reflector(type);
    }

    /** Creates a Reflector with an object and allows you to access any member in the object (private/protected/package). */
    public static Reflector forObject(Object target) {
        return new Reflector(target);
    }

    /**
     * Makes a reflect object accessible.
     *
     * @return the object itself, or null if the arg is null.
     */
    public static <T extends AccessibleObject> T makeAccessible(T object) {
        if (object == null) {
            return null;
        } else {
            boolean isPublicClass = false;
            // a public member of a public class is already accessible
            if (object instanceof Member) {
                var member = (Member) object;
                isPublicClass = Modifier.isPublic(member.getModifiers()) && Modifier.isPublic(member.getDeclaringClass().getModifiers());
            }

            // Objects that are not a Member never take this early return.
            if (isPublicClass) {
                return object;
            } else if (!object.isAccessible()) {
                object.setAccessible(true);
            }
        }
        return object;
    }

    /** A marker to indicate the actual parameterType being null. */
    private static class NullMarker {
    }

    private Reflector(Class<?> type) {
        this.target = type;
        this.staticAccess = true;
    }

    private Reflector(Object target) {
        this.target = target;
        this.staticAccess = false;
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) target;
    }

    /**
     * Sets the value of a field.
     *
     * @throws ReflectionException if fails to set the value.
     */
    public Reflector set(String name, /*optional:*/Object value) throws ReflectionException {
        try {
            var field = findField(name);
            // Reflector values are unwrapped first. With static access the Class is passed as
            // receiver, which Field.set ignores for static fields. Any failure, including a
            // missing field, surfaces as ReflectionException.
            field.set(target, unwrap(value));
            return this;
        } catch (Exception e) {
            throw new ReflectionException(e);
        }
    }

    /**
     * Gets a field value.
     *
     * @throws ReflectionException if fails to get the value.
     */
    public <T> T getField(String name) throws ReflectionException {
        return field(name).get();
    }

    /** Gets a field and return a Reflector for it. */
    public Reflector field(String name) throws ReflectionException {
        try {
            var field = findField(name);
            // The new Reflector wraps the field's value, so its type follows the runtime value,
            // not the declared field type.
            return forObject(field.get(target));
        } catch (Exception e) {
            throw new ReflectionException(e);
        }
    }

    /** Searches for the given field in the declared fields, the super fields are also searched. */
    private Field findField(String name) throws ReflectionException {
        var type = getType();
        try {
            // getField also covers inherited public fields. The declared-field walk then reaches
            // non-public ones up the class chain.
            return makeAccessible(type.getField(name));
        } catch (NoSuchFieldException e) {
            do {
                try {
                    return makeAccessible(type.getDeclaredField(name));
                } catch (NoSuchFieldException ignore) {
                }
                type = type.getSuperclass();
            } while (type != null);
            // The cause is the NoSuchFieldException from getField.
            throw new ReflectionException(e);
        }
    }

    /** Calls a method without arguments. */
    public Reflector invokeNoArgs(String name) throws ReflectionException {
        return invoke(name, /*optional:*/new Object[0]);
    }

    /**
     * Calls a method.
     *
     * @throws ReflectionException if all attempts fail.
     */
    public Reflector invoke(String name, /*optional:*/Object... args) throws ReflectionException {
        // A null args array is treated as no arguments.
        var argTypes = typesOf(args);
        try {
            var method = findMethod(name, argTypes);
            return invokeMethod(method, target, args);
        } catch (NoSuchMethodException e) {
            // no exact method found, try to find a method with compatible params
            try {
                // Reached, for example, for an int parameter given an Integer, or for any null
                // argument, since exact lookup rejects both.
                var method = findSimilarMethod(name, argTypes);
                return invokeMethod(method, target, args);
            } catch (NoSuchMethodException e2) {
                throw new ReflectionException(e2);
            }
        }
    }

    /**
     * Searches for the given method, the super classes are also searched.
     *
     * @throws NoSuchMethodException if it fails to find any method.
     */
    private Method findMethod(String name, Class<?>[] argTypes) throws NoSuchMethodException {
        var type = getType();
        try {
            return type.getMethod(name, argTypes);
        } catch (NoSuchMethodException e) {
            do {
                try {
                    return type.getDeclaredMethod(name, argTypes);
                } catch (NoSuchMethodException ignore) {
                }
                type = type.getSuperclass();
            } while (type != null);
            // This exception carries no message; invoke only uses it to fall back to
            // findSimilarMethod.
            throw new NoSuchMethodException();
        }
    }

    /**
     * Searches for a method similar to the given one, the super classes are also searched.
     *
     * @return the similar method.
     * @throws NoSuchMethodException if it fails to find any method.
     */
    private Method findSimilarMethod(String name, Class<?>[] argTypes) throws NoSuchMethodException {
        var type = getType();
        // The first match wins. getMethods has no set order, so among overloads that all accept
        // the arguments the pick is not fixed.
        for (var method: type.getMethods()) {
            if (matchesMethod(method, name, argTypes)) {
                return method;
            }
        }

        // Then the non-public declared methods, walking up the superclass chain.
        do {
            for (var method : type.getDeclaredMethods()) {
                if (matchesMethod(method, name, argTypes)) {
                    return method;
                }
            }
            type = type.getSuperclass();
        } while (type != null);

        throw new NoSuchMethodException("No similar method " + name + " with params " + Arrays.toString(argTypes) + " could be found on type " + getType() + ".");
    }

    /**
     * Checks if a method matches the given name and parameters, similar as
     * {@link Class#getMethod(String, Class[])} but does not check a concrete parameterType but
     * {@link #isAssignable(Class[], Class[])} instead.
     */
    private boolean matchesMethod(Method method, String name, Class<?>[] argTypes) {
        return method.getName().equals(name) && isAssignable(method.getParameterTypes(), argTypes);
    }

    /**
     * Creates a new instance of the given class using the given parameterTypes.
     *
     * @throws ReflectionException if the new instance could not be created.
     */
    public Reflector createNoArgs() throws ReflectionException {
        return create(/*optional:*/new Object[0]);
    }

    /**
     * Creates a new instance of the given class using the given parameterTypes.
     *
     * @throws ReflectionException if the new instance could not be created.
     */
    public Reflector create(Object... parameters) throws ReflectionException {
        var types = typesOf(parameters);
        try {
            // Tries the exact declared constructor first, then the first declared one whose
            // parameters accept the arguments.
            Constructor<?> constructor = getType().getDeclaredConstructor(types);
            return invokeConstructor(constructor, parameters);
        } catch (NoSuchMethodException e) {
            for (var constructor: getType().getDeclaredConstructors()) {
                if (isAssignable(constructor.getParameterTypes(), types)) {
                    return invokeConstructor(constructor, parameters);
                }
            }
            throw new ReflectionException(e);
        }
    }

    /**
     * Checks if types of arguments are assignable to types of parameters.
     *
     * @param paramTypes the types of parameters.
     * @param argTypes   the types of arguments.
     */
    private boolean isAssignable(Class<?>[] paramTypes, Class<?>[] argTypes) {
        // Lengths must match, so a varargs parameter needs its array passed as one argument.
        if (paramTypes.length != argTypes.length) {
            return false;
        }
        for (int i = 0; i < argTypes.length; i++) {
            // Both sides are boxed; for example, an int parameter and an Integer argument both
            // become Integer and match.
            if (argTypes[i] != NullMarker.class &&
                !wrapPrimitive(paramTypes[i]).isAssignableFrom(wrapPrimitive(argTypes[i]))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hash and equality follow the target, so two Reflectors over equal objects are equal.
        return target.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Reflector) {
            return target.equals(((Reflector) obj).get());
        }
        return false;
    }

    @Override
    public String toString() {
        return target.toString();
    }

    private static Reflector invokeConstructor(Constructor<?> constructor, Object... parameters) throws ReflectionException {
        try {
            return forObject(makeAccessible(constructor).newInstance(parameters));
        } catch (Exception e) {
            throw new ReflectionException(e);
        }
    }

    private static Reflector invokeMethod(Method method, Object target, Object... parameters) throws ReflectionException {
        try {
            makeAccessible(method);
            Reflector r;
            // A void call returns a Reflector on the same target so calls can chain. With static
            // access the Class is passed, which invoke ignores for static methods, and the
            // returned Reflector keeps static access.
            if (method.getReturnType() == Void.TYPE) {
                method.invoke(target, parameters);
                r = Modifier.isStatic(method.getModifiers()) && target instanceof Class
                        ? forClass((Class<?>) target) : forObject(target);
            } else {
                r = forObject(method.invoke(target, parameters));
            }
            return r;
        } catch (Exception e) {
            throw new ReflectionException(e);
        }
    }

    private static Object unwrap(Object value) {
        return value instanceof Reflector ? ((Reflector) value).get() : value;
    }

    private static Class<?>[] typesOf(/*optional:*/Object... values) {
        Class<?>[] result;
        // Null stands for no arguments.
        if (values == null) {
            result = new Class<?>[0];
        } else {
            result = new Class<?>[values.length];
            for (int i = 0; i < values.length; i++) {
                var value = values[i];
                // A null argument is typed NullMarker. isAssignable accepts it for any parameter,
                // and exact lookups never match it.
                result[i] = value == null ? NullMarker.class : value.getClass();
            }
        }
        return result;
    }

    public Class<?> getType() {
        return staticAccess ? (Class<?>) target : target.getClass();
    }

    /**
     * Gets the wrapper class for the given primitive type.
     *
     * @param type the primitive type or any other type.
     * @return the wrapper class if <code>type</code> is a primitive type, or
     * <code>type</code> itself.
     */
    @SuppressWarnings("ConstantConditions")
    public static Class<?> wrapPrimitive(Class<?> type) {
        // Null is passed through; non-primitive types come back unchanged.
        if (type == null) {
            return null;
        } else if (type.isPrimitive()) {
            if (boolean.class == type) {
                type = Boolean.class;
            } else if (int.class == type) {
                type = Integer.class;
            } else if (long.class == type) {
                type = Long.class;
            } else if (short.class == type) {
                type = Short.class;
            } else if (byte.class == type) {
                type = Byte.class;
            } else if (double.class == type) {
                type = Double.class;
            } else if (float.class == type) {
                type = Float.class;
            } else if (char.class == type) {
                type = Character.class;
            } else if (void.class == type) {
                type = Void.class;
            }
        }
        return type;
    }
}
