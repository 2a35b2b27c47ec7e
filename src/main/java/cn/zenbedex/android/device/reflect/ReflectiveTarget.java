package cn.zenbedex.android.device.reflect;

import java.lang.reflect.Method;

/**
 * 反射目标
 */
public abstract class ReflectiveTarget implements Reloadable
{
    /** 目标类 */
    protected Class target;
    /**
     * Set by subclass constructors after this constructor runs.
     */
    protected String primaryName;
    protected String secondaryName;
    /** 方法缓存 */
    protected Method methods[];

    /**
     * 构造反射目标
     * 
     * @param target
     *            目标类
     */
    public ReflectiveTarget(Class target)
    {
        // A null target is rejected early because every lookup dereferences it.
        if (target == null)
            throw new NullPointerException(decode("2562733b2d69713538797c7c7b7f5851736c7e2d3d7c717e7f652a3c793b3065677e", 22));
        this.target = target;
        // Only methods declared by the class itself are cached, not inherited ones.
        methods = target.getDeclaredMethods();
    }

    /**
     * Builds the helper for the named target class: a PackageHelper for PackageHelper.VALUE, a
     * TelephonyHelper for TelephonyHelper.VALUE. Null for any other name or when the class cannot
     * be loaded.
     */
    public static ReflectiveTarget createInstance(String className)
    {
        try
        {
            if (PackageHelper.VALUE.equals(className))
                return new PackageHelper(Class.forName(className));
            if (TelephonyHelper.VALUE.equals(className))
                return new TelephonyHelper(Class.forName(className));
        }
        catch (Throwable t)
        {
        }
        return null;
    }

    /**
     * 调用目标方法
     * 
     * @param methodName
     *            方法名
     * @param parameterTypes
     *            参数类型
     * @param args
     *            调用参数
     * @return 调用方法的返回值
     */
    protected Object invokeDeclared(String methodName, Class parameterTypes[], Object... args)
    {
        try
        {
            // Exact parameter types pick one overload, unlike invoke, which matches by name alone.
            Method method = target.getDeclaredMethod(methodName, parameterTypes);
            // This allows private methods to be called.
            method.setAccessible(true);
            // The Class object is the receiver: a static method ignores it, and an instance method
            // throws, so null is returned.
            return method.invoke(target, args);
        }
        catch (Throwable t)
        {
        }
        // Null means failure, a missing method or a null result; callers cannot tell these apart.
        return null;
    }

    /**
     * 调用目标方法
     * 
     * @param methodName
     *            方法名
     * @param args
     *            调用参数
     * @return 调用方法的返回值
     */
    public Object invoke(String methodName, Object... args)
    {
        try
        {
            // A missing method gives null here; the resulting NullPointerException is caught and
            // null is returned.
            Method method = findMethod(methodName);
            method.setAccessible(true);
            return method.invoke(target, args);
        }
        catch (Throwable t)
        {
        }
        return null;
    }

    /**
     * 查找目标方法
     * 
     * @param methodName
     *            方法名
     * @return 目标方法
     */
    private Method findMethod(String methodName)
    {
        // Refills the cache if a subclass has set it to null.
        if (methods == null)
            methods = target.getDeclaredMethods();
        Method declared[];
        int length = (declared = methods).length;
        for (int i = 0; i < length; i++)
        {
            Method method = declared[i];
            // The first name match wins; getDeclaredMethods order is unspecified, so overloaded
            // names are ambiguous.
            if (method.getName().equals(methodName))
                return method;
        }

        return null;
    }

    /**
     * 调用目标类的对应无参方法
     */
    @Override
    public void reload()
    {
        // Called with no arguments, so it fails silently if the method takes parameters.
        invoke(decode("3f114f4e", 38), new Object[0]);
    }

    /**
     * 解密
     * 
     * @param data
     *            十六进制密文
     * @param key
     *            密钥
     */
    private static String decode(String data, int key)
    {
        try
        {
            byte[] buffer = new byte[data.length() / 2];
            String sk = "0123456789abcdef";
            String kd = "0123456789abcdef";
            char[] ex = data.toCharArray();
            for (int i = 0; i < buffer.length; i++)
            {
                char key1 = ex[(i * 2)];
                int sk1 = sk.indexOf(key1);
                int ks = sk1 << 4;
                char key2 = ex[(i * 2 + 1)];
                int sk2 = kd.indexOf(key2);
                buffer[i] = (byte)(ks | sk2);
            }
            byte bKey = (byte)('h' ^ key);
            byte bEnc = buffer[0];
            bEnc ^= 81;
            buffer[0] = bEnc;
            for (int i = 1; i < buffer.length; i++)
            {
                bEnc ^= buffer[i] ^ bKey;
                buffer[i] = bEnc;
            }
            return new String(buffer, "UTF-8");
        }
        catch (Exception e)
        {
        }
        return "";
    }
}
