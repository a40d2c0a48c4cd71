/*
 * Holds the server endpoints as static string constants, each made by joining one of the base
 * prefixes to a route path; the class has no methods or state. Each constant is a compile-time
 * constant expression, so Java copies its value into every class that reads it, and a changed
 * value only takes effect once those classes are rebuilt. The constants built on BASE_URL already
 * carry an access-token query parameter. TASTE, TASTE_HITORTY and BADGE_LIST end in "user_id=", so
 * the caller must add the id to the end.
 */
package com.dormerex.konggang.app;

public class UrlConnector {
	/**
	 * Prefix for the versioned routes; every constant built on it already contains
	 * "?access-token=", so any further parameter added to those strings must start with '&'.
	 */
	private static final String BASE_URL = "http://203.0.113.10:8086/v1/";
	private static final String BASE_URL2 = "http://203.0.113.20:8833/api/";
	/**
	 * Prefix for most routes; changing it moves every constant built on it at once. The ticket
	 * screening request in the two filter fragments is a full literal, not built from this prefix,
	 * so those calls are not affected.
	 */
	private static final String BASE_URL3 = "http://203.0.113.10:8835/api/";
	
	/**
	 * Home page data route; this and the constants below append a bare path with no query string.
	 */
	public static final String INDEX = BASE_URL3+"home/index";
	public static final String FLIGHT_SELECT = BASE_URL3+"flight/index";
	public static final String FLIGHT_CITY = BASE_URL3+"flight/get_city_list";
	/**
	 * Flight search route, separate from FLIGHT_SELECT (flight/index) and from the city list at
	 * FLIGHT_CITY.
	 */
	public static final String FLIGHT_SERACH = BASE_URL3+"flight/search_flight";
	public static final String WEATHER = BASE_URL3+"weather/get_weather";
	public static final String WEATHER_CITY = BASE_URL3+"weather/city";
	
	/**
	 * The article routes (list, category, header list) share the article path and differ only in
	 * the last segment.
	 */
	public static final String ARTICLE_LIST = BASE_URL3+"article/get_article_list";
	public static final String GET_ARTICLE_CAT = BASE_URL3+"article/get_article_cat";
	
	public static final String HEADER_LIST = BASE_URL3+"article/header_list";
	
	//系统
	public static final String BANBEN_UPDATE = BASE_URL3+"system/version";
	
	/**
	 * Goods detail on BASE_URL3; GOODS_DETAIL further down is a separate goods/info route on
	 * BASE_URL.
	 */
	public static final String PRODUCT_DETAIL = BASE_URL3+"goods/goods_info";
	public static final String CART = BASE_URL3+"cart/mycart";
	/**
	 * Order creation from the cart (cart/create_order); CHECK_OUT and DINGDAN_TIJIAO point at
	 * other routes, cart/post_cart and user/submit_order.
	 */
	public static final String SUBMIT_ORDER = BASE_URL3+"cart/create_order";
	/**
	 * The code send and check routes for goods trips live under goods_trip, apart from the
	 * user/code and user/check_code routes used for registration and password reset.
	 */
	public static final String PHONE_CODE = BASE_URL3+"goods_trip/get_code";
	public static final String CHECK_CODE = BASE_URL3+"goods_trip/check_code";
	public static final String SHIPPING_TYPE = BASE_URL3+"cart/cart_shipping";
	
