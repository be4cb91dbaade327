/*
 * Exposes two endpoints that push a customer-service message to one follower of a WeChat account.
 * Each builds a request JSON of the right subtype, addresses it to open_id, and wraps it in a
 * MessageCustomSendRequest bound to the account wx_id. It sends the request, then records the JSON
 * through the user log DAO. The text endpoint also records the content through the user service
 * under the current operator; the media endpoint does not.
 */
package cn.ixvito.weixin.control;

import cn.ixvito.application.web.Ajax;
import cn.ixvito.frame.control.FrameControl;
import cn.ixvito.frame.exception.BusinessException;
import cn.ixvito.frame.util.FrameAssertUtil;
import cn.ixvito.weixin.data.dao.WxUserLogDao;
import cn.ixvito.weixin.data.model.WxMaterial;
import cn.ixvito.weixin.entity.request.custom.CustomRequestJson;
import cn.ixvito.weixin.entity.request.custom.ImageCustomRequestJson;
import cn.ixvito.weixin.entity.request.custom.TextCustomRequestJson;
import cn.ixvito.weixin.entity.request.custom.VideoCustomRequestJson;
import cn.ixvito.weixin.entity.request.custom.VoiceCustomRequestJson;
import cn.ixvito.weixin.entity.request.custom.entity.Video;
import cn.ixvito.weixin.request.MessageCustomSendRequest;
import cn.ixvito.weixin.service.WxUserService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 微信客户消息发送
 *
 */
@RestController
public class WxCustomSendControl extends FrameControl{

	@Autowired
	private WxUserLogDao daoLog;
	@Autowired
	private WxUserService sUser;
	
	/***
	 * 发送普通文本消息
	 * @param wx_id
	 * @param open_id
	 * @param content
	 * @return
	 */
	@RequestMapping("weixin/custom/send/text")
	public Ajax text(int wx_id,String open_id,String content) {
		//检测参数
		FrameAssertUtil.isNotEmpty(content, "文本消息不允许为空");
		// The content goes into the text JSON unchanged; the recipient is set separately through
		// setTouser.
		TextCustomRequestJson json = new  TextCustomRequestJson(content);
		json.setTouser(open_id);
		MessageCustomSendRequest rq = new MessageCustomSendRequest(json);
		rq.setWxDefine(wx_id);
		// Both log writes come after request(), so a message is recorded only once the send call
		// has returned.
		rq.request();
		daoLog.logMessage(wx_id, json);
		sUser.logMessage(getFrameOptr(), open_id, content);
		return new Ajax();
	}
	/**
	 * 发送普通消息,暂不支持发送图文,新闻,卡券,客户卡券
	 * @param wx_id
	 * @param open_id
	 * @param media
	 * @return
	 */
	@RequestMapping("weixin/custom/send/media")
	public Ajax media(int wx_id,String open_id,WxMaterial media) {
		CustomRequestJson json = null;
		// The material type is compared case-insensitively, so "IMAGE" and "image" both pick the
		// image JSON. The media must carry a non-null type, because equalsIgnoreCase is called on
		// it.
		if (media.getMaterial_type().equalsIgnoreCase("image")) {
			json = new ImageCustomRequestJson(media.getMedia_id());
		} else if (media.getMaterial_type().equalsIgnoreCase("video")) {
			// A video message needs a title as well as a media id, so the material's name is used
			// as the title.
			Video video = new Video();
			video.setMedia_id(media.getMedia_id());
			video.setTitle(media.getName());
			json = new VideoCustomRequestJson(video);
		} else if (media.getMaterial_type().equalsIgnoreCase("voice")) {
			json = new VoiceCustomRequestJson(media.getMedia_id());
		} else {
			// Any other type, for example "news", is rejected here, before any request is built or
			// sent.
			throw new BusinessException("不支持该格式的媒体文件");
		}
		// json is non-null at this point, because every branch that does not assign it throws.
		json.setTouser(open_id);
		MessageCustomSendRequest rq = new MessageCustomSendRequest(json);
		rq.setWxDefine(wx_id);
		rq.request();
		daoLog.logMessage(wx_id, json);
		return new Ajax();
	}
}
