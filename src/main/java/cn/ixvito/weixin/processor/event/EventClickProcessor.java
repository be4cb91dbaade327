/*
 * Sends a menu click to a processor chosen by its event key. The key is lower-cased, passed
 * through StringHelper.upperFirstChar and prefixed with "EventKey". The processor class configured
 * under that name for the account is then created by reflection and given the same fields, and its
 * handleEventClick builds the reply.
 */
package cn.ixvito.weixin.processor.event;

import cn.ixvito.helper.StringHelper;
import cn.ixvito.log.LogHelper;
import cn.ixvito.weixin.data.model.WxMsgProcessor;
import cn.ixvito.weixin.entity.reply.WeiXinReply;
import cn.ixvito.weixin.util.WeiXinUtil;

/**
 * 处理菜单CLICK类事件基类
 */
public class EventClickProcessor extends EvenBasicProcessor {

	/**
	 * 响应自定义菜单
	 */
	@Override
	public WeiXinReply handleEvent() throws Exception {
		EventClickProcessor processor = null;
		WxMsgProcessor mPro = null;
		try {
			// A null event key throws here, inside the try, so the error is logged and null is
			// returned.
			mPro = WeiXinUtil.getProcessorClass(wxDefine, "EventKey"
					+ StringHelper.upperFirstChar(jsonEntity.getEventKey()
							.toLowerCase()));
			if (mPro == null) {
				return null;
			}
			// The configured class must extend EventClickProcessor. If it does not, the failed
			// cast is logged and null is returned.
			processor = (EventClickProcessor) Class.forName(
					mPro.getProcess_class()).newInstance();
		} catch (Exception e) {
			LogHelper.error(e);
		}
		if (processor == null) {
			return null;
		}
		processor.setEntity(wxDefine, msg, jsonEntity, user, log);
		return processor.handleEventClick();
	}

	/**
	 * 处理事件
	 */
	protected WeiXinReply handleEventClick() throws Exception {
		return null;
	}

}
