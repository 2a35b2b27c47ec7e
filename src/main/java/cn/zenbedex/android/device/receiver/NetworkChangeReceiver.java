package cn.zenbedex.android.device.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.zenbedex.android.device.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 网络状态监听
 */
public class NetworkChangeReceiver extends BroadcastReceiver
{

    /**
     * Registered listeners. addListener keeps out nulls and duplicates.
     */
    private List            listeners;

    /** 注册标志 */
    private static boolean  registered;

    /** 网络类型，-1 表示尚未获取 */
    private int             networkType = -1;

    public NetworkChangeReceiver()
    {
        listeners = new ArrayList();
    }

    /**
     * 静态内部类，用于单例获取实例
     */
    private static class Holder
    {

        /**
         * The JVM creates this on first use of Holder, once and thread-safely, so every static
         * method shares one receiver.
         */
        private static final NetworkChangeReceiver INSTANCE = new NetworkChangeReceiver();
    }

    /**
     * 网络监听接口
     */
    public interface Listener
    {

        /**
         * 无网络连接时回调
         */
        void onDisconnected();

        /**
         * 网络已连接且此前网络类型为 0 时回调
         */
        void onConnected();

        /**
         * 网络已连接且网络类型发生变化时回调
         */
        void onMobile();
    }

    /**
     * 添加回调
     * 
     * @param listener
     *            回调
     */
    public static void addListener(Listener listener)
    {
        // A null listener is ignored.
        if (listener == null)
            return;
        // Duplicates are found with equals and skipped, so a listener is called at most once per
        // event.
        if (!Holder.INSTANCE.listeners.contains(listener))
            Holder.INSTANCE.listeners.add(listener);
    }

    /**
     * 注册广播
     * 
     * @param context
     *            上下文
     */
    public static void register(Context context)
    {
        // onReceive checks the action again against its own decoded constant, so this filter and
        // that check must stay in step.
        IntentFilter intentFilter = new IntentFilter(decode("7a787d616a717a3d377c662d3a7b7677371a7b76777c71606a68686a7a716b7c7e787e75", 13));
        // Passing a null Handler makes callbacks run on the main thread. The return value is the
        // sticky broadcast, if any.
        Intent intent = context
            .registerReceiver(Holder.INSTANCE, intentFilter, decode("78050b4a571c1e160d1309130f0849451914070c0e0b1b0e535319", 115), null);
        // 注册时若返回了粘性广播，立即处理一次
        if (intent != null)
        {
            // This handles the current state at once. Since networkType starts at -1, it
            // dispatches unless getNetworkType also returns -1.
            Holder.INSTANCE.onReceive(context, intent);
        }
        // This is set only after registerReceiver returns, so it stays false if that call throws.
        registered = true;
    }

    /**
     * 解除注册
     * 
     * @param context
     *            上下文
     */
    public static void unregister(Context context)
    {
        // Android throws IllegalArgumentException when unregistering a receiver that was never
        // registered, so this guards the call.
        if (registered)
        {
            context.unregisterReceiver(Holder.INSTANCE);
            registered = false;
        }
    }

    /**
     * 广播回调
     * 
     * @param context
     *            上下文
     * @param intent
     *            意图
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Every Throwable, including ones from listener callbacks, is swallowed so a broadcast
        // never crashes the app.
        try
        {
            if (intent == null || !decode("7a42475b504b40070d465c1700414c4d0d20414c4d464b5a50525250404b51464442444f", 55).equals(intent.getAction()))
                return;
            dispatch(context, NetworkUtils.getNetworkType(context));
        }
        catch (Throwable t)
        {
        }
    }

    /**
     * 分发网络变化广播
     * 
     * @param context
     *            上下文
     * @param newNetworkType
     *            网络类型
     */
    private void dispatch(Context context, int newNetworkType)
    {
        // Only a change of type dispatches, so repeated broadcasts with the same type do nothing.
        if (networkType == newNetworkType)
            return;
        // Connected: onMobile fires on every change, then onConnected fires only if the previous
        // type was 0. E.g. 0 to 1 calls both; 1 to 2 calls only onMobile.
        if (NetworkUtils.isConnected(context))
        {
            for (Iterator iterator = listeners.iterator(); iterator.hasNext();)
            {
                Listener listener = (Listener) iterator.next();
                if (listener != null)
                    listener.onMobile();
            }
            if (networkType == 0)
                for (Iterator iterator1 = listeners.iterator(); iterator1.hasNext();)
                {
                    Listener listener1 = (Listener) iterator1.next();
                    if (listener1 != null)
                        listener1.onConnected();
                }
        }
        else
        {
            for (Iterator iterator2 = listeners.iterator(); iterator2.hasNext();)
            {
                Listener listener2 = (Listener) iterator2.next();
                if (listener2 != null)
                    listener2.onDisconnected();
            }
        }
        // Stored after the callbacks, so listeners still see the old type. If one throws, the type
        // is not stored and the next broadcast dispatches again.
        networkType = newNetworkType;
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
        // Each hex pair becomes a byte, e.g. "a3" is (10 << 4) | 3 = 0xa3. Byte 0 is XORed with
        // 27. Each later byte is XORed with the running value and bKey.
        try
        {
            // An odd trailing char is dropped. Only lowercase hex is read: any other char gives
            // indexOf -1 and a wrong byte, not an error.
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

            byte bKey = (byte)('z' ^ key);
            byte bEnc = buffer[0];
            bEnc ^= 27;
            buffer[0] = bEnc;

            // The chain means each byte depends on all earlier ones, so bytes cannot be decoded
            // alone.
            for (int i = 1; i < buffer.length; ++i)
            {
                bEnc ^= buffer[i] ^ bKey;
                buffer[i] = bEnc;
            }

            return new String(buffer, "UTF-8");
        }
        catch (Exception e)
        {
        }
        // Any failure gives "", e.g. empty data throws on buffer[0].
        return "";
    }
}
