/*
 * Declares the app's HTTP endpoints as a Retrofit interface whose implementation Retrofit
 * generates. Each method returns an RxJava Observable that, with an RxJava call adapter, sends its
 * request when subscribed and emits the decoded body. Annotations shape each request: @Path fills
 * the braces in the relative URL, @Query appends URL parameters, and @Field or @FieldMap build a
 * form body under @FormUrlEncoded. @Part, @PartMap or a caller-built RequestBody produce multipart
 * or raw bodies. Methods typed ResponseBody hand the raw response to the caller, who must read and
 * close it, while the rest rely on the registered converter to map the response into beans.
 * Several endpoints have overloads that take only String parameters, so the argument count alone
 * selects the endpoint and the field order. Signed calls take timestamp and sign from the caller,
 * and nothing here computes them.
 */
package com.melredor.tonglehui.listener;

import com.melredor.tonglehui.bean.ActivityDetailBean;
import com.melredor.tonglehui.bean.AddCourseBean;
import com.melredor.tonglehui.bean.AllOrderBean;
import com.melredor.tonglehui.bean.BannerBean;
import com.melredor.tonglehui.bean.BannerList;
import com.melredor.tonglehui.bean.BannerList1;
import com.melredor.tonglehui.bean.BaseBean;
import com.melredor.tonglehui.bean.BookCourseBean;
import com.melredor.tonglehui.bean.BusinessCourseListBean;
import com.melredor.tonglehui.bean.BusinessHotSearchBean;
import com.melredor.tonglehui.bean.BusinessInfoBean;
import com.melredor.tonglehui.bean.BusinessList;
import com.melredor.tonglehui.bean.BusinessOrderBean2;
import com.melredor.tonglehui.bean.CashCouponBean;
import com.melredor.tonglehui.bean.CategoriesBean;
import com.melredor.tonglehui.bean.CityBean;
import com.melredor.tonglehui.bean.CommentBean;
import com.melredor.tonglehui.bean.CommentedBean;
import com.melredor.tonglehui.bean.CourseIntroduceBean;
import com.melredor.tonglehui.bean.CreateNewOrder;
import com.melredor.tonglehui.bean.CreateOrderBean1;
import com.melredor.tonglehui.bean.FavorableBean;
import com.melredor.tonglehui.bean.GetNewMessageBean;
import com.melredor.tonglehui.bean.MemberCardBean;
import com.melredor.tonglehui.bean.MessageListBean;
import com.melredor.tonglehui.bean.MessageLoginBean;
import com.melredor.tonglehui.bean.MyBookBean;
import com.melredor.tonglehui.bean.MyCouponBean;
import com.melredor.tonglehui.bean.MyScholarshipAndRefereeInfoBean;
import com.melredor.tonglehui.bean.NameBean;
import com.melredor.tonglehui.bean.RedeemCodeBean;
import com.melredor.tonglehui.bean.RefundBean;
import com.melredor.tonglehui.bean.RegisterBean;
import com.melredor.tonglehui.bean.ScanInfoBean;
import com.melredor.tonglehui.bean.UnValueInfoBean;
import com.melredor.tonglehui.bean.UserActivityInfoBean;
import com.melredor.tonglehui.bean.UserOrderListBean;
import com.melredor.tonglehui.bean.WithdrawCashInfoBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Paths without a leading slash resolve relative to the base URL's path; the few that begin with a
 * slash resolve from the host root instead, skipping any path prefix the base URL carries.
 */
public interface ApiService {

    /**
     * The converter serializes the bean as the whole request body; the later postName(String)
     * overload posts to the same endpoint with a form field instead.
     */
    @POST("postRequest")
    Observable<ResponseBody> postName(@Body NameBean pojo);

    /**
     * A POST with no body: name travels only as a URL query parameter, and a null name is left out
     * of the URL.
     */
    @POST("postRequest")
    Observable<ResponseBody> postNameQuery(@Query("name")String name);

    /**
     * Each map entry becomes one form field; Retrofit rejects a null key or value in the map with
     * an exception, so absent values must be removed rather than set to null.
     */
    @FormUrlEncoded
    @POST("postRequest")
    Observable<ResponseBody> postRequest(@FieldMap Map<String, String> params);

