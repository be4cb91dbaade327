package cn.ixvito.weixin.entity.response;

import java.util.List;

/**
 * Answer of user/get: one page of follower openids; an empty next_openid ends the list.
 */
public class UserGetResponseJson extends WxResponseJson {
	private int total;
	private int count;
	private Data data;
	private String next_openid;

	public int getTotal() {
		return total;
	}

	public int getCount() {
		return count;
	}

	public Data getData() {
		return data;
	}

	public String getNext_openid() {
		return next_openid;
	}

	public static class Data {
		private List<String> openid;

		public List<String> getOpenid() {
			return openid;
		}
	}
}
