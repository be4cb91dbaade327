/*
 * Video message handler whose handle returns null, so process gives no reply.
 */
package cn.ixvito.weixin.processor;

import cn.ixvito.weixin.entity.message.VideoMessage;
import cn.ixvito.weixin.entity.reply.WeiXinReply;

public class VideoProcessor extends AbstractProcessor<VideoMessage> {

	@Override
	protected WeiXinReply handle() throws Exception {
		return null;
	}
	
}
