package cn.ixvito.weixin.request;

import cn.ixvito.application.SpringHelper;
import cn.ixvito.weixin.entity.request.TagUpdateRequestJson;
import cn.ixvito.weixin.entity.response.WxResponseJson;

public class TagDeleteRequest
		extends
		AbstractRequest<WxResponseJson, WxResponseJson, TagUpdateRequestJson> {

	/**
	 * 删除标签
	 */
	private final static String url="https://api.weixin.qq.com/cgi-bin/tags/delete?";

	/**
	 * Reuses the update JSON with only the id set, so the body carries no name.
	 */
	public TagDeleteRequest(int tag_id) {
		super();
		this.requestEntity=new TagUpdateRequestJson();
		
		TagUpdateRequestJson.Tag tg=requestEntity.new Tag();
		tg.setId(tag_id);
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
		if(returnEntity.getErrcode()==0){
			// The local delete runs only on errcode 0, and it takes the id from the request body,
			// not from the response; only this account's row goes.
			SpringHelper.AppGobalDao.updateBySql("delete from wx_tag where wx_id=? and tag_id=?", wxDefine.getWx_id(), requestEntity.getTag().getId());
		}
	}

}
