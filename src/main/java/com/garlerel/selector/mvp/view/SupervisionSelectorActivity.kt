/*
 * Activity that lets the user pick people from a list supplied by its presenter, with an
 * alphabetical side bar for jumping through the list and a confirm button that hands the picks
 * back as JSON. initDataAndView builds the views and listeners, then passes the areaId extra to
 * the presenter. The presenter reports back through contract callbacks such as loadDataSuccess,
 * loadDataFail, setSelectedNum and setTitleRightTxt. Each item's own select flag holds the
 * selection, and confirmSelect reads the presenter's selectData to build the result.
 */
package com.garlerel.selector.mvp.view

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.garlerel.baseframe.utils.JsonUtil
import com.garlerel.baseframe.utils.ScreenUtil
import com.garlerel.baseprojectframelibrary.view.CommonTitleView
import com.garlerel.cloudplate.view.EmptyView
import com.garlerel.mvpbase.BaseMvpAct
import com.garlerel.selector.mvp.adapter.DepartmentsAdapter
import com.garlerel.selector.mvp.bean.SelectorBean
import com.garlerel.selector.mvp.bean.SupervisionBean
import com.garlerel.selector.mvp.contract.SupervisionSelectorContract
import com.garlerel.selector.mvp.presenter.SupervisionSelectorPresenter
import com.garlerel.yxsmarteducation.R
import com.garlerel.yxsmarteducationlibrary.view.SideBar

import java.util.ArrayList

/**
 * 督导选择人员
 */

class SupervisionSelectorActivity : BaseMvpAct<SupervisionSelectorContract.Presenter>(), SupervisionSelectorContract.View {


    private var recyclerView: RecyclerView? = null
    private var contactAdapter: DepartmentsAdapter? = null
    private var sideBar: SideBar? = null
    private var dialogTxt: TextView? = null
    private var dialogImg: ImageView? = null
    private var commonTitleView: CommonTitleView? = null
    private var selectorText: TextView? = null
    /**
     * Read from the launching intent and returned unchanged in the result intent.
     */
    private var token: String? = null

    override fun getLayout(): Int {
        return com.garlerel.yxteacher.jj.R.layout.activity_supervision_selector
    }

    override fun getPresenter(): SupervisionSelectorPresenter {
        return SupervisionSelectorPresenter()
    }

    override fun initDataAndView() {
        val layoutManager = initView()
        initListener(layoutManager)
        // The right title button starts in its "select all" state.
        setTitleRightTxt(false)
        // areaId falls back to 0 when the extra is absent.
        mPresenter!!.areaId = intent.getLongExtra("areaId", 0)
        token = intent.getStringExtra("token")
    }

