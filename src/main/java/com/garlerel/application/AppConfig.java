/*
 * Gathers the application's shared identifiers in one place: component codes, bus event names with
 * their payload keys, intent extra keys, activity request codes and a few mutable global settings.
 * The class holds values only and runs no logic, so a sender and a receiver agree on a key only
 * when both use the same text, and the safest way to do that is for both to read the constant
 * here. Most keys are plain string literals. The contact and selector extras are instead built
 * once, at class initialisation, by appending a suffix to PAKAGE_NAME. The non-final static fields
 * are process-wide state that any class can read or overwrite at run time.
 */
package com.garlerel.application;

/**
 * Every member is static, so callers reach them through the class name and no instance ever
 * carries state of its own.
 */
public class AppConfig {

	// app组件升级
	public static final String APP_UPGRADE_KEY = "YX_TEACHER_ANDROID";

	public static final String CHECK_NET_STATE_FROM_APP_INIT = "check_net_work_state_from_app_init";
	/**
	 * The stored component code is YX_BLESSING_APP, not text containing GREET, so a search for the
	 * code string finds it under the blessing wording.
	 */
	public static final String YX_GREET_APP = "YX_BLESSING_APP";
	public static final String YX_TODOCENTER_APP = "YX_TODOCENTER_APP";// 代办中心
	public static final String YX_NEWS_APP = "YX_NEWS_APP";// 新闻
	public static final String YX_COURSE_APP = "YX_COURSE_APP";// 课程中心
	/**
	 * Holds YX_BLESSING_NORMAL_APP, which is a different string from YX_GREET_APP's value, so an
	 * equals check tells the two components apart.
	 */
	public static final String YX_BIRTHDAY_GREET_APP = "YX_BLESSING_NORMAL_APP";

	/**
	 * Held as the string "1" rather than an int, so a setting read under YX_ATTENDANCE_ALARM must
	 * be compared as text; an integer 1 would not equal this value.
	 */
	public static final String YX_ATTENDANCE_ALARM_VALUE = "1";
	public static final String YX_ATTENDANCE_ALARM = "punchCardAlarm";
	public static final String YX_BLESSING_TEMPLATE_RECORD = "YX_BLESSING_RECORD";
	public static final String ORI_YX_DISK_APP = "YX_DISK_APP";
	/**
	 * Has the same text as YX_ATTENDANCE declared further down, so either constant matches the
	 * attendance component code in an equals check.
	 */
	public static final String ORI_YX_TEACHERATTENDANCE_APP = "YX_TEACHERATTENDANCE_APP";
	public static final String ORI_YX_OA_MEETING_APP = "YX_MEETING_APP";
	// 插件状态事件
	public static final String PLUGIN_UPDATE_START = "plugin_update_start";
	public static final String PLUGIN_UPDATE_END = "plugin_update_end";
	// 考勤组件
	public static final String YX_ATTENDANCE = "YX_TEACHERATTENDANCE_APP";

	// Application适配的版本号
	public static String APP_VERSION = "v0.9";

	// 本机的设备号
	public static String deviceToken = "";
	/**
	 * A mutable long that starts at 1111. Any code reading it before some other class assigns it
	 * sees that initial value, and every later assignment is visible to all readers.
	 */
	public static long TENANT_ID = 1111;
	public static final String EVENT_UPDATE_DOWNLOADING_OR_UPDATELOADING_COUNT1 = "event_update_downloading_or_updateloading_count1";
	public static final String EVENT_UPDATE_DOWNLOADING_OR_UPDATELOADING_COUNT2 = "event_update_downloading_or_updateloading_count2";
	public static final String EVENT_UPDATE_DOWNLOAD_FILE_NAME = "event_update_download_file_name";
	public static final String EVENT_REMOVE_DOWNLOAD_FILE = "event_update_download_file_name";

