/*
 * Holds shared string and int constants: intent, bundle and preference keys, notification payload
 * field names, font asset file names, date patterns, short status and category codes, and activity
 * request codes. Every field of an interface is implicitly public static final, so classes read
 * them as AppConstants.NAME or by implementing the interface. The values are compile-time
 * constants inlined into callers, so changing one needs those callers recompiled. Several names
 * share a value, and such names address the same key.
 */
package com.bralefen.app.utils;

public interface AppConstants {
    //Servicestart intent constants
    String SERVICE_START = "SERVICE_START";
    String SERVICE_NOT_YET_STARTED = "SERVICE_NOT_YET_STARTED";

    // Moe Deeplink
    String MOENGAGE_DEEPLINK_URI = "deeplink_uri";
    String ANALYZE_RECHARGE = "recharge";
    String ANALYZE_TOPUP = "topup";

    String SHOW_TIMER = "SHOW_TIMER";
    String DATEFORTOPUP = "topupDate";
    String TIMESLOTFORTOPUP = "timeslot";
    String TIMESLOTID = "timeSlotID";
    String TIMESLOTPRICEFACTOR = "price_factor";

    String UPDATE_SUBSCRIPTION = "UPDATE_SUBSCRIPTION";
    /**
     * Font file names given without a directory, whereas the three PROXIMA_NOVA_ constants below
     * carry a fonts/ folder in the value itself, so the two groups differ in path form.
     */
    String BB_NORMAL = "BebasNeue-Regular.ttf";
    String BB_LIGHT = "BebasNeue-Light.ttf";
    String BB_BOLD = "BebasNeue-Bold.ttf";
    String NOVA_NORMAL = "ProximaNova-Regular.otf";
    String NOVA_LIGHT = "ProximaNova-Semibold.otf";
    String NOVA_BOLD = "ProximaNova-Bold.otf";
    String SS_NORMAL = "SourceSansPro-Regular.ttf";
    String SS_LIGHT = "SourceSansPro-Light.ttf";
    String SS_BOLD = "SourceSansPro-Bold.ttf";
    String MNT_NORMAL = "Montserrat-Regular.otf";
    String MNT_LIGHT = "MontserratAlternates-Light.otf";
    String MNT_BOLD = "MontserratAlternates-Bold.otf";
    String BRANDON_NORMAL = "brandon_reg.otf";
    String BRANDON_LIGHT = "Lato-Light.ttf";
    String BRANDON_BOLD = "brandon_med.otf";
    String OS_NORMAL = "OpenSans-Regular.ttf";
    String OS_LIGHT = "OpenSans-Light.ttf";
    String OS_BOLD = "OpenSans-Bold.ttf";
    String LATO_NORMAL = "Lato-Normal.ttf";
    String LATO_LIGHT = "Lato-Light.ttf";
    String LATO_BOLD = "Lato-Bold.ttf";
    String FLAMA_BOLD = "Lato-Normal.ttf";
    String PROXIMA_NOVA_SEMIBOLD = "fonts/ProximaNova-Semibold.otf";
    String PROXIMA_NOVA_BOLD = "fonts/ProximaNova-Bold.otf";
    String PROXIMA_NOVA_REGULAR = "fonts/ProximaNova-Regular.otf";
    String INACTIVE = "INACTIVE";
    String ACTIVE = "ACTIVE";
    /**
     * Flag values are stored as single-letter strings, not booleans; TRUE, FALSE, ONE and ZERO
     * below likewise hold text.
     */
    String YES = "Y";
    String NO = "N";
    String LOGS = "logs";
    /**
     * IMGURLDIALOGNOTI, img_url and NOTIFICATION_IMAGE_URL all hold "img_url", and LINKURL equals
     * NOTIFICATION_LINK_URL, so reading a payload under either name returns the same entry.
     */
    String IMGURLDIALOGNOTI = "img_url";
    String img_url = "img_url";
    String TRUE = "true";
    String FALSE = "false";
    String OTP_VERIFIED = "OTP_VERIFIED";
    String CUSTOMERID = "customer_id";
    String ACCESSTOKEN = "access_token";
    String ADDRESS_KEY_NO = "NO";
    String PICK_ADDRESS = "PICK_ADDRESS";
    String USER = "USER";
    String EMAIL = "email";
    String MOBILE = "mobile";
    String NAME = "name";
    String ONE = "1";
    String ZERO = "0";
    String LINKURL = "link_url";
    String CURRENT_DATE = "current_date";
    String TIMESTAMP = "timestamp";
    String KEY_SINGLE_IMAGE_BANNER = "single_image_banner";
    String BASEURL = "baseurl";
    /**
     * Uses SimpleDateFormat pattern syntax: abbreviated weekday, abbreviated month, two-digit day
     * and four-digit year; SHORT_DATE_FORMAT drops the weekday and uses a two-digit year.
     */
    String USER_DATE_FORMAT = "E, MMM dd, yyyy";
    String GCM_TITLE = "title";
    String GCM_BODY = "body";
    String GCM_TAG = "tag";
    String MESSAGE = "msg";
    String TODAY = "Today";
    String TOMORROW = "Tomorrow";
    String SHORT_DATE_FORMAT = "MMM dd, yy";
    String MEDIATYPE_TEXT = "text/plain";
    String TIMEOUT = "timeout";
    /**
     * Short codes for household roles, followed by the gender codes ML and FML; a comparison
     * matches only on these exact strings.
     */
    String MAID = "MD";
    String OTHER = "OTHR";
    String PARENT = "PRNT";
    String SPOUSE = "SPOU";
    String BACHELOR = "BLR";
    String FAMILY = "FMY";
    String YOU = "YOU";
    String MALE = "ML";
    String FEMALE = "FML";
    String ADDRESS_L1 = "address_1";
    String ADDRESS_L2 = "address_2";
    String OTHER_ADDRESS_DETAIL = "OTHER_ADDRESS_DETAIL";
    String ADDRESS_DETAIL = "ADDRESS_DETAIL";
    String ADDRESS_ID = "address_id";
    String CUSTOMER_PROFILE_FILENAME = "user_pic.jpg";
    String TAB_DAIRY = "TAB_DAIRY";
    String TAB_BAKERY = "TAB_BAKERY";
    String TAB_MILK = "TAB_MILK";
    String SOCIETY_DATA = "society_data";
    String BBDAILY_SUPPORT_NUMBER_ONE = "tel:0000000001";
    String BBDAILY_SUPPORT_NUMBER_TWO = "tel:0000000002";
    String MONTH_INDEX = "MONTH_INDEX";
    String PLASTIC_SERVER_TITLE = "PLASTIC SERVER";

