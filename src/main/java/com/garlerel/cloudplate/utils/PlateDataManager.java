/*
 * Makes sure the user has all four pan types (1, 4, 5 and 11), both in the local table and on the
 * server. preSelectMyPan checks the table and then calls inquireMyPanList, which either checks the
 * server list against the stored rows or rebuilds the rows. When rebuilding, it creates missing
 * pans through a chain of create requests in the order person, school, other, unit. Each link
 * starts the next missing type, and the last one fetches the list again with creation turned off.
 * Once all four are confirmed, updateGrade runs, an "event_pan_create" bus event is posted, and
 * isUnReload makes later calls return at once.
 */
package com.garlerel.cloudplate.utils;

import android.os.Bundle;

import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.cloudplate.db.entity.MyPlateList;
import com.garlerel.cloudplate.db.helper.MyPlateListDbHelper;
import com.garlerel.cloudplate.db.helper.PCPlateDbHelper;
import com.garlerel.cloudplate.entity.MyPanEntity;
import com.garlerel.remoteservice.RequestHttp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Request;

public class PlateDataManager {
    private static final String TAG = PlateDataManager.class.getSimpleName();
    //个人
    public static final int PAN_TYPE_PERSON = 1;
    //校内
    public static final int PAN_TYPE_SCHOOL = 4;
    /**
     * Folder name sent with the area pan create request.
     */
    public static final String PAN_TYPE_SCHOOL_NAME = "区域共享文件";
    /**
     * Root codes sent to createSchoolPanTenant by createSchoolPan and createOtherPan; isUnOperate
     * also compares pan types against them.
     */
    public static final int PAN_COMMON_ROOT_AREA = 4;
    public static final int PAN_COMMON_ROOT_UNIT = 5;
    //其他
    public static final int PAN_TYPE_OTHER = 5;
    public static final String PAN_TYPE_OTHER_NAME = "单位共享文件";
    public static final int PAN_TYPE_UNIT = 11;
    //个人
    public static final int PAN_TYPE_PERSON_CODE = 1;

    //校内
    public static final int PAN_TYPE_TEACH_CODE = 4;

    //其他
    public static final int PAN_TYPE_OTHER_CODE = 5;

    //单位
    public static final int PAN_TYPE_UNIT_CODE = 11;

    /**
     * One for each of the four pan types checked.
     */
    private static final int MY_PAN_SIZE = 4;

    /**
     * Per-type presence flags, set from the latest list response; the create callbacks read them
     * to pick the next missing type.
     */
    private boolean isPersonPan = false;
    private boolean isTeachPan = false;
    private boolean isOtherPan = false;

    private boolean isUnitPan = false;

    /**
     * Set once all four pans are confirmed; getDataFromDb then returns immediately, so no further
     * requests are made.
     */
    private boolean isUnReload = false;

    /**
     * Set when the stored pans no longer match the server; the two local tables are wiped once
     * the list fetched again has arrived, so a failed fetch keeps them.
     */
    private boolean isClearOnReload = false;

    /**
     * Filled from the table only when all four types exist there; four or more rows here also
     * makes getDataFromDb return early.
     */
    List<MyPlateList> myPlateLists = new ArrayList<>();

    /**
     * Bundle argument keys; SelectFileForCloudManager uses PANTYPE, DIRECTORY, PANID and
     * PLATEENTITY when it opens a page.
     */
    public static final String MYPANLIST = "mypanlist";
    public static final String CURRENT_PAN_PATH = "current_pan_paths";
    public static final String DIRECTORY = "directory";


    public static final String PLATEENTITY = "plateentity";
    public static final String FILEID = "file_id";
    public static final String PANID = "pan_id";
    public static final String PANTYPE = "pantype";
    public static final String IS_SUPERVISOR = "isSupervisor";
    public static final String READ_ONLY = "readonly";
    public static final String FILENAME = "file_name";
    public static final String ISSHARE = "isShare";
    public static final String IS_ADMIN = "is_admin";
    private static boolean isGetNetWork;


    public void preSelectMyPan(NetCallBack netCallBack) {
        getDataFromDb(netCallBack);

    }

