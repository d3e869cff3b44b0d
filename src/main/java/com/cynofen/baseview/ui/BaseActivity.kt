/*
 * Base activity whose onCreate makes the status bar transparent, sets the content view from
 * setLayout and then calls initViews, so subclasses can look up views there. It also offers toast
 * helpers and fragment transactions on supportFragmentManager.
 */
package com.cynofen.baseview.ui

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar

abstract class BaseActivity : AppCompatActivity() {

    var mContext: Context? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        ImmersionBar.with(this).transparentStatusBar().init()
        setContentView(setLayout())
        initViews()
    }

    abstract fun initViews()

    abstract fun setLayout(): Int

    fun showToast(str: String?) {
        // Null and empty strings show no toast.
        if ((str ?: "").isEmpty())
            return

        Toast.makeText(this, str ?: "", Toast.LENGTH_SHORT).show()
    }

    fun showToast(res: Int) {
        Toast.makeText(this, resources.getString(res), Toast.LENGTH_SHORT).show()
    }

    fun addFragment(layout: Int, fragment: BaseFragment) {
        // commitAllowingStateLoss lets the transaction run after onSaveInstanceState without
        // throwing, but the change can be lost if the activity is later restored from saved state.
        supportFragmentManager.beginTransaction()
            .add(
                layout,
                fragment
            )
            .commitAllowingStateLoss()
    }

    fun replaceFragment(layout: Int, fragment: BaseFragment) {
        supportFragmentManager.beginTransaction()
            .replace(
                layout,
                fragment
            )
            .commitAllowingStateLoss()
    }

    fun removeFragment(layout: Int, fragment: BaseFragment) {
        supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
    }

}
