/*
 * Shows the message list for one conversation passed in through the launching Intent, reading
 * messages from the local message store. onCreate builds the views, initData reads the
 * conversation, and initTitleData picks the load path: a direct query through getData, or, for the
 * "小悦助手" conversation, a request whose reply comes back through onEvent. Tapping an item opens the
 * cloud-disk screen, an H5 page or a birthday greeting. A message from another tenant instead
 * offers a tenant switch through bindSchool, inquireMine and afterInquireMineSuccess, which
 * rewrite the stored session and relaunch the main screen. MessageNetResult turns a network
 * message record into a stored NewPushMessage.
 */
package com.garlerel.yxsmarteducationlibrary.main.message

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.garlerel.application.AppConfig
import com.garlerel.application.BaseActYx
import com.garlerel.application.SharePreferencesManagers
import com.garlerel.application.YxOaApplication
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil
import com.garlerel.baseframe.utils.JsonUtil
import com.garlerel.baseframe.utils.Logger
import com.garlerel.baseframe.utils.StringUtils
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult
import com.garlerel.baseprojectframelibrary.utils.ToastUtil
import com.garlerel.baseprojectframelibrary.view.CommonTitleView
import com.garlerel.callback.RxUtils
import com.garlerel.h5frame.bundle.BundleManager
import com.garlerel.remoteservice.RequestHttp
import com.garlerel.yxsmarteducationlibrary.launch.login.childModule.selectSchool.model.CompanyListAccountEntity
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.EmployeeListResult
import com.garlerel.yxsmarteducationlibrary.main.home.PluginsManager
import com.garlerel.yxsmarteducationlibrary.main.newmessage.NewMessageDataManager
import com.garlerel.yxsmarteducationlibrary.main.newmessage.NewPushMessage
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils
import com.garlerel.yxsmarteducationlibrary.utils.NotificationUtil
import com.garlerel.yxteacher.jj.R

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

import org.litepal.crud.DataSupport

/**
 * 任务提醒及其他单位消息列表
 */
class TaskAlarmActivity : BaseActYx() {