	// Activity间传数据常量
	public static final String PARAM_PLUGIN_CODE = "param_plugin_code";
	public static final String PARAM_REFERENCEID = "param_referenceid";

	// 应用的Fragment
	public static final String EVENT_FRAG_COMMON_PLATE_PLATE_RELOAD_CONTENT = "frag_common_plate_reload_content";
	public static final String KEY_EVENT_FRAG_COMMON_PLATE_PLATE_RELOAD_CONTENT = "key_frag_common_plate_reload_content";
	public static final String EVENT_FRAG_CONTACT_GET_DATA_FROM_DB = "frag_contact_get_data_from_db";
	public static final String KEY_EVENT_FRAG_CONTACT_GET_DATA_FROM_DB = "key_frag_contact_get_data_from_db";
	public static final String EVENT_SELECT_ROOT = "event_select_root";
	public static final String EVENR_CREATE_CLOUD_FOLDER_SUCCESS = "evenr_create_cloud_folder_success";
	public static final String EVENR_SELCT_FLODER = "evenr_selct_floder";
	public static final String EVENR_ADD_COPY_CLOUD_FILE_SUCCESS = "evenr_copy_cloud_file_success";
	public static final String EVENT_SELECT_FILE = "event_select_file";
	public static final String EVENT_TO_ACTOWN = "event_to_actown";
	public static final String EVENT_FRAG_NEW_MESSAGE_FROM_DB = "event_frag_new_message_from_db";
	public static final String KEY_EVENT_FRAG_NEW_MESSAGE_FROM_DB = "key_event_frag_new_message_from_db";
	public static final String EVENT_FRAG_HOME_TODO_CENTER_COUNT = "event_frag_home_todo_center_message_count";
	public static final String EVENT_FRAG_APP_FROM_DB = "app_from_db";
	public static final String KEY_EVENT_FRAG_APP_FROM_DB = "app_from_db_datas";
	public static final String EVENT_FRAG_APP_FROM_NET = "app_from_net";
	public static final String EVENT_FRAG_APP_UPDATE_START = "app_update_start";
	public static final String KEY_EVENT_FRAG_APP_UPDATE_START = "key_app_update_start";
	public static final String EVENT_FRAG_APP_UPDATE_END = "app_update_end";
	public static final String KEY_EVENT_FRAG_APP_UPDATE_END = "key_app_update_end";
	public static final String EVENT_FRAG_APP_UPDATE_SUCCESS = "app_update_success";
	public static final String EVENT_FRAG_APP_FROM_NET_START = "app_from_net_start";
	/**
	 * Holds exactly the same text as EVENT_FRAG_APP_FROM_NET_START. By contrast,
	 * KEY_EVENT_FRAG_APP_FROM_NET_FINISH and KEY_EVENT_FRAG_APP_FROM_NET_ERROR put a key_ prefix
	 * in front of their event text.
	 */
	public static final String KEY_EVENT_FRAG_APP_FROM_NET_START = "app_from_net_start";
	public static final String EVENT_FRAG_APP_FROM_NET_FINISH = "app_from_net_finish";
	public static final String KEY_EVENT_FRAG_APP_FROM_NET_FINISH = "key_app_from_net_finish";
	public static final String EVENT_FRAG_APP_FROM_NET_ERROR = "app_from_net_error";
	public static final String KEY_EVENT_FRAG_APP_FROM_NET_ERROR = "key_app_from_net_error";
	public static final String EVENT_FRAG_APP_REFRESH = "app_refresh";
	public static final String EVENT_FRAG_APP_TITLE = "event_frag_app_title";
	public static final String KEY_EVENT_FRAG_APP_TITLE = "key_event_frag_app_title";
	public static final String EVENT_FRAG_MESSAGE_FROM_DB = "event_frag_message_from_db";
	public static final String KEY_EVENT_FRAG_MESSAGE_FROM_DB = "key_event_frag_message_from_db";
	public static final String EVENT_FRAG_HOME_CARD_GET = "event_frag_home_card_get";
	public static final String EVENT_FRAG_HOME_CARD_BIND_DATA = "event_frag_home_card_bind_data";
	public static final String KEY_EVENT_FRAG_HOME_CARD_BIND_DATA = "key_event_frag_home_card_bind_data";
	public static final String KEY_EVENT_FRAG_HOME_ERROR = "key_event_frag_home_error";
	public static final String EVENT_FRAG_HOME_EDIT_START = "event_frag_home_edit_start";
	public static final String EVENT_FRAG_HOME_EDIT_SUCCESS = "event_frag_home_edit_success";
	public static final String EVENT_FRAG_HOME_EDIT_FAIL = "event_frag_home_edit_fail";
	public static final String EVENT_FRAG_HOME_TITLE_LEFT_CLICK = "event_frag_home_title_left_click";
	public static final String EVENT_FRAG_HOME_TITLE_RIGHT_CLICK = "event_frag_home_title_right_click";
	public static final String EVENT_FRAG_CONTACT_UPDATE = "frag_contact_update";
	public static final String EVENT_FRAG_ADD_CONTENT = "frag_add_content";
	public static final String KEY_EVENT_FRAG_ADD_CONTENT = "key_frag_add_content";
	public static final String EVENT_FRAG_MINE_CLEAR_DATA = "frag_mine_clear_data";
	public static final String EVENT_SHARE_FILE_SUCCESS = "event_share_file_success";
	public static final String EVENT_DELETE_FAMILY_SUCCESS = "event_delete_family_success";
	public static final String EVENT_DELETE_SHARE = "event_delete_share";

