/*
 * Callbacks InfoDialog fires on logout and after avatar or name edits.
 */
package com.obvomex.renpet.dialog

interface InfoListener {
    fun onLogout()
    fun onChangeAvatar(avatar: String)
    fun onChangeName(name: String)
}
