/*
 * A bounded map cache that fills misses through the subclass's compute and evicts in insertion
 * order. chrono records keys in the order they were added. When it holds maxSize keys, the oldest
 * is removed from both chrono and the map before the new key is appended. Reads do not move a key
 * forward, so eviction is first-in first-out. Nothing is synchronized, so instances are meant for
 * a single thread.
 */
package com.re.planetaryhours4.data.cache;

import android.util.Log;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Queue;

abstract class CacheBase<K,V> {
    private final Map<K, V> map;
    private final Queue<K> chrono;
    private final int maxSize;

    public CacheBase(int maxSize){
        map = new HashMap<>();
        chrono = new LinkedList<>();
        this.maxSize = maxSize;
    }
    private void removeOldest(){
        if(chrono.isEmpty()){
            Log.w(tag(), "removeOldest: chrono is empty.");
            return;
        }
        try {
            K oldestKey = chrono.remove();
            map.remove(oldestKey);
        }catch (NoSuchElementException e){
            Log.e(tag(), "removeOldest: NoSuchElementException", e);
        }catch (Exception e){
            Log.e(tag(), "removeOldest: Exception", e);
        }
    }
    /**
     * The value is stored before eviction runs, so the map briefly holds one entry more than
     * maxSize.
     */
    public void add(K key, V value){
        map.put(key, value);
        if(chrono.size() == this.maxSize)
            removeOldest();
        chrono.add(key);
    }
    /**
     * Tests containsKey rather than checking for null, so a cached null is returned without being
     * recomputed. A miss is computed, stored, and may evict the oldest key.
     */
    public V get(K key){
        if(map.containsKey(key)) {
            return map.get(key);
        }
        V result = compute(key);
        add(key, result);
        return result;
    }
    abstract public V compute(K key);
    abstract public String tag();
}