    /**
     * Fields are encoded in declaration order, and the md5 parameter is sent under the field name
     * sign.
     */
    @FormUrlEncoded
    @POST("i/consumer/update_name")
    Observable<ResponseBody> updateName(@Field("consumer_id")String consumer_id, @Field("name")String name, @Field("timestamp")String timestamp, @Field("sign")String md5);

    @GET("i/book/my_book/{userId}")
    Observable<List<MyBookBean>>getMyBook(@Path("userId")String consumer_id);

    /**
     * Both the business id and the timestamp are path segments, so each is percent-encoded, and a
     * null in either throws before any request is made.
     */
    @GET("i/book/valid_info/{businessId}/{timestamp}")
    Observable<List<BookCourseBean>>getValidInfo(@Path("businessId")String business_id,@Path("timestamp")String timestamp);

    /**
     * The caller supplies timestamp and sign, and they are sent unchanged next to the booking
     * fields.
     */
    @FormUrlEncoded
    @POST("i/book/course")
    Observable<ResponseBody>bookCourse(@Field("phone_number")String phone_number,
                                   @Field("consumer_id")String consumer_id,
                                   @Field("book_id")String book_id,
                                   @Field("timestamp")String timestamp,
                                   @Field("sign")String sign);

    /**
     * Takes no parameters; the converter must decode a JSON array into CityBean items.
     */
    @GET("i/business/city_list")
    Observable<List<CityBean>> getCityList();

    /**
     * Coordinates are sent as form-field strings, so their number format is whatever the caller
     * produced.
     */
    @FormUrlEncoded
    @POST("i/business/getbrand_list")
    Observable<List<BannerList>> getbrand_list(@Field("brand_id")String brand_id, @Field("longitude")String longitude, @Field("latitude")String latitude);

    /**
     * Null String filters are dropped from the query string, so unused filters can be passed as
     * null, while pageNo and pageSize are ints and are always sent.
     */
    @GET("i/business/list")
    Observable<List<BusinessList>> businessList(@Query("city_id") String city_id,
                                        @Query("first_category") String first_category,
                                        @Query("second_category") String second_category,
                                        @Query("sort_by") String sort_by,
                                        @Query("order") String order,
                                        @Query("longitude") String longitude,
                                        @Query("latitude") String latitude,
                                        @Query("pageNo") int pageNo,
                                        @Query("pageSize") int pageSize);

    /**
     * Follows the same coordinate and null-skipping rules as businessList, without paging.
     */
    @GET("i/consumer/search_business")
    Observable<List<BannerList>> searchBusiness(@Query("city_id") String city_id,
                                       @Query("business_name") String business_name,
                                       @Query("longitude") String longitude,
                                       @Query("latitude") String latitude);

    /**
     * A parameterless list fetch; each subscription issues a new request rather than reusing an
     * earlier result.
     */
    @GET("i/business/category_list")
    Observable<List<CategoriesBean>> getCategoriesBean();

    @GET("i/business/ad_cycle_view")
    Observable<List<BannerBean>> getBannerBean();

    /**
     * Returns the discount list as FavorableBean items parsed by the converter.
     */
    @GET("i/business/activity_list")
    Observable<List<FavorableBean>> getFavorableBean();

    /**
     * The business id fills the segment named path.
     */
    @GET("i/comment/business_list/{path}")
    Observable<List<CommentBean>> getBusinessComment(@Path("path") String id);


    /**
     * businessIds fills a single path segment, so any slash inside it is percent-encoded rather
     * than splitting the path; the coordinates go in the query.
     */
    @GET("i/business/info_by_ids/{path}")
    Observable<List<BannerList1>> getInfo_by_ids(@Path("path") String businessIds,
                                      @Query("longitude") String longitude,
                                      @Query("latitude") String latitude);

    /**
     * The user id goes in the path and the coordinates in the query, where a null coordinate is
     * simply omitted.
     */
    @GET("i/business/recommend/{path}")
    Observable<List<BannerList>> getRecommend(@Path("path") String userId,@Query("longitude") String longitude,
                                       @Query("latitude") String latitude);

    /**
     * The user id is a query parameter here, unlike the path-based member card and order calls.
     */
    @GET("i/consumer/getMessage")
    Observable<MessageListBean> getMessage(@Query("userId") String userId);

