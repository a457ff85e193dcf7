package com.selrorix.galtenex.persistence.preferences;

public interface IPreferences<T> {
    /**
     * 获取值
     *
     * @return
     */
    T get();

    /**
     * 将值存入Preference
     *
     * @param value
     */
    boolean put(T value);

    /**
     * 删除preference存储的值
     */
    boolean remove();

    /**
     * 清除所有存储的值
     *
     * @return
     */
    boolean clear();
}
