/*
 * Two-button hint dialog whose title, content and button labels are given as HTML strings and
 * shown as styled text. setInfo parses all four with Html.fromHtml and stores the results.
 * onCreate writes them into the views once, so setInfo must be called before the dialog is first
 * shown. Cancel and OK taps go to the OnItemClick callback without closing the dialog, while the
 * back key cancels it.
 */
package com.garlerel.yxsmarteducationlibrary.main.mine.mvp.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import com.garlerel.yxteacher.jj.R

class SimpleHintDialog(context: Context) : Dialog(context, R.style.no_title_dialog) {

    /**
     * These four Spanned fields stay null until setInfo runs.
     */
    private var titleTv: Spanned? = null
    private var contentTv: Spanned? = null
    private var btn_cancelTv: Spanned? = null
    private var btn_okTv: Spanned? = null
    private var onItemClick: OnItemClick? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_simple_hint)
        initUI()
        initData()
    }

    /**
     * Both buttons share one listener. An unset title or content shows empty, and unset buttons
     * fall back to 取消 and 确定.
     */
    private fun initUI() {
        findViewById<TextView>(com.garlerel.yxsmarteducation.R.id.btn_cancel).setOnClickListener(click)
        findViewById<TextView>(com.garlerel.yxsmarteducation.R.id.btn_ok).setOnClickListener(click)
        (findViewById<View>(com.garlerel.yxsmarteducation.R.id.title) as TextView).text = titleTv ?: ""
        (findViewById<View>(com.garlerel.yxsmarteducation.R.id.content) as TextView).text = contentTv ?: ""
        (findViewById<View>(com.garlerel.yxsmarteducation.R.id.btn_cancel) as TextView).text = btn_cancelTv ?: "取消"
        (findViewById<View>(com.garlerel.yxsmarteducation.R.id.btn_ok) as TextView).text = btn_okTv ?: "确定"

    }

    /**
     * Every argument is parsed, so markup such as <b> in any of them becomes styling, while plain
     * text passes through unchanged.
     */
    fun setInfo(title: String, content: String, cancelText: String, okText: String) {
        this.titleTv = Html.fromHtml(title)
        this.contentTv = Html.fromHtml(content)
        this.btn_cancelTv = Html.fromHtml(cancelText)
        this.btn_okTv = Html.fromHtml(okText)
    }


    private val click = View.OnClickListener { v ->
        if (v.id == R.id.btn_cancel) {
            onItemClick?.onClickCancel()
        } else if (v.id == R.id.btn_ok) {
            onItemClick?.onClickOk()
        }
    }

    /**
     * Back cancels the dialog and returns false, so this override does not report the key as
     * consumed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancel()
        }
        return false
    }

    override fun cancel() {
        super.cancel()
    }

    interface OnItemClick {
        fun onClickCancel()
        fun onClickOk()
    }

    fun setItemClick(onItemClick: OnItemClick) {
        this.onItemClick = onItemClick
    }

    private fun initData() {}
}