    @GET("i/consumer/redMessage")
    Observable<RefundBean> getRedMessage(@Query("userId") String userId);

    @GET("i/consumer/getNewMessage")
    Observable<GetNewMessageBean>getNewMessage(@Query("userId")String userId);

    /**
     * Returns a single MyCouponBean object, not a list.
     */
    @GET("i/consumer/getMyCoupon")
    Observable<MyCouponBean> getMyCoupon(@Query("userId") String userId);

    /**
     * A GET carrying only the user id as a query parameter; the leading slash makes it resolve
     * from the host root.
     */
    @GET("/i/consumer/saveCoupon")
    Observable<RefundBean> saveCoupon(@Query("userId") String userId);

    /**
     * Order id, user id and price are all path segments of a GET, each percent-encoded; the
     * leading slash resolves the request from the host root.
     */
    @GET("/i/course_order/writeCoursePrice/{orderId}/{userId}/{price}")
    Observable<RefundBean> writeCoursePrice(@Path("orderId")String order_id,
                                   @Path("userId")String consumer_id,
                                   @Path("price")String price);

    @GET(" i/comment/list/{userId}/{timestamp}")
    Observable<List<CommentedBean>>getCommentedBean(@Path("userId")String userId,
                                           @Path("timestamp")String timestamp );


    //创建课程订单
    @FormUrlEncoded
    @POST("i/course_order/create")
    Observable<CreateOrderBean1> createOrder(@Field("consumer_id") String consumer_id,
                                 @Field("business_id") String business_id,
                                 @Field("course_id") String course_id,
                                 @Field("desc") String desc,
                                 @Field("money") String money,
                                 @Field("timestamp") String timestamp,
                                 @Field("sign") String sign);
    //更新订单状态
    @FormUrlEncoded
    @POST("i/course_order/update_pay_status")
    Observable<ResponseBody> updatePayState(@Field("consumer_id") String consumer_id,
                              @Field("order_id") String order_id,
                              @Field("new_created_timestamp") String new_created_timestamp,
                              @Field("status") String status,
                              @Field("timestamp") String timestamp,
                              @Field("sign") String sign,
                              @Field("couponId") String couponId);
    //更改支付方式
    @FormUrlEncoded
    @POST("i/course_order/update_payway")
    Observable<ResponseBody> updatePayway(@Field("consumer_id") String consumer_id,
                            @Field("order_id") String order_id,
                            @Field("new_created_timestamp") String new_created_timestamp,
                            @Field("pay_way") String pay_way,
                            @Field("desc") String desc,
                            @Field("money") String money,
                            @Field("client_ip") String client_ip,
                            @Field("timestamp") String timestamp,
                            @Field("sign") String sign,
                            @Field("course_id") String course_id,
                            @Field("phone") String phone,
                            @Field("couponId") String couponId);
    //用户退款
    @GET("i/course_order/userRefund/{orderId}/{userId}")
    Observable<RefundBean>UserRefund(@Path("orderId")String orderId,@Path("userId")String userId);

    //获取已支付订单
    @GET("i/course_order/payed/{userId}/{timestamp}/1")
    Observable<ResponseBody>getpayedOrder(@Path("userId")String user_id,
                                      @Path("timestamp")String timestamp);
    //获取已取消订单
    @GET("i/course_order/canceled/{userId}/{timestamp}/1")
    Observable<ResponseBody> getCanceledOrder(@Path("userId")String user_id,
                           @Path("timestamp")String timestamp);

    //评论中
    @GET("i/course_order/comment/{userId}/{timestamp}/1")
    Observable<List<UnValueInfoBean>>doComment(@Path("userId")String user_id,
                                                      @Path("timestamp")String timestamp);
    // 更改用户名
    @FormUrlEncoded
    @POST("postRequest")
    Observable<ResponseBody> postName(@Field("name") String name);
    //获取全部订单
    @GET("i/course_order/all/{userId}/{timestamp}/1")
    Observable<List<AllOrderBean>> getAllOrder(@Path("userId")String user_id,
                                                          @Path("timestamp")String timestamp);
    //按状态获取订单
    @GET("i/course_order/{status}/{userId}/{timestamp}/1")
    Observable<List<AllOrderBean>> getOrdersByStatus(@Path("status")String status,
                                              @Path("userId")String user_id,
                                              @Path("timestamp")String timestamp);
    //获取课程列表
    @GET("i/business/{businessId}/course_list")
    Observable<List<CourseIntroduceBean>> getCourseIntroduce(@Path("businessId") String businessId);

