/*
 * Voice message handler whose handle returns null, so process gives no reply.
 */
package cn.ixvito.weixin.processor;

import cn.ixvito.weixin.entity.message.VoiceMessage;
import cn.ixvito.weixin.entity.reply.WeiXinReply;

public class VoiceProcessor extends AbstractProcessor<VoiceMessage> {
	@Override
	protected WeiXinReply handle() throws Exception {
		return null;
	}
	
	
}
