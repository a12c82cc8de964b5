/*
 * Shows one colleague's contact profile and lets the user call, text, copy, share, preview the
 * photo or save the person into the device's address book. onCreate binds the views, then initData
 * picks the employee id and the optional school id and chooses one of two loaders. For the user's
 * own school it draws the cached database record at once, then refreshes it from the server,
 * writes the result back and posts an update event whose key onEvent reacts to by redrawing. For
 * another school it fetches from a separate endpoint and draws straight from the response. addInfo
 * is the one place that fills the profile text views and rebuilds the share text, setStatus paints
 * the leave, meeting or class banner, and saving a contact runs through saveCantactRunnable and
 * insert, which report each outcome as a message to saveCantactHandler.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.model.HttpParams;
import com.yanzhenjie.permission.runtime.Permission;
import com.garlerel.application.AppConfig;
import com.garlerel.application.BaseActYx;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.utils.BitmapUtil;
import com.garlerel.baseframe.utils.ImageLoaderUtil;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseframe.utils.ScreenUtil;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.callback.ServerApi;
import com.garlerel.callback.YxResponse;
import com.garlerel.imagelibrary.activity.PicturePreviewActivity;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.socialshare.ShareManager;
import com.garlerel.socialshare.SharePlatform;
import com.garlerel.yxsmarteducationlibrary.db.entity.Employee;
import com.garlerel.yxsmarteducationlibrary.main.contact.curriculum.ActCurriculumSchedule;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.EmployeeListResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.ContactDataManager;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;
import com.garlerel.yxsmarteducationlibrary.view.DialMobileDilog;
import com.garlerel.yxsmarteducationlibrary.view.PersonScrollView;
import com.garlerel.yxsmarteducationlibrary.view.ShareCopyDialog;
import com.garlerel.yxteacher.jj.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ActOtherInfo extends BaseActYx {
    private static final String TAG = "OtherInformationActivity>>>>>>>>>>";
    public static final int REQ_CODE_LOCALE_BG = 1;
    /**
     * Used when neither the saved state nor the intent carries an id; it is still sent to the
     * server as the text "-1".
     */
    public static final long EMPLOYEE_ID_DEFAULT = -1L;

    RelativeLayout commonTitleView;

    private ImageView headImg;
    private ImageView sexImg;
    private TextView nameTxt;
    private RelativeLayout mobilePhoneLayout;
    private TextView mobileTxt;
    private TextView classmentTxt;
    private TextView positionsTxt;
    private TextView emailTxt;
    private RelativeLayout emailLayout;
    private TextView departmentTxt;
    private PersonScrollView scrollView;

    private TextView mStatusText;
    private ImageView mStatusImg;
    private View mStatusView;
    private RelativeLayout mHeadLayout;

    private ImageView tvtitleLeft;
    private ImageView imgDownload;
    private ImageView imgShare;

    ProgressBar progerssBar;
    private ImageView dialImg;

    /**
     * Id of the person shown; restored from saved state on recreation and passed as text both to
     * the profile request and to the schedule screen.
     */
    long employeeId;
    /**
     * Last record drawn by addInfo; null until the database or the server supplies one, which is
     * why the photo preview and the contact save check it first.
     */
    Employee employee;
    /**
     * Set by addInfo only when the record has a non-empty email; the email dialog copies this
     * value.
     */
    String email;
    Uri photoUri;
    String imgDir;
    /**
     * Comma-joined position names, reset and rebuilt on each own-school response.
     */
    private String position;

    private String schoolid;   // 外校同事时不为空；与本校租户id相同时置空，按本校处理

    ContactDataManager contactDataManager = new ContactDataManager();

    /**
     * Text shared from the title bar; empty until addInfo runs, so sharing before any data arrives
     * shares an empty string.
     */
    String shareMessgae = "";

    /**
     * Becomes true only when setStatus shows the class-in-progress banner; taps on the status row
     * are ignored otherwise.
     */
    private boolean canClick;
    private boolean open;

    /**
     * Subscription of whichever profile request initData started; disposing it in onDestroy stops
     * a late response from reaching this screen's views.
     */
    private Disposable personInfoDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_teacher_info_layout);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.color_5683dd), 0);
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
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the id is kept; the school id is read again from the intent, which the recreated
        // activity still receives.
        outState.putLong("employeeId", employeeId);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (personInfoDisposable != null) {
            personInfoDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onEvent(MyEventBusUtil.MyEvent event) {
        super.onEvent(event);
        // Matches the key getPersonInfo posts after storing a fresh record; rereading the row
        // keeps the screen in step with the database.
        if ("frag_mine_my_info_update".equals(event.getBundle().getString("key_event"))) {
            employee = contactDataManager.getEmployeeByEmployeeIdFromDb(employeeId);
            addInfo(employee);
        }
    }

    /*加载布局控件*/
    private void initView() {
        initTitle();
        headImg = (ImageView) findViewById(R.id.head_img);
        sexImg = (ImageView) findViewById(R.id.sex);
        nameTxt = (TextView) findViewById(R.id.name_txt);
        mobilePhoneLayout = (RelativeLayout) findViewById(R.id.phone_layout);
        mobileTxt = (TextView) findViewById(R.id.phone_txt);
        // A tap on the number opens the dial dialog, while a long press on the surrounding row
        // offers copy and share.
        mobileTxt.setOnClickListener(click);
        departmentTxt = (TextView) findViewById(R.id.department_txt);
        classmentTxt = (TextView) findViewById(R.id.class_txt);
        positionsTxt = (TextView) findViewById(R.id.position_txt);
        emailLayout = (RelativeLayout) findViewById(R.id.e_layout);
        emailTxt = (TextView) findViewById(R.id.email_txt);
        progerssBar = (ProgressBar) findViewById(R.id.progressBar);
        progerssBar.setVisibility(View.GONE);
        scrollView = (PersonScrollView) findViewById(R.id.scrollview);
        // The email row gets this long-click listener too, but only the phone row has a branch in
        // it.
        mobilePhoneLayout.setOnLongClickListener(longClick);
        emailLayout.setOnLongClickListener(longClick);
        headImg.setOnClickListener(click);
        mStatusImg = findViewById(R.id.status_img);
        mStatusText = findViewById(R.id.status_txt);
        mStatusView = findViewById(R.id.status_layout);
        mHeadLayout = findViewById(R.id.my_head_name_layout);
    }

    private void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            System.out.println("actotherinfo: onCreate initData bundle ie exsit");
            // Saved state takes precedence over the intent extra, falling back to -1 if the key is
            // absent.
            employeeId = savedInstanceState.getLong("employeeId", EMPLOYEE_ID_DEFAULT);
            schoolid = getIntent().getStringExtra("schoolid");
            String path = savedInstanceState.getString("photoUriString");
            if (!StringUtils.isEmpty(path)) {
                photoUri = Uri.fromFile(new File(path));
            }
            imgDir = savedInstanceState.getString("imgDir");
        } else {
            employeeId = getIntent().getLongExtra(AppConfig.PARAM_ACT_OTHERINFO_EMPLOYEE_ID, EMPLOYEE_ID_DEFAULT);
            schoolid = getIntent().getStringExtra("schoolid");
        }

        // A school id equal to the current tenant counts as the own school, so the
        // cached-plus-refresh path runs and the schedule screen later gets a null tenant.
        if (schoolid != null && schoolid.equals(SharePreferencesManagers.INSTANCE.getTenantId())) {
            schoolid = null;
        }

        // Own school: draw the cached record first so the screen is filled at once, then ask the
        // server for fresh data.
        if (StringUtils.isEmpty(schoolid)) {
            employee = contactDataManager.getEmployeeByEmployeeIdFromDb(employeeId);
            if (employee != null) {
                if (employee.getGender() == 2) {
                    sexImg.setImageResource(R.drawable.icon_felman);
                } else {
                    sexImg.setImageResource(R.drawable.icon_man);
                }
                addInfo(employee);
            }
            // Runs even when nothing is cached, so a first visit is filled in once the server
            // answers and the update event arrives.
            getPersonInfo(String.valueOf(employeeId));
        } else {
            // Another school: nothing is read from or written to the local table; the screen stays
            // empty until the response arrives.
            getOtherPersonInfo(String.valueOf(employeeId), schoolid);
        }
    }

    // 获取本校信息
    public void getPersonInfo(String employeeId) {
        // Only the employee id is sent; the server answers with a list wrapped in YxResponse.
        HttpParams params = new HttpParams();
        params.put("employeeId", employeeId, new boolean[0]);
        // The request runs on the io scheduler and map keeps only the first element of datas, so
        // an empty list throws inside map and reaches onError, which just prints the trace.
        // Results come back on the main thread because onNext touches views.
        ServerApi.<List<EmployeeListResult>>getData(new TypeToken<YxResponse<List<EmployeeListResult>>>() {
                }.getType(), RequestConfig.buildUrl("/v1.0/inquireEmployeeDetailWithCourseScheduleTenant.json"),
                params).subscribeOn(Schedulers.io()).map(new Function<YxResponse<List<EmployeeListResult>>, EmployeeListResult>() {
            @Override
            public EmployeeListResult apply(YxResponse<List<EmployeeListResult>> response) {
                return response.datas.get(0);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<EmployeeListResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                personInfoDisposable = d;
            }

            @Override
            public void onNext(EmployeeListResult employeeListResult) {

                // The banner is painted before any field is joined, so it appears even though the
                // text fields refresh only through the update event.
                setStatus(employeeListResult);

                // Joins class names with commas and no trailing separator, e.g. ["A", "B", "C"]
                // becomes "A,B,C"; a null list leaves it empty.
                String classStringBuilder = "";
                if (employeeListResult.getClasses() != null) {
                    for (int i = 0; i < employeeListResult.getClasses().size(); i++) {
                        String s = employeeListResult.getClasses().get(i);
                        if (i == employeeListResult.getClasses().size() - 1) {
                            classStringBuilder += s;
                        } else {
                            classStringBuilder += s + ",";
                        }
                    }
                }
                employeeListResult.setClassesName(classStringBuilder);

                StringBuilder orgnazationStringBuilder = new StringBuilder();
                // Reset first so a second response does not append to the names from the first.
                position = "";
                if (employeeListResult.getPositions() != null) {
                    for (int i = 0; i < employeeListResult.getPositions().size(); i++) {
                        // Each position adds its organization to one list and its position name to
                        // the other, e.g. {X, P} and {Y, Q} give "X,Y" and "P,Q".
                        String s = employeeListResult.getPositions().get(i).getOrgName();
                        String positionName = employeeListResult.getPositions().get(i).getPositionName();
                        if (i == employeeListResult.getPositions().size() - 1) {
                            orgnazationStringBuilder.append(s);
                            position += positionName;
                        } else {
                            orgnazationStringBuilder.append(s);
                            orgnazationStringBuilder.append(",");
                            position += positionName + ",";
                        }
                    }
                }
                employeeListResult.setPositionName(position);
                employeeListResult.setOrganizitionName(orgnazationStringBuilder.toString());

                // The record is written under the current cloud id; the where clause matches on
                // both cloud id and employee id so each account keeps its own row per colleague.
                String cloudId = SharePreferencesManagers.INSTANCE.getCloudId();
                employeeListResult.toDbRecord(cloudId)
                        .saveOrUpdate("cloudId = ? and employeeId = ?", cloudId,
                                String.valueOf(employeeListResult.getEmployeeId()));

                // Posting after the write lets onEvent reread the row just saved and redraw
                // through addInfo.
                Bundle bundle = new Bundle();
                bundle.putString("key_event", "frag_mine_my_info_update");
                MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    // 获取外校信息
    public void getOtherPersonInfo(String employeeId, String schoolid) {
        // Same request shape as the own-school one, plus the school id as tenantId for the global
        // endpoint.
        HttpParams params = new HttpParams();
        params.put("employeeId", employeeId, new boolean[0]);
        params.put("tenantId", schoolid, new boolean[0]);
        ServerApi.<List<EmployeeListResult>>getData(new TypeToken<YxResponse<List<EmployeeListResult>>>() {}.getType(),
                RequestConfig.buildUrl("/v1.0/inquireEmployeeDetailWithCourseScheduleGlobal.json"),
                params).subscribeOn(Schedulers.io()).map(new Function<YxResponse<List<EmployeeListResult>>,
                EmployeeListResult>() {
            @Override
            public EmployeeListResult apply(YxResponse<List<EmployeeListResult>> response) {
                // As in getPersonInfo, only the first result is used and an empty list ends in
                // onError.
                return response.datas.get(0);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<EmployeeListResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                personInfoDisposable = d;
            }

            @Override
            public void onNext(EmployeeListResult employeeListResult) {

                setStatus(employeeListResult);

                String classStringBuilder = "";
                if (employeeListResult.getClasses() != null) {
                    for (int i = 0; i < employeeListResult.getClasses().size(); i++) {
                        String s = employeeListResult.getClasses().get(i);
                        if (i == employeeListResult.getClasses().size() - 1) {
                            classStringBuilder += s;
                        } else {
                            classStringBuilder += s + ",";
                        }
                    }
                }
                employeeListResult.setClassesName(classStringBuilder);

                // Only organization names are joined here; position names are not gathered in this
                // branch.
                String orgnazationStringBuilder = "";
                if (employeeListResult.getPositions() != null) {
                    for (int i = 0; i < employeeListResult.getPositions().size(); i++) {
                        String s = employeeListResult.getPositions().get(i).getOrgName();
                        if (i == employeeListResult.getPositions().size() - 1) {
                            orgnazationStringBuilder += s;
                        } else {
                            orgnazationStringBuilder += s + ",";
                        }
                    }
                }
                employeeListResult.setOrganizitionName(orgnazationStringBuilder);
                // The record is built in memory and drawn directly; it is not saved, so nothing
                // about other-school colleagues reaches the local table here.
                employee = employeeListResult.toDbRecord(SharePreferencesManagers.INSTANCE.getCloudId());
                addInfo(employee);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Unlike the own-school path, a failure toast is shown, since no cached data was
                // drawn first.
                ToastUtil.showShort(ActOtherInfo.this, "获取同事信息失败");
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Checks leave, then meeting, then class, and paints only the first state equal to 1, so
     * someone on leave during a meeting shows the leave banner. If no state is 1 the views are
     * left as they are. Only the class state makes the row clickable and shows the right arrow.
     */
    private void setStatus(EmployeeListResult employeeListResult) {
        if (employeeListResult.getLeaveState() == 1) {
            StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.color_5683dd), 0);
            mHeadLayout.setBackgroundResource(R.drawable.bg_teacher_default);
            mStatusImg.setImageResource(R.drawable.icon_leave);
            findViewById(R.id.icon_right).setVisibility(View.GONE);
            // The text ends with the leave end date and 上午 when getLeaveEndAMPM is 1, or 下午 for
            // any other value.
            mStatusText.setText(String.format("请假中  %s%s到校", employeeListResult.getLeaveEndDate(),
                    employeeListResult.getLeaveEndAMPM() == 1 ? "上午" : "下午"));
            mStatusText.setTextColor(ContextCompat.getColor(this, R.color.color_5683dd));
            mStatusView.setVisibility(View.VISIBLE);
        } else if (employeeListResult.getMeetingState() == 1) {            // 会议中
            StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.color_fe8477), 0);
            mHeadLayout.setBackgroundResource(R.drawable.bg_teacher_meeting);
            mStatusImg.setImageResource(R.drawable.icon_meeting);
            // Replaces the head with the meeting icon; a later addInfo call loads the real photo
            // over it when the record has a photo id.
            headImg.setImageResource(R.drawable.icon_head_meeting);
            findViewById(R.id.icon_right).setVisibility(View.GONE);
            mStatusText.setText(String.format("开会中  %s--%s", employeeListResult.getMeetingStartTime(),
                    employeeListResult.getMeetingEndTime()));
            mStatusText.setTextColor(ContextCompat.getColor(this, R.color.color_fe8477));
            mStatusView.setVisibility(View.VISIBLE);
        } else if (employeeListResult.getCourseState() == 1) {            // 上课中
            StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.color_fe8477), 0);
            mHeadLayout.setBackgroundResource(R.drawable.bg_teacher_meeting);
            mStatusImg.setImageResource(R.drawable.icon_meeting);
            mStatusText.setText(String.format("上课中  %s--%s", employeeListResult.getCourseStartTime(),
                    employeeListResult.getCourseEndTime()));
            headImg.setImageResource(R.drawable.icon_head_meeting);
            // The arrow and the click listener appear only in this state, signalling that the row
            // opens the schedule screen.
            findViewById(R.id.icon_right).setVisibility(View.VISIBLE);
            mStatusText.setTextColor(ContextCompat.getColor(this, R.color.color_fe8477));
            mStatusView.setOnClickListener(click);
            mStatusView.setVisibility(View.VISIBLE);
            canClick = true;
        }
    }

    /**
     * Wires the title bar: back finishes the activity, the save icon stores the person as a device
     * contact once the contacts permission is granted, and the share icon shares the text addInfo
     * last built.
     */
    private void initTitle() {
        commonTitleView = (RelativeLayout) findViewById(R.id.rl_title_layout);
        tvtitleLeft = (ImageView) findViewById(R.id.title_left_btn);
        imgDownload = (ImageView) findViewById(R.id.img_save_contact);
        imgShare = (ImageView) findViewById(R.id.img_share);

        tvtitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imgDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The runnable is posted to saveCantactHandler, which was created with the
                // activity on the main thread, so the contact write runs there too.
                checkPermission(() -> {
                    saveCantactHandler.post(saveCantactRunnable);
                }, Permission.Group.CONTACTS);
            }
        });
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(shareMessgae);
            }
        });

    }

    // 填充员工信息并生成分享内容
    private void addInfo(Employee employee) {
        // A null record, e.g. a failed database lookup, leaves whatever is already drawn.
        if (employee == null) {
            return;
        }
        // Kept in the field so later dialogs, the photo preview and the contact save use the
        // record last drawn.
        this.employee = employee;
        if (this.employee.getGender() == 2) {
            sexImg.setImageResource(R.drawable.icon_felman);
        } else {
            sexImg.setImageResource(R.drawable.icon_man);
        }
        if (!TextUtils.isEmpty(employee.getPhotoId())) {
            // The photo is loaded only when a photo id exists; otherwise the current image stays,
            // e.g. the meeting icon from setStatus.
            ImageLoaderUtil.displayHead(headImg,
                    RequestConfig.buildHeadImgUrl(employee.getPhotoId()), 360);
        }
        // Rebuilt from scratch on each call; a person named N with mobile M and no email gives
        // "N的信息\n姓名:N\n手机号:M\n".
        shareMessgae = "";
        shareMessgae += employee.getName() + "的信息" + "\n" + "姓名:" + employee.getName() + "\n";
        if (!StringUtils.isEmpty(employee.getMobile())) {
            mobileTxt.setText(employee.getMobile());
            shareMessgae += "手机号:" + employee.getMobile() + "\n";
        } else {
            // Without a mobile the row loses its listeners, so a long press offers no copy or
            // share.
            mobilePhoneLayout.setOnClickListener(null);
            mobilePhoneLayout.setOnLongClickListener(null);
        }
        if (!StringUtils.isEmpty(employee.getEmail())) {
            emailTxt.setText(employee.getEmail());
            email = employee.getEmail();
            shareMessgae += "邮箱:" + employee.getEmail() + "\n";
            // With an email the row opens the copy/share dialog on tap; without one its listeners
            // are removed.
            emailLayout.setOnClickListener(click);
        } else {
            emailLayout.setOnClickListener(null);
            emailLayout.setOnLongClickListener(null);
        }

        // These are set unconditionally, so an empty field in the record clears what was shown
        // before.
        classmentTxt.setText(employee.getClasses());
        departmentTxt.setText(employee.getOrganizationName());
        nameTxt.setText(employee.getName());
        positionsTxt.setText(employee.getPositionNames());

    }

    /**
     * One listener for several views, dispatching on the view id.
     */
    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.head_img) {
                // The photo preview opens only after the storage permission is granted.
                checkPermission(() -> intentToLookPhoto(), Permission.Group.STORAGE);
            } else if (id == R.id.phone_txt) {
                actionDialPhone(mobileTxt.getText().toString());
            } else if (id == R.id.e_layout) {
                // The dialog is placed using the vertical offset getRect computes for the email
                // text.
                ShareCopyDialog shareCopyDialog = new ShareCopyDialog(ActOtherInfo.this, getRect(emailTxt));
                shareCopyDialog.setItemClick(new ShareCopyDialog.OnItemClick() {
                    @Override
                    public void copyClick() {
                        copyTxt(email);
                        shareCopyDialog.cancel();
                    }

                    @Override
                    public void shareClick() {
                        // Shares a message built from the email text as currently displayed, not
                        // the whole profile.
                        share(employee.getName() + "的邮箱" + "\n姓名:" + employee
                                .getName() + "\n" + "邮箱:" + emailTxt.getText().toString());
                        shareCopyDialog.cancel();
                    }
                });
                shareCopyDialog.show();
            } else if (id == R.id.status_layout && canClick) {
                Intent intent = new Intent();
                intent.setClass(ActOtherInfo.this, ActCurriculumSchedule.class);
                intent.putExtra("employeeId", String.valueOf(employeeId));
                // schoolid is null for the own school, so the schedule screen gets no tenant id in
                // that case.
                intent.putExtra("tenantId", schoolid);
                startActivity(intent);
            }
        }
    };

    View.OnLongClickListener longClick = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            if (v.getId() == R.id.phone_layout) {
                // Anchors the dialog just above the number using getRect.
                ShareCopyDialog shareCopyDialog = new ShareCopyDialog(ActOtherInfo.this, getRect(mobileTxt));
                shareCopyDialog.setItemClick(new ShareCopyDialog.OnItemClick() {
                    @Override
                    public void copyClick() {
                        copyTxt(mobileTxt.getText().toString());
                        shareCopyDialog.cancel();
                    }

                    @Override
                    public void shareClick() {
                        // The window location is only printed; it does not affect what is shared.
                        int[] location = new int[2];
                        mobileTxt.getLocationInWindow(location);
                        System.out.println("getLocationInWindow:" + location[0] + "," + location[1]);
                        share(employee.getName() + "的手机号" + "\n姓名:" + employee
                                .getName() + "\n" + "手机号:" + mobileTxt.getText().toString());
                        shareCopyDialog.cancel();
                    }
                });
                shareCopyDialog.show();
            }
            // Returning false reports the long press as not consumed; a long press on the email
            // row matches no branch and does nothing here.
            return false;
        }
    };


    /**
     * Offers WeChat, email and SMS, dropping WeChat when the app info has no WEIXIN_APP_ID, and
     * always attaches the male head icon as the image. The result callbacks do nothing.
     */
    private void share(String msg) {

        SharePlatform[] platforms = {SharePlatform.WEIXIN, SharePlatform.EMAIL, SharePlatform.SMS};
        String weixinAppId = YxOaApplication.getInstance().getAppInfoString(this, "WEIXIN_APP_ID");
        if (StringUtils.isEmpty(weixinAppId)) {
            platforms = new SharePlatform[]{SharePlatform.EMAIL, SharePlatform.SMS};
        }
        new ShareManager.Builder(this, platforms)
                .setContent(msg)
                .setImg(R.drawable.icon_man)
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
     * Returns the vertical position for a dialog above the given text: the view's visible top
     * minus one item height. On KITKAT and later the status and navigation bar heights are not
     * subtracted, e.g. a top of 600 px with an item height of 48 px gives 552.
     */
    private int getRect(TextView v) {
        int statusHeight = 0;
        Rect frame = new Rect();
        v.getGlobalVisibleRect(frame);
        statusHeight = frame.top - ScreenUtil.getStatusBar(this) - ScreenUtil.getNavigationBarHeight(this) - (int) getResources().getDimension(R.dimen.other_info_item_size);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusHeight = frame.top - (int) getResources().getDimension(R.dimen.other_info_item_size);
        }

        return statusHeight;
    }

    /*复制内容到剪贴板*/
    public void copyTxt(String txt) {
        // The clip is labelled "copy"; a toast confirms the copy.
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("copy", txt);
        cm.setPrimaryClip(clipData);
        ToastUtil.showShort(ActOtherInfo.this, "已复制");
    }

    /**
     * Shows a dialog for the given number whose dial and send-message choices each dismiss it
     * after firing their intent.
     */
    private void actionDialPhone(String phone) {
        DialMobileDilog mobileDilog = new DialMobileDilog(this, true, phone);
        mobileDilog.setItemClick(new DialMobileDilog.OnItemClick() {
            @Override
            public void dialPhone() {
                intentToDial(phone);
                mobileDilog.dismiss();
            }

            @Override
            public void sendMessage() {
                intentToSendMessage(phone);
                mobileDilog.dismiss();
            }

            @Override
            public void phoneNum() {

            }
        });
        mobileDilog.show();
    }

    private void intentToDial(String phone) {
        // Dialing itself is delegated to CommonUtils.
        CommonUtils.intentToDial(this, phone);
    }

    /**
     * Opens an app chooser for a mailto address so the user picks the email client.
     */
    private void intentToEmail(String email) {
        Uri uri = Uri.parse("mailto:" + email);
        startActivity(Intent.createChooser(new Intent(Intent.ACTION_SENDTO, uri), getString(R.string.email_app)));
    }

    /**
     * Opens the SMS composer addressed to the number; a null or empty number shows a toast instead
     * of starting anything.
     */
    private void intentToSendMessage(String phone) {
        if (phone != null && phone.length() > 0) {
            Uri uri = Uri.parse("smsto:" + phone);
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            startActivity(intent);
        } else {
            ToastUtil.showLong(YxOaApplication.getInstance(), getString(R.string.phone_is_not_un_send));
        }
    }

    private void intentToLookPhoto() {
        // The preview is square with the smaller screen side, e.g. a 1080 x 1920 screen gives 1080
        // x 1080.
        int size = ScreenUtil.screenWidth > ScreenUtil.screenHeight ? ScreenUtil.screenHeight :
                ScreenUtil.screenWidth;
        ArrayList<String> imges = new ArrayList<>();
        // Without a record there is no photo id to preview, so nothing opens.
        if (employee == null) {
            return;
        }
        imges.add(employee.getPhotoId());
        Logger.unwritesdd(TAG, "employee.getPhotoId():" + employee.getPhotoId());
        PicturePreviewActivity.IntentBuilder builder = PicturePreviewActivity.IntentBuilder.newInstance(ActOtherInfo.this, imges);
        builder.setImageSize(size, size);
        builder.setImageDefault(R.drawable.icon_head_default_round);
        headImg.setDrawingCacheEnabled(true);
        // A snapshot of the head currently shown is passed as the preview's default image,
        // alongside the default round head resource.
        Bitmap bitmap = headImg.getDrawingCache();
        headImg.setDrawingCacheEnabled(true);
        builder.setImageDefault(bitmap);
        builder.start();
    }


    // 通讯录成功，失败提示
    private static final int SAVE_CONTACT_SUCESS = 0X1001;   // 保存通讯录成功
    private static final int SAVE_CONTACT_FAILED = 0X1002;   // 保存通讯录失败
    private static final int SAVE_CONTACT_REPEAT = 0X1003;   // 保存通讯录重复
    /**
     * START shows the progress bar; ERROR and FAILED both show the same failure toast.
     */
    private static final int SAVE_CONTACT_START = 0X1004;
    private static final int SAVE_CONTACT_ERROR = 0X1005;

    /**
     * Runs on the main thread and turns each save outcome into a toast, hiding the progress bar;
     * messages that arrive while the activity is finishing are dropped.
     */
    Handler saveCantactHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isFinishing()) {
                return;
            }
            if (msg.what == SAVE_CONTACT_START) {
                progerssBar.setVisibility(View.VISIBLE);
            } else if (msg.what == SAVE_CONTACT_SUCESS) {
                progerssBar.setVisibility(View.GONE);
                ToastUtil.showLong(YxOaApplication.getInstance(), "已保存联系人到本地",
                        R.drawable.icon_toast_success);
            } else if (msg.what == SAVE_CONTACT_FAILED) {
                progerssBar.setVisibility(View.GONE);
                ToastUtil.showLong(YxOaApplication.getInstance(), "保存联系人失败",
                        R.drawable.icon_toast_error);
            } else if (msg.what == SAVE_CONTACT_REPEAT) {
                progerssBar.setVisibility(View.GONE);
                ToastUtil.showLong(YxOaApplication.getInstance(), "通讯录已存在该用户",
                        R.drawable.icon_toast_error);
            } else if (msg.what == SAVE_CONTACT_ERROR) {
                progerssBar.setVisibility(View.GONE);
                ToastUtil.showLong(YxOaApplication.getInstance(), "保存联系人失败",
                        R.drawable.icon_toast_error);
            }
        }
    };
    /**
     * 保存到本地通讯录
     */
    Runnable saveCantactRunnable = new Runnable() {
        @Override
        public void run() {
            // A null name here is rejected by insert's name check.
            String name = employee == null ? null : employee.getName();
            headImg.setDrawingCacheEnabled(true);
            // The drawing cache is enabled only long enough to copy the head image for the contact
            // photo.
            boolean isSave = insert(name, mobileTxt.getText().toString(), BitmapUtil.getBitmapBy(headImg.getDrawingCache()));
            headImg.setDrawingCacheEnabled(false);
            // Only success is reported here; every failing path in insert has already posted its
            // own message.
            if (isSave) {
                saveCantactHandler.sendEmptyMessage(SAVE_CONTACT_SUCESS);
            }
        }
    };

    /**
     * Writes a new device contact in four steps: check for a duplicate, insert an empty raw
     * contact to get its id, then add name, mobile number and photo rows under that id. Returns
     * true only when all steps succeed, and posts its own message for each failure.
     */
    public boolean insert(String name, String phoneNumber, Bitmap bitmap) {

        // The phone is checked before the name, so a record missing both reports the phone error.
        if (phoneNumber == null || phoneNumber.length() <= 0) {
            Message message = new Message();
            message.what = SAVE_CONTACT_ERROR;
            message.obj = getString(R.string.phone_is_not_un_save);
            saveCantactHandler.sendMessage(message);
            return false;
        }
        if (name == null || name.length() <= 0) {
            Message message = new Message();
            message.what = SAVE_CONTACT_ERROR;
            message.obj = getString(R.string.name_is_not_un_save);
            saveCantactHandler.sendMessage(message);
            return false;
        }

        try {
            // An exact match on number and display name already in the address book stops the save
            // and posts the duplicate message.
            if (isExitstContact(name, phoneNumber)) {
                saveCantactHandler.sendEmptyMessage(SAVE_CONTACT_REPEAT);
                return false;
            }

            // 1.向RawContacts.CONTENT_URI执行一个空值插入，目的是获取系统返回的rawContactId
            ContentValues values = new ContentValues();
            Uri rawContactUri = getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values);
            // parseId takes the numeric id at the end of the returned URI; every data row below is
            // linked to it.
            long rawContactId = ContentUris.parseId(rawContactUri);

            if (name != null && name.length() > 0) {
                // 2.插入姓名
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, name);
                getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }

            if (phoneNumber != null && phoneNumber.length() > 0) {
                // 3.插入手机号
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phoneNumber);
                values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE); // 设置电话类型
                getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }
            if (bitmap != null) {
                // 4.插入头像
                Logger.unwritesdd(TAG, "bitmap is save");
                ByteArrayOutputStream baos = new ByteArrayOutputStream();//实例化字节数组输出流。
                // PNG is lossless, so the quality value of 100 has no effect on the bytes stored
                // as the contact photo.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);//压缩位图。
                byte[] file = baos.toByteArray();//创建分配字节数组。
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.Photo.PHOTO, file);
                getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }

        } catch (Exception e) {
            // Any failure in the duplicate check or the inserts ends the save with the failure
            // toast and returns false.
            saveCantactHandler.sendEmptyMessage(SAVE_CONTACT_FAILED);
            return false;
        }

        return true;
    }

    /**
     * 判断 通讯录是否已存在该联系人
     */
    private boolean isExitstContact(String name, String phone) {
        // Queries the phone table for rows whose number and display name both equal the given
        // values as exact strings, so a number stored with spaces does not match one without.
        String[] projection = new String[]{
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER
        };
        ContentResolver resolver = YxOaApplication.getInstance().getContentResolver();
        Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection, ContactsContract.CommonDataKinds.Phone.NUMBER + " = ? and "
                        + ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " = ?",
                new String[]{phone, name}, null);
        // A null cursor is treated as no match, letting the save go ahead.
        if (cursor == null) {
            return false;
        }
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
