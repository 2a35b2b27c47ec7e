package com.obrerel.kit.custom;

import java.lang.reflect.Method;

public abstract class ReflectionUtil {

    /**
     * getDeclaredMethod sees only methods declared on this exact class, private ones included,
     * hence the hierarchy walk in invokeMethod.
     */
    private static Method findDeclaredMethod(final Class targetClazz, final String targetMethodName,
                                             final Class... methodArgTypes) {
        try {
            return targetClazz.getDeclaredMethod(targetMethodName, methodArgTypes);
        } catch (final NoSuchMethodException e) {
            return null;
        }
    }

    /**
     * Calls a method from the specified object.
     *
     * @param targetObject The object whose method is called.
     * @param targetMethodName The name of the method to call.
     * @param methodArgs The arguments with their declared types.
     * @return the return value of the invoked method, or null if an error occurred
     */
    public static Object invokeMethod(final Object targetObject,
                                      final String targetMethodName,
                                      final Arg... methodArgs) {
        final Object[] methodArgValues;
        final Class[] methodArgTypes;

        // With no args both arrays are null, which getDeclaredMethod and invoke treat as zero
        // parameters.
        if (methodArgs != null && methodArgs.length > 0) {
            methodArgValues = new Object[methodArgs.length];
            methodArgTypes = new Class[methodArgs.length];
            for (int i = 0; i < methodArgs.length; i++) {
                methodArgValues[i] = Arg.getValue(methodArgs[i]);
                // Types must match the declared parameter types exactly, with no boxing or
                // widening, so an int parameter needs int.class.
                methodArgTypes[i] = Arg.getType(methodArgs[i]);
            }
        } else {
            methodArgValues = null;
            methodArgTypes = null;
        }

        // Search the class hierarchy for the method.
        Method targetMethod = null;
        // targetObject must not be null.
        Class targetClazz = targetObject.getClass();
        do {
            targetMethod = findDeclaredMethod(targetClazz, targetMethodName, methodArgTypes);
            if (targetMethod != null) {
                break;
            }
            targetClazz = targetClazz.getSuperclass();
        } while (targetClazz != Object.class);

        // null also comes back for void methods or methods that return null, so null does not
        // prove failure.
        if (targetMethod != null) {
            // Make sure we can access the method no matter what.
            if (!targetMethod.isAccessible()) {
                targetMethod.setAccessible(true);
            }

            // Try invoking the method.
            try {
                // Exceptions thrown by the target method itself are swallowed as well.
                return targetMethod.invoke(targetObject, methodArgValues);
            } catch (final Exception e) {
            }
        }

        // Method not found or invocation failed.
        return null;
    }

    /**
     * Pairs a value with its declared parameter type, since a null value or a boxed primitive
     * cannot show that type.
     */
    public static class Arg {
        private Object value;
        private Class type;

        public Arg(Object value, Class type) {
            this.value = value;
            this.type = type;
        }

        static Object getValue(Arg arg) {
            return arg.value;
        }

        static Class getType(Arg arg) {
            return arg.type;
        }
    }
}
