/*
 * Builds request addresses for a video portal's remote services and turns their JSON replies into
 * model objects, with most public methods wrapping one network call. A typical method fills a URL
 * template from the constants with caller arguments and device data from Build, Util, Config and
 * DeviceHelper. It then hands the address or a URLRequest to a URLLoader and returns what that
 * loader parses. Calls for a signed-in user attach a cookie built from the User's id, session id
 * and jump key, and the remote-device calls go through URLLoader.getUserLoader(). The only mutable
 * field is the lazily created shared instance.
 */
package com.alnolia.phone.data;

import android.content.Context;
import android.os.Build;

import com.google.gson.reflect.TypeToken;
import com.alnolia.data.MovieType;
import com.alnolia.phone.data.advertisement.Advertisement;
import com.alnolia.phone.data.remote.BindDeviceResponse;
import com.alnolia.phone.data.remote.Device;
import com.alnolia.phone.data.remote.DevicesListResponse;
import com.alnolia.phone.data.remote.RemainSpaceResponse;
import com.alnolia.phone.data.remote.RemoteResponse;
import com.alnolia.phone.data.remote.RemoteTaskOperationResponse;
import com.alnolia.phone.data.remote.ReqTasksInfo;
import com.alnolia.phone.data.remote.ResTasksInfo;
import com.alnolia.phone.data.remote.Task;
import com.alnolia.phone.data.remote.TasksListResponse;
import com.alnolia.phone.tab.hot.data.HotTabBean;
import com.alnolia.phone.tab.hot.data.HotVideoBean;
import com.alnolia.phone.update.Config;
import com.alnolia.phone.user.User;
import com.alnolia.phone.util.Util;
import com.alnolia.sys.DeviceHelper;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;

public class DataProxy {
	@SuppressWarnings("unused")
	private static final String TAG = "DataProxy";
	
	/**
	 * Ten placeholders, filled by formatAdUrl in this order: date prefix of the host, position id,
	 * movie id, channel id, pid, label, os, dtype, v and shortVideo.
	 */
	private static final String ADVERTISEMENT_URL = "http://%slogic.cpm.cm.adnetwork.example/adlistrequest?positionid=%s&movieid=%s&channelid=%s&cachetime=&pid=%s&pos=&label=%s&ml=&tt=&os=%s&imei=&imei2=&ua=&ctype=&dtype=%s&v=%s&shortVideo=%s";
	private static final String CATEGORY_TEMPLATE_URL = "http://list.pad.videoportal.example/common_mobile_list/act,0/type,%s/os,%s/osver,%s/productver,%s/";
	private static final String CATEGORY_MOVIELIST_TEMPLATE_URL = "http://list.pad.videoportal.example/common_mobile_list/act,1/type,%s/os,%s/osver,%s/productver,%s/";
	private static final String VIP_CATEGORY_TEMPLATE_URL = "http://busi.vip.videoportal.example/mobile/getCategoryList?onlyjson=1";
	private static final String VIP_CATEGORY_MOVIELIST_TEMPLATE_URL = "http://busi.vip.videoportal.example/mobile/getMovieInfoList?respType=json&s=250x350";
	private static final String SEARCH_HOT = "http://search.pad.videoportal.example/index.json";
	
	private static final String SUGGESTIONS_URL = "http://xl7ac.videoportal.cloudvendor.example/ac4phone.php";
	private static final String SEARCH_URL = "http://search.pad.videoportal.example/search4android.php?keyword=%s&productver=%s";
	private static final String RADAR_URL = "http://list.pad.videoportal.example/radar.php";

	/**
	 * Public so callers outside this class can send the same os value that the category URLs below
	 * carry.
	 */
	public static final String URL_PARAM_OS_TYPE = "az";
	private static final String ORDERS_URL = "http://list.pad.videoportal.example/vip_mobile_list/act,2/type,vip/";
	private static final String COMMENT_URL = "http://backend.t.videoportal.example/weibo_new_client.json";
	private static final String VIP_URL = "http://busi.vip.videoportal.example/mobile/getUserInfo";
	private static final String RANKING_LIST_URL = "http://pad.videoportal.example/ranklist_for_az/ranklist_for_az.json";
	private static final String PRICE_LOTTERY_URL = "http://lottery.m.videoportal.example/lottery";
	private static final String PRICE_REPORT_URL = "http://lottery.m.videoportal.example/report";
	private static final String PRICE_INFO_URL = "http://lottery.m.videoportal.example/conf";
	/**
	 * The %d takes the product id and the %s the peer id, so getMovieCharge must pass them in that
	 * order with an int first.
	 */
	private static final String VIP_CHARGE_URL ="http://auth.vip.videoportal.example/vod/auth?kkuser=1&rtnformat=1&productids=%d&peerid=%s"+
	"&filtertype=0&refid=android&callback=callback&version=2&clientoperationid=84";
	/**
	 * Formats to ";clientoperationid=84;jumpkey=", which the cookie builders insert between the
	 * session id and the user's jump key.
	 */
	public static final String CLIENT_OPERATION_ID = String.format(";clientoperationid=%d;jumpkey=", 84);
	private static final String TICKETLIST_URL = "http://busi.vip.videoportal.example/tickets/getUserTickets";
	private static final String CAPTION_URL = "http://i.vod.cloudvendor.example/subtitle/list?gcid=%s&cid=%s&userid=%s";
	private static final String HOT_DATA_URL = "http://pad.videoportal.example/android/index_3_1.json";
	private static final String CINEMA_HOME_URL = "http://busi.vip.videoportal.example/mobile/getHome";
	