    //登录
    @FormUrlEncoded
    @POST("i/consumer/login")
    Observable<ResponseBody> login(@FieldMap Map<String, String> params);

    /**
     * The converter serializes the bean, and Retrofit sends those bytes under the declared form
     * content type; Retrofit does no form encoding here.
     */
    @Headers("Content-Type: application/x-www-form-urlencoded; charset=UTF-8")
    @POST("i/consumer/login")
    Observable<ResponseBody> login(@Body MessageLoginBean bean);

    //第三方登录
    @FormUrlEncoded
    @POST("i/consumer/login")
    Observable<ResponseBody> login(
            @Field("login_way") String login_way
            , @Field("third_source") String third_source
            , @Field("third_uid") String third_uid
            , @Field("third_openid") String third_openid
            , @Field("third_access_token") String third_access_token
            , @Field("third_refresh_token") String third_refresh_token
            , @Field("third_expiration") String third_expiration
            , @Field("third_name") String third_name
            , @Field("third_icon_url") String third_icon_url
            , @Field("third_gender") String third_gender
            , @Field("timestamp") String timestamp
            , @Field("sign") String sign
    );

    /**
     * Every login overload posts to the same endpoint, and only login_way and the set of fields
     * sent tell them apart; this one sends the phone number and pwd.
     */
    @FormUrlEncoded
    @POST("i/consumer/login")
    Observable<ResponseBody> login(
            @Field("login_way") String login_way
            , @Field("phone_number") String phone_number
            , @Field("pwd") String pwd
            , @Field("timestamp") String timestamp
            , @Field("sign") String sign
    );

    /**
     * The four-String overload, without pwd: calling login with four Strings lands here, with five
     * the pwd version above, and with six the pwd-and-channel version.
     */
    @FormUrlEncoded
    @POST("i/consumer/login")
    Observable<ResponseBody> login(
            @Field("login_way") String login_way
            ,@Field("phone_number") String phone_number
            ,@Field("timestamp") String timestamp
            , @Field("sign") String sign
    );

    /**
     * Returns the parsed RegisterBean and sends no sign field; registerSimple posts the same three
     * fields but leaves the raw body to the caller.
     */
    @FormUrlEncoded
    @POST("i/consumer/register_by_phone")
    Observable<RegisterBean> register(
            @Field("phone") String phone
            , @Field("pwd_md5") String pwd_md5
            , @Field("timestamp") String timestamp
    );
    @FormUrlEncoded
    @POST("i/consumer/register_by_phone")
    Observable<ResponseBody> registerSimple(
            @Field("phone") String phone
            ,@Field("pwd_md5") String pwd_md5
            ,@Field("timestamp") String timestamp
    );

    /**
     * Links a phone number to an existing consumer id, signed in the same way as the logins.
     */
    @FormUrlEncoded
    @POST("i/consumer/bind_phone")
    Observable<ResponseBody> bindPhone(
            @Field("phone_number") String phone_number
            , @Field("consumer_id") String consumer_id
            , @Field("timestamp") String timestamp
            , @Field("sign") String sign
    );

    /**
     * pwd_md5 is sent unchanged, so any hashing must already be done by the caller.
     */
    @FormUrlEncoded
    @POST("i/consumer/modify_pwd")
    Observable<ResponseBody> modifyPwd(
            @Field("phone") String phone
            , @Field("pwd_md5") String pwd_md5
            , @Field("timestamp") String timestamp
            , @Field("sign") String sign
    );

