/*
 * Holds process-wide values as static fields: the located coordinates and city, string keys and
 * URLs, and mutable fields describing the order being paid. The non-final fields are plain statics
 * with no synchronization or persistence. They return to their initial values when the process
 * restarts, and each reader sees whatever was last assigned.
 */
package com.melredor.tonglehui.util;

public class Constants {

    /**
     * The 0L initializer widens to 0.0, so until a location is assigned the position reads as 0,0,
     * and by value alone that can't be told apart from a real reading.
     */
    public static double latitude = 0L;
    public static double longitude = 0L;
    public static String city = "";

    /**
     * Ends with a slash, so callers append a path segment to it.
     */
    public static String CONSUMER_ICON_URL = "http://examplecorp.example/i/consumer/icon/";

    public static String ADD_COMMENT_URL = "http://examplecorp.example/i/comment/add";

    /**
     * Relative and without a leading slash, so Retrofit resolves it under ApiClient.BASE_URL,
     * which ends in a slash, instead of replacing the base path.
     */
    public static String LOGIN_PATH = "i/consumer/login";

    public static String MAIN_INDEX_PAGE = "main_index";
    public static String PHONE_KEY = "PHONE";
    public static String USER_COURSE_PAGE = "user_course";
    public static String ORDER_COURSE_PAGE = "order_course";
    public static String ORDER_ID_KEY = "order_id";
    public static String NEW_CREATED_TIMESTAMP_KEY = "new_created_timestamp";
    public static String USER_ID_KEY = "userId";

    public static String EXTRA_STRING_1 = "";
    public static String EXTRA_STRING_2 = "";
    public static String EXTRA_STRING_3 = "";
    public static String COUPON_ID_KEY = "couponId";
    public static String EXTRA_STRING_4 = "";

    /**
     * Mutable flags that stay false until some code assigns them; nothing here resets them.
     */
    public static boolean MAIN_ACTIVITY_ALIVE = false;
    public static boolean IS_FLAG_TWO = false;

    /**
     * Fixed key strings; the string value, not the field name, is what the writer and the reader
     * must share.
     */
    public static final String COURSE_NAME_KEY = "courseName";
    public static final String NO_COMMENT_BEAN_KEY = "no_comment_bean";
    public static final String COLLECTION_LIST_KEY = "COLLECTION_LIST";
    public static final String COLLECTION_ID_KEY = "COLLECTION_ID";
    public static final String NICKNAME_KEY = "nickname";

    public static final String SHARE_BUSINESS_URL = "http://examplecorp.example/i/business/shareBusiness/";

    public static final String BUSINESS_INFO_KEY = "business_info";
    public static final String COURSE_INFO_KEY = "course_info";
    public static final String NOTIFICATION_TIMES_KEY = "notification_times";
    public static final String RED_PACKAGE_KEY = "red_package";
    public static final String IS_PUSH_KEY = "is_push";
    public static final String CURRENT_LOCATION_KEY = "current_location";
    public static final String HOME_ITEM_DATA_KEY = "home_item_data";
    public static final String CREATE_ORDER_KEY = "create_order";
    public static final String NO_PAY_ORDER_KEY = "no_pay_order";
    /**
     * Same value as HOME_ITEM_DATA_KEY, so the two keys are interchangeable: data stored under one
     * is read under the other.
     */
    public static final String HOME_ITEM_DATA_ALT_KEY = "home_item_data";

    public static final String BUSINESS_ID_KEY = "business_id";
    public static final String BUSINESS_NAME_KEY = "business_name";
    /**
     * BUSINESS_ID_EXTRA_KEY and BUSINESS_NAME_EXTRA_KEY repeat the values above, so the same
     * interchangeability holds.
     */
    public static final String BUSINESS_ID_EXTRA_KEY = "business_id";
    public static final String BUSINESS_NAME_EXTRA_KEY = "business_name";

    public static final String PHOTO_POSITION_KEY = "photo_position";
    public static final String CATEGORY_KEY = "category";
    public static final String COMMENT_LIST_KEY = "comment_list";

    public static final String IMAGE_BASE_URL = "http://qn.examplecorp.example/";
    /**
     * Begins with a slash, so it joins onto a value that has no trailing slash.
     */
    public static final String HOME_IMAGE_SUFFIX = "/home.jpg-shangchuang";

    public static final String PHOTO_WHICH_KEY = "photo_which";

    public static final String EXTRA_ACTIVITY_ID = "activity_id";
    public static final String ACTIVITY_INFO = "activity_detail";
    // UseCashCouponActivity: the usable coupons, the unusable ones and the reward amount.
    public static final String COUPON_LIST = "coupon_list";
    public static final String SELECTED_COUPON_LIST = "not_coupon_list";
    public static final String REWARD_AMOUNT = "user_reward";

    // The city id searches and recommendations use: the home page's city (HomeFragment sets it
    // with its cityId), 1 before one is located or chosen.
    public static final String SEARCH_TYPE = "1";
    public static String cityCode = "1";

    // The order being paid, set before the payment starts for the screens that follow it.
    public static String APP_NAME = "";
    /**
     * Upper-case and camel-case fields with similar names, such as PAY_TYPE and payType, are
     * separate variables; assigning one leaves the other unchanged.
     */
    public static String BUSINESS_ID = "";
    public static String COUPON_ID = "";
    public static String ORDER_ID = "";
    public static String ORDER_TIMESTAMP = "";
    public static String ORDER_TYPE = "";
    public static String PAY_AMOUNT = "";
    public static String PAY_MONEY = "";
    public static String PAY_ORDER_TYPE = "";
    public static String PAY_PRICE = "";
    public static String PAY_TYPE = "";
    public static String PAY_WAY = "";
    public static String REFEREE_PHONE = "";
    public static String USER_ID = "";
    public static String businessId = "";
    public static String businessName = "";
    public static String couponId = "";
    public static String orderBody = "";
    public static String orderId = "";
    public static String orderTime = "";
    public static String orderTimestamp = "";
    public static String orderTitle = "";
    public static String orderType = "";
    public static String payExtra = "";
    public static String payMethod = "";
    public static String payMoney = "";
    public static String payName = "";
    public static String payOrderId = "";
    public static String payRefereePhone = "";
    public static String payTimestamp = "";
    public static String payType = "";
    public static String payUserId = "";
    public static String refereePhone = "";
    public static String userId = "";
}