	public static final String EVENT_UPLOAD_FILE_COMPLETE = "event_upload_file_complete";
	public static final String EVENT_UPLOAD_FILE_COMPLETE1 = "event_upload_file_complete1";
	public static final String EVENT_FRAG_MINE_MY_INFO_UPDATE = "frag_mine_my_info_update";

	public static final String EVENT_PAN_CREATE = "event_pan_create";
	public static final String INTENT_SELECT_FILE_FOR_CLOUD_FROM = "intent_select_file_for_cloud_from";
	public static final String INTENT_SELECT_FILE_FOR_CLOUD_MODE = "intent_select_file_for_cloud_mode";
	public static final String INTENT_SELECT_FILE_FOR_CLOUD_MAX_COUNT = "intent_select_file_for_cloud_max_count";
	/**
	 * The key text is the bare word comeForm with no package prefix, so it shares a namespace with
	 * any other extra of the same spelling placed in the same bundle.
	 */
	public static final String INTENT_COME_FORM = "comeForm";
	public static final String INTENT_SELECT_FILE_FOR_CLOUD_DO_ENTITY = "intent_select_file_for_cloud_do_entity";
	public static final String EVENT_PARAMS_PAN_TYPE = "event_params_pan_type";
	public static final String EVENT_PARAMS_COME_FROM = "event_params_come_from";
	public static final String EVENT_PARAMS_TITLE = "event_params_title";
	public static final String EVENT_FRAG_FILE_UPLOAD = "frag_file_upload";

	public static final String EVENT_NEW_MESSAGE_FILTER = "new_message_filter";
	public static final String KEY_EVENT_NEW_MESSAGE_FILTER_ID = "key_new_message_filter_id";

	// EventBus参数
	public static final String KEY_EVENT = "key_event";
	public static final String EVENT_DATA = "event_data";
	public static final String KEY_EVENT_FRAG_FILE_UPLOAD_FILEID = "frag_file_upload_fileid";
	public static final String KEY_EVENT_FRAG_FILE_UPLOAD_PANTYPE = "frag_file_upload_pantype";

	public static final String EVENT_NEW_MESSAGE_DETAIL = "new_message_detail";
	public static final String EVENT_DOWNLOAD_UPTATE_SUCCESS = "event_download_uptate_success";

