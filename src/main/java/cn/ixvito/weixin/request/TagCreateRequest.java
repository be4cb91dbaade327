package cn.ixvito.weixin.request;

import cn.ixvito.application.SpringHelper;
import cn.ixvito.weixin.data.model.WxTag;
import cn.ixvito.weixin.entity.request.TagCreateRequestJson;
import cn.ixvito.weixin.entity.response.TagCreateResponseJson;

import java.time.LocalDateTime;

public class TagCreateRequest
		extends
		AbstractRequest<TagCreateResponseJson, WxTag, TagCreateRequestJson> {

	/**
	 * 创建标签
	 */
	private final static String url="https://api.weixin.qq.com/cgi-bin/tags/create?";
	
	public TagCreateRequest(WxTag tag) {
		super();
		this.requestEntity=new TagCreateRequestJson();
		// Tag is an inner class, so it has to be created through the requestEntity instance.
		TagCreateRequestJson.Tag tg=requestEntity.new Tag();
		tg.setName(tag.getTag_name());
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
		// The local row takes its id and name from the server response rather than from the
		// argument. It is made and inserted only when errcode is 0.
		if(jsonEntity.getErrcode()!=0){
			return;
		}
		returnEntity=new WxTag();
		returnEntity.setCreate_time(LocalDateTime.now());
		returnEntity.setTag_id(this.jsonEntity.getTag().getId());
		returnEntity.setWx_id(wxDefine.getWx_id());
		returnEntity.setTag_name(this.jsonEntity.getTag().getName());
		//创建成功，新增本地标签
		SpringHelper.AppGobalDao.insert(returnEntity);
	}

}
