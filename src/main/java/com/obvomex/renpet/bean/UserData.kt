/*
 * Defines a user record that Android can pass between components as a Parcelable, plus the login,
 * rename and avatar-change endpoint paths and builders for their parameter maps. Parcel reads are
 * positional, so writeToParcel and the Parcel constructor must handle the fields in the same
 * order, and CREATOR is how Android rebuilds an instance. Each builder stores the phone under
 * "phone" and puts an empty string in place of any null argument, so the maps never hold nulls.
 */
package com.obvomex.renpet.bean

import android.os.Parcel
import android.os.Parcelable

class UserData() :Parcelable {
    var id: Long? = null
    var uuid: String? = null
    var phone: Long? = null
    var account: String? = null
    var name: String? = null
    var avatar: String? = null
    var level: Long? = 0
    var states: Int? = 0
    var getcount: Int? = 0
    var isnew: Int? = 0
    var linkid: String? = null
    /**
     * Reads fields in exactly the order writeToParcel writes them. readValue brings back boxed
     * nulls, and each as? cast yields null instead of throwing when the stored value has another
     * type.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readValue(Long::class.java.classLoader) as? Long
        uuid = parcel.readString()
        phone = parcel.readValue(Long::class.java.classLoader) as? Long
        account = parcel.readString()
        name = parcel.readString()
        avatar = parcel.readString()
        level = parcel.readValue(Long::class.java.classLoader) as? Long
        states = parcel.readValue(Int::class.java.classLoader) as? Int
        getcount = parcel.readValue(Int::class.java.classLoader) as? Int
        isnew = parcel.readValue(Int::class.java.classLoader) as? Int
        linkid = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(uuid)
        parcel.writeValue(phone)
        parcel.writeString(account)
        parcel.writeString(name)
        parcel.writeString(avatar)
        parcel.writeValue(level)
        parcel.writeValue(states)
        parcel.writeValue(getcount)
        parcel.writeValue(isnew)
        parcel.writeString(linkid)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that Android finds the static creator that Parcelable requires. newArray
     * returns an all-null array for the platform to fill.
     */
    companion object CREATOR : Parcelable.Creator<UserData> {
        override fun createFromParcel(parcel: Parcel): UserData {
            return UserData(parcel)
        }

        override fun newArray(size: Int): Array<UserData?> {
            return arrayOfNulls(size)
        }
    }

}

val URL_LOGIN = "user/login"
val URL_CHANGE_NAME = "user/changeName"
val URL_CHANGE_AVATAR = "user/changeAvatar"

fun requestLoginReq(phone: String?, account: String?): HashMap<String, String> {
    val map = HashMap<String, String>()
    map["phone"] = phone ?: ""
    map["account"] = account ?: ""
    return map
}

fun requestChangeAvatarReq(phone: String?, avatar: String?): HashMap<String, String> {
    val map = HashMap<String, String>()
    map["phone"] = phone ?: ""
    map["avatar"] = avatar ?: ""
    return map
}

fun requestChangeNameReq(phone: String?, name: String?): HashMap<String, String> {
    val map = HashMap<String, String>()
    map["phone"] = phone ?: ""
    map["name"] = name ?: ""
    return map
}
