/*
 * Wraps MMKV key-value storage in one object whose overloads target either a named instance (by
 * mmapID, with a given mode or mode 0) or the default instance. Each set and get picks the MMKV
 * encode or decode call by checking the runtime type of the value or default. Only Int, Long,
 * Float, Double, Boolean, String and ByteArray are handled, plus Parcelable on the
 * default-instance set. One of the init overloads must run before any other call, since every
 * other method opens an MMKV instance. Removal and clearing work per instance, and
 * decodeParcelable reads only the default instance.
 */
package com.cynofen.baseutil

import android.app.Application
import android.content.Context
import android.os.Parcelable
import com.tencent.mmkv.MMKV

object MMKVUtil {
    /**
     * 初始化
     */
    fun init(application: Application) {
        // Must run before any set, get, remove or clear here; both this and the Context overload
        // hand the context to MMKV's initialize.
        MMKV.initialize(application)
    }

    /**
     * 初始化
     */
    fun initMMKV(context: Context) {
        MMKV.initialize(context)
    }

    /**
     * 初始化
     */
    fun initMMKV(dir: String) {
        // Takes a root directory path for the storage files instead of a Context.
        MMKV.initialize(dir)
    }


    /**
     * 存储 key-value 键值对
     */
    fun set(mmapID: String, mode: Int, key: String, value: Any) {
        val mmkv: MMKV = MMKV.mmkvWithID(mmapID, mode)
        // Types are checked one by one; a value of any other type, such as a List or a Parcelable,
        // matches no branch and is dropped without error.
        if (value is Int) {
            mmkv.encode(key, value)
        } else if (value is Long) {
            mmkv.encode(key, value)
        } else if (value is Float) {
            mmkv.encode(key, value)
        } else if (value is Double) {
            mmkv.encode(key, value)
        } else if (value is Boolean) {
            mmkv.encode(key, value)
        } else if (value is String) {
            mmkv.encode(key, value)
        } else if (value is ByteArray) {
            mmkv.encode(key, value)
        }
    }

    fun set(
        mmapID: String,
        key: String,
        value: Any
    ) {
        // Mode 0 is used by every named-instance method that takes no mode, including remove and
        // clearAllDef, so these all open the instance the same way.
        val mmkv: MMKV = MMKV.mmkvWithID(mmapID, 0)
        if (value is Int) {
            mmkv.encode(key, value)
        } else if (value is Long) {
            mmkv.encode(key, value)
        } else if (value is Float) {
            mmkv.encode(key, value)
        } else if (value is Double) {
            mmkv.encode(key, value)
        } else if (value is Boolean) {
            mmkv.encode(key, value)
        } else if (value is String) {
            mmkv.encode(key, value)
        } else if (value is ByteArray) {
            mmkv.encode(key, value)
        }
    }

    fun set(
        key: String?,
        value: Any?
    ) {
        val mmkv: MMKV = MMKV.defaultMMKV()
        // Unlike the named-instance overloads, this one also stores Parcelable; a null value
        // matches no branch and nothing is written.
        if (value is Int) {
            mmkv.encode(key, value)
        } else if (value is Long) {
            mmkv.encode(key, value)
        } else if (value is Float) {
            mmkv.encode(key, value)
        } else if (value is Double) {
            mmkv.encode(key, value)
        } else if (value is Boolean) {
            mmkv.encode(key, value)
        } else if (value is String) {
            mmkv.encode(key, value)
        } else if (value is ByteArray) {
            mmkv.encode(key, value)
        } else if (value is Parcelable) {
            mmkv.encode(key, value)
        }
    }

