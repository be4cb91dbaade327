package cn.ixvito.weixin.entity.response;

import java.util.List;

/**
 * Answer of user/tag/get: one page of the openids under a tag.
 */
public class UserTagGetResponseJson extends WxResponseJson {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private List<String> openid;

		public List<String> getOpenid() {
			return openid;
		}
	}
}
