/*
 * Answers text messages from the account's reply map. The message content is used as the key, the
 * "Default" entry is the fallback, and there is no reply when neither is present.
 */
package cn.ixvito.weixin.processor;

import cn.ixvito.weixin.entity.message.TextMessage;
import cn.ixvito.weixin.entity.reply.TextReply;
import cn.ixvito.weixin.entity.reply.WeiXinReply;

public class TextProcessor extends AbstractProcessor<TextMessage> {

	@Override
	protected WeiXinReply handle() throws Exception{
		// 按消息内容匹配自动回复，无匹配时使用Default回复
		String msg = this.jsonEntity.getContent();
		// A direct match takes priority even when a Default entry also exists.
		if (wxDefine.getMsgReplyMap().containsKey(msg)) {
			TextReply reply = new TextReply();
			reply.setContent(wxDefine.getMsgReplyMap().get(msg));
			return reply;
		} else if (wxDefine.getMsgReplyMap().containsKey("Default")) {
			TextReply reply = new TextReply();
			reply.setContent(wxDefine.getMsgReplyMap().get("Default"));
			return reply;
		} else {
			return null;
		}
	}
}
