package com.obrerel.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public abstract class IdGenerator {

    private static long lastTime = 0L;
    private static long intervalMillis = 500L;
    private static String sessionId;

    /**
     * Returns true when called within 500 ms of the last call that passed. Throttled calls do not
     * move the window. A negative elapsed time passes and resets it.
     */
    public static boolean isThrottled() {
        long currentTime = System.currentTimeMillis();
        long elapsedTime = currentTime - lastTime;

        if (elapsedTime > 0 && elapsedTime < intervalMillis) {
            return true;
        } else {
            lastTime = currentTime;
            return false;
        }
    }

    /**
     * Returns a random UUID without dashes, followed by "-" and a random
     * four-character suffix.
     */
    public static String generateUuidWithSuffix() {
        String str = UUID.randomUUID().toString();
        // Removing the dashes leaves 32 hex characters. With "-" and the 4-character suffix, the
        // result has 37 characters.
        String hashCode = str.toLowerCase().replace("-", "");
        String tail = randomSuffix();
        return hashCode + "-" + tail;
    }

    /**
     * Returns a random UUID without dashes, followed by a random four-character suffix.
     */
    public static String generateUuid() {
        String str = UUID.randomUUID().toString();
        String hashCode = str.toLowerCase().replace("-", "");
        String tail = randomSuffix();
        // 32 hex characters plus the 4-character suffix, 36 in total.
        return hashCode + tail;
    }

    // Generate a random suffix string with four characters.
    private static String randomSuffix() {
        List<Character> suffix = new ArrayList<>();
        int suffixLength = 4;
        int len = 0;
        // Builds the alphabet '0'–'9' followed by 'a'–'z', so len ends at 36.
        for (int i = 0x30; i <= 0x39; i++) {
            len++;
            suffix.add((char) i);
        }
        for (int i = 0x61; i <= 0x7a; i++) {
            len++;
            suffix.add((char) i);
        }
        // A new java.util.Random per call; its output is not cryptographically strong.
        Random random = new Random();
        StringBuilder tailStr = new StringBuilder();
        for (int i = 0; i < suffixLength; i++) {
            tailStr.append(suffix.get(random.nextInt(len)));
        }
        return tailStr.toString();
    }

    public static String getSessionId() {
        // The UUID part is created once per process. The result still differs on every call
        // because the current milliseconds are appended, for example 32 hex characters followed by
        // a 13-digit time.
        if (sessionId == null) {
            synchronized (IdGenerator.class) {
                if (sessionId == null) {
                    String str = UUID.randomUUID().toString();
                    sessionId = str.toLowerCase().replace("-", "");
                }
            }
        }
        return sessionId + System.currentTimeMillis();
    }

    /**
     * <p>Copies the values of all non-final fields declared by the source's class and its
     * superclasses into the target bean, when the target is an instance of the source's class.</p>
     *
     * <p>The parameters passed in must not be null.</p>
     *
     * @param dest The target bean for copy
     * @param orig The source bean for copy
     * @throws IllegalAccessException if copying methods aren't accessible
     * @see Field#get(Object)
     * @see Modifier#isFinal(int)
     */
    public static Object copyNonFinalFields(Object dest, Object orig) throws IllegalAccessException {

        // dest must be of orig's class or a subclass of it. Otherwise dest is returned unchanged.
        // The copy is shallow, so referenced objects are shared.
        if (orig.getClass().isAssignableFrom(dest.getClass())) {

            Class clazz = orig.getClass();

            while (clazz != null && clazz != Object.class) {

                for (Field f : clazz.getDeclaredFields()) {

                    // Static non-final fields also pass this check; for them the set writes the
                    // static value back to itself.
                    if (!Modifier.isFinal(f.getModifiers())) {

                        f.setAccessible(true);
                        f.set(dest, f.get(orig));
                    }
                }

                clazz = clazz.getSuperclass();
            }
        }

        return dest;
    }
}