    /**
     * A multipart body made of just these three text parts; the registered converter turns each
     * String into a part body.
     */
    @Multipart
    @POST("i/consumer/update_icon")
    Observable<ResponseBody> updateIcon(
            @Part("consumer_id") String consumer_id
            ,@Part("timestamp") String timestamp
            , @Part("sign") String sign
    );
    /**
     * Same endpoint, but the caller builds the whole RequestBody, including its content type and
     * any file parts.
     */
    @POST("i/consumer/update_icon")
    Observable<ResponseBody> updateIcon1(
           @Body RequestBody body
    );
    /**
     * Same endpoint as addComment, with a body the caller assembles in full.
     */
    @POST("i/comment/add")
    Observable<ResponseBody> uploadPic(
            @Body RequestBody body
    );
    /**
     * The List parameter has no part name because each MultipartBody.Part carries its own headers;
     * the seven text parts come first, then the list's parts in order.
     */
    @Multipart
    @POST("i/comment/add")
    Observable<ResponseBody> addComment(
            @Part("business_id") String business_id
            , @Part("consumer_id") String consumer_id
            , @Part("order_create_time") String order_create_time
            , @Part("order_id") String order_id
            , @Part("content") String content
            , @Part("score") String score
            , @Part("timestamp") String timestamp
            , @Part List<MultipartBody.Part> parts
    );
    //意见反馈
    @POST("/i/comment/feedback")
    @FormUrlEncoded
    Observable<RefundBean> feedBack(
            @Field("consumer_id") String consumer_id
            , @Field("phone") String phone
            , @Field("content") String content
    );
    /**
     * Same request as the List overload, except that each map key becomes a part name and each
     * RequestBody its content; the addComment overload that takes only a RequestBody posts to the
     * business introduce endpoint instead.
     */
    @Multipart
    @POST("i/comment/add")
    Observable<ResponseBody> addComment(
            @Part("business_id") String business_id
            , @Part("consumer_id") String consumer_id
            , @Part("order_create_time") String order_create_time
            , @Part("order_id") String order_id
            , @Part("content") String content
            , @Part("score") String score
            , @Part("timestamp") String timestamp
            , @PartMap Map< String, RequestBody> map

    );

    //带渠道的登录: 密码登录
    @FormUrlEncoded
    @POST("i/consumer/login")
    Observable<ResponseBody> login(
            @Field("login_way") String login_way
            , @Field("phone_number") String phone_number
            , @Field("pwd") String pwd
            , @Field("timestamp") String timestamp
            , @Field("sign") String sign
            , @Field("channel") String channel
    );

    /**
     * Phone login with channel. It has its own name because it has as many fields as the login
     * with pwd above.
     */
    @FormUrlEncoded
    @POST("i/consumer/login")
    Observable<ResponseBody> loginByPhone(
            @Field("login_way") String login_way
            , @Field("phone_number") String phone_number
            , @Field("timestamp") String timestamp
            , @Field("sign") String sign
            , @Field("channel") String channel
    );

    //带渠道的第三方登录
    @FormUrlEncoded
    @POST("i/consumer/login")
    Observable<ResponseBody> login(
            @Field("login_way") String login_way
            , @Field("third_source") String third_source
            , @Field("third_uid") String third_uid
            , @Field("third_openid") String third_openid
            , @Field("third_access_token") String third_access_token
            , @Field("third_refresh_token") String third_refresh_token
            , @Field("third_expiration") String third_expiration
            , @Field("third_name") String third_name
            , @Field("third_icon_url") String third_icon_url
            , @Field("third_gender") String third_gender
            , @Field("timestamp") String timestamp
            , @Field("sign") String sign
            , @Field("channel") String channel
    );

    //商家登录
    @FormUrlEncoded
    @POST("i/business/login")
    Observable<ResponseBody> businessLogin(
            @Field("email") String email
            , @Field("pwd") String pwd
            , @Field("timestamp") String timestamp
            , @Field("sign") String sign
    );

    //商家信息
    @GET("i/business/info/{businessId}")
    Observable<BusinessInfoBean> getBusinessInfo(@Path("businessId") String business_id);

    //修改商家信息
    @FormUrlEncoded
    @POST("i/business/update_info")
    Observable<BaseBean> updateBusinessInfo(@FieldMap Map<String, String> params);

    //商家图片
    @GET("i/business/images/{businessId}")
    Observable<ResponseBody> getBusinessImages(@Path("businessId") String business_id);

    //修改商家图片(顶部图、轮播图、环境图)
    @POST("i/business/update_images")
    Observable<ResponseBody> updateBusinessImages(
            @Body RequestBody body
    );