    /**
     * Decides between the two passes of inquireMyPanList: verify, when every type has a row, or
     * rebuild. Both passes allow creation of missing pans.
     */
    private void getDataFromDb(NetCallBack netCallBack) {
        if (isUnReload) {
            return;
        }
        int myPanlistSize = myPlateLists.size();
        // With MY_PAN_SIZE 4, a list loaded by an earlier call that holds 4 rows stops any new
        // request.
        if (myPanlistSize >= MY_PAN_SIZE) {
            return;
        }
        //判断数据库是否存在
        boolean hasPersonPan = MyPlateListDbHelper.getInstance().existByPanType(PAN_TYPE_PERSON);
        boolean hasTeachPan = MyPlateListDbHelper.getInstance().existByPanType(PAN_TYPE_SCHOOL);
        boolean hasPanOther = MyPlateListDbHelper.getInstance().existByPanType(PAN_TYPE_OTHER);
        boolean hasPanUnit = MyPlateListDbHelper.getInstance().existByPanType(PAN_TYPE_UNIT);
        // All four types stored: load the rows and only verify them against the server. If any
        // type is missing, rebuild from the server list instead.
        if (hasPersonPan && hasTeachPan && hasPanOther && hasPanUnit) {  //如果存在，更新myPlateLists
            myPlateLists = MyPlateListDbHelper.getInstance().getAllData();
            inquireMyPanList(netCallBack, true, true);
            Logger.unwritesdd(TAG, "disk is in db");
        } else {
            inquireMyPanList(netCallBack, true, false);
            Logger.unwritesdd(TAG, "disk is un in db");
        }
    }

