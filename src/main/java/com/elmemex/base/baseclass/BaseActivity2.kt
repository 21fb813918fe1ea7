/*
 * Abstract activity base that builds each screen in onCreate: it either wraps the subclass layout
 * in a shared bar layout or uses it directly, tints the bar and status bar with one color, wires
 * the back icon to finish, then calls initView and then initListener. Subclasses supply the layout
 * and both init hooks and may override the bar, font and color choices. Helpers restyle the bar's
 * icons and title, show a lazily built loading dialog and raise two-button alert dialogs.
 */
package com.elmemex.base.baseclass

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.elmemex.base.R
import com.elmemex.base.widget.loaddialog.LoadingDialog
import com.gyf.immersionbar.ImmersionBar

abstract class BaseActivity2 : AppCompatActivity() {

    protected lateinit var immersionBar: ImmersionBar
    /**
     * Built on first use, so screens that never show loading never create the dialog.
     */
    protected val loadingDialog by lazy {
        LoadingDialog(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With the bar, the subclass layout is inflated into contentView with attachToRoot true;
        // without it, the ?. lookups below just do nothing if the layout lacks those views.
        if (isActionBar()) {
            setContentView(R.layout.base_activity)
            val contentView = findViewById<FrameLayout>(R.id.contentView)
            contentView.removeAllViews()
            LayoutInflater.from(this)
                .inflate(getLayoutId(), contentView, true)
        } else {
            setContentView(getLayoutId())
        }
        // One color resource tints both the bar view and the status bar, so the two match.
        val colorRes = getStatusBarColor()
        findViewById<RelativeLayout>(R.id.baseBar)?.setBackgroundColor(
            ContextCompat.getColor(
                this,
                colorRes
            )
        )
        initImmersionBar(colorRes)
        findViewById<ImageView>(R.id.leftIcon)?.setOnClickListener {
            finish()
        }
        initView()
        initListener()
    }

    abstract fun getLayoutId(): Int

    protected open fun isActionBar() = true

    protected open fun isStatusBarDarkFont() = false

    protected open fun getStatusBarColor() = R.color.theme_base

    /**
     * Replaces the back icon's image and click action, so unit runs instead of finish; the default
     * image is the white back arrow.
     */
    protected fun setLeftIcon(
        resId: Int = R.drawable.ic_arrow_back_white_24dp,
        unit: () -> Unit
    ) {
        findViewById<ImageView>(R.id.leftIcon)?.setImageResource(resId)
        findViewById<ImageView>(R.id.leftIcon)?.setOnClickListener { unit() }
    }

    protected fun getLeftIcon(): ImageView = findViewById(R.id.leftIcon)

    protected fun setContentText(resId: Int) {
        findViewById<TextView>(R.id.contentText)?.setText(resId)
    }

    protected fun setContentText(text: String) {
        findViewById<TextView>(R.id.contentText)?.text = text
    }

    protected fun setRightIcon(
        resId: Int = R.drawable.ic_settings_black_24dp,
        unit: () -> Unit
    ) {
        findViewById<ImageView>(R.id.rightIcon)?.setImageResource(resId)
        findViewById<ImageView>(R.id.rightIcon)?.setOnClickListener { unit() }
    }

    protected fun getRightIcon(): ImageView = findViewById(R.id.rightIcon)

    protected fun getBaseBar(): View? = findViewById<RelativeLayout>(R.id.baseBar)

    private fun initImmersionBar(colorRes: Int) {
        // Dark font is set before the color, and init applies both; immersionBar stays reachable
        // by subclasses afterwards.
        immersionBar = ImmersionBar.with(this).statusBarDarkFont(isStatusBarDarkFont())
        immersionBar.statusBarColor(colorRes)
        immersionBar.init()
    }

    protected fun showLoadingDialog() {
        loadingDialog.show()
    }

    protected fun dismissLoadingDialog() {
        if (loadingDialog.isShowing && !isFinishing) {
            loadingDialog.dismiss()
        }
    }

    abstract fun initView()

    abstract fun initListener()

    /**
     * Builds and shows a dialog that is cancelable by default; each callback runs when its button
     * is pressed, with labels defaulting to R.string.no and R.string.yes.
     */
    protected fun showAlertDialog(cancelable: Boolean = true,
                                  message: Int,
                                  negative: Int = R.string.no,
                                  negativeExe: () -> Unit,
                                  positive: Int = R.string.yes,
                                  positiveExe: () -> Unit) {
        AlertDialog.Builder(this)
            .setCancelable(cancelable)
            .setMessage(message)
            .setNegativeButton(negative) { _, _ ->
                negativeExe()
            }
            .setPositiveButton(positive) { _, _ ->
                positiveExe()
            }
            .show()
    }
}
