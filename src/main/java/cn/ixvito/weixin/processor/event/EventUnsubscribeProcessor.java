/*
 * Marks the sender as unsubscribed when a user record was supplied. Both its active and
 * unsubscribe times take the logged message time, and its status becomes inactive before the
 * record is saved.
 */
package cn.ixvito.weixin.processor.event;

import cn.ixvito.frame.constants.FrameStatus;
import cn.ixvito.weixin.entity.reply.WeiXinReply;

/**
 * 处理取消关注的事件
 */
public class EventUnsubscribeProcessor extends EvenBasicProcessor {

	@Override
	public WeiXinReply handleEvent() throws Exception {
		if (user != null) {
			user.setActive_time(log.getMsg_time());
			user.setUnsubscribe_time(log.getMsg_time());
			user.setWuser_status(FrameStatus.InActive.toString());
			daoWeiXin.update(user);
		}
		return null;

	}
}