    //资源中心获取我的网盘列表
    private void inquireMyPanList(NetCallBack netCallBack, final boolean hasCreate, boolean isExist) {
        Logger.unwritesdd(TAG, "disk is hasCreate :" + hasCreate + " isExist:" + isExist);
        List<Integer> relationTypeList = new ArrayList<>();
        // Relation types sent are 4, 5 and 11; the personal type 1 is not among them.
        relationTypeList.add(4);
        relationTypeList.add(5);
        relationTypeList.add(11);
        RequestHttp.inquireMyPanListTenant(relationTypeList, new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                Logger.unwritesdd(TAG, "disk is request :" + request.url());
                // Each request's onBefore reports onStart and its onAfter reports onFinish, so a
                // create chain gives the callback several start/finish pairs.
                isGetNetWork = true;
                if (netCallBack != null) {
                    netCallBack.onStart();
                }
            }

            @Override
            public void onFailed(RequestStringResult result, int requestID) {
                isGetNetWork = false;
            }

            @Override
            public void onAfter(int requestID) {
                super.onAfter(requestID);
                if (netCallBack != null) {
                    netCallBack.onFinish();
                }
            }

            @Override
            public void onSuccess(RequestStringResult result, int requestID) {
                String json = result.datas;
                Logger.unwritesdd(TAG, "disk is reselut :" + json);
                List<MyPanEntity> mMyPanList = JsonUtil.getList(json, MyPanEntity.class);

                // Flags are reset for every response, so the create chain only sees types present
                // in this particular list.
                isPersonPan = false;
                isTeachPan = false;
                isOtherPan = false;
                isUnitPan = false;

                if (isExist) {

                    Logger.unwritesdd(TAG, "disk is isexist :" + isExist);
                    boolean isAccord = true;
                    // Fewer than four server pans counts as a mismatch at once. Otherwise every
                    // server pan id must already be stored, and the first unknown id stops the
                    // scan. For example, five pans where the fifth id has no row gives isAccord
                    // false.
                    if (mMyPanList.size() >= MY_PAN_SIZE) {
                        Logger.unwritesdd(TAG, "disk is max MY_PAN_SIZE :" + mMyPanList.size());

                        for (MyPanEntity myPanEntity : mMyPanList) {
                            boolean isHas = MyPlateListDbHelper.getInstance().existByPanId(myPanEntity.getPanId());
                            Logger.unwritesdd(TAG, "disk is hasData :" + isHas);
                            if (!isHas) {
                                isAccord = false;
                                break;
                            }
                        }
                    } else {
                        Logger.unwritesdd(TAG, "disk is MY_PAN_SIZE :" + mMyPanList.size());
                        isAccord = false;

                    }

                    // On a mismatch the list is fetched again with isExist false. That pass wipes
                    // both local tables, rebuilds the rows and may create missing pans.
                    if (!isAccord) {
                        Logger.unwritesdd(TAG, "disk is is un unAccord:");
                        isClearOnReload = true;
                        inquireMyPanList(netCallBack, true, false);
                    } else {
                        Logger.unwritesdd(TAG, "disk is is Accord:");
                        updateGrade();

                        Bundle bundle = new Bundle();
                        bundle.putString("key_event", "event_pan_create");
                        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
                        // The event was posted just above and is posted again when updateGrade
                        // succeeds.
                        isUnReload = true;
                    }
                } else {
                    Logger.unwritesdd(TAG, "disk un isexist :" + isExist);
                    if (isClearOnReload) {
                        isClearOnReload = false;
                        MyPlateListDbHelper.getInstance().deleteAll();
                        PCPlateDbHelper.getInstance().deleteAll();
                    }

                    // Every entry marks its type flag and goes to insertPan, which keeps at most
                    // one row per type.
                    for (MyPanEntity myPanEntity : mMyPanList) {
                        if (myPanEntity.getPanType() == PAN_TYPE_PERSON) {
                            Logger.unwritesdd(TAG, "disk PAN_TYPE_PERSON :");
                            isPersonPan = true;
                        } else if (myPanEntity.getPanType() == PAN_TYPE_SCHOOL) {
                            Logger.unwritesdd(TAG, "disk PAN_TYPE_SCHOOL :");
                            isTeachPan = true;
                        } else if (myPanEntity.getPanType() == PAN_TYPE_OTHER) {
                            Logger.unwritesdd(TAG, "disk PAN_TYPE_OTHER :");
                            isOtherPan = true;
                        } else if (myPanEntity.getPanType() == PAN_TYPE_UNIT) {
                            Logger.unwritesdd(TAG, "disk PAN_TYPE_UNIT :");
                            isUnitPan = true;
                        }

                        insertPan(myPanEntity);

                    }
                    // All four types seen: finish just like the verified path.
                    if (isPersonPan && isTeachPan && isOtherPan && isUnitPan) {
                        Logger.unwritesdd(TAG, "disk all exist :");
                        updateGrade();
                        Bundle bundle = new Bundle();
                        bundle.putString("key_event", "event_pan_create");
                        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
                        isUnReload = true;
                        isGetNetWork = false;
                    } else {
                        // hasCreate is false only on the fetch that ends a create chain. Stopping
                        // here keeps a type the server still does not return from being created
                        // again on every pass.
                        if (!hasCreate) {
                            Logger.unwritesdd(TAG, "disk !hasCreate:" + !hasCreate);
                            isGetNetWork = false;
                            return;
                        }
                        // Only the first missing type is created here; each create's onSuccess
                        // moves on to the remaining missing types using the same flags.
                        if (!isPersonPan) {
                            Logger.unwritesdd(TAG, "disk isPersonPan create:");
                            createPersonPan(netCallBack);
                        } else if (!isTeachPan) {
                            Logger.unwritesdd(TAG, "disk createSchoolPan create :");
                            createSchoolPan(netCallBack);
                        } else if (!isOtherPan) {
                            Logger.unwritesdd(TAG, "disk isOtherPan create:");
                            createOtherPan(netCallBack);
                        } else if (!isUnitPan) {
                            Logger.unwritesdd(TAG, "disk isOtherPan create:");
                            createUnitPan(netCallBack);
                        }
                    }
                }

            }
        });

    }

    /**
     * Stores one row per pan type. If a row of that type already exists, the entity is dropped
     * even when its pan id differs. For example, two type-4 pans in one response leave only the
     * first one stored.
     */
    private void insertPan(MyPanEntity myPanEntity) {
        MyPlateList myPlateList = new MyPlateList();
        myPlateList.setPanId(myPanEntity.getPanId());
        myPlateList.setPanName(myPanEntity.getPanName());
        myPlateList.setPanType(myPanEntity.getPanType());
        if (MyPlateListDbHelper.getInstance().existByPanType(myPanEntity.getPanType())) {
            return;
        }
        MyPlateListDbHelper.getInstance().insert(myPlateList);
    }

    /**
     * On success this moves on to the next missing type. When none is missing, it fetches the list
     * with hasCreate false so the new pan gets a row.
     */
    private void createPersonPan(NetCallBack netCallBack) {
        RequestHttp.createPersonalPanTenant(new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                Logger.unwritesdd(TAG, "disk is createPersonPan :" + request.url());
                super.onBefore(request, id);
                isGetNetWork = true;
                if (netCallBack != null) {
                    netCallBack.onStart();
                }
            }

            @Override
            public void onFailed(RequestStringResult result, int requestID) {
                isGetNetWork = false;
            }

            @Override
            public void onAfter(int requestID) {
                super.onAfter(requestID);
                if (netCallBack != null) {
                    netCallBack.onFinish();
                }
            }

            @Override
            public void onSuccess(RequestStringResult result, int requestID) {
                String json = result.datas;
                Logger.unwritesdd(TAG, "disk is createPersonPan :" + json);
                if (!isTeachPan) {
                    createSchoolPan(netCallBack);
                } else if (!isOtherPan) {
                    createOtherPan(netCallBack);
                } else if (!isUnitPan) {
                    createUnitPan(netCallBack);
                } else {

                    inquireMyPanList(netCallBack, false, false);
                }
            }
        });

    }

    /**
     * Creates the area shared pan (root 4). On success it continues with other, then unit, or
     * fetches the list.
     */
    private void createSchoolPan(NetCallBack netCallBack) {
        RequestHttp.createSchoolPanTenant(PAN_COMMON_ROOT_AREA, PAN_TYPE_SCHOOL_NAME, new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                Logger.unwritesdd(TAG, "disk is createSchoolPan :" + request.url());
                isGetNetWork = true;
                if (netCallBack != null) {
                    netCallBack.onStart();
                }
            }

            @Override
            public void onFailed(RequestStringResult result, int requestID) {
                isGetNetWork = false;

            }

            @Override
            public void onAfter(int requestID) {
                super.onAfter(requestID);
                if (netCallBack != null) {
                    netCallBack.onFinish();
                }
            }

            @Override
            public void onSuccess(RequestStringResult result, int requestID) {

                String json = result.datas;
                Logger.unwritesdd(TAG, "disk is createSchoolPan :" + json);
                if (!isOtherPan) {
                    createOtherPan(netCallBack);
                } else if (!isUnitPan) {
                    createUnitPan(netCallBack);
                } else {

                    inquireMyPanList(netCallBack, false, false);
                }
            }
        });

    }

    /**
     * Same endpoint as the school pan but with root 5 and the unit shared name. It is followed by
     * the unit pan or the final fetch.
     */
    private void createOtherPan(NetCallBack netCallBack) {
        RequestHttp.createSchoolPanTenant(PAN_COMMON_ROOT_UNIT, PAN_TYPE_OTHER_NAME, new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                Logger.unwritesdd(TAG, "disk is createOtherPan :" + request.url());
                super.onBefore(request, id);
                isGetNetWork = true;
                if (netCallBack != null) {
                    netCallBack.onStart();
                }
            }

            @Override
            public void onFailed(RequestStringResult result, int requestID) {
                isGetNetWork = false;

            }

            @Override
            public void onAfter(int requestID) {
                super.onAfter(requestID);
                if (netCallBack != null) {
                    netCallBack.onFinish();
                }
            }

            @Override
            public void onSuccess(RequestStringResult result, int requestID) {

                String json = result.datas;
                Logger.unwritesdd(TAG, "disk is createOtherPan :" + json);
                if (!isUnitPan) {
                    createUnitPan(netCallBack);
                } else {

                    inquireMyPanList(netCallBack, false, false);
                }
            }
        });

    }

    /**
     * Last link of the chain: sends code 11 and then always fetches the list once more without
     * creation.
     */
    private void createUnitPan(NetCallBack netCallBack) {
        RequestHttp.createSchoolPanTenant(PAN_TYPE_UNIT_CODE, "公共文件", new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                Logger.unwritesdd(TAG, "disk is createOtherPan :" + request.url());
                super.onBefore(request, id);
                isGetNetWork = true;
                if (netCallBack != null) {
                    netCallBack.onStart();
                }
            }

            @Override
            public void onFailed(RequestStringResult result, int requestID) {
                isGetNetWork = false;

            }

            @Override
            public void onAfter(int requestID) {
                super.onAfter(requestID);
                if (netCallBack != null) {
                    netCallBack.onFinish();
                }
            }

            @Override
            public void onSuccess(RequestStringResult result, int requestID) {

                String json = result.datas;
                Logger.unwritesdd(TAG, "disk is createOtherPan :" + json);
                inquireMyPanList(netCallBack, false, false);
            }
        });

    }

    /**
     * Runs without a NetCallBack, so the caller sees no start or finish for it. Failure is
     * ignored, and success posts the same "event_pan_create" event.
     */
    private void updateGrade() {
        RequestHttp.updateGradeAndCourseFloderTenant(new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                Logger.unwritesdd(TAG, "disk is updateGrade :" + request.url());
            }

            @Override
            public void onFailed(RequestStringResult result, int requestID) {

            }

            @Override
            public void onSuccess(RequestStringResult result, int requestID) {
                String json = result.datas;
                Logger.unwritesdd(TAG, "disk is updateGrade :" + json);

                Bundle bundle = new Bundle();
                bundle.putString("key_event", "event_pan_create");
                MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
            }
        });

    }


    //不让操作的文件
    public static boolean isUnOperate(int panType, int directoryFileStore) {
        // Pan type 4 blocks directory levels 1 and 2, and pan type 5 blocks level 1 only. Every
        // other combination returns false. For example, (4, 2) gives true, while (5, 2) and (1, 1)
        // give false.
        if (panType == PlateDataManager.PAN_COMMON_ROOT_AREA) { // 区域共享文件
            if (directoryFileStore == 1 || directoryFileStore == 2) { //根目录，区域共享
                return true;
            }
        } else if (panType == PlateDataManager.PAN_COMMON_ROOT_UNIT) { // 单位文件
            if (directoryFileStore == 1) { //根目录，单位共享

                return true;
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * Lets a caller show progress for the list and create requests; either method may be called
     * many times in one run.
     */
    public interface NetCallBack {
        void onStart();

        void onFinish();
    }
}
