/*
 * Shows a full-width action sheet at the bottom of the screen for a class member, with an info
 * text above the delete, edit and manage-family entries. Taps on those three entries go to an
 * OnItemClick callback. The cancel entry and the back key cancel the dialog. setInfo must run
 * before the dialog is first shown, because onCreate copies the text into the view only once. The
 * callback can be set at any time, since the shared listener reads it when a tap happens.
 */
package com.garlerel.yxsmarteducationlibrary.main.mine.mvp.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.garlerel.yxteacher.jj.R

/**
 * 班级管理
 */
class ClassManagementDialog(context: Context) : Dialog(context, R.style.no_title_dialog) {

    private var infoStr: String? = null
    private var onItemClick: OnItemClick? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_class_management)
        initUI()
        // Window attributes are changed after setContentView to stretch the dialog to full width
        // and anchor it at the bottom.
        customParams()
        initData()
    }

    private fun initUI() {
        findViewById<TextView>(com.garlerel.yxsmarteducation.R.id.delete_stu).setOnClickListener(click)
        findViewById<TextView>(com.garlerel.yxsmarteducation.R.id.edit_info).setOnClickListener(click)
        findViewById<TextView>(com.garlerel.yxsmarteducation.R.id.manager_family).setOnClickListener(click)
        findViewById<TextView>(com.garlerel.yxsmarteducation.R.id.cancel_txt).setOnClickListener(click)
        (findViewById<View>(com.garlerel.yxsmarteducation.R.id.info) as TextView).text = infoStr ?: ""
    }

    fun setInfo(infoText: String) {
        this.infoStr = infoText
    }

    private fun customParams() {
        val params = window!!.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.gravity = Gravity.BOTTOM
        window!!.attributes = params
    }

    /**
     * One listener serves all four entries. While no callback is set, the three action taps do
     * nothing.
     */
    private val click = View.OnClickListener { v ->
        if (v.id == R.id.delete_stu) {
            onItemClick?.deleteStuClick()
        } else if (v.id == R.id.edit_info) {
            onItemClick?.editInfoClick()
        } else if (v.id == R.id.manager_family) {
            onItemClick?.managerFamilyClick()
        } else if (v.id == R.id.cancel_txt) {
            cancel()
        }
    }

    /**
     * Back cancels the dialog, then false is returned, so this override does not report the key as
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
        fun deleteStuClick()
        fun managerFamilyClick()
        fun editInfoClick()
    }

    fun setItemClick(onItemClick: OnItemClick) {
        this.onItemClick = onItemClick
    }

    private fun initData() {}


}
