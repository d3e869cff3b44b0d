// Stand-in for Tencent's MMKV, whose native libraries cannot load on the JVM that Robolectric runs
// on: a key-value store per id, kept in memory and written through to one file per id, so values
// last across launches of the app. Only the members MMKVUtil calls.
package com.tencent.mmkv

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

class MMKV private constructor(private val file: File) {

    @Suppress("UNCHECKED_CAST")
    private val values: HashMap<String, Any> =
        if (file.exists()) ObjectInputStream(file.inputStream()).use { it.readObject() as HashMap<String, Any> }
        else HashMap()

    private fun put(key: String?, value: Any): Boolean {
        values[key ?: return false] = value
        save()
        return true
    }

    /**
     * Rewrites the whole map as one serialized Java object on each change, so the file is not in
     * MMKV's own memory-mapped format and neither can read the other's.
     */
    private fun save() {
        file.parentFile?.mkdirs()
        ObjectOutputStream(file.outputStream()).use { it.writeObject(values) }
    }

    fun encode(key: String?, value: Int) = put(key, value)
    fun encode(key: String?, value: Long) = put(key, value)
    fun encode(key: String?, value: Float) = put(key, value)
    fun encode(key: String?, value: Double) = put(key, value)
    fun encode(key: String?, value: Boolean) = put(key, value)
    fun encode(key: String?, value: String?) = if (value == null) removeValueForKey(key).let { true } else put(key, value)
    fun encode(key: String?, value: ByteArray?) = if (value == null) removeValueForKey(key).let { true } else put(key, value)

    fun encode(key: String?, value: Parcelable?): Boolean {
        if (value == null) return encode(key, null as ByteArray?)
        val parcel = Parcel.obtain()
        value.writeToParcel(parcel, 0)
        val bytes = parcel.marshall()
        parcel.recycle()
        return put(key, bytes)
    }

    fun decodeInt(key: String?, defaultValue: Int) = values[key] as? Int ?: defaultValue
    fun decodeLong(key: String?, defaultValue: Long) = values[key] as? Long ?: defaultValue
    fun decodeFloat(key: String?, defaultValue: Float) = values[key] as? Float ?: defaultValue
    fun decodeDouble(key: String?, defaultValue: Double) = values[key] as? Double ?: defaultValue
    fun decodeBool(key: String?, defaultValue: Boolean) = values[key] as? Boolean ?: defaultValue
    fun decodeString(key: String?, defaultValue: String?) = values[key] as? String ?: defaultValue
    fun decodeBytes(key: String?) = values[key] as? ByteArray

    fun <T : Parcelable> decodeParcelable(key: String?, tClass: Class<T>): T? {
        val bytes = decodeBytes(key) ?: return null
        val parcel = Parcel.obtain()
        parcel.unmarshall(bytes, 0, bytes.size)
        parcel.setDataPosition(0)
        @Suppress("UNCHECKED_CAST")
        val creator = tClass.getField("CREATOR").get(null) as Parcelable.Creator<T>
        return creator.createFromParcel(parcel).also { parcel.recycle() }
    }

    fun removeValueForKey(key: String?) {
        if (values.remove(key) != null) save()
    }

    fun clearAll() {
        values.clear()
        save()
    }

    companion object {
        const val SINGLE_PROCESS_MODE = 1

        private var rootDir: File? = null
        private val instances = HashMap<String, MMKV>()

        fun initialize(context: Context): String = initialize(File(context.filesDir, "mmkv").path)

        fun initialize(dir: String): String {
            synchronized(instances) {
                if (rootDir?.path != dir) instances.clear()
                rootDir = File(dir)
            }
            return dir
        }

        fun defaultMMKV(): MMKV = mmkvWithID("mmkv.default", SINGLE_PROCESS_MODE)

        /**
         * The mode is ignored, so each id gets one in-memory instance per JVM whatever mode is
         * asked, unlike MMKV, whose multi-process mode shares a store between processes through
         * its memory-mapped file.
         */
        fun mmkvWithID(mmapID: String?, mode: Int): MMKV = synchronized(instances) {
            val root = rootDir ?: throw IllegalStateException("You should Call MMKV.initialize() first.")
            val id = mmapID ?: "mmkv.default"
            instances.getOrPut(id) { MMKV(File(root, id)) }
        }
    }
}
