/*
 * Fetches one follower's profile from WeChat's user/info and mirrors it into WxUser and WxUserTag.
 * processBusiness copies the reply onto a fresh WxUser and keeps the stored row's wuser_id. It
 * sets status and times from the subscribe flag, then inserts or updates the row and rebuilds the
 * tag links. The built WxUser becomes the result.
 */
package cn.ixvito.weixin.request;

import cn.ixvito.application.SpringHelper;
import cn.ixvito.frame.constants.FrameStatus;
import cn.ixvito.helper.LocalDateHelper;
import cn.ixvito.helper.StringHelper;
import cn.ixvito.log.LogHelper;
import cn.ixvito.weixin.data.model.WxUser;
import cn.ixvito.weixin.data.model.WxUserTag;
import cn.ixvito.weixin.entity.response.UserinfoResponseJson;

import java.time.LocalDateTime;
import java.util.Date;

import org.springframework.beans.BeanUtils;

public class UserinfoRequest extends AbstractRequest<UserinfoResponseJson, WxUser, String> {
	private String open_id;

	public UserinfoRequest(String open_id) {
		this.open_id = open_id;
	}

	private final String url = "https://api.weixin.qq.com/cgi-bin/user/info?";

	@Override
	protected String makeUrl() {
		return new StringBuilder(url).append("access_token=").append(wxDefine.getApp_accesstoken()).append("&openid=")
				.append(open_id).toString();
	}

	@Override
	public void processBusiness() {
		// An empty openid in the reply ends processing with nothing stored and returnEntity left
		// as it was.
		if (StringHelper.isEmpty(jsonEntity.getOpenid())) {
			return;
		}
		// A lookup by open_id alone decides insert or update, and u only carries the stored
		// wuser_id across.
		WxUser u = SpringHelper.AppGobalDao.find(WxUser.class, "open_id", jsonEntity.getOpenid());
		boolean newUser = false;
		if (u == null) {
			newUser = true;
			u = new WxUser();
			u.setOpen_id(jsonEntity.getOpenid());
			u.setWx_id(wxDefine.getWx_id());
		}

		WxUser wxUser = new WxUser();
		BeanUtils.copyProperties(jsonEntity, wxUser);
		wxUser.setWx_id(wxDefine.getWx_id());
		// u cannot be null here, because the branch above replaces null with a new WxUser.
		if (u != null) {
			wxUser.setWuser_id(u.getWuser_id());
		}

		if (jsonEntity.getSubscribe() == 1) {
			wxUser.setActive_time(LocalDateTime.now());
			// subscribe_time arrives in seconds, and 1000L makes the multiply use long arithmetic
			// for Date's milliseconds, e.g. 1500000000 becomes 1500000000000.
			wxUser.setSubscribe_time(LocalDateHelper.toLocalDateTime(new Date(jsonEntity.getSubscribe_time() * 1000L)));
			wxUser.setLast_subscribe_time(wxUser.getSubscribe_time());
			wxUser.setOpen_id(jsonEntity.getOpenid());
			wxUser.setWuser_status(FrameStatus.Active.toString());
			wxUser.setSubscribe_scene(jsonEntity.getSubscribe_scene());
		} else {
			// This branch does not set open_id, so the save below runs only if copyProperties
			// filled it.
			wxUser.setWuser_status(FrameStatus.InActive.toString());
		}

		if (!StringHelper.isEmpty(wxUser.getOpen_id())) {
			// A failed insert or update is logged and swallowed, so the tag rebuild below still
			// runs.
			try {
				if (newUser) {
					SpringHelper.AppGobalDao.insert(wxUser);
				} else {
					SpringHelper.AppGobalDao.update(wxUser);
				}
			} catch (Exception e) {
				LogHelper.error(e);
			}

			// All tag links for this openid are removed, whatever their wx_id, before tagid_list
			// is inserted again. This makes the table match WeChat's list.
			SpringHelper.AppGobalDao.delete(WxUserTag.class, "open_id", wxUser.getOpen_id());
			if (jsonEntity.getTagid_list() != null) {
				for (int tag_id : jsonEntity.getTagid_list()) {
					WxUserTag tag = new WxUserTag();
					tag.setOpen_id(wxUser.getOpen_id());
					tag.setTag_id(tag_id);
					tag.setWx_id(wxDefine.getWx_id());
					SpringHelper.AppGobalDao.insert(tag);
				}
			}
		}
		// The built user is returned even when the save was skipped.
		returnEntity = wxUser;
	}

}