	// 启动登录
	public static final String EVENT_START_LOGIN = "event_start_login";
	public static final String KEY_EVENT_START_LOGIN_USERNAME = "key_event_start_login_username";
	public static final String KEY_EVENT_START_LOGIN_PASSWORD = "key_event_start_login_password";

	// h5返回 事件
	public static final String EVENT_H5_FINISH = "event_h5_finish";
	// 启动消息中心服务
	public static final String EVENT_START_MESSAGE_CENTER_SERVICE = "event_start_message_center_service";

	public static final String EVENT_NET_WORK_STATE = "event_net_work_state";
	public static final String EVENT_REFRESH_UNREAD_COUNT = "refresh_unread_count";

	/**
	 * Read state is an int flag rather than a boolean: 0 marks unread and 1 marks read.
	 */
	public static final int PUSHMESSAGE_UNREAD = 0;
	public static final int PUSHMESSAGE_READ = 1;
	public static final String PARAM_MESSAGE_ID = "message_id";
	public static final String PARAM_BOOLEAN_PUSH = "pushMessage";
	public static final String PARAM_BOOLEAN_MESSAGE = "param_boolean_message";

	public static final String EVENT_PUSH_MESSAGE_FROM_NET_SUCCESS = "event_push_message_from_net_success";
	public static final String EVENT_PUSH_MESSAGE_FROM_NET_FINISH = "event_push_message_from_net_finish";
	public static final String EVENT_PUSH_MESSAGE_FROM_NET_ERROR = "event_push_message_from_net_error";
	/**
	 * PARAM_STRING_PACKING and PARAM_STRING_URL use the bare words package and url as keys, so
	 * they collide with any other extra of that exact text in the same bundle.
	 */
	public static final String PARAM_STRING_PACKING = "package";
	public static final String PARAM_STRING_URL = "url";

	// 是否显示message
	public static boolean isShowMessageTab = true;

	public static final String EVENT_FINISH_ACT_REGISTER = "event_finish_act_register";
	public static final String EVENT_FINISH_ACT_FIND_PWD = "event_finish_act_find_pwd";

	public static final String CROP_NAME = "_crop_image";
	public static final String IMAGE_URI = "iamge_uri";
	public static final String CROP_IMAGE_URI = "crop_image_uri";

	public static final String EVENT_SCREEN = "event_screen_on";

	public static final String TASKALARM_ACT_INTENT_TO_DETAIL = "intent_to_detail";

	/**
	 * Not final, yet every final key below that appends a suffix to it is computed once, when this
	 * class initialises. Assigning a new value later changes PAKAGE_NAME only, and the keys
	 * already built keep the old prefix. Because PAKAGE_NAME is not final, those keys are not
	 * compile-time constants, so callers read them from this class at run time rather than having
	 * them inlined.
	 */
	public static String PAKAGE_NAME = "com.garlerel.shiqi";
	/**
	 * These four fields are public and non-final, so any class can reassign them, and every later
	 * reader sees the new text.
	 */
	public static String MYSTORE_URL_INTENT = "my";
	public static String MYSTORE_PAKAGE_INTENT = "my";
	public static String BANNER_URL_INTENT = "intent_banner_url";
	public static String BANNER_PAKAGE_INTENT = "intent_banner_pakage";
	/**
	 * Built at class initialisation as "com.garlerel.shiqi.conversation".
	 */
	public static final String TASKALARM_ACT_CONVERSATION = PAKAGE_NAME
			+ ".conversation";
	/**
	 * Resolves to "com.garlerel.shiqi.company_list_account_entity"; the comment inside the
	 * expression does not change the value.
	 */
	public static final String PARAM_ACT_COMPANY_DETAIL_ENTITY = PAKAGE_NAME
	// 切换公司

