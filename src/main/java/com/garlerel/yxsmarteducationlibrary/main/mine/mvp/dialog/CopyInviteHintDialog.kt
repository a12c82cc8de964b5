/*
 * Hint dialog with a single OK button whose tap is forwarded to an OnItemClick callback. The
 * dialog does not close itself on OK, so closing is left to the callback or to the back key, which
 * cancels it.
 */
package com.garlerel.yxsmarteducationlibrary.main.mine.mvp.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import com.garlerel.yxteacher.jj.R

/**
 * 复制邀请码
 */
class CopyInviteHintDialog(context: Context) : Dialog(context, R.style.no_title_dialog) {

    /**
     * Stays null until setItemClick is called, and OK taps are ignored while it is null.
     */
    private var onItemClick: OnItemClick? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_copy_invite_hint)
        initUI()
        initData()
    }

    private fun initUI() {
        findViewById<TextView>(com.garlerel.yxsmarteducation.R.id.btn_ok).setOnClickListener(click)

    }

    private val click = View.OnClickListener { v ->
        if (v.id == R.id.btn_ok) {
            onItemClick?.onClickOk()
        }
    }

    /**
     * Back cancels the dialog and returns false, leaving the key event unconsumed by this
     * override.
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
        fun onClickOk()
    }


    fun setItemClick(onItemClick: OnItemClick) {
        this.onItemClick = onItemClick
    }

    private fun initData() {}
}