    //商家介绍(图文)
    @POST("i/business/update_introduce")
    Observable<ResponseBody> addComment(
            @Body RequestBody body
    );

    //商家课程介绍
    @GET("i/business/course_info/{businessId}")
    Observable<ResponseBody> getCourseInfo(@Path("businessId") String business_id);

    /**
     * The caller-built body is sent as is; getCourseInfo reads this data back as a raw body.
     */
    @POST("i/business/update_course_info")
    Observable<ResponseBody> submitCourseInfo(
            @Body RequestBody body
    );

    //商家课程管理
    @GET("i/business/course/list/{businessId}")
    Observable<BusinessCourseListBean> getCourseList(@Path("businessId") String business_id);

    /**
     * Price is a String form field, so its number format is up to the caller; the response is
     * parsed as AddCourseBean.
     */
    @FormUrlEncoded
    @POST("i/business/course/add")
    Observable<AddCourseBean> addCourse(@Field("business_id") String business_id, @Field("name") String name, @Field("price") String price);

    /**
     * Courses are identified by an int id, sent as its decimal text, unlike business_id, which is
     * a String.
     */
    @FormUrlEncoded
    @POST("i/business/course/update")
    Observable<BaseBean> updateCourse(@Field("id") int id, @Field("name") String name, @Field("price") String price);

    /**
     * Only the course id is sent, with no business id or sign.
     */
    @FormUrlEncoded
    @POST("i/business/course/delete")
    Observable<BaseBean> deleteCourse(@Field("id") int id);

    //扫描会员卡
    @FormUrlEncoded
    @POST("i/business/scan_member_card")
    Observable<ScanInfoBean> scanMemberCard(@Field("member_card") String member_card,
                                            @Field("business_id") String business_id,
                                            @Field("timestamp") String timestamp,
                                            @Field("sign") String sign);

    //商家订单
    @GET("i/business/order_list/{businessId}")
    Observable<BusinessOrderBean2> getBusinessOrders(@Path("businessId") String business_id,
                                                     @Query("start_time") String start_time,
                                                     @Query("end_time") String end_time);

    //活动
    @GET("i/activity/list")
    Observable<UserActivityInfoBean> getUserActivities(@Query("type") String type,
                                                       @Query("latitude") String latitude,
                                                       @Query("longitude") String longitude,
                                                       @Query("sort_by") String sort_by);

    /**
     * The activity id is a path segment, and the response parses into one ActivityDetailBean.
     */
    @GET("i/activity/info/{activityId}")
    Observable<ActivityDetailBean> getActivityDetail(@Path("activityId") String activity_id);

    /**
     * Returns activity comments in the same CommentBean type as business comments.
     */
    @GET("i/comment/activity_list/{path}")
    Observable<List<CommentBean>> getComments(@Path("path") String id);

    //会员卡
    @GET("i/consumer/member_card/{userId}")
    Observable<MemberCardBean> getMemberCard(@Path("userId") String consumer_id);

    /**
     * The consumer id goes in the path, as in the member card call above.
     */
    @GET("i/consumer/redeem_code/{userId}")
    Observable<RedeemCodeBean> getRedeemCodes(@Path("userId") String consumer_id);

    //搜索
    @GET("i/consumer/hot_search")
    Observable<BusinessHotSearchBean> hotSearch();

    /**
     * Only the business name is sent; no user id goes with it.
     */
    @FormUrlEncoded
    @POST("i/consumer/record_history")
    Observable<ResponseBody> recordHistory(@Field("business_name") String business_name);

    /**
     * Shares the BannerList result with searchBusiness, but filters by type instead of city id and
     * uses a different path.
     */
    @GET("i/consumer/search")
    Observable<List<BannerList>> searchBanners(@Query("type") String type,
                                               @Query("business_name") String business_name,
                                               @Query("longitude") String longitude,
                                               @Query("latitude") String latitude);

    //奖学金
    @GET("i/consumer/scholarship/{userId}")
    Observable<MyScholarshipAndRefereeInfoBean> getScholarshipInfo(@Path("userId") String consumer_id);

