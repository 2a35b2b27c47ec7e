package cn.zenbedex.android.device.reflect;

/**
 * 反射目标接口
 */
public interface Reloadable
{
    /**
     * ReflectiveTarget implements this by calling a no-argument method on its target class.
     */
    void reload();
}
