package cn.ixvito.weixin.request;

import cn.ixvito.application.SpringHelper;
import cn.ixvito.helper.StringHelper;
import cn.ixvito.weixin.data.model.WxUserTag;
import cn.ixvito.weixin.entity.request.UserTagGetRequestJson;
import cn.ixvito.weixin.entity.response.UserTagGetResponseJson;

public class UserTagGetRequest
		extends AbstractRequest<UserTagGetResponseJson, UserTagGetResponseJson, UserTagGetRequestJson> {
	private static final String url = "https://api.weixin.qq.com/cgi-bin/user/tag/get?";

	public UserTagGetRequest(int tag_id, String next_openid) {
		this.requestEntity = new UserTagGetRequestJson();
		this.requestEntity.setTagid(tag_id);
		this.requestEntity.setNext_openid(next_openid);
	}

	@Override
	protected String makeUrl() {
		return new StringBuilder(url).append("access_token=").append(wxDefine.getApp_accesstoken()).toString();
	}

	@Override
	public void processBusiness() {
		this.returnEntity = jsonEntity;
		if (this.returnEntity.getErrcode() == 0) {
			// The first page (no next_openid) first removes this account's stored links for the
			// tag, so the table matches the returned list. They are removed even when that list is
			// empty; later pages only add.
			if (StringHelper.isEmpty(this.requestEntity.getNext_openid())) {
				SpringHelper.AppGobalDao.updateBySql("delete from wx_user_tag where wx_id=? and tag_id=?", wxDefine.getWx_id(), this.requestEntity.getTagid());
			}
			// A tag with no members may return no data or no openid list. Either case leaves no
			// rows for the tag.
			if (this.returnEntity.getData() != null && this.returnEntity.getData().getOpenid() != null) {
				for (String open_id : this.returnEntity.getData().getOpenid()) {
					WxUserTag ug = new WxUserTag();
					ug.setOpen_id(open_id);
					ug.setWx_id(wxDefine.getWx_id());
					ug.setTag_id(this.requestEntity.getTagid());
					// A failed insert for one open id is swallowed so the remaining open ids are
					// still stored.
					try {
						SpringHelper.AppGobalDao.insert(ug);
					} catch (Exception ex) {
						// eat this kind of exception;
					}
				}
			}
		}
	}

}