			+ ".company_list_account_entity";
	/**
	 * Resolves to "com.garlerel.shiqi.COMPANY_LIST_ACCOUNT_ENTITY". It differs from
	 * PARAM_ACT_COMPANY_DETAIL_ENTITY only in letter case, and because bundle keys are compared
	 * case-sensitively, the two extras are stored separately.
	 */
	public static final String PARAM_ACT_COMPANY_DETAIL_ENTITY_LIST = PAKAGE_NAME
			+ ".COMPANY_LIST_ACCOUNT_ENTITY";
	public static final String PARAM_ACT_ORG_TREE_LIST = PAKAGE_NAME
			+ ".ORG_TREE_LIST";
	/**
	 * Resolves to "com.garlerel.shiqi.TENANT".
	 */
	public static final String PARAM_ACT_TENANT = PAKAGE_NAME + ".TENANT";

	public static final String KEY_EVENT_SELECT_PLATEENTITY = "key_event_select_plateentity";
	public static final String KEY_EVENT_GET_EMPLOYEE_SELECTOR_DATA = "key_event_get_employee_selector_data";
	/**
	 * Resolves to "com.garlerel.shiqi.employee_selector_parentId", keeping the mixed case of its
	 * suffix.
	 */
	public static final String PARAM_EMPOYEE_SELECTOR_PARENTID = PAKAGE_NAME
			+ ".employee_selector_parentId";
	public static final String KEY_EVENT_GET_EMPLOYEE_SELECTOR_TYPE = "key_event_get_employee_selector_type";
	// 通讯录______________________________________________________
	public static final String PARAM_ACT_ORG = PAKAGE_NAME + ".ORG";
	/**
	 * Resolves to "com.garlerel.shiqi.SELECTOR_DATA_TREE_ID". The text ends in _ID even though the
	 * constant name does not.
	 */
	public static final String PARAM_ACT_SELECTOR_DATA_TREE = PAKAGE_NAME
			+ ".SELECTOR_DATA_TREE_ID";
	public static final String PARAM_ACT_MY_GROUP_TREE_LIST = PAKAGE_NAME
			+ ".MY_GROUP_TREE_LIST";
	public static final String PARAM_ACT_ROOT_GROUP = PAKAGE_NAME
			+ ".ROOT_GROUP";
	public static final String PARAM_ACT_GROUP = PAKAGE_NAME + ".GROUP";
	public static final String PARAM_ACT_CONTACT_INQUERY_SER = PAKAGE_NAME
			+ ".inqueryser";
	/**
	 * No dot separates the prefix from the suffix here, so the key is "com.garlerel.shiqiorg_id".
	 * The same holds for every PAKAGE_NAME key whose suffix has no leading dot. Both ends must go
	 * through this constant, since typing the expected text by hand gives a different key.
	 */
	public static final String PARAM_ACT_DEPARTMENT_ORG_ID = PAKAGE_NAME
			+ "org_id";
	/**
	 * Resolves to "com.garlerel.shiqiorg_name".
	 */
	public static final String PARAM_ACT_DEPARTMENT_ORG_NAME = PAKAGE_NAME
			+ "org_name";
	public static final String PARAM_ACT_OTHERINFO_EMPLOYEE_ID = PAKAGE_NAME
			+ "employee_id";
	/**
	 * Resolves to "com.garlerel.shiqi.pre_selector_department_ser". Key lookup compares whole
	 * strings, so it never matches the selector_department_ser key below, even though that key's
	 * text is contained in it.
	 */
	public static final String PARAM_ACT_CONTACT_PRE_SELECTOR_DEPARTMENT_SER = PAKAGE_NAME
			+ ".pre_selector_department_ser";
	/**
	 * Resolves to "com.garlerel.shiqi.selector_department_ser"; the comment placed between the two
	 * operands has no effect on the value.
	 */
	public static final String PARAM_ACT_CONTACT_SELECTOR_DEPARTMENT_SER = PAKAGE_NAME
			// 通讯录用来选择人得组织结构树

