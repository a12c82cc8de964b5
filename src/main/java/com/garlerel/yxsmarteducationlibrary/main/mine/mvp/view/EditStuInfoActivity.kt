/*
 * Edits an existing student's details or adds a new one, as the view half of an MVP pair whose
 * presenter is created by getPresenter. The form values are exposed through the contract getters,
 * and the submit button only calls mPresenter.submit(). An optional "data" extra pre-fills the
 * form and is also handed to the presenter, and an optional "classId" extra goes to the presenter
 * alone. Presenter callbacks hide the progress bar, then either write a generated temporary ID
 * into the ID field or return RESULT_OK and close the screen.
 */
package com.garlerel.yxsmarteducationlibrary.main.mine.mvp.view

import android.app.Activity
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.garlerel.h5frame.util.StringUtils
import com.garlerel.h5frame.util.ToastUtil
import com.garlerel.mvpbase.BaseMvpAct
import com.garlerel.yxsmarteducation.R
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.ClassManagementDetailBean
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.contract.EditStuInfoContract
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.dialog.SimpleHintDialog
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.presenter.EditStuInfoPresenter

/**
 * <p>
 * @description ： <br/>
 * 编辑学生信息/新增学生
 */
class EditStuInfoActivity : BaseMvpAct<EditStuInfoContract.Presenter>(), EditStuInfoContract.View {
    override fun getPresenter(): EditStuInfoContract.Presenter = EditStuInfoPresenter()

    /**
     * Maps the checked radio button to a numeric code: 1 for sex_boy_rb, 2 for sex_girl_rb, and
     * null when neither is checked (checkedRadioButtonId is -1).
     */
    override fun getStudentSex() = when (findViewById<RadioGroup>(R.id.sex_rg).checkedRadioButtonId) {
        R.id.sex_boy_rb -> 1
        R.id.sex_girl_rb -> 2
        else -> null
    }

    override fun getInClassNo(): String = findViewById<EditText>(R.id.stu_class_id).text.toString()

    override fun getStudentIdCard(): String = findViewById<EditText>(R.id.stu_id).text.toString()

    override fun getStudentName(): String = findViewById<EditText>(R.id.stu_name).text.toString()

    override fun getLayout(): Int = R.layout.activity_edit_stu_info

    override fun initDataAndView() {
        initTitle("编辑学生信息")

        //颜色显示
        findViewById<TextView>(R.id.stu_name_text).text = Html.fromHtml("<font color='#ff0000'>*</font>&nbsp;&nbsp;学生姓名:")
        findViewById<TextView>(R.id.stu_id_text).text = Html.fromHtml("<font color='#ff0000'>*</font>&nbsp;&nbsp;身份证号:")
        findViewById<TextView>(R.id.stu_sex_text).text = Html.fromHtml("<font color='#ff0000'>*</font>&nbsp;&nbsp;性别:")


        findViewById<Button>(R.id.submit_btn).setOnClickListener { mPresenter.submit() }
        findViewById<TextView>(R.id.hint_no_id).setOnClickListener { showInterimDialog() }
        if (intent != null) {
            // The extra must be a ClassManagementDetailBean, otherwise the cast throws; the same
            // bean both seeds the presenter and fills the fields.
            intent.getSerializableExtra("data")?.let {
                mPresenter.setData(it as ClassManagementDetailBean)
                updateView(it)
            }
            intent.getStringExtra("classId")?.let { mPresenter.setClassId(it) }
        }
    }

    override fun showError(s: String) {
        ToastUtil.showLong(this, s)
    }

    override fun updateView(bean: ClassManagementDetailBean) {
        findViewById<EditText>(R.id.stu_name).setText(bean.studentName ?: "")
        findViewById<EditText>(R.id.stu_id).setText(bean.studentIDCard ?: "")
        // Only the two exact gender strings check a button; any other non-blank value leaves the
        // group unchecked, so getStudentSex returns null.
        if (StringUtils.isNotBlank(bean.gender)) {
            when (bean.gender) {
                "男" -> findViewById<RadioButton>(R.id.sex_boy_rb).isChecked = true
                "女" -> findViewById<RadioButton>(R.id.sex_girl_rb).isChecked = true
            }
        }
        // A stored class number of "0" is treated like null, so the field shows blank instead of
        // "0".
        findViewById<EditText>(R.id.stu_class_id).setText(if (bean.inClassNo != null && bean.inClassNo != "0") bean.inClassNo else "")

    }

    override fun submitSuccess() {
        showLoading(false)
        ToastUtil.showLong(this, "提交成功")
        // RESULT_OK lets the launching screen know it can act on a successful save before this one
        // finishes.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun showLoading(b: Boolean) {
        findViewById<ProgressBar>(R.id.progressBar).visibility = if (b) View.VISIBLE else View.GONE
    }

    override fun showInterimDialog() {
        val itemDialog = SimpleHintDialog(this)
        itemDialog.setInfo("提示", "如果学生确实没有正式身份证号，可以使用此功能生成一个临时号。请谨慎使用此功能。"
                + "<br/>" + "<font color ='#ff0000'>" + "注意:请将此临时号告知家长才能正常绑定孩子账号" + "</font>", "取消", "生成临时号")
        itemDialog.setItemClick(object : SimpleHintDialog.OnItemClick {
            override fun onClickCancel() {
                itemDialog.dismiss()
            }

            override fun onClickOk() {
                // The generated number arrives later in getTemporaryIdSuccess, which overwrites
                // whatever the user typed in the ID field.
                mPresenter.getTemporaryId()
                itemDialog.dismiss()
            }

        })
        itemDialog.show()
    }

    override fun getTemporaryIdSuccess(t: String) {
        showLoading(false)
        findViewById<EditText>(R.id.stu_id).setText(t)
    }
}