    /**
     * 获取 key-value 键值对中的 value
     */
    fun <T> get(
        mmapID: String?,
        mode: Int,
        key: String?,
        defValue: T): T? {
        // The decoder is chosen from defValue's runtime type, so read a key with a default of the
        // type it was written as; get(id, mode, "count", 0) decodes an Int and returns 0 when the
        // key is absent.
        val mmkv: MMKV = MMKV.mmkvWithID(mmapID, mode)
        if (defValue is Int) {
            return mmkv.decodeInt(key, defValue) as T?
        } else if (defValue is Long) {
            return mmkv.decodeLong(key, defValue) as T?
        } else if (defValue is Float) {
            return mmkv.decodeFloat(key, defValue) as T?
        } else if (defValue is Double) {
            return mmkv.decodeDouble(key, defValue) as T?
        } else if (defValue is Boolean) {
            return mmkv.decodeBool(key, defValue) as T?
        } else if (defValue is String) {
            return mmkv.decodeString(key, defValue) as T?
        } else if (defValue is ByteArray) {
            // There is no default-taking bytes decoder here, so a missing key falls back to
            // defValue through the elvis operator.
            return (mmkv.decodeBytes(key) ?: defValue) as T?
        }
        // Reached when defValue is null or of an unhandled type, so the result is null whatever is
        // stored.
        return null
    }

    fun <T> get(
        mmapID: String?,
        key: String?,
        defValue: T): T? {
        val mmkv: MMKV = MMKV.mmkvWithID(mmapID, 0)
        if (defValue is Int) {
            return mmkv.decodeInt(key, defValue) as T?
        } else if (defValue is Long) {
            return mmkv.decodeLong(key, defValue) as T?
        } else if (defValue is Float) {
            return mmkv.decodeFloat(key, defValue) as T?
        } else if (defValue is Double) {
            return mmkv.decodeDouble(key, defValue) as T?
        } else if (defValue is Boolean) {
            return mmkv.decodeBool(key, defValue) as T?
        } else if (defValue is String) {
            return mmkv.decodeString(key, defValue) as T?
        } else if (defValue is ByteArray) {
            // Unlike the mode-taking overload, defValue is not substituted; the result is whatever
            // decodeBytes returns.
            return mmkv.decodeBytes(key) as T?
        }
        return null
    }

    fun <T> get(key: String?, defValue: T): T? {
        val mmkv: MMKV = MMKV.defaultMMKV()
        if (defValue is Int) {
            return mmkv.decodeInt(key, defValue) as T?
        } else if (defValue is Long) {
            return mmkv.decodeLong(key, defValue) as T?
        } else if (defValue is Float) {
            return mmkv.decodeFloat(key, defValue) as T?
        } else if (defValue is Double) {
            return mmkv.decodeDouble(key, defValue) as T?
        } else if (defValue is Boolean) {
            return mmkv.decodeBool(key, defValue) as T?
        } else if (defValue is String) {
            return mmkv.decodeString(key, defValue) as T?
        } else if (defValue is ByteArray) {
            // As in the named overload above, defValue is not used for bytes.
            return mmkv.decodeBytes(key) as T?
        }
        return null
    }

    /**
     * 获取实体类
     */
    fun <T : Parcelable> decodeParcelable(
        key: String,
        tClass: Class<T>): T? {
        // Only the default instance is read; a Parcelable stored under a named mmapID is not found
        // here.
        val mmkv: MMKV? = MMKV.defaultMMKV()
        return mmkv?.decodeParcelable(key, tClass)
    }

    /**
     * 移除某个 key-value 对键值
     */
    fun remove(mmapID: String, key: String) {
        // Opens the instance with mode 0, matching the mode-less set and get overloads.
        val mmkv: MMKV = MMKV.mmkvWithID(mmapID, 0)
        mmkv.removeValueForKey(key)
    }

    fun remove(key: String) {
        val mmkv: MMKV = MMKV.defaultMMKV()
        mmkv.removeValueForKey(key)
    }

    /**
     * 清空 MMKV 所有内容
     */
    fun clearAllDef(mmapID: String) {
        val mmkv: MMKV = MMKV.mmkvWithID(mmapID, 0)
        // Drops every key in this one instance; other named instances and the default one are
        // untouched.
        mmkv.clearAll()
    }


    fun clearAllDef() {
        val mmkv: MMKV = MMKV.defaultMMKV()
        mmkv.clearAll()
    }


}