			+ ".selector_department_ser";
	// 通讯录用来选择人最开始得到数据
	public static final String PARAM_ACT_CONTACT_SELECTOR_CONTACT_SER = PAKAGE_NAME
			+ ".selector_contact_ser";
	// 通讯录用来选择人是否单选
	public static final String PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISRADIO = PAKAGE_NAME
			+ "is_radio";

	/**
	 * Resolves to "com.garlerel.shiqiis_parent_select", with no dot after the prefix.
	 */
	public static final String PARAM_ACT_CONTATCT_IS_PARENT_SELECT = PAKAGE_NAME
			+ "is_parent_select";
	// 通讯录用来选择人是否可以跨年级（group）
	public static final String PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISACROSS = PAKAGE_NAME
			+ "is_cross";
	public static final String PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT = PAKAGE_NAME
			+ "allow_select";
	/**
	 * Resolves to "com.garlerel.shiqisub_or_sup". The name variant declared two fields below
	 * appends _name, giving "com.garlerel.shiqisub_or_sup_name", which is a separate key.
	 */
	public static final String PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP = PAKAGE_NAME
			+ "sub_or_sup";
	public static final String PARAM_ACT_CONTATCT_INQUERY_SELECTOR_IS_GROUP = PAKAGE_NAME
			+ "is_group";
	public static final String PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP_NAME = PAKAGE_NAME
			+ "sub_or_sup_name";

	// 通讯录用来选择人是按1分区or2分区 发出标题需要

	public static final String PARAM_ACT_CONTATCT_ZONE_NAME = PAKAGE_NAME
			+ "zone_name";

	/**
	 * Resolves to "com.garlerel.shiqiis_zone". The zone_name key just above resolves to
	 * "com.garlerel.shiqizone_name".
	 */
	public static final String PARAM_ACT_CONTATCT_IS_ZONE = PAKAGE_NAME
			+ "is_zone";
	// 通讯录用来选择人是按1分区or2分区 id

	public static final String PARAM_ACT_CONTATCT_TREE_ID = PAKAGE_NAME
			+ "tree_id";
	// 通讯录用来选择人是按1分区or2分区group开关

	public static final String PARAM_ACT_CONTATCT_ZONE_OR_OTHER = PAKAGE_NAME
			+ "zone_or_other";
	// 通讯录用来选择人是否为校园动态发出的

	public static final String PARAM_ACT_CONTATCT_IS_ZONE_FROM_JS = PAKAGE_NAME
			+ "is_zone_from_js";

	public static final String PARAM_ACT_CONTATCT_INQUERY_SELECTOR_GRADE_ENUM = PAKAGE_NAME
			+ "grade_enum";

	/**
	 * Resolves to "com.garlerel.shiqiclass_ids". The suffix is plural, while the constant name
	 * ends in CLASS_ID.
	 */
	public static final String PARAM_ACT_CONTATCT_INQUERY_SELECTOR_CLASS_ID = PAKAGE_NAME
			+ "class_ids";

	// 通讯录用来选择人是按1分区or2返回结构需要的东西

	public static final String PARAM_ACT_CONTATCT_INQUERY_SELECTOR_PERSON = PAKAGE_NAME
			+ "person";

	public static final String EVENT_ACT_ACTIVED_PRODUCTS_UPDATE = "act_actived_products_update";

