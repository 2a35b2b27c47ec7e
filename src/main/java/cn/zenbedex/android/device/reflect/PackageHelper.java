package cn.zenbedex.android.device.reflect;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 反射类中PM部分
 */
public class PackageHelper extends ReflectiveTarget
{
    /**
     * Decoded once, when the class initializes.
     */
    public static final String VALUE = decode("1f004d57160c040e1c164d4202071b100b0047531c0f05070b0f0408170a0a50c16d2cfe0d0d0d0d0d0dbf6d3eecbf6d2c4c6d2c4c6d3e5e6d3e5e6d2cfebf6d3eec0dbf6d2c4c6d3ee30211", 97);

    public PackageInfo getPackageInfo(PackageManager pm, String name)
    {
        // Exact parameter types (PackageManager, String) pick the overload. Failure returns null,
        // but a wrong return type throws ClassCastException, because the cast is outside the try.
        return (PackageInfo)invokeDeclared(decode("125f", 110), new Class[] { PackageManager.class, String.class }, new Object[] { pm, name });
    }

    public String getProcessName(Context context, ActivityManager am)
    {
        // The argument order must match the Class array: context, then am.
        return (String)invokeDeclared(decode("1235", 6), new Class[] { Context.class, ActivityManager.class }, new Object[] { context, am });
    }

    public String getPackageName(Context context)
    {
        return (String)invokeDeclared(decode("1242", 112), new Class[] { Context.class }, new Object[] { context });
    }

    public String getKey()
    {
        // Name-only lookup with no arguments; the first declared method with this name is used.
        return (String)invoke(decode("1230", 0), new Object[0]);
    }

    public PackageHelper(Class clazz)
    {
        super(clazz);
        primaryName = decode("0f3129607b37242e2c20242f233c21", 74);
        // Set after super, so the method cache already exists.
        secondaryName = decode("1f3a776d2c363e34262c7778383d212a313a7d6926353f3d31353e322d30306afb5716c4373737373737855704d6855716765716765704645704645716c4855704d637855716765704d9382b", 91);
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
        // The hex-pair and chained-XOR scheme is the same as the other decoders, keyed with 0x6c
        // and 0x7c. "" is returned on any failure.
        try
        {
            byte[] buffer = new byte[data.length() / 2];
            String sk = "0123456789abcdef";
            char[] ex = data.toCharArray();
            for (int i = 0; i < buffer.length; i++)
            {
                int ks = sk.indexOf(ex[(i * 2)]) << 4;
                buffer[i] = (byte)(sk.indexOf(ex[(i * 2 + 1)]) | ks);
            }
            byte bKey = (byte)(0x6c ^ key);
            byte bEnc = buffer[0];
            bEnc ^= 0x7c;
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
