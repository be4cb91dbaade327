/*
 * Renames a tag on the server and then in the local wx_tag table: the constructor copies the tag's
 * id and name into the request body, makeUrl posts it with the access token, and processBusiness
 * mirrors the change locally after a successful reply.
 */
package cn.ixvito.weixin.request;

import cn.ixvito.application.SpringHelper;
import cn.ixvito.weixin.data.model.WxTag;
import cn.ixvito.weixin.entity.request.TagUpdateRequestJson;
import cn.ixvito.weixin.entity.response.WxResponseJson;

public class TagUpdateRequest
		extends
		AbstractRequest<WxResponseJson, WxResponseJson, TagUpdateRequestJson> {

	/**
	 * 编辑标签
	 */
	private final static String url="https://api.weixin.qq.com/cgi-bin/tags/update?";

	public TagUpdateRequest(WxTag tag) {
		super();

		this.requestEntity=new TagUpdateRequestJson();
		
		// Tag is an inner class, so it has to be created through the request entity instance.
		TagUpdateRequestJson.Tag tg=requestEntity.new Tag();
		tg.setName(tag.getTag_name());
		tg.setId(tag.getTag_id());
		requestEntity.setTag(tg);
	}
	
	@Override
	protected String makeUrl() {
		method="POST";
		StringBuilder vUrl= new StringBuilder(url);
		vUrl.append("access_token=").append(wxDefine.getApp_accesstoken());
		return vUrl.toString();
	}
	
	
	@Override
	public void processBusiness() {
		returnEntity=jsonEntity;
		if(jsonEntity.getErrcode()==0){
			// Only the name of this account's row is updated, and only after errcode 0.
			SpringHelper.AppGobalDao.updateBySql("update wx_tag set tag_name=? where wx_id=? and tag_id=?", requestEntity.getTag().getName(), wxDefine.getWx_id(), requestEntity.getTag().getId());
		}
	}

}