	public static final String EVENT_ACT_UNACTIVED_PRODUCTS_UPDATE = "act_unactived_products_update";
	public static final String EVENT_ACT_ACT_COMPANY_DETAIL_EXIT = "act_company_detail_exit";
	public static final String KEY_EVENT_ACT_ACT_COMPANY_DETAIL_EXIT = "key_act_company_detail_exit";
	public static final String EVENT_ACT_DEPARTMENT_ORG_UPDATE = "act_org_update";
	/**
	 * The stored text is act_empolyee_update, spelled as shown, so matching works only through
	 * this constant and not through text retyped by hand.
	 */
	public static final String EVENT_ACT_DEPARTMENT_EMPLOYEE_UPDATE = "act_empolyee_update";
	/**
	 * Written as the literal 12289, which equals 12288 + 1, so it sits on the same base as the
	 * request codes built from 12288 below.
	 */
	public static final int REQUEST_NEXT_STEP = 12289;
	public static final String PARAM_ACT_REGISTER_MOBILE = "PARAM_ACT_REGISTER_MOBILE";
	public static final String PARAM_ACT_REGISTER_VERIFICATION_CODE = "PARAM_ACT_REGISTER_VERIFICATION_CODE";
	/**
	 * Evaluates to 12290; the next line evaluates to 12291.
	 */
	public static final int ACT_CONTACT_SELECTOR_DEPARTMENT_REQUESTCODE = 12288 + 2;
	public static final int ACT_CONTACT_SELECTOR_INQUERY_REQUESTCODE = 12288 + 3;
	public static final int ACT_SPLASH_STORAGE_REQUESTCODE = 12288 + 8;

	/**
	 * Evaluates to 12292. The three lines after it give 12293, 12294 and 12295.
	 */
	public static final int ACT_LOGIN_TO_ACT_SELECTSCHOOL_REQUESTCODE = 12288 + 4;
	public static final int ACT_CONTACT_SELECTOR_EDU_SYS_REQUESTCODE = 12288 + 5;
	public static final int ACT_EMPLOYEE_SELECTOR_REQUESTCODE = 12288 + 6;
	public static final int ACT_CLASS_SELECTOR_REQUESTCODE = 12288 + 7;
	public static final int ACT_MAIN_AUTO_START = 12288 + 8;
	public static final int ACT_MAIN_ENABLE_NOTIFY = 12288 + 9;
	public static final int PARENT_ACTIVITY_LOCATION_REQUESTCODE = 12288 + 9;
	public static final String PARAM_ACT_SELECTT_SCHOOL_PHONENUM = "phoneNum";

	/**
	 * For these four parent-person events, the stored text equals the constant's own name in
	 * capitals, unlike the lowercase event strings around them. Matching is case-sensitive.
	 */
	public static final String EVENT_ACT_PARENT_PERSON_START = "EVENT_ACT_PARENT_PERSON_START";
	public static final String EVENT_ACT_PARENT_PERSON_SUCCESS = "EVENT_ACT_PARENT_PERSON_SUCCESS";
	public static final String KEY_EVENT_ACT_PARENT_PERSON_SUCCESS = "KEY_EVENT_ACT_PARENT_PERSON_SUCCESS";
	public static final String EVENT_ACT_PARENT_PERSON_FAIL = "EVENT_ACT_PARENT_PERSON_FAIL";
	public static final String EVENT_ACT_PARENT_GRADE_START = "event_act_parent_grade_start";
	public static final String EVENT_ACT_PARENT_GRADE_SUCCESS = "event_act_parent_grade_success";
	/**
	 * The stored text contains serlect, spelled as shown; the event constant on the next line uses
	 * the same spelling without the key_ prefix.
	 */
	public static final String KEY_EVENT_ACT_PARENT_SELECT_RESULTS = "key_event_act_parent_serlect_results";
	public static final String EVENT_ACT_PARENT_SELECT_RESULTS = "event_act_parent_serlect_results";
	/**
	 * The stored text ends in _end rather than _fail, so listeners must compare against this
	 * constant to catch the failure event.
	 */
	public static final String EVENT_ACT_PARENT_GRADE_FAIL = "event_act_parent_grade_end";
	/**
	 * Resolves to "com.garlerel.shiqiact_parent_grade"; the class id key on the next line resolves
	 * to "com.garlerel.shiqiact_parent_classId".
	 */
	public static final String PARAM_ACT_PARENT_GRADE = PAKAGE_NAME + "act_parent_grade";
	public static final String PARAM_ACT_PARENT_CLASSID = PAKAGE_NAME + "act_parent_classId";
	public static final String EVENT_GET_CLASS_START_SELECTOR = "event_get_class_start_selector";
	public static final String EVENT_GET_CLASS_FINISH_SELECTOR = "event_get_class_finish_selector";
	public static final String EVENT_GET_GRADE_START_SELECTOR = "event_get_grade_start_selector";
	public static final String EVENT_GET_GRADE_FINISH_SELECTOR = "event_get_grade_finish_selector";
	public static final String EVENT_GET_EMPLOYEE_SELECTOR = "event_get_employee_selector";
	public static final String EVENT_BIND_APP_DATA = "event_bind_app_data";
	public static final String KEY_EVENT_BIND_APP_DATA = "key_event_bind_app_data";
	/**
	 * As with the parent-person events, each of these four keys stores text identical to its
	 * constant name, in capitals.
	 */
	public static final String UPLOAD_PLATE_INTENT_CONTENT_DATA = "UPLOAD_PLATE_INTENT_CONTENT_DATA";
	public static final String UPLOAD_PLATE_INTENT_CONTENT = "UPLOAD_PLATE_INTENT_CONTENT";
	public static final String DOWNLOAD_PLATE_INTENT_CONTENT_DATA = "DOWNLOAD_PLATE_INTENT_CONTENT_DATA";
	public static final String DOWNLOAD_PLATE_INTENT_CONTENT = "DOWNLOAD_PLATE_INTENT_CONTENT";

