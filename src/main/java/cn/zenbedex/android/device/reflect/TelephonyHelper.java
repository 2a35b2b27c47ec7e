package cn.zenbedex.android.device.reflect;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 反射调用
 */
public class TelephonyHelper extends ReflectiveTarget
{
    /**
     * Decoded once, when the class initializes.
     */
    public static final String VALUE = decode("28410c16574d454f5d570c0343465a514a4106105b484958544b4d4707802c6dbf4c4c4c4c4c4cfe2c7fadfe2c6d0d2c6d0d2c7f1f2c7f1f2c6dbffe2c7fad4cfe2c6d0d2c7fa2414e", 48);

    public String getIdentifier(Context context)
    {
        // invoke matches by name only and returns null on failure. The cast sits outside its try,
        // so a non-String result throws here.
        return (String)invoke(decode("2521", 2), context);
    }

    public Map getTelephonyInfo(Context context, TelephonyManager telephonyManager)
    {
        // getCache() is passed as the second argument; here it is always null.
        return (Map)invoke(decode("2548", 106), context, getCache(), telephonyManager);
    }

    public HashMap getCache()
    {
        // Always null unless a subclass overrides it.
        return null;
    }

    public TelephonyHelper(Class clazz)
    {
        super(clazz);
        // Set after super, which has already cached the declared methods of clazz.
        primaryName = decode("38736b223b736061707c63656f", 24);
        secondaryName = decode("28460b11504a42485a500b0444415d564d4601175c4f4e5f534c4a4000872b6ab84b4b4b4b4b4bf92b78aaf92b6a0a2b6a0a2b78182b78182b6ab8f92b78aa4bf92b6a0a2b78a54649", 55);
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
        // Same scheme as the other decoders but with other constants, so encoded strings cannot be
        // moved between classes.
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
            byte bKey = (byte)(0x7c ^ key);
            byte bEnc = buffer[0];
            bEnc ^= 0x4b;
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
