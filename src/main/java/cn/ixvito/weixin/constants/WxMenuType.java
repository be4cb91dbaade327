package cn.ixvito.weixin.constants;

/**
 * 自定义菜单类型
 *
 * @describe: (string)，请根据不同的事件类型，选填不同的value，具体如下：
 * <ul>
 * <li>1、click类型对应的value为事件的key值，应用可通过此key来判断用户所点击的菜单</li>
 * <li>2、scancode_push类型对应的value为事件的key值，应用可通过此key来判断用户所点击的菜单</li>
 * <li>3、scancode_waitmsg类型对应的value为事件的key值，应用可通过此key来判断用户所点击的菜单</li>
 * <li>4、pic_sysphoto类型对应的value为事件的key值，应用可通过此key来判断用户所点击的菜单</li>
 * <li>5、pic_photo_or_album类型对应的value为事件的key值，应用可通过此key来判断用户所点击的菜单</li>
 * <li>6、pic_weixin类型对应的value为事件的key值，应用可通过此key来判断用户所点击的菜单</li>
 * <li>7、location_select类型对应的value为事件的key值，应用可通过此key来判断用户所点击的菜单
 * <li>8、 view类型对应的value是url跳转的链接，用户点击此菜单，可能会被微信拦截，校验该域名。</li>
 * <li>9、miniprogram对应的value为小程序appid</li>
 * <li>10、media_id类型和view_limited类型对应的value为永久素材的media_id，微信公众平台官方上传的永久素材，可通过素材管理接口获得
 * </ul>
 */
public abstract class WxMenuType {
	/**
	 * 根据不同的事件类型，选填不同的value，具体如下：
	 * <ul>
	 * <li>1、click类型对应的value为事件的key值，应用可通过此key来判断用户所点击的菜单</li>
	 * <li>2、scancode_push类型对应的value为事件的key值，应用可通过此key来判断用户所点击的菜单</li>
	 * <li>3、scancode_waitmsg类型对应的value为事件的key值，应用可通过此key来判断用户所点击的菜单</li>
	 * <li>4、pic_sysphoto类型对应的value为事件的key值，应用可通过此key来判断用户所点击的菜单</li>
	 * <li>5、pic_photo_or_album类型对应的value为事件的key值，应用可通过此key来判断用户所点击的菜单</li>
	 * <li>6、pic_weixin类型对应的value为事件的key值，应用可通过此key来判断用户所点击的菜单</li>
	 * <li>7、location_select类型对应的value为事件的key值，应用可通过此key来判断用户所点击的菜单
	 * <li>8、 view类型对应的value是url跳转的链接，用户点击此菜单，可能会被微信拦截，校验该域名。</li>
	 * <li>9、miniprogram对应的value为小程序appid</li>
	 * <li>10、media_id类型和view_limited类型对应的value为永久素材的media_id，微信公众平台官方上传的永久素材，可通过素材管理接口获得
	 * </ul>
	 * 
	 * @describe: 根据不同的事件类型，选填不同的value
	 */
	public static final String Click = "click";
	/**
	 * (string)，请根据不同的事件类型，选填不同的value
	 */
	public static final String ScancodePush = "scancode_push";
	/**
	 * (string)，请根据不同的事件类型，选填不同的value
	 */
	public static final String ScancodeWaitMsg = "scancode_waitmsg";
	/**
	 * (string)，请根据不同的事件类型，选填不同的value
	 */
	public static final String PicSysPhoto = "pic_sysphoto";
	/**
	 * (string)，请根据不同的事件类型，选填不同的value
	 */
	public static final String PicPhotoOrAlbum = "pic_photo_or_album";
	/**
	 * (string)，请根据不同的事件类型，选填不同的value
	 */
	public static final String PicWeixin = "pic_weixin";
	/**
	 * (string)，请根据不同的事件类型，选填不同的value
	 */
	public static final String LocationSelect = "location_select";
	/**
	 * (string)，请根据不同的事件类型，选填不同的value
	 */
	public static final String MediaId = "media_id";
	/**
	 * (string)，请根据不同的事件类型，选填不同的value
	 */
	public static final String ViewLimited = "view_limited";
	/**
	 * (string)，请根据不同的事件类型，选填不同的value
	 */
	public static final String View  = "view";
	/**
	 * (string)，请根据不同的事件类型，选填不同的value
	 */
	public static final String MiniProgram = "miniprogram";
}
