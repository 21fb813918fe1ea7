/*
 * Lists the package name, the installed version name and code, the channel, and the build type and
 * flavor in a recycler view. The rows are built once in initView, and an inline adapter binds each
 * one to a two-text item.
 */
package com.elmemex.moduleproject.appinfo

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elmemex.base.BaseConstant
import com.elmemex.base.baseclass.BaseActivity
import com.elmemex.measure.R
import com.elmemex.moduleproject.BuildConfig

/**
 * The build's facts (package, version, channel, build type, flavor) as name/value rows.
 */
class AppInfoActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_app_info

    override fun isActionBar() = true

    override fun initView() {
        setTitleText(R.string.base_app_info)
        setShowBackImg(true)
        // Flags 0 asks only for the basic package info of the running app itself.
        val info = packageManager.getPackageInfo(packageName, 0)
        // versionCode is deprecated on newer APIs, hence the suppression. A null versionName or
        // channel shows as an empty value.
        @Suppress("DEPRECATION")
        val rows = listOf(
            AppInfoBean("包名", packageName),
            AppInfoBean("版本名", info.versionName ?: ""),
            AppInfoBean("版本号", info.versionCode.toString()),
            AppInfoBean("渠道", BaseConstant.channel ?: ""),
            AppInfoBean("构建类型", BuildConfig.BUILD_TYPE),
            AppInfoBean("风味", BuildConfig.FLAVOR)
        )
        val list = findViewById<RecyclerView>(R.id.recyclerView)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // Every row shares one view type. The holder is an empty anonymous subclass, so
            // binding looks up both text views by id each time.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                object : RecyclerView.ViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_app_info, parent, false)
                ) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                holder.itemView.findViewById<TextView>(R.id.tv_name).text = rows[position].name
                holder.itemView.findViewById<TextView>(R.id.tv_value).text = rows[position].value
            }

            // The list is fixed at six rows and never changes, so no change notification is
            // needed.
            override fun getItemCount() = rows.size
        }
    }
}
