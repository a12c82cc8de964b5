/*
 * A bottom-anchored, full-width choice dialog offers taking a photo, picking an image, picking a
 * file or picking a cloud file, plus a cancel row. The two constructor flags decide during
 * onCreate which rows are visible. One shared click listener turns the tapped row's id into a call
 * on the registered OnItemClick. Until setItemClick is called, the option rows do nothing, and
 * only cancel or the back key close the dialog.
 */
package com.garlerel.yxsmarteducationlibrary.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.garlerel.yxteacher.jj.R

class SelectorImageUploadDialog constructor(
    context: Context,
    private val isShowFileSelector: Boolean,
    private val enableCloudFile: Boolean
) : Dialog(context, R.style.no_title_dialog) {

    private var takePhotoTxt: TextView? = null
    private var mImageTxt: TextView? = null
    private var mFileTxt: TextView? = null
    private var cancelBtn: TextView? = null
    private var mCloudFileTxt: TextView? = null
    private var imgCameraFileLayout: LinearLayout? = null
    private var secondLine: View? = null
    private var onItemClick: OnItemClick? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_selector_image_upload)
        // initUI must run after setContentView: each lookup is cast to a non-null type, so a
        // missing view throws instead of yielding null.
        initUI()
        customParams()
        initData()
    }

    private fun initData() {
    }

    private fun initUI() {
        imgCameraFileLayout = findViewById<View>(R.id.img_camera_file_layout) as LinearLayout
        takePhotoTxt = findViewById<View>(R.id.take_photo) as TextView
        mImageTxt = findViewById<View>(R.id.get_img) as TextView
        mFileTxt = findViewById<View>(R.id.get_file) as TextView
        cancelBtn = findViewById<View>(R.id.cancel_txt) as TextView
        secondLine = findViewById<View>(R.id.divider_line) as View
        mCloudFileTxt=findViewById(R.id.getCloudFile)

        // Without the file selector, the file row and its divider are removed and the row
        // container gets a fixed height from a dimension resource, which toInt() truncates to
        // whole pixels.
        if (!isShowFileSelector) {
            secondLine!!.visibility = View.GONE
            mFileTxt!!.visibility = View.GONE
            val getDimension = context.resources.getDimension(R.dimen.dialog_img_camera_height)
            val linearLayout = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDimension.toInt())
            imgCameraFileLayout!!.setLayoutParams(linearLayout)
        }

        takePhotoTxt!!.setOnClickListener(click)
        mImageTxt!!.setOnClickListener(click)
        mFileTxt!!.setOnClickListener(click)
        cancelBtn!!.setOnClickListener(click)
        mCloudFileTxt!!.setOnClickListener(click)

        // Visibility is set in both branches, so the layout's default for the cloud row never
        // matters.
        if (enableCloudFile){
            mCloudFileTxt!!.visibility = View.VISIBLE
        }else{
            mCloudFileTxt!!.visibility = View.GONE
        }
    }

    // Full-width dialog anchored to the bottom of the screen
    private fun customParams() {
        val window = window!!
        val lp = window.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.gravity = Gravity.BOTTOM
        window.attributes = lp
    }

    /**
     * Option rows are ignored while no callback is registered, and cancel closes the dialog
     * without notifying the callback.
     */
    private val click = View.OnClickListener { v ->
        when (v.id) {
            R.id.cancel_txt -> cancel()
            R.id.take_photo -> if (onItemClick != null) {
                onItemClick!!.takePhotoClick()
            }
            R.id.get_img -> if (onItemClick != null) {
                onItemClick!!.getPictureClick()
            }
            R.id.get_file -> if (onItemClick != null) {
                onItemClick!!.getFileClick()
            }
            R.id.getCloudFile -> if (onItemClick!=null){
                onItemClick!!.getCloudFile()
            }
            else -> {
            }
        }
    }

    /**
     * Back cancels the dialog, but every key, back included, returns false and is reported as
     * unhandled.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.cancel()
        }

        return false
    }

    override fun cancel() {
        super.cancel()
    }

    /**
     * The field is read at click time, so registering before or after show works, and a later call
     * replaces the earlier callback.
     */
    fun setItemClick(onItemClick: OnItemClick) {
        this.onItemClick = onItemClick
    }

    interface OnItemClick {
        fun takePhotoClick()

        fun getPictureClick()

        fun getFileClick()

        fun getCloudFile()
    }
}
