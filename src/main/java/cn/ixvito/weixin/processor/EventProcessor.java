/*
 * Dispatches each event to a processor class configured per account. The event name selects a
 * WxMsgProcessor record, and the class named in that record is created by reflection. The new
 * processor receives the account, message, parsed event, user and a fresh user log. Depending on
 * the record's run_thread, the event runs on a new thread with no reply, or it runs inline and its
 * reply is returned.
 */
package cn.ixvito.weixin.processor;

import cn.ixvito.frame.constants.FrameStatus;
import cn.ixvito.helper.LocalDateHelper;
import cn.ixvito.helper.StringHelper;
import cn.ixvito.log.LogHelper;
import cn.ixvito.weixin.data.model.WxMsgProcessor;
import cn.ixvito.weixin.data.model.WxUserLog;
import cn.ixvito.weixin.entity.message.EventMessage;
import cn.ixvito.weixin.entity.reply.WeiXinReply;
import cn.ixvito.weixin.processor.event.EvenBasicProcessor;
import cn.ixvito.weixin.util.WeiXinUtil;

public class EventProcessor extends AbstractProcessor<EventMessage> {

	@Override
	protected WeiXinReply handle() throws Exception {
		EvenBasicProcessor processor = null;
		WxMsgProcessor mPro = null;
		try {
			// The lookup key is "Event" plus the event name, lowercased and then
			// first-capitalized, e.g. "SUBSCRIBE" becomes "EventSubscribe".
			mPro = WeiXinUtil.getProcessorClass(wxDefine, "Event" + StringHelper.upperFirstChar(this.jsonEntity.getEvent().toLowerCase()));
			if (mPro == null) {
				return null;
			}
			processor = (EvenBasicProcessor) Class.forName(mPro.getProcess_class()).newInstance();
		} catch (Exception e) {
			LogHelper.error(e);
		}
		// A missing record has already returned. Reflection or cast failures are logged and also
		// end here.
		if (processor == null) {
			return null;
		}
		WxUserLog log = new WxUserLog();
		log.setMsg_time(LocalDateHelper.toLocalDateTime(msg_time));
		processor.setEntity(wxDefine,msg,jsonEntity,user,log);
		// When the record marks the event as threaded, the caller gets no reply at once.
		if (FrameStatus.Active.toString().equals(mPro.getRun_thread())) {
			new Thread(processor).start();
			return null;
		} else {
			return processor.handleEvent();
		}
	}
	
}
