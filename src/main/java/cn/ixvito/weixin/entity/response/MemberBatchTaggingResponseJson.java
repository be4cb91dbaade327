package cn.ixvito.weixin.entity.response;

import java.util.List;

/**
 * Body of tags/members/batchtagging and batchuntagging: a tag and the openids to (un)tag.
 */
public class MemberBatchTaggingResponseJson extends WxResponseJson {
	private int tagid;
	private List<String> openid_list;

	public int getTagid() {
		return tagid;
	}

	public void setTagid(int tagid) {
		this.tagid = tagid;
	}

	public List<String> getOpenid_list() {
		return openid_list;
	}

	public void setOpenid_list(List<String> openid_list) {
		this.openid_list = openid_list;
	}
}
