/*
 * Shows one employee's profile. The id comes from the intent, or from saved state when the
 * activity is recreated. The record is read from the local database and displayed, then refreshed
 * from the server; the reply is saved and announced through the event bus, so onEvent reloads it.
 * Each contact row dials, messages or emails on tap, and on long press offers copy or share
 * through a popup. A head image from the picture picker, or a camera capture passed through a
 * square crop, goes to uplodaFile and then updateEmployHead, which stores the returned file id and
 * renames the local file to it. A contact-saving path writes the name, mobile number and head
 * bitmap into the system contacts provider and reports each outcome to a Handler by message code.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soundcloud.android.crop.Crop;
import com.garlerel.application.AppConfig;
import com.garlerel.application.BaseActYx;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.application.YxDbUtils;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.storagecard.StorageUtils;
import com.garlerel.baseframe.utils.BitmapUtil;
import com.garlerel.baseframe.utils.ImageLoaderUtil;
import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseframe.utils.ResourceUtil;
import com.garlerel.baseframe.utils.ScreenUtil;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestUploadCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestUploadResult;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.imagelibrary.activity.PicturePreviewActivity;
import com.garlerel.picturepicker.base.PictureConfig;
import com.garlerel.picturepicker.base.PicturePickerFinal;
import com.garlerel.picturepicker.entity.PictureInfo;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.socialshare.ShareManager;
import com.garlerel.socialshare.SharePlatform;
import com.garlerel.yxsmarteducationlibrary.db.entity.Employee;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.EmployeeListResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.UploadResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.ContactDataManager;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;
import com.garlerel.yxsmarteducationlibrary.view.DialMobileDilog;
import com.garlerel.yxsmarteducationlibrary.view.PersonScrollView;
import com.garlerel.yxsmarteducationlibrary.view.SelectorHeadDialog;
import com.garlerel.yxsmarteducationlibrary.view.ShareCopyDialog;
import com.garlerel.yxteacher.jj.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class ActTeacherInfo extends BaseActYx implements PersonScrollView.OnScrollListener  {
	
	private static final String TAG = "OtherInformationActivity>>>>>>>>>>";

	/** 裁剪比例（横向） */
	private static final int CROP_X = 1;
	/** 裁剪比例（纵向） */
	private static final int CROP_Y = 1;
	
	/** 带裁剪功能的目标Activity */
	public static final String ACTION_CROP_IMAGE = "android.intent.action.CROP";
	
	/**
	 * Stored in employeeId when neither the launching intent nor the saved state carries an id;
	 * the database lookup and the detail request then run with -1.
	 */
	public static final long EMPLOYEE_ID_DEFAULT = -1;

	RelativeLayout commonTitleView;
	private ImageView tvtitleLeft;
	private ImageView headImg;

	private TextView nameTxt, empCodeTxt, positionsTxt, mobileTxt, workPhoneTxt, emailTxt, virtualCornetTxt;
	private RelativeLayout mobilePhoneLayout, workPhoneLayout, emailLayout, virtualCornetLayout;
	private View mobileView, workPhoneView, virtualView, emailView;
	/**
	 * 滚动视图
	 */
	private PersonScrollView scrollView;
	/**
	 * The record currently on screen. addInfo replaces it on every refresh, and the share texts,
	 * contact saving, photo preview and head update all read it.
	 */
	Employee employee;
	long employeeId;
	ContactDataManager contactDataManager = new ContactDataManager();
	
	/**
	 * Shared by the contact-save Handler and both upload callbacks; each hides it again when its
	 * work ends.
	 */
	ProgressBar progerssBar;

	/**
	 * True from a request's onBefore until its onAfter; uplodaFile returns at once while it is
	 * set, so only one upload runs at a time.
	 */
	private boolean isUpload = false;
	private ImageView imgDownload, imgShare;
	/**
	 * Text sent by the title bar share button; it stays empty until addInfo has run with a
	 * non-null employee.
	 */
	String shareMessgae = "";

	/**
	 * Views are looked up before initData runs, because initData writes straight into the head
	 * image and the text views that initView finds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_otherinfo_layout);
		initView();
		initData(savedInstanceState);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("actotherinfo: onPause");
	}
	@Override
	protected void onStop() {
		super.onStop();
		System.out.println("actotherinfo: onStop");
	}

	/**
	 * Keeps the employee id and the photo directory so that initData can rebuild the same screen
	 * after the activity is recreated. photoUriString is imgDir with the fixed temporary file name
	 * appended.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		System.out.println("actotherinfo: onSaveInstanceState");
		outState.putLong("employeeId", employeeId);
		outState.putString("photoUriString", imgDir + AVATOR_IMG);
		outState.putString("imgDir", imgDir);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		System.out.println("actotherinfo: onRestoreInstanceState");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("actotherinfo: ondestroy");
	}

	/** 标题栏背景是否已显示 */
	private boolean open;

	/**
	 * 滚动时切换标题栏背景
	 */
	@Override
	public void onScroll(int scrollY) {
		// The title bar fades in its blue background once the scroll passes the
		// other_scroll_height dimension and fades back to transparent below it; open makes each
		// fade fire only when the threshold is crossed. Example with a 200px threshold: scrolling
		// from 150 to 250 fades in once, moving on to 400 does nothing, and going back to 180
		// fades out.
		int mHeight = (int) getResources().getDimension(R.dimen.other_scroll_height);
		if (scrollY > mHeight && !open) {
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
			animation.setDuration(500);
			// Keeps the faded-in state after the animation ends; the fade-out does not set this.
			animation.setFillAfter(true);

			// Cancels any fade still running, so a quick reverse scroll starts cleanly from the
			// new animation.
			commonTitleView.clearAnimation();
			commonTitleView.startAnimation(animation);
			commonTitleView.setBackgroundColor(ResourceUtil.getColor(YxOaApplication.getInstance(), R.color.blue_5480db));
			open = true;
		} else if (scrollY <= mHeight && open) {
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
			animation.setDuration(500);

			commonTitleView.clearAnimation();
			commonTitleView.startAnimation(animation);
			commonTitleView.setBackgroundColor(ResourceUtil.getColor(YxOaApplication.getInstance(), R.color.color_00000000));
			open = false;
		}
	}

	/**
	 * Reloads the employee from the database and redraws whenever an event with this key arrives,
	 * such as the ones initData posts after saving server details. Comparing with the literal
	 * first means an event without the key is simply ignored.
	 */
	@Override
	public void onEvent(MyEventBusUtil.MyEvent event) {
		super.onEvent(event);
		if ("frag_mine_my_info_update".equals(event.getBundle().getString("key_event"))) {
			employee = contactDataManager.getEmployeeByEmployeeIdFromDb(employeeId);
			addInfo(employee);
		}
	}

	/**
	 * Attaches the shared click and long-click listeners to all four contact rows and the click
	 * listener to the head image; addInfo later detaches them from rows that have no value.
	 */
	private void initView(){
		initTitle();
		headImg = (ImageView) findViewById(R.id.head_img);

		nameTxt = (TextView) findViewById(R.id.name_txt);
		empCodeTxt = (TextView) findViewById(R.id.emp_code_txt);
		positionsTxt = (TextView) findViewById(R.id.positions_txt);
		mobilePhoneLayout = (RelativeLayout) findViewById(R.id.phne_layout);
		mobileTxt = (TextView) findViewById(R.id.phone_right_txt);
		workPhoneLayout = (RelativeLayout) findViewById(R.id.work_phone_layout);
		workPhoneTxt = (TextView) findViewById(R.id.work_phone_right_txt);
		emailLayout = (RelativeLayout) findViewById(R.id.email_layout);
		emailTxt = (TextView) findViewById(R.id.email_right_txt);
		virtualCornetLayout = (RelativeLayout) findViewById(R.id.virtual_cornet_layout);
		virtualCornetTxt = (TextView) findViewById(R.id.virtual_cornet_right_txt);

		mobileView = findViewById(R.id.phne_line);
		workPhoneView = findViewById(R.id.work_phone_line);
		virtualView = findViewById(R.id.virtual_cornet_line);
		emailView = findViewById(R.id.email_line);

		progerssBar = (ProgressBar) findViewById(R.id.progressBar);
		progerssBar.setVisibility(View.GONE);
		scrollView = (PersonScrollView) findViewById(R.id.scrollview);
		mobilePhoneLayout.setOnClickListener(click);
		workPhoneLayout.setOnClickListener(click);
		emailLayout.setOnClickListener(click);
		virtualCornetLayout.setOnClickListener(click);

		mobilePhoneLayout.setOnLongClickListener(longClick);
		workPhoneLayout.setOnLongClickListener(longClick);
		emailLayout.setOnLongClickListener(longClick);
		virtualCornetLayout.setOnLongClickListener(longClick);
		headImg.setOnClickListener(click);
		scrollView.setOnScrollListener(this);
	}

	/**
	 * Takes the employee id from saved state when recreating, otherwise from the intent extra. It
	 * then shows the locally stored record before asking the server for fresh details.
	 */
	private void initData(Bundle savedInstanceState) {
		System.out.println("actotherinfo: onCreate initData");
		if (savedInstanceState != null) {
			System.out.println("actotherinfo: onCreate initData bundle ie exsit");
			employeeId = savedInstanceState.getLong("employeeId", EMPLOYEE_ID_DEFAULT);
			String pathUri = savedInstanceState.getString("photoUriString");
			if (!StringUtils.isEmpty(pathUri)) {
				// Rebuilds the camera output Uri as a plain file Uri from the saved path.
				photoUri = Uri.fromFile(new File(pathUri));
			}
			imgDir = savedInstanceState.getString("imgDir");
		} else {
			employeeId = getIntent().getLongExtra(AppConfig.PARAM_ACT_OTHERINFO_EMPLOYEE_ID, EMPLOYEE_ID_DEFAULT);
		}

		employee = contactDataManager.getEmployeeByEmployeeIdFromDb(employeeId);
		if (employee != null) {
			// Gender value 2 selects the female placeholder; any other value gets the default
			// placeholder.
			if (employee.getGender() == 2) {
				headImg.setImageResource(R.drawable.ic_head_female_round);
			} else {
				headImg.setImageResource(R.drawable.icon_head_default_round);
			}
			// Only on the signed-in user's own profile: a head image stored in the config image
			// directory under the photo id is shown at once, before addInfo starts the network
			// load.
			if (employeeId == SharePreferencesManagers.INSTANCE.getCurrentEmployeeId() && !TextUtils.isEmpty(employee.getPhotoId())) {
				Bitmap bitmap = BitmapUtil.getImageByPath(new File(StorageUtils.getConfigDirPath(YxOaApplication.getInstance(), "image/"), employee.getPhotoId()).getPath());
				if (bitmap != null){
					headImg.setImageBitmap(bitmap);
				}
			}
			addInfo(employee);
		}

		// Failures are ignored, so the locally loaded data stays on screen.
		RequestHttp.inquireEmployeeDetail(String.valueOf(employeeId), new RequestStringCallback() {
			@Override
			public void onSuccess(RequestStringResult requestResult, int id) {
				List<EmployeeListResult> employeeListResults = JsonUtil.getList(requestResult.datas, EmployeeListResult.class);
				// Each returned record is saved, updating the row that matches the current cloud
				// id and employee id, or inserting one. An event is then posted for each record,
				// and onEvent reloads the screen from the database.
				for (EmployeeListResult employeeListResult : employeeListResults) {
					String cloudId = SharePreferencesManagers.INSTANCE.getCloudId();
					employeeListResult.toDbRecord(cloudId).saveOrUpdate("cloudId = ? and employeeId = ?", cloudId, String.valueOf(employeeListResult.getEmployeeId()));
					Bundle bundle = new Bundle();
					bundle.putString("key_event", "frag_mine_my_info_update");
					MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
				}
			}

			@Override
			public void onFailed(RequestStringResult requestResult, int id) {
			}
		});
	}
	
	/**
	 * Binds the title bar buttons: back finishes the activity, and share sends whatever
	 * shareMessgae holds at the time of the tap.
	 */
	private void initTitle(){
		commonTitleView = (RelativeLayout) findViewById(R.id.rl_title_layout);
		tvtitleLeft = (ImageView) findViewById(R.id.title_left_btn);
		imgDownload = (ImageView) findViewById(R.id.img_save_contact);
		imgShare = (ImageView) findViewById(R.id.img_share);
		tvtitleLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		imgDownload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		imgShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				share(shareMessgae);
			}
		});
	}
	
	/**
	 * Writes one employee's fields into the views and rebuilds shareMessgae. Each contact row
	 * either shows its value with listeners attached, or shows empty text with none. A null
	 * argument leaves everything as it was.
	 */
	private void addInfo(Employee employeeInfo){
		if(employeeInfo == null){
			return;
		}
		employee = employeeInfo;

		if (!TextUtils.isEmpty(employeeInfo.getPhotoId())){
			// With a photo id, the head is loaded from the URL built from that id; without one,
			// the gender-based placeholder is used.
			ImageLoaderUtil.displayHead(headImg, RequestConfig.buildHeadImgUrl(employeeInfo.getPhotoId()), 360);
		}else {
			if (employeeInfo.getGender() == 2) {
				headImg.setImageResource(R.drawable.ic_head_female_round);
			} else {
				headImg.setImageResource(R.drawable.icon_head_default_round);
			}
		}
		// The share text starts with a heading line and a name line. It then adds a labelled line
		// for each non-empty mobile, telephone and email, and puts the work phone value last with
		// no trailing newline. Example: an employee with only a mobile set gives three lines.
		final StringBuilder data = new StringBuilder("");
		data.append(employeeInfo.getName() + "的信息\n");
		data.append("姓名:" + employeeInfo.getName() + "\n");
		if (!StringUtils.isEmpty(employeeInfo.getMobile())) {
			mobileTxt.setText(employeeInfo.getMobile());
			mobilePhoneLayout.setOnClickListener(click);
			mobilePhoneLayout.setOnLongClickListener(longClick);
			data.append("手机号:" + employeeInfo.getMobile() + "\n");
		} else {
			// The click and long-click listeners are removed while a field is empty and attached
			// again once it has a value; the text of an empty field is cleared.
			mobileTxt.setText("");
			mobilePhoneLayout.setOnClickListener(null);
			mobilePhoneLayout.setOnLongClickListener(null);
		}

		// The telephone only adds to the share text here; its row is filled further down, after
		// the name and employee code.
		if (!StringUtils.isEmpty(employeeInfo.getTelephone())){
			data.append("工作电话:" + employeeInfo.getTelephone() + "\n");
		}
		if (!StringUtils.isEmpty(employeeInfo.getEmail())){
			emailTxt.setText(employeeInfo.getEmail());
			emailLayout.setOnClickListener(click);
			emailLayout.setOnLongClickListener(longClick);
			data.append("邮箱:" + employeeInfo.getEmail() + "\n");
		}else {
			emailTxt.setText("");
			emailLayout.setOnClickListener(null);
			emailLayout.setOnLongClickListener(null);
		}
		// The virtual cornet row displays getWorkPhone(), while the row with work_phone ids
		// displays getTelephone().
		if (!StringUtils.isEmpty(employeeInfo.getWorkPhone())){
			virtualCornetTxt.setText(employeeInfo.getWorkPhone());
			virtualCornetLayout.setOnClickListener(click);
			virtualCornetLayout.setOnLongClickListener(longClick);
			data.append("虚拟短号:" + employeeInfo.getWorkPhone());
		}else {
			virtualCornetTxt.setText("");
			virtualCornetLayout.setOnClickListener(null);
			virtualCornetLayout.setOnLongClickListener(null);
		}
		shareMessgae = data.toString();

		//设置姓名和工号
		nameTxt.setText(employeeInfo.getName());
		if (StringUtils.isEmpty(employeeInfo.getEmpCode())){
			empCodeTxt.setText("");
		}else {
			empCodeTxt.setText(employeeInfo.getEmpCode());
		}

		//如果工作电话为空，取消工作电话条目的点击
		if (!StringUtils.isEmpty(employeeInfo.getTelephone())){
			workPhoneTxt.setText(employeeInfo.getTelephone());
			workPhoneLayout.setOnClickListener(click);
			workPhoneLayout.setOnLongClickListener(longClick);
		}else {
			workPhoneTxt.setText("");
			workPhoneLayout.setOnClickListener(null);
			workPhoneLayout.setOnLongClickListener(null);
		}
		//设置职位信息
		positionsTxt.setText(employeeInfo.getPositionNames());
	}

	/**
	 * Offers WeChat, email and SMS, but drops WeChat when the app info has no WEIXIN_APP_ID value.
	 * The share listener's callbacks have empty bodies.
	 */
	private void share(String shareInfo) {
		SharePlatform[] plt = {SharePlatform.WEIXIN, SharePlatform.EMAIL, SharePlatform.SMS};
		String weixinAppid = YxOaApplication.getInstance().getAppInfoString(this, "WEIXIN_APP_ID");
		if (StringUtils.isEmpty(weixinAppid)) {
			plt = new SharePlatform[]{ SharePlatform.EMAIL, SharePlatform.SMS};
		}
		new ShareManager.Builder(this, plt)
				.setContent(shareInfo)
				.setShareListener(new ShareManager.ShareListener() {
					@Override
					public void onResult(SharePlatform platform) {
					}

					@Override
					public void onError(SharePlatform platform) {
					}

					@Override
					public void onCancel(SharePlatform platform) {
					}
				})
				.share();
	}

	/**
	 * Vertical position for the copy/share popup: the text view's visible top minus the status
	 * bar, the navigation bar and one item height. Example: top 900, status bar 60, navigation bar
	 * 120 and item size 100 give 620.
	 */
	private int getRect(TextView textView) {
		Rect outRect = new Rect();
		textView.getGlobalVisibleRect(outRect);
		int statusBarHeight = ScreenUtil.getStatusBar(this);
		int navgationBar = ScreenUtil.getNavigationBarHeight(this);
		int rect = outRect.left;
		return outRect.top - statusBarHeight - navgationBar - (int) getResources().getDimension(R.dimen.other_info_item_size);
	}
	/**
	 * 复制到剪贴板
	 * 
	 * @param copyTxt
	 *            被复制的内容
	 */
	public void copyTxt(String copyTxt) {
		// Replaces the primary clip with a plain-text clip labelled copy.
		ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		clipboardManager.setPrimaryClip(ClipData.newPlainText("copy", copyTxt));
	}

	/**
	 * 接受treadhandler
	 */
	Handler saveCantactHandler = new Handler() {
		// Turns each SAVE_CONTACT_* code into progress bar and toast changes on the thread that
		// created the activity. Messages that arrive after finish() are dropped, so a closing
		// screen gets no toast or view change.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (isFinishing()) {
				return;
			}
			// START shows the progress bar and every other handled code hides it. REPEAT gets a
			// contact-exists toast, while FAILED and ERROR share the generic failure toast.
			if (msg.what == SAVE_CONTACT_START) {
				progerssBar.setVisibility(View.VISIBLE);
			} else if (msg.what == SAVE_CONTACT_SUCESS) {
				progerssBar.setVisibility(View.GONE);
				ToastUtil.showLong(YxOaApplication.getInstance(), getString(R.string.down_success),
						R.drawable.icon_toast_success);
			} else if (msg.what == SAVE_CONTACT_FAILED) {
				progerssBar.setVisibility(View.GONE);
				ToastUtil.showLong(YxOaApplication.getInstance(), getString(R.string.down_failed),
						R.drawable.icon_toast_error);
			}  else if (msg.what == SAVE_CONTACT_REPEAT) {
				progerssBar.setVisibility(View.GONE);
				ToastUtil.showLong(YxOaApplication.getInstance(), getString(R.string.contact_is_exist),
						R.drawable.icon_toast_error);
			}   else if (msg.what == SAVE_CONTACT_ERROR) {
				progerssBar.setVisibility(View.GONE);
				ToastUtil.showLong(YxOaApplication.getInstance(), getString(R.string.down_failed),
						R.drawable.icon_toast_error);
			}
		};
	};

	// 长按监听事件
	View.OnLongClickListener longClick = new View.OnLongClickListener() {

		// Opens a ShareCopyDialog placed by getRect beside the long-pressed row. Copy puts the
		// row's current text on the clipboard; share sends a heading, the employee name and that
		// value. Only rows with a value carry this listener, because addInfo detaches it
		// otherwise.
		@Override
		public boolean onLongClick(View v) {
			final ShareCopyDialog dialog;
			int id = v.getId();
			if (id == R.id.work_phone_layout) {
				dialog = new ShareCopyDialog(ActTeacherInfo.this, getRect(workPhoneTxt));
				dialog.setItemClick(new ShareCopyDialog.OnItemClick() {

					@Override
					public void copyClick() {
						copyTxt(workPhoneTxt.getText().toString());
						dialog.cancel();
					}

					@Override
					public void shareClick() {
						share(employee.getName() + "的工作电话\n姓名:" + employee.getName() + "\n工作电话:" + workPhoneTxt.getText().toString());
						dialog.cancel();
					}
				});
				dialog.show();
			} else if (id == R.id.phne_layout) {
				dialog = new ShareCopyDialog(ActTeacherInfo.this, getRect(mobileTxt));
				dialog.setItemClick(new ShareCopyDialog.OnItemClick() {

					@Override
					public void copyClick() {
						copyTxt(mobileTxt.getText().toString());
						dialog.cancel();
					}

					@Override
					public void shareClick() {
						int[] loaction = new int[2];
						mobileTxt.getLocationInWindow(loaction);
						System.out.println("getLocationInWindow:" + loaction[0] + "," + loaction[1]);
						share(employee.getName() + "的手机号\n姓名:" + employee.getName() + "\n手机号:"
								+ mobileTxt.getText().toString());
						dialog.cancel();
					}
				});
				dialog.show();
			} else if (id == R.id.virtual_cornet_layout) {
				dialog = new ShareCopyDialog(ActTeacherInfo.this, getRect(virtualCornetTxt));
				dialog.setItemClick(new ShareCopyDialog.OnItemClick() {

					@Override
					public void copyClick() {
						copyTxt(virtualCornetTxt.getText().toString());
						dialog.cancel();
					}

					@Override
					public void shareClick() {
						share(employee.getName() + "的虚拟短号\n姓名:" + employee.getName() + "\n虚拟短号:"
								+ virtualCornetTxt.getText().toString());
						dialog.cancel();
					}
				});
				dialog.show();
			} else if (id == R.id.email_layout) {
				dialog = new ShareCopyDialog(ActTeacherInfo.this, getRect(emailTxt));
				dialog.setItemClick(new ShareCopyDialog.OnItemClick() {

					@Override
					public void copyClick() {
						copyTxt(emailTxt.getText().toString());
						dialog.cancel();
					}

					@Override
					public void shareClick() {
						share(employee.getName() + "的邮箱\n姓名:" + employee.getName() + "\n邮箱:" + emailTxt.getText().toString());
						dialog.cancel();
					}
				});
				dialog.show();
			}
			// Returning true consumes the long press, so the framework does not also run the
			// row's click handler when the finger is lifted.
			return true;
		}
	};

	// 点击监听事件
	View.OnClickListener click = new View.OnClickListener() {

		// The mobile row opens the dial dialog in mobile mode, the work phone and virtual cornet
		// rows open it in non-mobile mode, and the email row opens a mail app chooser.
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.work_phone_layout) {
				actionDialWorkPhone(workPhoneTxt.getText().toString());
			} else if (id == R.id.phne_layout) {
				actionDialPhone(mobileTxt.getText().toString());
			} else if (id == R.id.virtual_cornet_layout) {
				actionDialWorkPhone(virtualCornetTxt.getText().toString());
			} else if (id == R.id.email_layout) {
				intentToEmail(emailTxt.getText().toString());
			}
		}
	};
	
	/** 打电话弹出框 可选择打电话还是发送短信 */
	private void actionDialPhone(final String mPhone) {
		// The dialog gets true for a mobile number. Its two actions send an SMS or dial the
		// number, then dismiss the dialog; phoneNum has an empty body.
		final DialMobileDilog dialog = new DialMobileDilog(ActTeacherInfo.this, true, mPhone);
		dialog.setItemClick(new DialMobileDilog.OnItemClick() {
			@Override
			public void sendMessage() {
				intentToSendMessage(mPhone);
				dialog.dismiss();
			}

			@Override
			public void dialPhone() {
				intentToDial(mPhone);
				dialog.dismiss();
			}

			@Override
			public void phoneNum() {
			}
		});
		dialog.show();
	}

	/** 打电话弹出框 可选择打电话还是发送短信 */
	private void actionDialWorkPhone(final String mPhone) {
		// Same dialog, created with false for the work phone and virtual cornet numbers; both
		// actions still reach intentToSendMessage or intentToDial with the given number.
		final DialMobileDilog dialog = new DialMobileDilog(ActTeacherInfo.this, false, mPhone);
		dialog.setItemClick(new DialMobileDilog.OnItemClick() {
			@Override
			public void sendMessage() {
				intentToSendMessage(mPhone);
				dialog.dismiss();
			}

			@Override
			public void dialPhone() {
				intentToDial(mPhone);
				dialog.dismiss();
			}

			@Override
			public void phoneNum() {
			}
		});
		dialog.show();
	}

	/** 拨打电话 */
	private void intentToDial(String phone) {
		CommonUtils.intentToDial(this, phone);
	}

	/** 发送邮件 */
	private void intentToEmail(String email) {
		// A mailto: Uri with ACTION_SENDTO limits the chooser to apps that handle email addresses.
		Uri uri = Uri.parse("mailto:" + email);
		startActivity(Intent.createChooser(new Intent(Intent.ACTION_SENDTO, uri),
				getString(R.string.email_app)));
	}

	/**
	 * 发送短信
	 * 
	 * @param phone
	 */
	private void intentToSendMessage(String phone) {
		// A null or empty number shows a toast instead of starting the SMS app with a blank smsto:
		// address.
		if (phone != null && phone.length() > 0) {
			Uri uri = Uri.parse("smsto:" + phone);
			startActivity(new Intent(Intent.ACTION_SENDTO, uri));
		} else {
			ToastUtil.showLong(YxOaApplication.getInstance(), getString(R.string.phone_is_not_un_send));
		}
	}

	/**
	 * 查看照片
	 */
	private void intentToLookPhoto() {
		// The preview image size is the shorter screen side, for example 1080 on a 1080×1920
		// screen, used for both width and height.
		int screenWidthOrHeight = ScreenUtil.screenWidth > ScreenUtil.screenHeight ? ScreenUtil.screenHeight
				: ScreenUtil.screenWidth;
		ArrayList<String> pictureLists = new ArrayList<>();
		// The preview list holds exactly one entry, the employee's photo id.
		pictureLists.add(employee.getPhotoId());

		Logger.unwritesdd(TAG, "employee.getPhotoId():" + employee.getPhotoId());

		PicturePreviewActivity.IntentBuilder builder = PicturePreviewActivity.IntentBuilder.newInstance(ActTeacherInfo.this, pictureLists);
		builder.setImageSize(screenWidthOrHeight, screenWidthOrHeight);
		builder.setImageDefault(R.drawable.icon_head_default);
		// The bitmap currently drawn in the head view is also handed to the builder as a default
		// image.
		headImg.setDrawingCacheEnabled(true);
		Bitmap bitmap = headImg.getDrawingCache();
		headImg.setDrawingCacheEnabled(true);
		builder.setImageDefault(bitmap);
		builder.start();
	}
	
	/**
	 * Saves the shown name and mobile number into the system contacts, with the head view's
	 * drawing cache as the photo; the cache is enabled only around that read. Only a true result
	 * posts SUCCESS here, because insert posts the other outcomes itself.
	 */
	Runnable saveCantactRunnable = new Runnable() {

		@Override
		public void run() {
			String name = employee.getName();
			headImg.setDrawingCacheEnabled(true);
			boolean b = insert(name, mobileTxt.getText().toString(), BitmapUtil.getBitmapBy(headImg.getDrawingCache()));
			headImg.setDrawingCacheEnabled(false);
			if (b) {
				saveCantactHandler.sendEmptyMessage(SAVE_CONTACT_SUCESS);
			}
		}
	};

	/***
	 * 
	 * 添加联系人
	 */
	public boolean insert(String contractName, String phoneNumber, Bitmap bitmap) {
		// 新建一个contact 并获取它的id
		// 往data添加数据的时候 须要此id
		ContentValues values = new ContentValues();
		// An empty number or name stops before any provider write and posts SAVE_CONTACT_ERROR
		// with a reason string.
		if (phoneNumber == null || phoneNumber.length() <= 0) {
			Message message = new Message();
			message.what = SAVE_CONTACT_ERROR;
			message.obj = getString(R.string.phone_is_not_un_save);
			saveCantactHandler.sendMessage(message);
			return false;
		}
		if (contractName == null || contractName.length() <= 0) {
			Message message = new Message();
			message.what = SAVE_CONTACT_ERROR;
			message.obj = getString(R.string.name_is_not_un_save);
			saveCantactHandler.sendMessage(message);
			return false;
		}
		try {
			// A contact with the same number and display name counts as a finished save. SUCCESS
			// is posted but false is returned, so the runnable does not post a second SUCCESS.
			if (isExitstContact(contractName, phoneNumber)) {
				saveCantactHandler.sendEmptyMessage(SAVE_CONTACT_SUCESS);
				return false;
			}
			// 获得raw_contact_id
			Uri rawContactUri = getContentResolver().insert(RawContacts.CONTENT_URI, values);
			long rawContactId = ContentUris.parseId(rawContactUri);
			if (contractName != null && contractName.length() > 0) {
				values.clear();
				values.put(Data.RAW_CONTACT_ID, rawContactId);
				// The whole name is stored as the given name only.
				values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
				values.put(StructuredName.GIVEN_NAME, contractName);
				getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
			}
			if (phoneNumber != null && phoneNumber.length() > 0) {
				values.clear();
				values.put(Data.RAW_CONTACT_ID, rawContactId);
				values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
				values.put(Phone.NUMBER, phoneNumber);
				values.put(Phone.TYPE, Phone.TYPE_MOBILE);
				getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
			}
			if (bitmap != null) {
				Logger.unwritesdd(TAG, "bitmap is save");
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// The head bitmap is stored as PNG bytes in a Photo data row of the same raw
				// contact.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
				byte[] contactPhoto = baos.toByteArray();
				values.clear();
				values.put(ContactsContract.Contacts.Photo.RAW_CONTACT_ID, rawContactId);
				values.put(ContactsContract.Contacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
				values.put(ContactsContract.CommonDataKinds.Photo.PHOTO, contactPhoto);
				getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
			}
		} catch (Exception e) {
			// Any provider failure posts FAILED; rows inserted before the failure are kept.
			saveCantactHandler.sendEmptyMessage(SAVE_CONTACT_FAILED);
			return false;
		}
		return true;
	}
	
	/**
	 * Looks for a phone data row whose number and display name both match exactly, so a number
	 * stored in another format does not count. A null cursor counts as not found; otherwise the
	 * cursor is closed in the finally block.
	 */
	private boolean isExitstContact(String name, String phone){
		String[] projection = {ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
		ContentResolver resolver = YxOaApplication.getInstance().getContentResolver();
		String where = ContactsContract.CommonDataKinds.Phone.NUMBER + " = ? and " + ContactsContract.PhoneLookup.DISPLAY_NAME + " = ?";
		Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, where, new String[]{phone, name}, null);
		if(cursor == null){
			return false;
		}else{
			try {
				return cursor.getCount() > 0 ? true : false;
			} finally {
				cursor.close();
			}
		}
	}
	
	/**
	 * Output Uri for the camera capture; initData restores it after the activity is recreated.
	 */
	Uri photoUri;

	/**
	 * Points the camera app at the fixed temporary file in the image directory. The result returns
	 * in onActivityResult under REQ_CODE_PHOTO_BG, which reads that same file.
	 */
	public void takePhoto() {
		// Sets imgDir first, because the file path below is built from it.
		getPhotoDir();
		photoUri = CommonUtils.getUriFromFile(getApplicationContext(), new File(imgDir + AVATOR_IMG));
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		startActivityForResult(intent, REQ_CODE_PHOTO_BG);
	}
	/**
	 * Directory for head images, set by getPhotoDir and kept across recreation by
	 * onSaveInstanceState.
	 */
	String imgDir;
	/**
	 * Message codes handled by saveCantactHandler.
	 */
	private static final int SAVE_CONTACT_SUCESS = 0x1001;
	private static final int SAVE_CONTACT_FAILED = 0x1002;
	private static final int SAVE_CONTACT_REPEAT = 0x1003;
	private static final int SAVE_CONTACT_START = 0x1004;
	private static final int SAVE_CONTACT_ERROR = 0x1005;
	/**
	 * Request codes: LOCALE_BG for the picture picker and PHOTO_BG for the camera capture.
	 */
	public static final int REQ_CODE_LOCALE_BG = 0x01;
	public static final int REQ_CODE_PHOTO_CROP = 0x02;
	public static final int REQ_CODE_PHOTO_BG = 0x03;
	private static final String AVATOR_IMG = "avatorTmep.jpg";
	
	/**
	 * 获取头像存储目录
	 */
	private void getPhotoDir() {
		// Resolves the config image directory and creates it if absent. A null or empty path skips
		// the creation but is still stored in imgDir.
		this.imgDir = StorageUtils.getConfigDirPath(YxOaApplication.getInstance(), "image/");
		if (imgDir != null && imgDir.length() > 0) {
			File imgDirFile = new File(imgDir);
			if (!imgDirFile.exists()) {
				StorageUtils.makeDirBy(getApplicationContext(), imgDir);
			}
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results are handled. A camera result is read back from the temporary
		// file and sent to the crop, and a crop result goes to handleCrop.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQ_CODE_PHOTO_BG) {
				// 拍照
				getPhotoDir();
				String avatorImg = imgDir + AVATOR_IMG;
				File avatorFile = new File(avatorImg);
				readPhoto(Uri.fromFile(avatorFile));
			}

			// 获取剪切后的图像
			if (requestCode == Crop.REQUEST_CROP) {
				handleCrop(resultCode, data);
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Uploads one image file and, on success, registers the returned file id as the employee's
	 * head. It returns at once while another upload is running, or with a toast when the file does
	 * not exist.
	 */
	private void uplodaFile(final String path){
		if(isUpload){
			return;
		}
		final File file = new File(path);
		if(!file.exists()){
			ToastUtil.showLong(getApplicationContext(), getString(R.string.upload_head_error));
			return;
		}
		RequestUploadCallback requestUploadCallback = new RequestUploadCallback() {

			@Override
			public void onBefore(Request request, int id) {
				super.onBefore(request, id);
				progerssBar.setVisibility(View.VISIBLE);
				isUpload = true;
			}
			@Override
			public void onAfter(int id) {
				super.onAfter(id);
				progerssBar.setVisibility(View.GONE);
				isUpload = false;
			}

			@Override
			public void onSuccess(RequestUploadResult requestResult, int id) {
				// The first upload result's fileUuid becomes the new photo id; the original path
				// is passed on so the file can be renamed to that id.
				List<UploadResult> list = JsonUtil.getList(requestResult.data, UploadResult.class);
				UploadResult result = list.get(0);
				updateEmployHead(path, result.fileUuid);
			}

			@Override
			public void onFailed(RequestUploadResult requestResult, int id) {
			}
		};
		
		RequestHttp.uploadEmployeeHead(RequestConfig.buildUploadUrl(), file, requestUploadCallback);
	}

	/**
	 * 保存头像图片ID到服务器
	 */
	private void updateEmployHead(final String path, final String headImgId){
		// Sends the new photo id to the server. On success it stores the id in the local employee
		// row, renames the uploaded file to the id, and refreshes the head view and the listening
		// screens.
		RequestStringCallback requestStringCallback = new RequestStringCallback() {
			
			@Override
			public void onBefore(Request request, int id) {
				super.onBefore(request, id);
				progerssBar.setVisibility(View.VISIBLE);
				isUpload = true;
			}
			
			@Override
			public void onAfter(int id) {
				super.onAfter(id);
				progerssBar.setVisibility(View.GONE);
				isUpload = false;
			}
			
			@Override
			public void onSuccess(RequestStringResult requestResult, int id) {
				employee.setPhotoId(headImgId);
				//更新本地头像的图片ID
				YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).insertOrUpdate(employee);
				//更新头像的文件名
				File from = new File(path);
				// Keeps the directory and replaces the file name with the id. Example:
				// /data/image/_crop_image with id abc becomes /data/image/abc; for a cropped image
				// this is the name initData looks for in the config image directory.
				String des = path.substring(0, path.lastIndexOf("/") + 1) + headImgId;
				File to = new File(des);
				from.renameTo(to);
				// Shows the renamed local file at once, then starts the network load for the new
				// id.
				headImg.setImageBitmap(BitmapUtil.getHeadImageByPath(des, 0.5F));
				//请求通知一次头像更新
				ImageLoaderUtil.displayHead(headImg, RequestConfig.buildHeadImgUrl(employee.getPhotoId()), 360);
				// Passes the same key that onEvent listens for.
				contactDataManager.notifyUpdate("frag_mine_my_info_update");
			}
			
			@Override
			public void onFailed(RequestStringResult requestResult, int id) {
			}
		};
		
		RequestHttp.updateEmployee(headImgId, requestStringCallback);
	}

	/** 回调接口 */
	private PicturePickerFinal.OnHanlderResultCallback mOnHanlderResultCallback = new PicturePickerFinal.OnHanlderResultCallback() {
		// For REQ_CODE_LOCALE_BG only the first picked picture is uploaded. Empty lists, null
		// paths, other request codes and failures are ignored.
		@Override
		public void onHanlderSuccess(int reqeustCode, List<PictureInfo> resultList) {
			if (reqeustCode == REQ_CODE_LOCALE_BG) {
				if (resultList != null && resultList.size() > 0) {
					String picturePath = resultList.get(0).getPicturePath();
					if (picturePath != null) {
						uplodaFile(picturePath);
					}
				}
			}
		}

		@Override
		public void onHanlderFailure(int requestCode, String errorMsg) {

		}
	};

	/**
	 * Actions for the head selector dialog: picking opens the single-image picker with the CROP_X
	 * by CROP_Y ratio, viewing opens the preview, and taking a photo only closes the dialog.
	 */
	SelectorHeadDialog.OnItemClick dialogClick = new SelectorHeadDialog.OnItemClick() {

		@Override
		public void takePhotoClick() {
			headDialog.cancel();
		}

		@Override
		public void getPictureClick() {
			PictureConfig pictureConfig = new PictureConfig.Builder()
					.setPictureEditType(1)
					.setCropX(CROP_X)
					.setCropY(CROP_Y)
					.build();
			PicturePickerFinal.startSingle(ActTeacherInfo.this, pictureConfig, REQ_CODE_LOCALE_BG, mOnHanlderResultCallback);
			headDialog.cancel();
		}

		@Override
		public void lookPhotoClick() {
			intentToLookPhoto();
			headDialog.cancel();
		}

	};

	/**
	 * dialogClick cancels this dialog after each choice.
	 */
	private SelectorHeadDialog headDialog;

	/**
	 * A null Uri ends the flow with nothing cropped; otherwise the image goes to the square crop.
	 */
	private void readPhoto(final Uri uri) {
		if (uri == null) {
			return;
		}
		if (uri != null) {
			startPhotoCrop(uri);
		}
	}

	private void startPhotoCrop(Uri uri) {
		beginCrop(uri);
	}

	/**
	 * 开始裁剪图片
	 * 
	 * @param source
	 */
	private void beginCrop(Uri source) {
		// The crop output always goes to the same _crop_image file name in the config image
		// directory, and that path is what handleCrop uploads.
		String cropImgDir = StorageUtils.getConfigDirPath(YxOaApplication.getInstance(), "image/");
		if (cropImgDir != null && cropImgDir.length() > 0) {
			File imgDirFile = new File(cropImgDir);
			if (!imgDirFile.exists()) {
				StorageUtils.makeDirBy(getApplicationContext(), cropImgDir);
			}
		}
		File destFile = new File(cropImgDir, "_crop_image");
		Crop.of(source, Uri.fromFile(destFile)).asSquare().start(this);
	}

	/**
	 * Takes the cropped file's path from the crop result Uri and uploads it; when the Uri is
	 * missing the path stays null and nothing is uploaded.
	 */
	private void handleCrop(int resultCode, Intent result) {
		if (resultCode == RESULT_OK) {
			final Uri resultUri = Crop.getOutput(result);
			String path = null;
			if (resultUri != null) {
				path = resultUri.getPath();
			}
			Logger.unwritesdd(TAG, "path:" + path);
			if(path != null){
				uplodaFile(path);
			}
		}
	}
}