	private lateinit var commonTitleView: CommonTitleView
	private lateinit var taskAlarmRv: RecyclerView
	/**
	 * Built in onCreate with the application context and used by both load paths:
	 * getMessageForModuleName for one module, getOtherTenantIdMessage for the "小悦助手" list.
	 */
	private lateinit var messageDataManager: NewMessageDataManager
	private lateinit var bundleManager: BundleManager
	/**
	 * Holds the list last delivered by the GET_OTHER_MESSAGE_FROM_DB event; the getData path hands
	 * its list straight to the adapter instead.
	 */
	private lateinit var messageList: List<NewPushMessage>
	private lateinit var progressBar: ProgressBar
	/**
	 * Read from the Intent in initData; its moduleName picks the title, the load path and the
	 * click behaviour. Being lateinit, any read before initData sets it throws.
	 */
	lateinit var curConversation: NewPushMessage
	lateinit var taskAlarmAdapter: TaskAlarmAdapter
	/**
	 * Built on the first tap of another tenant's message and reused for later taps.
	 */
	internal var dialog: AlertDialog? = null
	/**
	 * The last tapped item. The switch dialog and afterInquireMineSuccess read it after
	 * asynchronous calls, so the most recent tap decides which message is opened.
	 */
	internal var message: NewPushMessage? = null
	/**
	 * Cleared by getData's subscriber and checked by the up-fetch listener.
	 */
	private var refreshing = false
	/**
	 * Reset to 1 when a matching new-message event arrives and incremented by the up-fetch
	 * listener.
	 */
	private var pageIndex = 1

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_task_alarm_layout)
		val context = YxOaApplication.context
		messageDataManager = NewMessageDataManager(context)
		bundleManager = BundleManager(context)
		// initView must run first because initData uses progressBar and taskAlarmRv.
		initView()
		initData()
	}

	override fun onDestroy() {
		super.onDestroy()
		dispose()
	}

	override fun onEvent(myEvent: MyEventBusUtil.MyEvent?) {
		super.onEvent(myEvent)
		val bundle = myEvent!!.bundle
		// A "new_message_detail" event reloads the list only when its DATA module name equals the
		// open conversation's moduleName; events for other modules are ignored.
		if (bundle.get("key_event") == "new_message_detail") {
			val moduleName = bundle.getString("DATA")
			if (moduleName == curConversation.moduleName) {
				pageIndex = 1
				getData(moduleName)
			}
		} else if (bundle.get("key_event") == "GET_OTHER_MESSAGE_FROM_DB") {
			// This is the reply to the getOtherTenantIdMessage request made in initTitleData; the
			// DATA extra is cast to a message list without checking.
			messageList = bundle.getSerializable("DATA") as List<NewPushMessage>
			taskAlarmAdapter.setNewData(messageList)
			progressBar.visibility = View.GONE
			// Once the list is shown, this posts an event so that listeners elsewhere recount
			// unread messages.
			notifyRefreshCount()
		}
	}

	private fun initView() {
		initTitle()
		taskAlarmRv = findViewById(R.id.task_alarm_rv)
		taskAlarmRv.setHasFixedSize(true)
		taskAlarmRv.layoutManager = LinearLayoutManager(this)
		progressBar = findViewById(R.id.progress_bar)
	}

	private fun initData() {
		messageList = ArrayList()
		progressBar.visibility = View.VISIBLE
		// A missing conversation extra shows a toast and closes the screen; the return keeps the
		// rest of setup from reading the unset curConversation.
		if (intent.getSerializableExtra(AppConfig.TASKALARM_ACT_CONVERSATION) == null) {
			ToastUtil.showLong(this, getString(R.string.data_error))
			finish()
			return
		} else {
			curConversation = intent.getSerializableExtra(AppConfig.TASKALARM_ACT_CONVERSATION) as NewPushMessage
		}
		messageList = emptyList()
		taskAlarmAdapter = TaskAlarmAdapter(R.layout.item_task_alarm)
		// With up-fetch on, the adapter calls onUpFetch when the list scrolls to within position 2
		// of the top.
		taskAlarmAdapter.setUpFetchEnable(true)
		taskAlarmAdapter.setStartUpFetchPosition(2)
		// Taps are handled in this order: clickAction 1 does nothing, then the "小悦助手" conversation
		// with its tenant check, then blessing messages, and finally every other message, which
		// opens its own module.
		taskAlarmAdapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { _, _, position ->
			message = taskAlarmAdapter.getItem(position)
			if (null != message!!.clickAction && 1 == message!!.clickAction) {

			} else if (curConversation.moduleName == "小悦助手") {
				Logger.e("TASK", taskAlarmAdapter.data[position].tenantId.toString()
						+ "====" + SharePreferencesManagers.tenantId)
				// 判断是不是当前单位的消息
				if (taskAlarmAdapter.data[position].tenantId.toString() == SharePreferencesManagers.tenantId) {
					// 判断是否拥有APP
					PluginsManager.getMyAppList().map { appList -> appList.map { app -> app.moduleName } }
							.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
									object : Observer<List<String>> {
										// The app list is mapped to module names. If the user
										// lacks the message's module, a non-disk message opens
										// under "YX_PLATFORM_APP" instead. For example, a module
										// "X" not in the list gives
										// moduleMessageUrl("YX_PLATFORM_APP") followed by target
										// and the extraJson parameter.
										override fun onNext(strings: List<String>) {
											if (!strings.contains(taskAlarmAdapter.data[position].moduleName)) {
												if ("YX_DISK_APP" == taskAlarmAdapter.data[position].moduleName) {
													startActivity(CommonUtils.startCloudPlateIntent(this@TaskAlarmActivity))
												} else {
													// The URL is the module base, then target (empty if
													// null), then "&extraJson=" plus extraJson only when
													// extraJson is non-empty. For example, target "42"
													// and no extraJson give the base followed by "42".
													CommonUtils.startH5Activity(this@TaskAlarmActivity,
															"YX_PLATFORM_APP",
															CommonUtils.moduleMessageUrl("YX_PLATFORM_APP") + (message!!.target ?: "") + (if (StringUtils.isEmpty(message!!.extraJson)) "" else "&extraJson=" + message!!.extraJson))
												}
											} else if ("YX_DISK_APP" == taskAlarmAdapter.data[position].moduleName) {
												startActivity(CommonUtils.startCloudPlateIntent(this@TaskAlarmActivity))
											} else {
												CommonUtils.startH5Activity(this@TaskAlarmActivity, message!!.moduleName,
														CommonUtils.moduleMessageUrl(message!!.moduleName) + (message!!.target ?: "") + (if (StringUtils.isEmpty(message!!.extraJson)) "" else "&extraJson=" + message!!.extraJson))
											}
										}

										// An error from the app list request is swallowed, so that
										// tap opens nothing.
										override fun onError(e: Throwable) {
										}

										override fun onComplete() {
										}

										override fun onSubscribe(d: Disposable) {
										}
									})
				} else {
					if (dialog == null) {
						dialog = AlertDialog
								.Builder(this@TaskAlarmActivity)
								.setTitle("切换单位？")
								.setMessage("该消息来自其他单位，立即切换至该单位查看？")
								.setNegativeButton("取消") { dialogInterface, _ -> dialogInterface.dismiss() }
								.setPositiveButton("切换", object : DialogInterface.OnClickListener {
									override fun onClick(dialog: DialogInterface?, which: Int) {
										// Loads every locally stored company account and looks for
										// one whose tenantId equals the tapped message's tenantId.
										val findAll = DataSupport.findAll(CompanyListAccountEntity::class.java)
										if (findAll.isEmpty()) {
											// With no stored accounts, logoutSet runs. The loop
											// then finds nothing and the toast below is still
											// shown.
											CommonUtils.logoutSet()
										}
										var flag = false
										for (companyListAccountEntity in findAll) {
											if (companyListAccountEntity.tenantId == message!!.tenantId) {
												progressBar.visibility = View.VISIBLE
												flag = true
												// Only the first matching account is used; the
												// progress bar stays visible until the switch chain
												// either finishes or fails.
												bindSchool(companyListAccountEntity)
												break
											}
										}
										if (!flag) {
											ToastUtil.showShort(YxOaApplication.context, "您不属于该单位，不能切换！")
										}
									}
								}).create()
					}
					dialog!!.show()
				}
			} else if (CommonUtils.isBlessing(message)) {
				// Birthday greetings open a greeting view rather than a module page.
				CommonUtils.showBirthdayGreet(this@TaskAlarmActivity, message, false, true)
			} else {
				if ("YX_DISK_APP" == taskAlarmAdapter.data[position].moduleName) {
					startActivity(CommonUtils.startCloudPlateIntent(this@TaskAlarmActivity))
				} else {
					CommonUtils.startH5Activity(this@TaskAlarmActivity, message!!.moduleName,
							CommonUtils.moduleMessageUrl(message!!.moduleName) + (message!!.target ?: "") + (if (StringUtils.isEmpty(message!!.extraJson)) "" else "&extraJson=" + message!!.extraJson))
				}
			}
		}
		taskAlarmAdapter.setUpFetchListener(object : BaseQuickAdapter.UpFetchListener {
			override fun onUpFetch() {
				if (refreshing) {
					refreshing = true
					pageIndex++
					getData(curConversation.moduleName)
				}
			}
		})
		// The adapter is attached before initTitleData, because both load paths deliver into
		// taskAlarmAdapter.
		taskAlarmRv.adapter = taskAlarmAdapter
		initTitleData()
	}

	private fun initTitle() {
		commonTitleView = findViewById(R.id.common_title_view)
		commonTitleView.setTiteText(R.string.task_alarm)
		commonTitleView.setLfetRight(true, true)
		commonTitleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow)
		commonTitleView.setTitleRightTxt("")
		commonTitleView.setOnTitleButtonClickListener(object : CommonTitleView.OnTitleClickListener {
			override fun onLeftClick() {
				finish()
			}

			override fun onCenterClick() {

			}

			override fun onRightClick() {

			}
		})
	}

	private fun initTitleData() {
		// "小悦助手" messages arrive later through onEvent. Every other conversation is loaded
		// directly, titled "云盘" for YX_DISK_APP and by moduleMessageTitle otherwise.
		if (curConversation.moduleName == "小悦助手") {
			commonTitleView.setTiteText("小悦助手")
			messageDataManager.getOtherTenantIdMessage()
		} else {
			commonTitleView.setTiteText(if (curConversation.moduleName == "YX_DISK_APP") "云盘" else CommonUtils.moduleMessageTitle(curConversation.moduleName))
			getData(curConversation.moduleName)
		}
	}

	// 通知刷新未读消息数量
	private fun notifyRefreshCount() {
		// The event carries only the key; listeners decide what to recount.
		val bundle = Bundle()
		bundle.putString("key_event", "refresh_unread_count")
		MyEventBusUtil.post(MyEventBusUtil.MyEvent(bundle))
	}

	private fun bindSchool(companyListAccountEntity: CompanyListAccountEntity) {
		// First step of the tenant switch: select the tenant by its tenantAccountId. Success moves
		// on to inquireMine; failure hides the progress bar and shows a toast.
		RequestHttp.selectTenant(companyListAccountEntity.tenantAccountId.toString(), object : RequestStringCallback() {
			override fun onSuccess(requestResult: RequestStringResult, id: Int) {
				inquireMine(companyListAccountEntity)
			}

			override fun onFailed(requestResult: RequestStringResult, id: Int) {
				progressBar.visibility = View.GONE
				ToastUtil.showShort(YxOaApplication.context, "你不属于该单位，不能切换！")
			}

		})
	}

	private fun inquireMine(companyListAccountEntity: CompanyListAccountEntity) {
		// Second step: fetch the current employee for the newly selected tenant. Only the first
		// entry is used, and an empty list ends the chain with the progress bar still showing.
		RequestHttp.inquireCurrentEmployeeDetailByAccountIdTenant(object : RequestStringCallback() {
			override fun onSuccess(requestResult: RequestStringResult, id: Int) {
				val employeeListResultList = JsonUtil.getList<EmployeeListResult>(requestResult.datas, EmployeeListResult::class.java)
				if (employeeListResultList.size > 0) {
					afterInquireMineSuccess(companyListAccountEntity, employeeListResultList[0])
				}
			}

			override fun onFailed(requestResult: RequestStringResult, id: Int) {
				progressBar.visibility = View.GONE
				ToastUtil.showLong(YxOaApplication.context, requestResult.message)
			}
		})
	}

	/**
	 * Final step: the plugin update time is reset, notifications are cleared, and the new employee
	 * and tenant are written to preferences before initDb runs and cloudId is read. The employee
	 * is then saved, the main screen is relaunched, the tapped message is opened, and this screen
	 * closes.
	 */
	private fun afterInquireMineSuccess(companyListAccountEntity: CompanyListAccountEntity, employeeListResult: EmployeeListResult) {
		SharePreferencesManagers.appPluginUpdateTime = 0

		NotificationUtil.clearAll(YxOaApplication.getInstance())
		SharePreferencesManagers.currentEmployeeId = employeeListResult.employeeId
		SharePreferencesManagers.currentAccountId = employeeListResult.accountId
		SharePreferencesManagers.userId = employeeListResult.employeeId.toString()
		SharePreferencesManagers.tenantId = companyListAccountEntity.tenantId.toString()
		SharePreferencesManagers.tenantType = companyListAccountEntity.tenantType.toString()
		SharePreferencesManagers.tenantName = companyListAccountEntity.companyName

		CommonUtils.initDb()
		val cloudId = SharePreferencesManagers.cloudId
		// The employee row is keyed on cloudId plus employeeId, so repeating the switch updates
		// that row instead of adding another.
		employeeListResult
				.toDbRecord(cloudId)
				.saveOrUpdate("cloudId = ? and employeeId = ?", cloudId, employeeListResult.employeeId.toString())

		progressBar.visibility = View.GONE
		CommonUtils.goToMain(this, intent)
		if ("YX_DISK_APP" == message!!.moduleName) {
			startActivity(CommonUtils.startCloudPlateIntent(this@TaskAlarmActivity))
		} else {
			val intent = CommonUtils.getH5Activity(this,
					message!!.moduleName,
					CommonUtils.moduleMessageUrl(message!!.moduleName) + (message!!.target ?: "") + (if (StringUtils.isEmpty(message!!.extraJson)) "" else "&extraJson=" + message!!.extraJson))
			// Assigning flags replaces any flags already on the returned Intent, leaving only
			// NEW_TASK.
			intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
			// These extras mark the H5 screen as opened from a push message and name its module
			// and message id.
			intent.putExtra("pushMessage", true)
			intent.putExtra("package", message!!.moduleName)
			intent.putExtra("message_id", message!!.messageId)
			startActivity(intent)
		}

		finish()
	}

	private fun getData(plugKey: String?) {
		// plugKey must not be null, since `!!` throws. The subscriber replaces the adapter data,
		// hides the progress bar and clears refreshing.
		getDataForDb(plugKey!!).compose<List<NewPushMessage>>(RxUtils.io2main())
				.subscribe { messageList ->
					taskAlarmAdapter.setNewData(messageList)
					progressBar.visibility = View.GONE
					refreshing = false
				}
	}

	private fun getDataForDb(plugKey: String): Observable<List<NewPushMessage>> {
		// Each subscription runs the module query once and emits its result as a single list.
		return Observable.create { e ->
			e.onNext(messageDataManager.getMessageForModuleName(plugKey))
		}
	}

	/**
	 * Mirrors a server message record; toNewPushMessage is the only conversion to the stored form.
	 */
	class MessageNetResult {
		var actionCode: String? = null
		var createDate: String? = null
		var deviceReceived: Int = 0
		var extraJson: String? = null
		var gotoActionEnum: Int = 0
		var messageId: String? = null
		var messageMemberId: String? = null
		var pluginCode: String? = null
		var pluginName: String? = null
		var referenceId: String? = null
		var sourceImgUuid: String? = null
		var sourceName: String? = null
		var summary: String? = null
		var title: String? = null
		/**
		 * In toNewPushMessage, 0 means read; any other value is stored as unread.
		 */
		var unread: Int = 0
		var pluginUnreadCount: Int = 0

		override fun toString(): String {
			return "\nMessageNetResult(actionCode=$actionCode, createDate=$createDate, deviceReceived=$deviceReceived, extraJson=$extraJson, gotoActionEnum=$gotoActionEnum, messageId=$messageId, messageMemberId=$messageMemberId, pluginCode=$pluginCode, pluginName=$pluginName, referenceId=$referenceId, sourceImgUuid=$sourceImgUuid, sourceName=$sourceName, summary=$summary, title=$title, unread=$unread)"
		}

		fun strToDateLong(strDate: String): Date {
			// The pattern is fixed, and the formatter uses the default locale and time zone;
			// parsing starts at index 0 of the string.
			val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
			val pos = ParsePosition(0)
			return formatter.parse(strDate, pos)
		}

		/**
		 * Requires non-null messageId and createDate, and an extraJson holding "tenantId" and
		 * "messageRefId". pluginCode becomes moduleName, pluginName becomes title, and title
		 * becomes content. createDate fills both createDate and updateDatetime. The record is
		 * stamped with the current account and cloud id, then saved.
		 */
		fun toNewPushMessage(): NewPushMessage {
			val newPushMessage = NewPushMessage()
			val jsonObject = JsonUtil.getObject(extraJson)
			newPushMessage.messageId = messageId!!.toLong()
			newPushMessage.moduleName = pluginCode
			newPushMessage.createDate = strToDateLong(createDate!!)
			newPushMessage.data2 = extraJson
			newPushMessage.summary = summary
			newPushMessage.sourceImgUuid = sourceImgUuid
			newPushMessage.sourceName = sourceName
			newPushMessage.title = pluginName
			newPushMessage.actionCode = actionCode
			// The tenantId text is converted to Long, so a non-numeric value throws
			// NumberFormatException.
			newPushMessage.tenantId = jsonObject.getString("tenantId").toLong()
			newPushMessage.target = jsonObject.getString("messageRefId")
			newPushMessage.content = title
			newPushMessage.isRead = unread == 0
			newPushMessage.updateDatetime = strToDateLong(createDate!!)
			newPushMessage.unreadCount = pluginUnreadCount
			newPushMessage.accountId = SharePreferencesManagers.currentAccountId
			newPushMessage.cloudId = SharePreferencesManagers.cloudId
			// Saving is keyed on messageId, so receiving the same message again updates its row
			// rather than duplicating it.
			newPushMessage.saveOrUpdate("messageId = ?", this.messageId)
			return newPushMessage
		}
	}
}
