/*
 * Base fragment that inflates setLayout, hands the root view to initViews and returns it as the
 * fragment's view. mContext is set in onAttach, so the toast helpers work only after attach.
 * Nested fragments go through childFragmentManager.
 */
package com.cynofen.baseview.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    protected lateinit var mContext : Context
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val rootView = inflater.inflate(setLayout(), container, false)
        initViews(rootView)
        return rootView
    }

    abstract fun setLayout(): Int

    abstract fun initViews(view: View)

    fun showToast(str: String?) {
        if (str.isNullOrEmpty())
            return
        Toast.makeText(mContext, str?: "", Toast.LENGTH_SHORT).show()
    }

    fun showToast(res :Int) {
        Toast.makeText(mContext, resources.getString(res), Toast.LENGTH_SHORT).show()
    }

    fun addFragment(layout: Int, fragment: BaseFragment) {
        // Plain commit throws if it runs after the host has saved its state, unlike the activity's
        // versions.
        childFragmentManager.beginTransaction().add(layout, fragment).commit()
    }

    fun replaceFragment(layout: Int, fragment: BaseFragment) {
        childFragmentManager.beginTransaction().replace(layout, fragment).commit()
    }

    fun removeFragment(layout: Int, fragment: BaseFragment) {
        childFragmentManager.beginTransaction().remove(fragment).commit()
    }
}
