/*
 * A key-sorted TreeMap whose put throws a RuntimeException naming the key when that key is already
 * present, so a priority never silently replaces an earlier value.
 */
package app.priority;

import java.util.TreeMap;

/**
 * 优先级map
 * 按键排序
 * 如果出现重复建则抛出异常
 */
public final class PriorityMap<K, V> extends TreeMap<K, V> {
    //异常消息
    public final String duplicateMessage = "More than one interceptors use same priority [%s]";

    /*
     * 禁止键冲突
     */
    @Override
    public final V put(final K key, final V value) {
        if (containsKey(key)) {
            //抛出键冲突异常
            throw new RuntimeException(String.format(duplicateMessage, key));
        } else
            return super.put(key, value);
    }
}