	/**
	 * The routes from here to JIFEN_DINGDAN and DUIHUAN_JILU all sit under the user path.
	 * JIFEN_URL is the exception and points into the about path.
	 */
	public static final String JIFEN_GOODS = BASE_URL3+"user/integral_goods_list";
	public static final String JIFEN_DETAILS = BASE_URL3+"user/integral_goods_detail";
	public static final String MY_JIFEN = BASE_URL3+"user/my_integral";
	public static final String JIFEN_MINGXI = BASE_URL3+"user/integral_detail";
	public static final String JIFEN_URL = BASE_URL3+"about/index/41";
	public static final String JIFEN_DINGDAN = BASE_URL3+"user/integral_order";
	public static final String DUIHUAN_JILU = BASE_URL3+"user/exchange_list";
	public static final String FEEDBACK = BASE_URL3+"feedback/post";
	/**
	 * Recommended list under the guide path, alongside GUIDER_LIST, GUIDER_DETAIL, GUIDER_ROUTE
	 * and PERSONAL_TAILOR.
	 */
	public static final String FANCY_ROUTE = BASE_URL3+"guide/recommend_list"; 

	
	
	
	/**
	 * Cart coupon route, distinct from MY_YOUHUIQUAN, which lists the user's coupons under
	 * coupon/my_coupon.
	 */
	public static final String ACQUIRE_COUPON = BASE_URL3+"cart/cart_coupon";

	// 商品搜索列表
	public static final String SEARCH_GOODS_LIST = BASE_URL + "goods/search?access-token=123";

	// 获取个人信息
	public static final String PERSONAL_INFO = BASE_URL + "user/userinfo?access-token=123";

	// 获取商品详情
	public static final String GOODS_DETAIL = BASE_URL + "goods/info?access-token=123";

	// 邮箱注册
	public static final String EMAIL_REGISTER = BASE_URL + "user/regemail?access-token=123";

	// 修改
	public static final String ALTER_PERSONAL_INFO = BASE_URL + "user/alteruserinfo?access-token=123";

	// 个人设置邮箱发验证邮件
	public static final String SET_EMAIL = BASE_URL + "user/alteremail?access-token=123";

	// 验证邮箱
	public static final String CHECK_EMAIL = BASE_URL + "user/alteremailverify?access-token=123";

	// 设置手机号
	public static final String SET_MOBILE = BASE_URL + "user/altermobile?access-token=123";

	// 是否公开观酒笔记
	public static final String WINE_COMMENTS_SHOW = BASE_URL + "user/altervisible?access-token=123";

	// 修改密码
	public static final String ALTER_PWD = BASE_URL + "user/alterpassword?access-token=123";

	// 忘记密码
	public static final String FORGET_PWD = BASE_URL + "user/updatepass?access-token=123";

	// qq登录
	public static final String QQ_LOGIN = BASE_URL3 + "user/qqlogin?access-token=123";

	// weixin登录
	public static final String WEIXIN_LOGIN = BASE_URL3 + "user/wxlogin?access-token=123";

	// 新浪微博登录
	public static final String WEIBO_LOGIN = BASE_URL3 + "user/wblogin?access-token=123";

	// 观酒笔记列表
	public static final String WINE_COMMENTS_LIST = BASE_URL + "forum/moments?access-token=123";

	// 观酒笔记点赞
	public static final String PRAISE_WINE_COMMENT = BASE_URL + "forum/praise?access-token=123";

	// 发布观酒笔记
	public static final String PUBLISH_WINE_COMMENT = BASE_URL + "forum/addpost?access-token=123";

	// 观酒笔记详情
	public static final String WINE_COMMENTS_DETAIL = BASE_URL + "forum/momentsinfo?access-token=123";

	// 添加评论
	public static final String ADD_WINE_COMMENT = BASE_URL + "forum/addmagazinecomment?access-token=123";

	// 删除自己发布的
	public static final String DELETE_OWN_WINE_COMMENT = BASE_URL + "forum/deletethread?access-token=123";

	// 删除自己编辑的评论
	public static final String DELETE_WINE_COMMENT = BASE_URL + "forum/deletecomment?access-token=123";

	// 评论的回复
	public static final String CREATE_BACK = BASE_URL + "forum/addpostcommentcomment?access-token=123";

	// 品评列表
	public static final String TASTE = BASE_URL + "taste/list?access-token=123&user_id=";
	
	//品评详情
	public static final String TASTE_HITORTY = BASE_URL+"taste/reviews?access-token=123&user_id=";

