/*
 * Maps the user/info answer one field per JSON key, which is why the names keep their underscore
 * form; only getters exist, so every value comes from deserialization, and the errcode and errmsg
 * come from WxResponseJson.
 */
package cn.ixvito.weixin.entity.response;

import java.util.List;

/**
 * Answer of user/info: a follower's profile. subscribe 1 means subscribed; subscribe_time is in
 * seconds. WxUser has the profile fields under the same names and types.
 */
public class UserinfoResponseJson extends WxResponseJson {
	/**
	 * Integer rather than int, so a key missing from the answer stays null instead of reading as
	 * 0.
	 */
	private Integer subscribe;
	private String openid;
	private String nickname;
	private Integer sex;
	private String city;
	private String province;
	private String country;
	private String language;
	private String headimgurl;
	/**
	 * Primitive long, so a missing subscribe_time reads as 0 rather than null.
	 */
	private long subscribe_time;
	private String remark;
	/**
	 * Numeric tag ids; this stays null, not empty, when the key is absent.
	 */
	private List<Integer> tagid_list;
	private String subscribe_scene;

	public Integer getSubscribe() {
		return subscribe;
	}

	public String getOpenid() {
		return openid;
	}

	public String getNickname() {
		return nickname;
	}

	public Integer getSex() {
		return sex;
	}

	public String getCity() {
		return city;
	}

	public String getProvince() {
		return province;
	}

	public String getCountry() {
		return country;
	}

	public String getLanguage() {
		return language;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public long getSubscribe_time() {
		return subscribe_time;
	}

	public String getRemark() {
		return remark;
	}

	public List<Integer> getTagid_list() {
		return tagid_list;
	}

	public String getSubscribe_scene() {
		return subscribe_scene;
	}
}
