package cn.ixvito.weixin.data.model;

import cn.ixvito.jdbc.entity.Table;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * Maps to WX_USER, one row per follower of an account, with key WUSER_ID from sequence WX_USER_ID.
 * The profile fields carry the names and types of UserinfoResponseJson, so BeanUtils.copyProperties
 * fills them; subscribe_time differs in type (seconds there) and is set by hand.
 */
@Table(tableName = "WX_USER", keyColumn = "WUSER_ID", sequenceName = "WX_USER_ID")
public class WxUser implements Serializable {
	private static final long serialVersionUID = -2446530741271937905L;

	private Integer wuser_id;  //WUSER_ID	int	是	自动编号
	private Integer wx_id;  //WX_ID	int	否	公众号标识
	private String open_id;  //OPEN_ID	varchar2(64)	是	用户的openid
	private String nickname;  //NICKNAME	varchar2(128)	否	昵称
	private Integer sex;  //SEX	int	否	性别(0:未知1:男2:女)
	private String city;  //CITY	varchar2(64)	否	城市
	private String province;  //PROVINCE	varchar2(64)	否	省份
	private String country;  //COUNTRY	varchar2(64)	否	国家
	private String language;  //LANGUAGE	varchar2(32)	否	语言
	private String headimgurl;  //HEADIMGURL	varchar2(512)	否	头像地址
	private String remark;  //REMARK	varchar2(64)	否	公众号运营者对粉丝的备注
	private String subscribe_scene;  //SUBSCRIBE_SCENE	varchar2(64)	否	关注的渠道来源
	private String wuser_status;  //WUSER_STATUS	char(1)	否	(0:未关注1:关注)
	private LocalDateTime subscribe_time;  //SUBSCRIBE_TIME	timestamp	否	关注时间
	private LocalDateTime first_subscribe_time;  //FIRST_SUBSCRIBE_TIME	timestamp	否	首次关注时间
	private LocalDateTime last_subscribe_time;  //LAST_SUBSCRIBE_TIME	timestamp	否	最后关注时间
	private LocalDateTime unsubscribe_time;  //UNSUBSCRIBE_TIME	timestamp	否	取消关注时间
	private LocalDateTime active_time;  //ACTIVE_TIME	timestamp	否	最后活动时间
	private String location_latitude;  //LOCATION_LATITUDE	varchar2(32)	否	最后上报的地理位置纬度
	private String location_longitude;  //LOCATION_LONGITUDE	varchar2(32)	否	最后上报的地理位置经度
	private String location_precision;  //LOCATION_PRECISION	varchar2(32)	否	最后上报的地理位置精度

	public WxUser() {
		super();
	}

	public Integer getWuser_id() {
		return wuser_id;
	}

	public void setWuser_id(Integer wuser_id) {
		this.wuser_id = wuser_id;
	}

	public Integer getWx_id() {
		return wx_id;
	}

	public void setWx_id(Integer wx_id) {
		this.wx_id = wx_id;
	}

	public String getOpen_id() {
		return open_id;
	}

	public void setOpen_id(String open_id) {
		this.open_id = open_id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public Integer getSex() {
		return sex;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getSubscribe_scene() {
		return subscribe_scene;
	}

	public void setSubscribe_scene(String subscribe_scene) {
		this.subscribe_scene = subscribe_scene;
	}

	public String getWuser_status() {
		return wuser_status;
	}

	public void setWuser_status(String wuser_status) {
		this.wuser_status = wuser_status;
	}

	public LocalDateTime getSubscribe_time() {
		return subscribe_time;
	}

	public void setSubscribe_time(LocalDateTime subscribe_time) {
		this.subscribe_time = subscribe_time;
	}

	public LocalDateTime getFirst_subscribe_time() {
		return first_subscribe_time;
	}

	public void setFirst_subscribe_time(LocalDateTime first_subscribe_time) {
		this.first_subscribe_time = first_subscribe_time;
	}

	public LocalDateTime getLast_subscribe_time() {
		return last_subscribe_time;
	}

	public void setLast_subscribe_time(LocalDateTime last_subscribe_time) {
		this.last_subscribe_time = last_subscribe_time;
	}

	public LocalDateTime getUnsubscribe_time() {
		return unsubscribe_time;
	}

	public void setUnsubscribe_time(LocalDateTime unsubscribe_time) {
		this.unsubscribe_time = unsubscribe_time;
	}

	public LocalDateTime getActive_time() {
		return active_time;
	}

	public void setActive_time(LocalDateTime active_time) {
		this.active_time = active_time;
	}

	public String getLocation_latitude() {
		return location_latitude;
	}

	public void setLocation_latitude(String location_latitude) {
		this.location_latitude = location_latitude;
	}

	public String getLocation_longitude() {
		return location_longitude;
	}

	public void setLocation_longitude(String location_longitude) {
		this.location_longitude = location_longitude;
	}

	public String getLocation_precision() {
		return location_precision;
	}

	public void setLocation_precision(String location_precision) {
		this.location_precision = location_precision;
	}
}