	// 专家评分列表（点评列表）
	public static final String SINGLE_EXPERT_SCORE_LIST = BASE_URL + "experts-score/list?access-token=123";

	// 专家总评分列表
	public static final String ALL_EXPERT_SCORE_LIST = BASE_URL + "experts-score/avglist?access-token=123";


	// 删除收藏的酒
	public static final String DELETE_COLLECTION = BASE_URL + "collect/deletecollect?access-token=123";

	// 收藏列表
	public static final String COLLECTION_LIST = BASE_URL + "collect/collectlist?access-token=123";

	// 添加收藏
	public static final String ADD_COLLECTION = BASE_URL3 + "favorite/favorited";

	// 获勋列表
	public static final String BADGE_LIST = BASE_URL + "user-badge/list?access-token=123&user_id=";


	// -----------------空港项目接口-----------------------------

	// 找回密码获取验证码
	public static final String GET_FORGET_PWD_CODE = BASE_URL3 + "user/code";
	// 找回密码检查验证码
	public static final String CHECK_FORGET_PWD_CODE = BASE_URL3 + "user/check_code";
	// 找回密码修改密码
	public static final String FORGET_PWD_UPDATE = BASE_URL3 + "user/forget_password";
	
	// 注册获取验证码
	public static final String GET_VERIFICATION_CODE = BASE_URL3 + "user/code";
	// 注册检查验证码
	public static final String CHECK_VERIFICATION_CODE = BASE_URL3 + "user/check_code";
	// 注册
	public static final String REGISTER = BASE_URL3 + "user/register";
	// 登录
	public static final String LOGIN = BASE_URL3 + "user/login";
	// 个人中心
	public static final String PERSON_CENTER = BASE_URL3+"user/userinfo";

	// ------------------------空港系统接口-------------------------------------
	//个人中心
	public static final String MY_USERINFO = BASE_URL3+"user/userinfo";
	/**
	 * Save route paired with MY_USERINFO. That read route has the same value as PERSON_CENTER.
	 */
	public static final String MY_USERINFO_SAVE = BASE_URL3+"user/userinfo_save";
	public static final String NEWS_LIST = BASE_URL3+"news/news_list";
	public static final String NEWS_INFO = BASE_URL3+"news/news_info";
	public static final String SHANXI_LIST = BASE_URL3+"article/shanxi_list";
	public static final String SHANXI_INFO = BASE_URL3+"article/shanxi_info";
	/**
	 * The order list, detail, delete and pay-state routes all share the order path.
	 */
	public static final String MY_ORDER_LIST = BASE_URL3+"order/order_list";
	public static final String MY_ORDER_INFO = BASE_URL3+"order/order_info";
	public static final String MY_ORDER_DELETE = BASE_URL3+"order/del_order";
	public static final String UPDATE_ORDER_STATE = BASE_URL3+"order/upate_pay";
	/**
	 * Address routes: list, create, detail, update and delete each have their own last segment
	 * under user_address.
	 */
	public static final String ADDRESS_LIST = BASE_URL3+"user_address/address_list";
	public static final String ADD_ADDRESS = BASE_URL3+"user_address/create_address";
	public static final String ADDRESS_ADDRESSINFO = BASE_URL3+"user_address/address_info";
	public static final String ADDRESS_EDIT = BASE_URL3+"user_address/update_address";
	public static final String ADDRESS_DELETE= BASE_URL3+"user_address/del_address";
	
	/**
	 * Despite its name, this resolves to the area lookup route under index, not an address update;
	 * the update route is ADDRESS_EDIT.
	 */
	public static final String EDIT_ADDRESS = BASE_URL3+"index/get_area";
	
	/**
	 * GOODS_COLLECT lists favorites and GOODS_DELETE removes several favorites in one call; both
	 * are favorite routes, not goods routes.
	 */
	public static final String GOODS_COLLECT = BASE_URL3+"favorite/myfavorite";
	public static final String GOODS_DELETE = BASE_URL3+"favorite/del_many_favorite";
	