    /**
     * Held as a string, so comparing it with an int value needs a conversion.
     */
    String ENTRY_CONTEXT_ID = "4";

    String ENTRY_CONTEXT_NAME = "bb-daily";

    int SEARCH_BUILDING_THRESHOLD = 1;

    /**
     * Both ints are declared in one statement and each is still public static final; 0 and 1
     * separate the cancel and confirm outcomes.
     */
    int ACTION_CANCEL = 0, ACTION_CONFIRM = 1;

    String BBDAILY_SUPPORT_EMAIL = "support@mail.example";

    String VEG = "VG";
    String NONVEG = "NVG";

    String SUBCATEGORY_KEY = "subcat";
    String CONTACT_SAVED = "CONTACT_SAVED";
    String NO_NAME = "NO NAME";
    String RESUME = "resume";
    String TAGFORDIALOG = "tag_dialog";
    String ALPHANUMERIC = "alpha_numeric";
    String FETCH_FAILED = "Fetch Failed";
    String FETCH_SUCCEED = "Fetch Succeeded";

    String DELETE = "delete";

    String MEOVERLAY = "me_overlay";
    String PROFILEOVERLAY = "profile_overlay";
    String DASHBOARDOVERLAY = "dash_overlay";
    String NEWDASHBOARDOVERLAY = "dsb_overlay";
    String NOTIFICATION_FROM_KEY = "from";
    String NOTIFICATION_LINK_URL = "link_url";
    String NOTIFICATION_IMAGE_URL = "img_url";
    String NOTIFICATION_SOURCE = "source";
    String NOTIFICATION_TITLE = "title";
    String NOTIFICATION_MESSAGE = "message";
    String NOTIFICATION_TAG = "tag";
    /**
     * The tag values below are plain strings, so a tag matches only when its text and case are
     * identical.
     */
    String NOTIFICATION_DIALOG_KEY = "Dialog";
    String NOTIFICATION_TAG_MYSUBSCRIPTIONS = "mySubs";
    String NOTIFICATION_TAG_MEFRAGMENT = "MeFragment";
    String NOTIFICATION_TAG_DASHBOARDFRAGMENT = "DashboardFragment";
    String NOTIFICATION_TAG_PROFILEFRAGMENT = "ProfileFragment";
    String NOTIFICATION_TAG_RECHARGEACTIVITY = "RechargeActivity";
    String NOTIFICATION_NA = "NA";
    String NOTIFICATION_TAG_VIEWORDERS = "ViewOrders";
    String VIEWORDER_DATE = "date";
    /**
     * Year-first and day-first numeric patterns; both use MM for the month, because lowercase mm
     * would mean minutes.
     */
    String YMD_DATE_FORMAT = "yyyy-MM-dd";
    String DMY_DATE_FORMAT = "dd-MM-yyyy";

    String NOTIFICATION_DEFAULT_MESSAGE = "New notification from bbdaily";

    String NOTIFICATION_DEFAULT_TITLE = "bbdaily";

    String NOTIFICATION_INTENT_NOTIFICATION_KEY = "notification";

    String NOTIFICATION_INTENT_NOTI_KEY = "noti";

    /**
     * Three consecutive request codes, distinct from each other and from 1231, 1232, 9000 and
     * 11221 below, so results that share one handler can be told apart.
     */
    int REQUEST_LAUNCH_CAMERA = 11011;

    int REQUEST_LAUNCH_GALLERY = 11012;

    int REQUEST_CROP_PROFILE = 11013;

    String IS_BUILDING_SELECT = "IS_BUILDING_SELECT";

    String IS_SEARCH_DATA_CLEARED = "search_data_cleared";

    String BBDAILY_DUMMY_REMOTE = "remote";

    String BBDAILY_DUMMY_LOCAL = "local";

    String BBDAILY_USER_STATUS = "is_new_user";
    String KEY_PAGE_REFRESH = "page_refresh";
    int RESULT_FROM_LOCATION = 1231;
    int RESULT_FROM_SOCIETY = 1232;
    String KEY_INTENT_FILTER = "newchatmessage";
    String KEY_PRODUCT_CAROUSEL = "product_carousel";
    String KEY_BANNERS = "banners";
    String KEY_CATEGORY_GRID = "grid";
    String KEY_STORE_POPULAR_SUBSCRIPTIONS = "popular_subscriptions";
    String KEY_CATEGORY_ID = "category_id";
    String KEY_CATEGORY_NAME = "category_name";
    String KEY_STORE_ID = "store_id";
    String KEY_STORE_NAME = "store_name";
    String KEY_COUNT = "unreadCount";

    int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    String IS_GCM_REGISTERED = "IS_GCM_REGISTERED";

    int NOTIFICATION_DEFAULT_ID = 11221;

    String EASEBUZZ_SUCCESS = "success";
}