    /**
     * Parsed into RefundBean, the same result type as the account and withdraw calls below.
     */
    @FormUrlEncoded
    @POST("i/consumer/update_referee_phone")
    Observable<RefundBean> updateRefereePhone(@Field("consumer_id") String consumer_id, @Field("referee_phone") String referee_phone);

    /**
     * The account text is sent unchanged as a form field.
     */
    @FormUrlEncoded
    @POST("i/consumer/update_alipay_account")
    Observable<RefundBean> updateAlipayAccount(@Field("consumer_id") String consumer_id, @Field("alipay_account") String alipay_account);

    /**
     * money is a String form field, so its precision and format come from the caller, and the
     * payout account is sent within this request.
     */
    @FormUrlEncoded
    @POST("i/consumer/withdraw")
    Observable<RefundBean> applyWithdraw(@Field("consumer_id") String consumer_id,
                                         @Field("money") String money,
                                         @Field("alipay_account") String alipay_account);

    /**
     * Records come back wrapped in one WithdrawCashInfoBean rather than as a list.
     */
    @GET("i/consumer/withdraw_list/{userId}")
    Observable<WithdrawCashInfoBean> getWithdrawRecords(@Path("userId") String consumer_id);

    //现金券
    @GET("i/consumer/cash_coupon/{userId}")
    Observable<CashCouponBean> getCashCoupons(@Path("userId") String consumer_id);

    /**
     * Course and activity orders with the order type and the referee phone; the same endpoint as
     * the seven-field createOrder above.
     */
    @FormUrlEncoded
    @POST("i/course_order/create")
    Observable<CreateOrderBean1> createOrder(@Field("type") String type,
                                             @Field("goods_id") String goods_id,
                                             @Field("consumer_id") String consumer_id,
                                             @Field("business_id") String business_id,
                                             @Field("course_id") String course_id,
                                             @Field("desc") String desc,
                                             @Field("money") String money,
                                             @Field("timestamp") String timestamp,
                                             @Field("sign") String sign,
                                             @Field("referee_phone") String referee_phone);

    /**
     * Thirteen Strings sent to the course-order update_payway endpoint; the other payOrder takes
     * twelve and posts to the general order endpoint, so the argument count picks the endpoint.
     * Field order differs as well: type is tenth here but last there, and phone is eleventh here
     * but tenth there, so a misplaced String argument still compiles.
     */
    @FormUrlEncoded
    @POST("i/course_order/update_payway")
    Observable<ResponseBody> payOrder(@Field("consumer_id") String consumer_id,
                                      @Field("order_id") String order_id,
                                      @Field("new_created_timestamp") String new_created_timestamp,
                                      @Field("pay_way") String pay_way,
                                      @Field("desc") String desc,
                                      @Field("money") String money,
                                      @Field("client_ip") String client_ip,
                                      @Field("timestamp") String timestamp,
                                      @Field("sign") String sign,
                                      @Field("type") String type,
                                      @Field("phone") String phone,
                                      @Field("couponId") String couponId,
                                      @Field("referee_phone") String referee_phone);

    //会员卡等订单
    @FormUrlEncoded
    @POST("i/order/create")
    Observable<CreateNewOrder> createOrder(@Field("consumer_id") String consumer_id,
                                           @Field("type") String type,
                                           @Field("desc") String desc,
                                           @Field("money") String money,
                                           @Field("timestamp") String timestamp,
                                           @Field("sign") String sign);

    /**
     * Sends no couponId, unlike the course-order version, and places referee_phone eleventh
     * instead of thirteenth.
     */
    @FormUrlEncoded
    @POST("i/order/update_payway")
    Observable<ResponseBody> payOrder(@Field("consumer_id") String consumer_id,
                                      @Field("order_id") String order_id,
                                      @Field("new_created_timestamp") String new_created_timestamp,
                                      @Field("pay_way") String pay_way,
                                      @Field("desc") String desc,
                                      @Field("money") String money,
                                      @Field("client_ip") String client_ip,
                                      @Field("timestamp") String timestamp,
                                      @Field("sign") String sign,
                                      @Field("phone") String phone,
                                      @Field("referee_phone") String referee_phone,
                                      @Field("type") String type);

    //用户全部订单
    @GET("i/order/list/{userId}")
    Observable<UserOrderListBean> getOrders(@Path("userId") String consumer_id);

}
