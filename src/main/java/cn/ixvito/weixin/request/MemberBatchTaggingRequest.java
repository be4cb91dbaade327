/*
 * Tags one or more users on the server and mirrors the tags locally. Either constructor builds the
 * body from the tag id and an open_id list, and makeUrl sets POST with the access token. After a
 * zero errcode, processBusiness inserts one wx_user_tag row per open_id for this account. A failed
 * insert is logged and the loop continues with the next id.
 */
package cn.ixvito.weixin.request;

import cn.ixvito.application.SpringHelper;
import cn.ixvito.log.LogHelper;
import cn.ixvito.weixin.data.model.WxUserTag;
import cn.ixvito.weixin.entity.response.MemberBatchTaggingResponseJson;
import cn.ixvito.weixin.entity.response.WxResponseJson;

import java.util.ArrayList;
import java.util.List;

public class MemberBatchTaggingRequest
		extends
		AbstractRequest<WxResponseJson, WxResponseJson, MemberBatchTaggingResponseJson> {

	/**
	 * 标签批量打标接口
	 */
	private static final String url = "https://api.weixin.qq.com/cgi-bin/tags/members/batchtagging?";

	public MemberBatchTaggingRequest(int tag_id, String open_id) {
		this.requestEntity = new MemberBatchTaggingResponseJson();
		this.requestEntity.setTagid(tag_id);
		List<String> list = new ArrayList<>();
		list.add(open_id);
		requestEntity.setOpenid_list(list);
	}
	
	public MemberBatchTaggingRequest(int tag_id, List<String> open_ids) {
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
		// Any nonzero errcode leaves local rows unchanged, so the table only follows server calls
		// that succeeded.
		if (returnEntity.getErrcode() == 0) {
			for (String open_id : requestEntity.getOpenid_list()) {
				WxUserTag ug = new WxUserTag();
				ug.setOpen_id(open_id);
				ug.setTag_id(this.requestEntity.getTagid());
				ug.setWx_id(wxDefine.getWx_id());
				try {
					SpringHelper.AppGobalDao.insert(ug);
				} catch (Exception e) {
					LogHelper.error(e);
				}
			}
		}
	}
}