    private fun initListener(layoutManager: LinearLayoutManager) {
        sideBar!!.setOnTouchingLetterChangedListener(object : SideBar.OnTouchingLetterChangedListener {

            override fun onTouchingLetterChanged(s: String) {
                val firstLetter = s[0]
                // The section lookup uses the character code of the touched letter's first
                // character.
                val position = contactAdapter!!.getPositionForSection(firstLetter.code)
                // The adapter returns -1 when no item belongs to that section, and the special "*"
                // and "&" entries are checked only in that case.
                if (position != -1) {
                    // Header rows come before the data in adapter positions, so the header count
                    // is added to the data position.
                    layoutManager.scrollToPositionWithOffset(position + contactAdapter!!.headerLayoutCount, 0)
                } else if (s == "*") {
                    // A negative offset of 44dp pushes row 0 upward by that amount.
                    layoutManager.scrollToPositionWithOffset(0, -ScreenUtil.dip2px(this@SupervisionSelectorActivity, 44f))
                } else if (s == "&") {
                    layoutManager.scrollToPositionWithOffset(0, 0)
                }
            }
        })

        recyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A callback with no movement in either direction leaves the side bar highlight
                // unchanged.
                if (dx == 0 && dy == 0)
                    return
                val layoutManager = layoutManager!!
                val firstPos = layoutManager.findFirstVisibleItemPosition()
                // Adapter position 0 maps to side bar index 0, and any other header row maps to
                // index 1.
                if (firstPos == 0) {
                    sideBar!!.setCurrentIndex(0)
                    return
                }
                if (firstPos > 0 && firstPos < contactAdapter!!.headerLayoutCount) {
                    sideBar!!.setCurrentIndex(1)
                    return
                }
                // Finds the side bar letter equal to the sortLetters of the first visible data
                // item; with one header and firstPos 3 it compares data[2]. If no letter matches,
                // the highlight stays as it was.
                var i = 0
                val length = SideBar.indexLetters.size
                while (i < length) {
                    if (SideBar.indexLetters[i] == contactAdapter!!.data[firstPos - contactAdapter!!.headerLayoutCount].sortLetters) {
                        sideBar!!.setCurrentIndex(i)
                        break
                    }
                    i++
                }

            }
        })

        contactAdapter!!.setOnItemClickListener({ adapter, view, position ->
            val data = adapter.data[position] as SelectorBean
            // Only items with type 1 can be toggled, and taps on other items do nothing.
            if (data.type == 1) {
                data.select = !data.select
                contactAdapter!!.notifyItemChanged(position)
                // Asks the presenter to recompute after a toggle, since the selection lives on the
                // beans themselves.
                mPresenter.updateView()
            }
        })

        findViewById<TextView>(R.id.ok_txt).setOnClickListener {
            confirmSelect()
        }
        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            mPresenter.loadDataFromNet()
        }
    }

    /**
     * 初始化视图
     *
     * @return LinearLayoutManager
     */
    private fun initView(): LinearLayoutManager {
        recyclerView = findViewById(com.garlerel.yxteacher.jj.R.id.contact_rv)
        sideBar = findViewById(com.garlerel.yxteacher.jj.R.id.side_bar)
        dialogTxt = findViewById(com.garlerel.yxteacher.jj.R.id.dialog_txt)
        selectorText = findViewById(com.garlerel.yxteacher.jj.R.id.selector_txt)
        dialogImg = findViewById(com.garlerel.yxteacher.jj.R.id.dialog_img)
        commonTitleView = findViewById(com.garlerel.yxteacher.jj.R.id.common_title_view)
        initTitleView()

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView!!.setLayoutManager(layoutManager)

        //RecyclerView的适配器，初始为空列表
        val mDatas = ArrayList<SelectorBean>()
        // The adapter starts with an empty list, and loadDataSuccess later replaces its data.
        contactAdapter = DepartmentsAdapter(mDatas)
        contactAdapter!!.bindToRecyclerView(recyclerView)

        // Hands the side bar the overlay views it uses to show the letter being touched.
        sideBar!!.setTextView(dialogTxt)
        sideBar!!.setImageView(dialogImg)
        return layoutManager
    }

    /**
     * 确认选择
     */
    private fun confirmSelect() {
        val list = arrayListOf<SupervisionBean>()
        mPresenter.selectData.forEach {
            // Each selected item must carry a supervisionBean, because the !! throws on null.
            list.add(it.supervisionBean!!)
        }
        // A null or blank JSON string is turned into an empty string before it is put in the
        // result.
        var toJSON = JsonUtil.toJSON(list)?:""
        if (toJSON.trim { it <= ' ' }.isEmpty()) {
            toJSON = ""
        }
        val intent = Intent()
        intent.putExtra("data", toJSON)
        intent.putExtra("token", token)
        // Sets RESULT_OK with the data and token extras.
        setResult(Activity.RESULT_OK, intent)
    }

    override fun loadDataFail() {
        showLoading(false)
        // Stops both the progress bar and the pull-to-refresh spinner so neither keeps spinning
        // after a failure.
        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = false
    }

    private fun initTitleView() {
        commonTitleView!!.setTiteText("选择人员")
        commonTitleView!!.setLfetRight(true, true)
        commonTitleView!!.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow)
        commonTitleView!!.setTitleRightTxt(getString(com.garlerel.yxteacher.jj.R.string.selected_all))
        commonTitleView!!.setOnTitleButtonClickListener(object : CommonTitleView.OnTitleClickListener {
            override fun onLeftClick() {
                finish()
            }

            override fun onRightClick() {
                // The presenter handles select all, and it can switch the label back through
                // setTitleRightTxt.
                mPresenter!!.allSelect()
            }

            override fun onCenterClick() {}

        })
    }

    override fun loadDataSuccess(data: List<SelectorBean>) {
        contactAdapter!!.setNewData(data)
        // The empty placeholder is installed only when the loaded list has no items.
        if (data.isEmpty()) {
            contactAdapter!!.emptyView = EmptyView(this)
                    .setRes(com.garlerel.yxteacher.jj.R.drawable.select_cloud_file_null, "")
        }
        showLoading(false)
        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = false
        // Runs after the new data is shown so the presenter works on the current list.
        mPresenter.updateView()
    }

    override fun showLoading(vi: Boolean) {
        findViewById<ProgressBar>(R.id.progressBar).visibility = if (vi) View.VISIBLE else View.GONE
    }

    override fun setTitleRightTxt(isSelectAll: Boolean) {
        // Shows "cancel" when isSelectAll is true and "select all" otherwise.
        commonTitleView!!.setTitleRightTxt(getString(if (isSelectAll) com.garlerel.yxteacher.jj.R.string.cancel else com.garlerel.yxteacher.jj.R.string.selected_all))
    }

    override fun setSelectedNum(size: Int) {
        // Fills the selected count into the formatted count string resource.
        selectorText!!.text = String.format(getString(com.garlerel.yxteacher.jj.R.string.selector_person_count), size)
    }

}
