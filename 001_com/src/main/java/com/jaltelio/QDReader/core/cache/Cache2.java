package com.jaltelio.QDReader.core.cache;

/**
 * Key-value text cache; save reports success, and exists2 reports whether a key already has an
 * entry.
 */
public interface Cache2
{
    /**
     * 保存到缓存
     * 
     * @param key 缓存key
     * @param content 缓存内容
     * @return 是否保存成功
     */
    boolean save(String key, String content);

    /**
     * 清除缓存
     */
    void clear();

    /**
     * 判断缓存是否存在
     * 
     * @param key 缓存key
     * @return 是否存在
     */
    boolean exists2(String key);

    /**
     * 删除指定key的缓存
     * 
     * @param key 缓存key
     */
    void delete(String key);

}