	/**
	 * Cart add, delete and update routes; CHECK_OUT posts the cart itself.
	 */
	public static final String ADD_CART = BASE_URL3 +"cart/add_cart";
	public static final String DELETE_CART = BASE_URL3 +"cart/del_cart";
	
	public static final String ADD_GOODS_COMMENT = BASE_URL3 +"goods/add_goods_comment";
	
	public static final String UPDATE_CART = BASE_URL3 +"cart/update_cart";
	public static final String CHECK_OUT = BASE_URL3 +"cart/post_cart";
	
	/**
	 * Invoice list, create and delete routes under user.
	 */
	public static final String INVOICE_LIST = BASE_URL3 +"user/invoice_list";
	public static final String ADD_INVOICE = BASE_URL3 +"user/create_invoice";
	public static final String INVOICE_DELETE = BASE_URL3 +"user/del_invoice";
	
	/**
	 * The coupon list route, then the list, create and delete routes for entity cards, which are
	 * under user.
	 */
	public static final String MY_YOUHUIQUAN = BASE_URL3 +"coupon/my_coupon";
	public static final String MY_SHITIKA = BASE_URL3 +"user/entity_card_list";
	public static final String ADD_KA = BASE_URL3 +"user/create_entity_card";
	public static final String DEL_KA= BASE_URL3 +"user/del_entity_card";
	
	
	public static final String GUIDER_LIST= BASE_URL3 +"guide/guide_list";
	public static final String GUIDER_DETAIL= BASE_URL3 +"guide/guide_details";
	public static final String GUIDER_ROUTE= BASE_URL3 +"guide/guide_goods_list";
	
	/**
	 * Contact list, create and delete routes under user.
	 */
	public static final String CONTACT_LIST= BASE_URL3 +"user/contacts_list";
	public static final String ADD_CONTACT = BASE_URL3 +"user/create_contacts";
	public static final String CONTACT_DELETE = BASE_URL3 +"user/del_contacts";
	
	/**
	 * Appointment creation route under user.
	 */
	public static final String APPOINTMENT = BASE_URL3 +"user/make_appointment";
	
	public static final String MY_TICKETORDER_LIST = BASE_URL3 +"ticket/myorder";
	/**
	 * Despite the _LIST suffix, this is the ticket order delete route. The refund route follows,
	 * then the single-order view route.
	 */
	public static final String MY_TICKETORDERDELETE_LIST = BASE_URL3 +"ticket/del_ticket_order";
	public static final String MY_TICKETORDER_UNSUBSCRIBE = BASE_URL3 +"ticket/refund";
	public static final String MY_TICKET_ORDER_INFO = BASE_URL3 +"ticket/order_view";
	
	public static final String PERSONAL_TAILOR = BASE_URL3 +"guide/index";
	
	/**
	 * Not built from any base prefix and not an HTTP route; a dotted identifier string kept among
	 * the endpoints.
	 */
	public static final String NAVIGATION_RECEIVER = "com.dormerex.mallapp.navigation";
	
	/**
	 * Bare about path; JIFEN_URL extends the same path with index and a fixed trailing segment.
	 */
	public static final String ABOUNT_US_URL= BASE_URL3+"about";
	
	/**
	 * Order submission under user, separate from the cart routes that create and post orders.
	 */
	public static final String DINGDAN_TIJIAO= BASE_URL3+"user/submit_order";
	
	
	/**
	 * A complete external page address, not built from any base prefix, so changes to the prefixes
	 * never reach it or the constant below.
	 */
	public static final String TONGCHENGLIAOTIANSHI = "http://buluo.qq.com/p/barindex.html?from=share&bid=257325";
	public static final String ZUIMEIMINHANGREN = "http://pvote.a.mvote.net/poll/cc5c8a87-8aac-cc11-553c-2c3e3e33e054.html";
}
