/*
 * Stores string or byte content as files under one directory, one file per key. getPath hashes the
 * key with KeyHasher, names the file by the decimal hash and puts it in a subdirectory picked by
 * the hash modulo 10, creating both directories on every call. save, saveBytes and exists2 all go
 * through getPath. Instances are shared per directory through a static map that only the
 * class-locked getInstance touches.
 */
package com.jaltelio.QDReader.core.cache;

import com.jaltelio.QDReader.core.hash.KeyHasher;
import com.jaltelio.QDReader.core.util.FileUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.util.HashMap;

/**
 * 文件缓存，FileCache以key-value的形式实现缓存数据的存储工作
 * 
 */
public class FileCache implements Cache2
{
    String dir = null;
    // 通过dir字段实现单例，指定dir有多少个值，就有多少个实例存在，整个应用生命周期内保持不变
    private static HashMap<String, FileCache> instances;

    /**
     * 获取指定目录的FileCache对象
     * 
     * @param dir 指定目录
     * @return FileCache对象
     */
    public static synchronized FileCache getInstance(String dir)
    {
        AppMethodBeat.i(59030);
        // The map is created lazily, and only under the class lock, so two threads cannot each
        // create or fill their own map.
        if (instances == null)
        {
            instances = new HashMap<String, FileCache>();
        }
        if (!instances.containsKey(dir))
        {
            try
            {
                // If construction throws, nothing is stored and the get below returns null for
                // this dir; the next call tries again.
                FileCache v = new FileCache(dir);
                instances.put(dir, v);
            } catch (Exception e)
            {
                Logger.exception(e);
            }
        }
        FileCache fileCache = instances.get(dir);
        AppMethodBeat.o(59030);
        return fileCache;
    }

    private FileCache(String dir)
    {
        this.dir = dir;
    }

    /**
     * 保存缓存
     * 
     * @param key 缓存key
     * @param content 缓存内容
     * @return 是否保存成功
     */
    @Override
    public boolean save(String key, String content)
    {
        AppMethodBeat.i(59037);
        String path = this.getPath(key);
        File file = new File(path);
        boolean b = FileUtil.writeTextFile(file, content);
        AppMethodBeat.o(59037);
        return b;
    }

    /**
     * 判断key对应的缓存是否存在
     * 
     * @param key 缓存key
     * @return 是否存在
     */
    @Override
    public boolean exists2(String key)
    {
        AppMethodBeat.i(59047);
        String path = this.getPath(key);
        File file = new File(path);
        // Only the hashed file name is checked, so two keys with the same hash share one file and
        // both report present.
        boolean b = file.exists();
        AppMethodBeat.o(59047);
        return b;
    }

    // 暂无逻辑
    @Override
    public void clear()
    {}

    // 暂无逻辑
    @Override
    public void delete(String key)
    {}

    /**
     * 获取指定key和目录的缓存存储路径（会创建所需目录）
     * 
     * @param key 缓存key
     * @return 缓存文件路径
     */
    public String getPath(String key)
    {
        AppMethodBeat.i(59054);
        long hash = KeyHasher.hash(key);
        String name = String.valueOf(hash);
        // Java's % keeps the dividend's sign: a hash of 4567 gives dir/7/4567, while a hash of
        // -123 gives dir/-3/-123.
        long sub = hash % 10;
        // Both directory levels are created before the path is returned, so writers need no parent
        // setup; exists2 also creates them as a side effect.
        FileUtil.createDirectory(this.dir);
        String path = this.dir + "/" + sub + "/";
        FileUtil.createDirectory(path);
        path = path + name;
        AppMethodBeat.o(59054);
        return path;
    }

    // 保存字节数组
    public boolean saveBytes(String key, byte[] bytes)
    {
        AppMethodBeat.i(59039);
        String path = this.getPath(key);
        File file = new File(path);
        boolean b = FileUtil.writeBytesToFile(file, bytes);
        AppMethodBeat.o(59039);
        return b;
    }
}
