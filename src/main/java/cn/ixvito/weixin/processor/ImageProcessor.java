/*
 * Image message handler whose handle returns null, so process gives no reply.
 */
package cn.ixvito.weixin.processor;

import cn.ixvito.weixin.entity.message.ImageMessage;
import cn.ixvito.weixin.entity.reply.WeiXinReply;

public class ImageProcessor extends AbstractProcessor<ImageMessage> {

	@Override
	protected WeiXinReply handle() throws Exception {
		return null;
	}
	
}