	private static final String CHECK_MODULE_UPDATE_URL = "http://list.pad.videoportal.example/android_upgrade/";
	
	private static final String START_UP_IMAGE_URL = "http://pad.videoportal.example/android/image_3_2.json";
	private static final String IMEI_CHECK_VALID_URL = "http://busi.vip.videoportal.example/mobile/appSplash";
	
	private static final String HOT_VIDEO_TAB_URL = "http://pad.videoportal.example/android/hot_video_tab_config.json";
	private static final String USER_REGIST_URL = "http://busi.vip.videoportal.example/mobile/quickRegister";
	private static final String PAY_EXCHANGE_URL = "http://busi.vip.videoportal.example/pay/exchange";
	private static final String PAY_Activation_URL = "http://busi.vip.videoportal.example/pay/useTicket";
	private static final String USERTHUNDERNUM_URL = "http://busi.vip.videoportal.example/userinfo/getUserThunderNum";
	
	private final String URL_VERIFY_CODE = "http://verify2.cloudvendor.example/image?t=MDA";
	private final String URL_CHECKIP = "http://api2.i.cloudvendor.example/register?m=checkIp&ip=*";
	private final String RANDOM_VIDEO_URL = "http://list.pad.videoportal.example/common_mobile_list/act,1/type,joke/os,az/osver,%s/productver,%s/genre,_ALL_/sort,update/page,1/pernum,100/";
	
	private static final String TOPIC_URL = "http://pad.videoportal.example/android/topic/%s.json";
	private static final String TOPIC_LIST_URL = "http://pad.videoportal.example/kktv/topic_list.json";
	private static final String UPDATE_TV_URL = "http://list.pad.videoportal.example/kktv_check_version/";
	private static final String UPDATE_URL = "http://list.pad.videoportal.example/android_check_version/";
	
	private static final String KONKA_USER_URL = "http://svr.act.vip.videoportal.example/konka/getUser";
	
	private static final String EXTRA_CHANNEL_URL = "http://pad.videoportal.example/json1_0/android_extra_channels.json";
	private static final String CHANNEL_DEFINE_URL = "http://pad.videoportal.example/android/channel_3_0.json";
	private static final String EXTRA_CHANNEL_IP_URL ="http://app11.videoportal.example/qb_city.php?bcktype=json"; 
	
	/**
	 * Created on first use by getInstance and then kept for the life of the process.
	 */
	private static DataProxy sInstance = null;

    /**
     * Returns the category list address for a channel; channel must be non-null because equals is
     * called on it.
     */
    public static String getCategoryUrl(String channel, Context context) {
    	String osversion = Build.VERSION.RELEASE;
    	String productVersion = Util.getClientVersion(context);
        String template;
    	// The "vip" channel gets a fixed address with no placeholders, so it is returned before
    	// any formatting.
    	if (channel.equals("vip")) {
    	    template = VIP_CATEGORY_TEMPLATE_URL;
    	    return template;
    	} else {
            template = CATEGORY_TEMPLATE_URL;
    	}
        // For other channels the template takes type, os, osver and productver, for example
        // channel "movie" yields ".../type,movie/os,az/osver,<release>/productver,<client
        // version>/".
        return String.format(Locale.US, template, channel, URL_PARAM_OS_TYPE, 
                osversion, productVersion);
    }
    
    /**
     * Same selection as getCategoryUrl but with the movie-list templates, whose path has act,1 in
     * place of act,0; "vip" again returns its fixed address unformatted.
     */
    public static String getCategoryMovieListUrl(String channel, Context context) {
    	String osversion = Build.VERSION.RELEASE;
    	String productVersion = Util.getClientVersion(context);
        String template;
    	if (channel.equals("vip")) {
    	    template = VIP_CATEGORY_MOVIELIST_TEMPLATE_URL;
    	    return template;
    	} else {
            template = CATEGORY_MOVIELIST_TEMPLATE_URL;
    	}
        return String.format(Locale.US, template, channel, URL_PARAM_OS_TYPE, 
                osversion, productVersion);
    }
        
    /**
     * Synchronized so that two threads calling at the same time cannot each create an instance.
     */
    public static synchronized DataProxy getInstance() {
        if (sInstance == null) {
            sInstance = new DataProxy();
        }
        return sInstance;
    }
	
	public HotTabBean getHotTabInfo() {
		final URLLoader loader = new URLLoader();
		return loader.loadObject(HOT_VIDEO_TAB_URL, HotTabBean.class);
	}

	public TopicBean getTopicInfo() {
		return new URLLoader().loadObject(TOPIC_LIST_URL, TopicBean.class);
	}