	public static final String PARAM_ACT_GRATITUDEBACK_CONTENT = "gratitude_back_content";
	/**
	 * Within the gratitude group this is the only key built from PAKAGE_NAME, resolving to
	 * "com.garlerel.shiqi.voiceList". The neighbouring gratitude keys are plain literals.
	 */
	public static final String PARAM_ACT_GRATITUDEBACK_VOICE_LIST = PAKAGE_NAME
			+ ".voiceList";
	public static final String PARAM_ACT_GRATITUDEBACK_BLESSING_HISTORY_UUID = "gratitude_back_blessing_history_uuid";
	public static final String PARAM_ACT_GRATITUDEBACK_BLESSING_HISTORY_ID = "gratitude_back_blessing_history_id";
	public static final String PARAM_ACT_GRATITUDEBACK_VOICE_SELECT_ID = "voiceSelectId";
	public static final String BIRTHDAY_GREET_TYPE = "blessing";
	public static final String BIRTHDAY_GREET_UUID = "blessHistoryUuid";
	public static final String EVENT_GREET_GRATITUDE_BACK = "event_greet_gratitude_back";
	public static final String EVENT_GREET_VOICE_CHANGE = "event_greet_voice_change";

	/**
	 * These student keys are bare uppercase words without a prefix, such as CLASSID, so they share
	 * a namespace with any other extra of the same text.
	 */
	public static final String STUDENT_CLASSID = "CLASSID";
	public static final String STUDENT_ISMULTIPLECHOICE = "ISMULTIPLECHOICE";
	public static final String STUDENT_SELECTEDSTUDENTARRAY = "SELECTEDSTUDENTARRAY";

	public static final String CONNECT_PHONE_NUM = "4000000000";
	/**
	 * Evaluates to 12304, and the mine-info code on the next line evaluates to 12305.
	 */
	public static final int REQUEST_CODE_SCAN_CODE = 12288 + 16;    //二维码扫描
	public static final int REQUEST_CODE_ACT_MINE_INFO_CODE = 12288 + 17;
	/**
	 * Written as literals 16385 to 16387, which are 16384 + 1 to 16384 + 3. That puts them above
	 * every 12288-based request code in this class, since the highest of those is 12305.
	 */
	public static final int DEPARTMENT_COMFIRM =16385;
	public static final int CLASS_SELECTOR_COMFIRM =16386;
	public static final int GREET_VOICE_MANAGE=16387;
}
