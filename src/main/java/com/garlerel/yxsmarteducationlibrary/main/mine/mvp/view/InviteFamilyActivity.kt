/*
 * Shows a class's parent invitation code and copies a share message containing it to the
 * clipboard. On setup it fills the school name from the presenter and the class name from the
 * launching intent, and hands the intent's classId to the presenter. The presenter answers through
 * the View callbacks: inquireInviteSuccess fills in the code and its validity, and onError shows
 * the message. The copy button reads the code back from its TextView through getInvite, so it
 * copies whatever the view shows at click time.
 */
package com.garlerel.yxsmarteducationlibrary.main.mine.mvp.view

import android.content.ClipboardManager
import android.content.Context

import com.garlerel.application.visible
import com.garlerel.h5frame.util.ToastUtil
import com.garlerel.mvpbase.BaseMvpAct
import com.garlerel.yxteacher.jj.R
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.InviteBean
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.contract.InviteFamilyContract
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.presenter.InviteFamilyPresenter

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

class InviteFamilyActivity : BaseMvpAct<InviteFamilyContract.Presenter>(), InviteFamilyContract.View {
    private val school_name by lazy { findViewById<TextView>(R.id.school_name) }
    private val class_name by lazy { findViewById<TextView>(R.id.class_name) }
    private val invite_code by lazy { findViewById<TextView>(R.id.invite_code) }
    private val date by lazy { findViewById<TextView>(R.id.date) }
    private val copy_btn by lazy { findViewById<View>(R.id.copy_btn) }
    private val progressBar by lazy { findViewById<ProgressBar>(R.id.progressBar) }


    override fun getLayout(): Int = R.layout.activity_invite_family

    override fun initDataAndView() {
        initTitle("邀请家长")
        school_name.text = mPresenter.getSchoolName()
        class_name.text = intent.getStringExtra("className") + " " + "家长邀请码"
        // The presenter gets the caller-supplied class id here; getStringExtra yields null when
        // the launching intent lacks the extra.
        mPresenter.classId = intent.getStringExtra("classId")
        copy_btn.setOnClickListener {
            // The current code is embedded between @# markers, taken from the displayed text
            // rather than from the last InviteBean.
            val copy = "【一起成长班级邀请码】，復·制这段描述@#${getInvite()}@#后咑閞一起成长客户端。客户端下载链接：www.download.example/mobile/stu.html 请选择浏览器咑閞"
            val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager//得到剪贴板管理器
            cmb.text = copy
            ToastUtil.showLong(this, "复制成功")
        }
    }

    /**
     * Reads the TextView rather than a stored field, so before inquireInviteSuccess this returns
     * the layout's initial text.
     */
    override fun getInvite(): String {
        return invite_code.text.toString()
    }

    override fun showLoading(isShow: Boolean) {
        progressBar.visible(isShow)
    }

    /**
     * Hides the spinner first, then shows the code and the validity text prefixed with "有效期至".
     */
    override fun inquireInviteSuccess(t: InviteBean) {
        showLoading(false)
        invite_code.text = t.invitationCode
        date.text = "有效期至" + t.validity
    }

    /**
     * A null exception message gives an empty toast; the spinner is hidden either way.
     */
    override fun onError(e: Throwable) {
        ToastUtil.showLong(this, e.message ?: "")
        showLoading(false)
    }

    override fun getPresenter(): InviteFamilyPresenter = InviteFamilyPresenter()

}
