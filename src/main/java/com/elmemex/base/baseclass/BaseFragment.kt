/*
 * Inflates the subclass's layout without attaching it, then calls initView once onViewCreated has
 * the view, and keeps the host activity for a loading dialog and for show/hide helpers on views.
 */
package com.elmemex.base.baseclass

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.elmemex.base.widget.loaddialog.LoadingDialog

/**
 * Fragments give their layout and set up their views in initView, which runs once the view
 * exists.
 */
abstract class BaseFragment : Fragment() {

    lateinit var mActivity: Activity
    /**
     * Built on first use from mActivity, so it must not be touched before onAttach.
     */
    val loadingDialog by lazy { LoadingDialog(mActivity) }

    abstract fun getLayoutId(): Int

    abstract fun initView()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Hosts must be Activities; any other context throws ClassCastException here.
        mActivity = context as Activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    fun showLoading() {
        loadingDialog.show()
    }

    fun dismissLoading() {
        if (loadingDialog.isShowing && !mActivity.isFinishing) loadingDialog.dismiss()
    }

    /**
     * Null entries are skipped, so callers can pass views that may be absent.
     */
    fun gone(vararg views: View?) {
        views.forEach { it?.visibility = View.GONE }
    }

    fun visible(vararg views: View?) {
        views.forEach { it?.visibility = View.VISIBLE }
    }
}
