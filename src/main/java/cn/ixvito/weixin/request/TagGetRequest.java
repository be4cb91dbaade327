package cn.ixvito.weixin.request;

import cn.ixvito.application.SpringHelper;
import cn.ixvito.frame.constants.FrameStatus;
import cn.ixvito.weixin.data.model.WxTag;
import cn.ixvito.weixin.entity.response.TagGetResponseJson;

import java.time.LocalDateTime;

public class TagGetRequest
		extends
		AbstractRequest<TagGetResponseJson, String, String> {

	/**
	 * 获取微信所有标签列表
	 */

	private final static String url = "https://api.weixin.qq.com/cgi-bin/tags/get?";
	private final static String FIND_TAG_SQL="select * from wx_tag where tag_id=? and wx_id=?";
	private final static String UPDATE_TAG_SQL="update  wx_tag  set tag_name =? ,tag_status=? where tag_id=? and wx_id=?";
	@Override
	protected String makeUrl() {
		StringBuilder vUrl = new StringBuilder(url);
		vUrl.append("access_token=").append(wxDefine.getApp_accesstoken());
		return vUrl.toString();
	}

	@Override
	// 判断本地的标签是否在微信服务器中存在，不存在，则将本地标签删除，并删除相应标签下的粉丝信息
	public void processBusiness() {
		// Mark and sweep over this account's tags: every status is cleared first, each tag the
		// server returns is marked Active again, and rows still null afterwards are deleted.
		SpringHelper.AppGobalDao
				.updateBySql("update wx_tag set tag_status=null where wx_id=?", wxDefine.getWx_id());
		// An empty server list leaves every tag unmarked, so all of this account's tags and
		// user-tag links are removed.
		for(TagGetResponseJson.Tag tag:jsonEntity.getTags()){
			WxTag tg=SpringHelper.AppGobalDao.findBySql(WxTag.class,FIND_TAG_SQL,tag.getId(),wxDefine.getWx_id());
			if(tg==null){
				tg=new WxTag();
				tg.setCreate_time(LocalDateTime.now());
				tg.setTag_desc("from wx_server");
				tg.setTag_id(tag.getId());
				tg.setTag_name(tag.getName());
				tg.setWx_id(wxDefine.getWx_id());
				tg.setTag_status(FrameStatus.Active.toString());
				SpringHelper.AppGobalDao.insert(tg);
			}else{
				SpringHelper.AppGobalDao.updateBySql(UPDATE_TAG_SQL, tag.getName(),FrameStatus.Active.toString(),tag.getId(),wxDefine.getWx_id());
			}
		}
		
		 SpringHelper.AppGobalDao.updateBySql("delete from wx_tag where tag_status is null and wx_id=?", wxDefine.getWx_id());
		 // This must run after the tag delete so that links to the tags just removed are dropped
		 // too.
		 SpringHelper.AppGobalDao.updateBySql("delete from wx_user_tag where wx_id=? and tag_id not in (select tag_id from wx_tag where wx_id=?)", wxDefine.getWx_id(), wxDefine.getWx_id());

	}

}