	/**
	 * Asks the module upgrade endpoint about the given system, download engine and app versions;
	 * returns whatever the loader parses into ModuleUpdateInfo.
	 */
	public ModuleUpdateInfo getModuleUpdateInfo(String sysVersion, String contentVersion, String clientVersion ,int partnerId) {
		URLRequest request = new URLRequest(CHECK_MODULE_UPDATE_URL, 1);
		request.appendQueryParameter("sys_version", sysVersion);
		request.appendQueryParameter("downloadengine_version", contentVersion);
		request.appendQueryParameter("app_version", clientVersion);
		// The partner id is sent as lowercase hex with a 0x prefix, e.g. 255 becomes "0xff".
		request.appendQueryParameter("partnerId", "0x" + Integer.toHexString(partnerId));
		final URLLoader loader = new URLLoader();
		return loader.loadObject(request, ModuleUpdateInfo.class);
	}
	
	/**
	 * Sends the five caller values plus a fixed special=forallchannel parameter to the splash
	 * endpoint and parses ImeiInfo from the reply.
	 */
	public ImeiInfo getImeiInfo(String imei,String channelId,String model,String ignore,String userId) {
		URLRequest request = new URLRequest(IMEI_CHECK_VALID_URL);
		request.appendQueryParameter("imei", imei);
		request.appendQueryParameter("channelId", channelId);
		request.appendQueryParameter("model", model);
		request.appendQueryParameter("ignore", ignore);
		request.appendQueryParameter("userId", userId);
		request.appendQueryParameter("special", "forallchannel");
		final URLLoader loader  = new URLLoader();
		return loader.loadObject(request, ImeiInfo.class);
	}
	
	public HotVideoBean getHotVideoInfo(String url) {
		final URLLoader loader = new URLLoader();
		return loader.loadObject(url, HotVideoBean.class);
	}

	/**
	 * The topic name fills the single %s of TOPIC_URL to form the JSON file name.
	 */
	public TopicContentBean getTopicContentInfo(String specialTopic) {
		String formatedUrl = String.format(Locale.US, TOPIC_URL, specialTopic);
		return new URLLoader().loadObject(String.format(formatedUrl, specialTopic), TopicContentBean.class);
	}
	
