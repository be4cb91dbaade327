/*
 * Removes a tag from one or more users on the server and then locally. Either constructor builds
 * the body from the tag id and an open_id list, and makeUrl sets POST with the access token. After
 * a zero errcode, each open_id's matching wx_user_tag rows are deleted.
 */
package cn.ixvito.weixin.request;

import cn.ixvito.application.SpringHelper;
import cn.ixvito.weixin.entity.response.MemberBatchTaggingResponseJson;
import cn.ixvito.weixin.entity.response.WxResponseJson;

import java.util.ArrayList;
import java.util.List;

public class MemberBatchUnTaggingRequest
		extends
		AbstractRequest<WxResponseJson, WxResponseJson, MemberBatchTaggingResponseJson> {

	/**
	 * 标签批量去除用户标签
	 */
	private static final String url = "https://api.weixin.qq.com/cgi-bin/tags/members/batchuntagging?";

	/**
	 * The delete matches only open_id and tag_id, so matching rows are removed whatever their
	 * wx_id.
	 */
	private static final String DEL_USER_TAG_SQL = "delete from wx_user_tag where open_id=? and tag_id=?";

	public MemberBatchUnTaggingRequest(int tag_id, String open_id) {
		this.requestEntity = new MemberBatchTaggingResponseJson();
		this.requestEntity.setTagid(tag_id);
		List<String> list = new ArrayList<>();
		list.add(open_id);
		requestEntity.setOpenid_list(list);
	}

	public MemberBatchUnTaggingRequest(int tag_id, List<String> open_ids) {
		this.requestEntity = new MemberBatchTaggingResponseJson();
		this.requestEntity.setTagid(tag_id);
		requestEntity.setOpenid_list(open_ids);
	}

	@Override
	protected String makeUrl() {
		this.method = "POST";
		return new StringBuilder(url).append("access_token=")
				.append(wxDefine.getApp_accesstoken()).toString();
	}

	@Override
	public void processBusiness() {
		this.returnEntity = jsonEntity;
		if (returnEntity.getErrcode() == 0) {
			for (String open_id : requestEntity.getOpenid_list()) {
				// Exceptions are not caught here, so one failed delete stops the remaining deletes
				// and reaches the caller.
				SpringHelper.AppGobalDao.updateBySql(
						DEL_USER_TAG_SQL,
						new Object[] { open_id,
								this.requestEntity.getTagid() });
			}
		}
	}
}