	/**
	 * Builds a signed request: the sign is the MD5 of a constant prefix followed by imei and the
	 * model string, and the same imei and model string are sent in the query.
	 */
	public KonkaUserInfo getKonkaUserInfo(String imei) {
		String mType = "";
		try {
			// Spaces are stripped from the device model before encoding; if UTF-8 encoding throws,
			// mType keeps this stripped but unencoded form, so the sign and the query still agree.
			mType = Build.MODEL == null ? Build.MODEL : Build.MODEL.replaceAll(" ", "");
			mType = URLEncoder.encode(mType, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		StringBuilder sign = new StringBuilder();
		sign.append("SIGN_SALT_PLACEHOLDER")
			.append(imei)
			.append(mType);
		
		StringBuilder url = new StringBuilder();
		url.append(KONKA_USER_URL)
			.append("?imei=")
			.append(imei)
			.append("&mType=")
			.append(mType)
			.append("&sign=")
			.append(Util.md5(sign.toString()));
		
		KonkaUserInfo  konkaUserInfo = null;
		final URLLoader loader = new URLLoader();
		// The reply is wrapped in KonkaUserResponse, so this Type lets loadKonkaResponse parse the
		// wrapper, and its result is cast to the inner KonkaUserInfo.
		Type type = new TypeToken<KonkaUserResponse<KonkaUserInfo>>() {}.getType();
		konkaUserInfo = (KonkaUserInfo) loader.loadKonkaResponse(url.toString(), type);
		return konkaUserInfo;
	}
	
	/**
	 * Requests one page of the user's tickets; type, ticketType, pageNo and pageSize go into the
	 * query as given.
	 */
	public TicketList getTicketList(int type,int ticketType,int pageNo,int pageSize,User user) {
		URLRequest request = new URLRequest(TICKETLIST_URL);
		request.appendQueryParameter("type", type);
		request.appendQueryParameter("ticketType", ticketType);
		request.appendQueryParameter("pageNo", pageNo);
		request.appendQueryParameter("pageSize", pageSize);
		final URLLoader loader = new URLLoader();
		// Cookie layout, e.g. id 5, session "s" and jump key "k" give
		// "userid=5;sessionid=s;clientoperationid=84;jumpkey=k"; user must be non-null. The pay,
		// number and charge methods build the identical string.
		String cook = "userid="+ user.id + ";" + "sessionid=" + user.sessionId + CLIENT_OPERATION_ID + user.jumpKey;
		loader.setCookie(cook);
		return loader.loadObject(request, TicketList.class);
	}
	
	/**
	 * Sends ticket, gift, ref id and rand to the ticket-use endpoint with the user cookie and
	 * parses UserPayActivation.
	 */
	public UserPayActivation getPayActivation(String ticketId,String giftId,String refId,String rand,User user) {
		URLRequest request = new URLRequest(PAY_Activation_URL);
		request.appendQueryParameter("ticketId", ticketId);
		request.appendQueryParameter("giftId", giftId);
		request.appendQueryParameter("refId", refId);
		request.appendQueryParameter("rand", rand);
		final URLLoader loader = new URLLoader();
		String cook = "userid="+ user.id + ";" + "sessionid=" + user.sessionId + CLIENT_OPERATION_ID + user.jumpKey;
		loader.setCookie(cook);
		return loader.loadObject(request, UserPayActivation.class);
	}
	
	/**
	 * Sends ticket, product, gift and ref id to the exchange endpoint with the user cookie and
	 * parses UserPayExchange.
	 */
	public UserPayExchange getPayExchange(String ticketId,String productId,String giftId,String refId,User user) {
		URLRequest request = new URLRequest(PAY_EXCHANGE_URL);
		request.appendQueryParameter("ticketId", ticketId);
		request.appendQueryParameter("productId", productId);
		request.appendQueryParameter("giftId", giftId);
		request.appendQueryParameter("refId", refId);
		final URLLoader loader = new URLLoader();
		String cook = "userid="+ user.id + ";" + "sessionid=" + user.sessionId + CLIENT_OPERATION_ID + user.jumpKey;
		loader.setCookie(cook);
		return loader.loadObject(request, UserPayExchange.class);
	} 
	
	/**
	 * A query-less request whose only user data is the cookie.
	 */
	public UserThunderNum getThunderNum(User user) {
        URLRequest request = new URLRequest(USERTHUNDERNUM_URL);
		final URLLoader loader = new URLLoader();
		String cook = "userid="+ user.id + ";" + "sessionid=" + user.sessionId + CLIENT_OPERATION_ID + user.jumpKey;
		loader.setCookie(cook);
		return loader.loadObject(request, UserThunderNum.class);
	}

	public DataProxy() {

	}
    
    public ChannelDefineList getDefineChannel(){
    	return new URLLoader().loadObject(CHANNEL_DEFINE_URL, ChannelDefineList.class);
    }
	
	/**
	 * The reply is wrapped in Response, so the wrapper Type is passed and the result is cast to
	 * the inner ExtraChannelList.
	 */
	public ExtraChannelList getExtraChannel(){
		Type type = new TypeToken<Response<ExtraChannelList>>() {}.getType();
		return (ExtraChannelList) new URLLoader().loadObject(EXTRA_CHANNEL_URL, type);
	}
	
	/**
	 * Returns true only when a reply was parsed and its canShow field equals 1; a failed load
	 * gives false.
	 */
	public boolean getExtraChannelIp(){
		ExtraChannelIpResponse response = new URLLoader().loadObject(EXTRA_CHANNEL_IP_URL, ExtraChannelIpResponse.class);
		return (response != null && response.canShow == 1);
	}
	
    /**
     * MD5 of userID, date and osType concatenated with no separators, e.g. "42", 7 and "az" hash
     * the string "427az".
     */
    public String getSign(String userID,int date,String osType){
    	StringBuilder builder=new StringBuilder();
    	builder.append(userID);
    	builder.append(date);
    	builder.append(osType);
    	return Util.md5(builder.toString());	
    }
    
    /**
     * Returns the plain concatenation of id, random, a constant string and size in that order,
     * with no hashing; synchronized on the instance.
     */
    public synchronized String getPriceKey(long id, int size, String random){
		StringBuilder builder = new StringBuilder();
		builder.append(id);
		builder.append(random);
		builder.append("KEY_SALT_PLACEHOLDER");
		builder.append(size);
		return builder.toString();
	}
    
    /**
     * Always asks for page 1 with 100 items of the joke type, sorted by update time, for the
     * current OS release and client version name.
     */
    public MovieList getRandomVideoList(Context context){
        String osversion = Build.VERSION.RELEASE;
        String clientVersion = Config.getVerName(context);
        String url = String.format("http://list.pad.videoportal.example/common_mobile_list/act,1/type,joke/os,az/osver,%s/productver,%s/"
                + "genre,_ALL_/sort,update/page,1/pernum,100/", osversion, clientVersion);
        URLRequest request = new URLRequest(url);
        return (MovieList) new URLLoader().loadObject(request, new TypeToken<Response<MovieList>>(){}.getType());
    }
    
    /**
     * Sends key as the k parameter; the Response-wrapped reply is cast to MovieList.
     */
    public MovieList getSuggestions(String key) {
        URLRequest request = new URLRequest(SUGGESTIONS_URL);
        request.appendQueryParameter("k", key);
        return (MovieList) new URLLoader().loadObject(request, new TypeToken<Response<MovieList>>(){}.getType());
    }

    /**
     * Only builds the address and makes no request; the keyword goes into the query exactly as
     * passed, since String.format does no escaping.
     */
    public String getSearchURL(String key, Context context) {
        String productVersion = Util.getClientVersion(context);
        return String.format(Locale.US, SEARCH_URL, key, productVersion);
    }

    /**
     * Longitude is added before latitude, as the long and lat parameters formatted by
     * Double.toString, e.g. 116.4 becomes "116.4".
     */
    public RadarPoints getRadarMovies(double lat, double lng) {
        URLRequest request = new URLRequest(RADAR_URL);
        request.appendQueryParameter("long", Double.toString(lng));
        request.appendQueryParameter("lat", Double.toString(lat));
        return (RadarPoints) new URLLoader().loadObject(request, new TypeToken<Response<RadarPoints>>(){}.getType());
    }
 
    /**
     * The url is used as given, typically one built by getCategoryUrl; the reply is parsed as
     * Response and cast to Category.
     */
    public Category getCategory(String url) {
        return (Category) new URLLoader().loadObject(url, new TypeToken<Response<Category>>(){}.getType());
    }
    
    public VipCategory getVipCategory(String url) {
        return (VipCategory) new URLLoader().loadObject(url, new TypeToken<Response<VipCategory>>(){}.getType());
    }
    
	/**
	 * Requests the order list for userId.
	 */
	public OrderList getOrders(String userId) {
		URLRequest request = new URLRequest(ORDERS_URL, 1);
		// Minutes since the epoch, e.g. 120000 ms gives 2, so the value changes once a minute and
		// calls within the same minute send the same rand.
		request.appendQueryParameter("rand", String.valueOf(System.currentTimeMillis() / 1000 / 60));
		request.appendQueryParameter("uid", userId);

		Type type = new TypeToken<Response<OrderList>>() {}.getType();
        return (OrderList) new URLLoader().loadObject(request, type);
    }
    
    /**
     * Posts the comment as six form fields in a fixed order rather than as query parameters;
     * subject_id is turned into a string first.
     */
    public CommentReponseInfo updateLoadComment(CommentUploadInfo comment) {
        URLLoader loader = new URLLoader();
        List<BasicNameValuePair> formparams = new ArrayList<BasicNameValuePair>();
        
        formparams.add(new BasicNameValuePair("subject_id", String.valueOf(comment.subject_id)));
        formparams.add(new BasicNameValuePair("subject_title", comment.subject_title));
        formparams.add(new BasicNameValuePair("subject_type", comment.subject_type));
        formparams.add(new BasicNameValuePair("content", comment.content));
        formparams.add(new BasicNameValuePair("sessionid", comment.sessionid));
        formparams.add(new BasicNameValuePair("userid", comment.userid));
        
        return loader.loadObject(COMMENT_URL, formparams, CommentReponseInfo.class);
    }
    
	/**
	 * Builds a VIP list request from a base url, the category's selected order and filters, and
	 * paging.
	 */
	public VipMovieList getVipMovies(String url, Category category,
			int pageNum, int pageCount, boolean isCategory) {
		// In category mode a url containing "category" is cut at its last "&", e.g.
		// "...?a=1&category=5" becomes "...?a=1"; such a url must contain "&", since substring(0,
		// -1) throws.
		if (isCategory && url.contains("category")) {
			url = url.substring(0, url.lastIndexOf("&"));
		}
		URLRequest request = new URLRequest(url, 0);

		// Filters are only added when the category has orders, and the selected order value always
		// goes first.
		if (category.orders != null) {
			// orders
			request.appendQueryParameter(category.orders.name,
					category.orders.getSelectedValue().value);
			// filters
			if (category.filters != null) {
				final Filter[] filters = category.filters;
				for (Filter item : filters) {
					// In category mode every filter's selected value is sent; otherwise filters
					// are sent only when the url does not name a category.
					if (isCategory) {
						request.appendQueryParameter(item.name, item
								.getSelectedValue().value);
					} else {
						if (!url.contains("category")) {
							request.appendQueryParameter(item.name, item
									.getSelectedValue().value);
						}
					}
				}
			}
		}

		// VIP lists page with pageNo and pagesize, while getMovies uses page and pernum.
		request.appendQueryParameter("pageNo", pageNum);
		request.appendQueryParameter("pagesize", pageCount);

		return (VipMovieList) new URLLoader().loadObject(request, new TypeToken<Response<VipMovieList>>() {}.getType());
	}
	
    /**
     * Sends kkuser=1 and the user id to the VIP info endpoint and parses VipState directly,
     * without a Response wrapper.
     */
    public VipState getVipState(String userId) {
        URLRequest request = new URLRequest(VIP_URL);
        request.appendQueryParameter("kkuser", 1);
        request.appendQueryParameter("userid", userId);
        return new URLLoader().loadObject(request, VipState.class);
    }
    
	/**
	 * Builds a list request from a base url, the category's selected order and filters, and page
	 * and pernum.
	 */
	public MovieList getMovies(String url, Category category, int pageNum,
			int pageCount, String channelId, boolean specialTV) {
		URLRequest request = new URLRequest(url, 1);

		if (category.orders != null) {
			// orders
			request.appendQueryParameter(category.orders.name,
					category.orders.getSelectedValue().value);
			// filters
			if (category.filters != null) {
				final Filter[] filters = category.filters;
				for (Filter item : filters) {
					// A filter is sent only when it has a selection and one of these holds:
					// specialTV is set, the url contains neither "genre" nor "content", or
					// channelId is "movie". channelId is read only when the first two fail, and
					// must then be non-null.
					if (item.getSelectedValue() != null
							&& (specialTV || (!url.contains("genre") && !url.contains("content")) 
							|| (channelId.equals("movie") 
							&& item != null && item.getSelectedValue() != null))) {
						request.appendQueryParameter(item.name, item
							.getSelectedValue().value);
					}
				}
			}
		}

		request.appendQueryParameter("page", pageNum);
		request.appendQueryParameter("pernum", pageCount);
		return (MovieList) new URLLoader().loadObject(request, new TypeToken<Response<MovieList>>() {}
        .getType());
	}

    /**
     * The detail address comes from Movie.getDetailUrlFromId with an empty paixuType; the reply is
     * parsed straight into Movie.
     */
    public Movie getMovieDetail(Context mContext, int mAz, int mId, boolean mSpecialTV) {
        final String detailUrl = Movie
                .getDetailUrlFromId(mContext,"", mAz, mId, mSpecialTV);
        return new URLLoader().loadObject(detailUrl, Movie.class);
    }
	
    /**
     * Same address builder as getMovieDetail but with paixuType passed through, and the reply is
     * read as Response and cast to VipMovie.
     */
    public VipMovie getVipMovieDetail(Context mContext, String paixuType, int mAz, int mId, boolean mSpecialTV) {
        final String detailUrl = Movie
                .getDetailUrlFromId(mContext, paixuType, mAz, mId, mSpecialTV);
        URLRequest request = new URLRequest(detailUrl);
        return (VipMovie) new URLLoader().loadObject(request, new TypeToken<Response<VipMovie>>() {}.getType());
    }

    public EpisodeList getMovieEpisodes(Context m_context, int mAz, int mId, boolean mSpecialTV) {
         final String episodesUrl = Movie.getEpisodesUrlFromId(m_context, mAz, mId, mSpecialTV);
        return new URLLoader().loadObject(episodesUrl, EpisodeList.class);
    }
    
    /**
     * Uses the same episode address as getMovieEpisodes, but parses a Response-wrapped
     * VipEpisodeList and sends a referer page named after mId.
     */
    public VipEpisodeList getVipMovieEpisodes(Context m_context, int mAz, int mId, boolean mSpecialTV) {
        final String episodesUrl = Movie.getEpisodesUrlFromId(m_context, mAz, mId, mSpecialTV);
        URLRequest request = new URLRequest(episodesUrl, 0);
        Type type = new TypeToken<Response<VipEpisodeList>>() {}.getType();
        URLLoader loader = new URLLoader();
        loader.setReferer(String.format(
        		"http://vip.videoportal.example/android/%s.html", mId));
        return (VipEpisodeList) loader.loadObject(request,type);
    }
    
    /**
     * The product id and peer id are formatted into VIP_CHARGE_URL, and the request carries the
     * user cookie.
     */
    public ProductAuthority getMovieCharge(int productId, User user, String peerId) {
        final String vipChargeUrl = String.format(Locale.US,VIP_CHARGE_URL,productId, peerId);
        URLLoader loader = new URLLoader();
        String cook = "userid="+ user.id + ";" + "sessionid=" + user.sessionId + CLIENT_OPERATION_ID + user.jumpKey;
        loader.setCookie(cook);
        return (ProductAuthority) loader.loadObject(vipChargeUrl, ProductAuthority.class);
    }
    
	public RecommendResponse getMovieRecommendData(Context context, int mAz, int mId) {
		final URLLoader mVipMovieRecommendCache = new URLLoader();
		final String recommendUrl = Movie.getMovieRecommendUrl(context, mAz, mId);
		return mVipMovieRecommendCache.loadObject(recommendUrl, RecommendResponse.class);
	}

    /**
     * Requests position 2497 with empty movie fields; the loader's status calls are made after
     * loading but their results are not used, and ad is returned as parsed, possibly null.
     */
    public Advertisement getStartupAdvertisement(Context context) {
        final URLLoader loader = new URLLoader();
		String startupUrl = formatAdUrl(context, "2497", "", "", "");
        final Advertisement ad = loader.loadObject(startupUrl, Advertisement.class);
        loader.getStatusCode();
        loader.isResultNull();
        return ad;
    }
    
    public Advertisement getPauseVideoAdvertisement(Context context, String movieId,
    		String movieType, String resultId) {
        String url = formatAdUrl(context, "2496", movieId,movieType,resultId);
        final Advertisement ad = new URLLoader().loadObject(url,
                Advertisement.class);
        return ad;
    }

    public Advertisement getPoster6Ad(Context context) {
		String url = formatAdUrl(context, "2801", "", "", "");
        final Advertisement ad = new URLLoader().loadObject(url,
                Advertisement.class);
        return ad;
    }
    
	/**
	 * Position 2853 for the given movie; a parsed ad is marked FLASH_AD before return, and a null
	 * result is passed through.
	 */
	public Advertisement getFrontPlayVideoAdvertisement(Context context, String movieId,String movieType, String resultId) {
		final String url = formatAdUrl(context, "2853", movieId, movieType, resultId);
		final URLLoader loader = new URLLoader();
		final Advertisement ad = loader.loadObject(url,
				Advertisement.class);
		if (ad != null) {
			ad.mAdType = Advertisement.AdType.FLASH_AD;
		}
		loader.getStatusCode();
		return ad;
	}

    public Advertisement getPoster10Ad(Context context) {
		String url = formatAdUrl(context, "2802", "", "", "");
        final Advertisement ad = new URLLoader().loadObject(url,
                Advertisement.class);
        return ad;
    }
    
    /**
     * Position 2804 with empty movie fields, the same pattern as the poster ads at 2801 and 2802.
     */
    public Advertisement getQuitAd(Context context) {
    	String url = formatAdUrl(context, "2804", "", "", "");
		final Advertisement ad = new URLLoader().loadObject(url,
				Advertisement.class);
		return ad;
	}

	/**
	 * Position 2803, with sliceUrl placed in the movie id slot of the ad address; a parsed ad is
	 * marked OFFLINE_AD.
	 */
	public Advertisement getOfflineAd(Context context, String sliceUrl, String movieType, String resultId) {
		final String url = formatAdUrl(context, "2803", sliceUrl, movieType, resultId);
		final Advertisement ad = new URLLoader().loadObject(url,
				Advertisement.class);
		if (ad != null) {
			ad.mAdType = Advertisement.AdType.OFFLINE_AD;
		}
		return ad;
	}

    /**
     * The three ids fill CAPTION_URL in order, and the reply is parsed as VideoCaptionList without
     * a Response wrapper.
     */
    public VideoCaptionList getCaption(String gcid, String cid, String userid){
        URLRequest r = new URLRequest(String.format(CAPTION_URL, gcid, cid, userid));
        return (VideoCaptionList) new URLLoader().loadObject(r, VideoCaptionList.class);
    }

    /**
     * Delegates to getMovieDetail with 102 as the mAz argument and specialTV off.
     */
    public Movie getHotVideoDetail(Context mContext, int mId) {
        return getMovieDetail(mContext, 102, mId, false);
    }
    
	/**
	 * Gathers the device and movie data that ADVERTISEMENT_URL expects and formats it in
	 * placeholder order.
	 */
	private String formatAdUrl(Context context, String positionId,
			String movieId, String movieType, String resultId) {
		final String androidId = Util.getAndroidId(context);
		// A year-month-day string followed by a dot, in the device's default locale; it fills the
		// first placeholder, so it becomes a prefix of the host name.
		final String date = new SimpleDateFormat("yyyyMMdd.", Locale.getDefault())
			.format(new Date());
		final String clientVersion = Config.getVerName(context);
		final String osVersion = Build.VERSION.RELEASE;
		// 1 when MovieType.isShortVideo accepts the type that ChannelType maps movieType to,
		// otherwise 0; this fills shortVideo.
		final int isShortTimeVideo = MovieType.isShortVideo(
				ChannelType.getMovieType(movieType))? 1 : 0;
		final int width = DeviceHelper.getScreenWidth();
		final int height = DeviceHelper.getScreenHeight();
		// Width first with an upper-case X, e.g. 1080 by 1920 gives "1080X1920", sent as dtype.
		final String dWidthHeight = String.format("%dX%d", width, height);
		// the movie type is sent both as channel id and as label
		return String.format(Locale.US, ADVERTISEMENT_URL, date, positionId, movieId, movieType,
				androidId,movieType,osVersion, dWidthHeight,
				clientVersion, isShortTimeVideo);
	}
	
	/**
	 * The address comes from RemoteResponse.bindXiaomiDeviceUrl and is loaded through the user
	 * loader rather than a new URLLoader.
	 */
	public BindDeviceResponse bindXiaomiDevice(String userId, String pid, String deviceName,String peerCode) {
		return URLLoader.getUserLoader().loadObject(
				RemoteResponse.bindXiaomiDeviceUrl(userId, pid, deviceName, peerCode), BindDeviceResponse.class);
	}
	
	public BindDeviceResponse bindRemoteDeviceByKey(String bindKey, String pic, String deviceName) {
		return URLLoader.getUserLoader().loadObject(
				RemoteResponse.bindRemoteDeviceByUrl(bindKey, pic, deviceName), BindDeviceResponse.class);
	}
	
	/**
	 * Loads the device list from DevicesListResponse.getUrl(0) through the user loader.
	 */
	public DevicesListResponse getUserDevicesList() {
		DevicesListResponse response = URLLoader.getUserLoader().loadObject(
				DevicesListResponse.getUrl(0),DevicesListResponse.class);
		if(response!=null&&response.peerList!=null&&response.peerList.length>0){
			Device[] devices = response.peerList;
			for (Device device : devices) {
				// lastLoginTime arrives as a numeric string and is overwritten in place with
				// Util.formatExactTime's text; a non-numeric value makes Long.valueOf throw
				// NumberFormatException.
				device.lastLoginTime = Util.formatExactTime(Long.valueOf(device.lastLoginTime));
			}
		}
		return response;
	}

	/**
	 * Passes 0 and Integer.MAX_VALUE to RemoteResponse.getTasksUrl along with deviceState.
	 */
	public TasksListResponse getDeviceTasksList(String pid, int deviceState) {
		TasksListResponse response = URLLoader.getUserLoader().loadObject(
				RemoteResponse.getTasksUrl(pid, 0, Integer.MAX_VALUE, deviceState),
				TasksListResponse.class);
		if (response != null && response.tasks != null
				&& response.tasks.length > 0) {
			Task[] tasks = response.tasks;
			for (Task task : tasks) {
				// Both timestamps are rewritten from numeric strings to formatted text in place,
				// so callers receive display strings; a non-numeric value throws
				// NumberFormatException.
				task.createTime = Util.formatExactTime(Long.valueOf(task.createTime));
				task.completeTime = Util.formatExactTime(Long.valueOf(task.completeTime));
			}
		}
		return response;
	}
	
	 /**
	  * Builds on getDeviceTasksList, so task times are already formatted; a null response or null
	  * task array is returned unchanged.
	  */
	 public TasksListResponse getFilteredDeviceTasksList(String pid, int deviceState) {
		 TasksListResponse serverList = getDeviceTasksList(pid, deviceState);
		 if(serverList!=null && serverList.tasks!=null) {
			 List<Task> tempList = new LinkedList<Task>(Arrays.asList(serverList.tasks));
			 tempList.iterator();
			 serverList.tasks = tempList.toArray(new Task[tempList.size()]);
		 }
		return serverList;
		 
	 }
	 
	/**
	 * Wraps the single task in a list and uses the list overload, so both paths send the same URL
	 * format.
	 */
	public RemoteTaskOperationResponse startRemoteDownLoadTask(String pid,
			Task task) {
		List<Task> list = new ArrayList<Task>();
		list.add(task);
		return this.startRemoteDownLoadTask(pid, list);
	}

	public RemoteTaskOperationResponse startRemoteDownLoadTask(String pid,
			List<Task> taskLists) {
		URLLoader loader = URLLoader.getUserLoader();
		StringBuilder temp = new StringBuilder();
		// Each task becomes "id_state" followed by a comma, e.g. tasks (7, 1) and (9, 0) give
		// "7_1,9_0," before the trim below.
		for (Task task : taskLists) {
			temp.append(String.format("%s_%s", task.id, task.state));
			temp.append(",");
		}
		String tasks = temp.toString();
		// Drops the trailing comma; an empty list leaves tasks as the empty string, so the request
		// is still sent with an empty tasks value.
		if (temp.length() > 0) {
			tasks = temp.substring(0, temp.length() - 1);
		}
		String url = String.format("http://homecloud.yuancheng.cloudvendor.example/start?pid=%s&v=2&tasks=%s&ct=6",
				pid, tasks);
		return loader.loadObject(url, RemoteTaskOperationResponse.class);
	}

	/**
	 * Single-task form of the pause call, delegating to the list overload.
	 */
	public RemoteTaskOperationResponse pauseRemoteDownLoadTask(String pid,
			Task taskList) {
		List<Task> list = new ArrayList<Task>();
		list.add(taskList);
		return this.pauseRemoteDownLoadTask(pid, list);
	}

	/**
	 * Same "id_state" list encoding as the start call, but sent to the pause path with v=1 instead
	 * of v=2.
	 */
	public RemoteTaskOperationResponse pauseRemoteDownLoadTask(String pid,
			List<Task> taskLists) {
		URLLoader loader = URLLoader.getUserLoader();
		StringBuilder temp = new StringBuilder();
		for (Task task : taskLists) {
			temp.append(String.format("%s_%s", task.id, task.state));
			temp.append(",");
		}
		String tasks = temp.toString();
		if (temp.length() > 0) {
			tasks = temp.substring(0, temp.length() - 1);
		}
		String url = String.format("http://homecloud.yuancheng.cloudvendor.example/pause?pid=%s&v=1&tasks=%s&ct=6",
				pid, tasks);
		return loader.loadObject(url, RemoteTaskOperationResponse.class);
	}

	/**
	 * Same task list encoding as start and pause, sent to the delete path with deleteFile=true and
	 * recycleTask=false.
	 */
	public RemoteTaskOperationResponse deleteRemoteDownLoadTask(String pid,
			List<Task> taskLists) {
		URLLoader loader = URLLoader.getUserLoader();
		// Sets a socket timeout of 2 * 60 * 1000 = 120000 ms on the user loader before the delete
		// request.
		loader.setSotimeout(2 * 60 * 1000);
		StringBuilder temp = new StringBuilder();
		for (Task task : taskLists) {
			temp.append(String.format("%s_%s", task.id, task.state));
			temp.append(",");
		}
		String tasks = temp.toString();
		if (temp.length() > 0) {
			tasks = temp.substring(0, temp.length() - 1);
		}
		String url = String.format("http://homecloud.yuancheng.cloudvendor.example/del?pid=%s&v=2&tasks=%s&deleteFile=true&recycleTask=false&ct=6",
				pid, tasks);
		return loader.loadObject(url, RemoteTaskOperationResponse.class);
	}
	
	/**
	 * Sends req as the body of the request to the address from RemoteResponse.createTaskUrl and
	 * parses ResTasksInfo.
	 */
	public ResTasksInfo createTasksOnRemote(ReqTasksInfo req, String pid) {
		return URLLoader.getUserLoader().loadObject(RemoteResponse.createTaskUrl(pid), req,ResTasksInfo.class);
	}

	/**
	 * Loads the unbind address for pid through the user loader; the reply is the base
	 * RemoteResponse.
	 */
	public RemoteResponse unBindDevice(String pid) {
		return URLLoader.getUserLoader().loadObject(RemoteResponse.unbindDeviceUrl(pid), RemoteResponse.class);
	}
	
	/**
	 * The address comes from RemoteResponse.queryDevicesSpaceUrl with userId and pid, loaded
	 * through the user loader.
	 */
	public RemainSpaceResponse queryDevicesSpace(String userId, String pid) {
		return URLLoader.getUserLoader().loadObject(RemoteResponse
				.queryDevicesSpaceUrl(userId, pid), RemainSpaceResponse.class);
	}
}
