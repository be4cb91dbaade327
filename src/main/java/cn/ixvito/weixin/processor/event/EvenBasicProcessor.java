/*
 * Base for handlers of incoming event messages. A caller must first call setEntity to fill in the
 * message, its parsed event, the user, the log row and the account definition, and only then run
 * the handler, because handleEvent reads those fields. When the handler runs as a Runnable, any
 * exception is logged and its reply is discarded.
 */
package cn.ixvito.weixin.processor.event;

import cn.ixvito.application.SpringHelper;
import cn.ixvito.jdbc.core.DatabaseDao;
import cn.ixvito.log.LogHelper;
import cn.ixvito.weixin.data.model.WxDefine;
import cn.ixvito.weixin.data.model.WxUser;
import cn.ixvito.weixin.data.model.WxUserLog;
import cn.ixvito.weixin.entity.message.BasicMessage;
import cn.ixvito.weixin.entity.message.EventMessage;
import cn.ixvito.weixin.entity.reply.WeiXinReply;

public abstract class EvenBasicProcessor implements Runnable {

	protected BasicMessage msg;
	protected EventMessage jsonEntity;
	protected WxUser user;

	protected DatabaseDao daoWeiXin;
	protected WxUserLog log;
	protected WxDefine wxDefine;

	public EvenBasicProcessor() {
	}

	public void run() {
		try {
			handleEvent();
		} catch (Exception e) {
			LogHelper.error(e);
		}
	}

	public final void setEntity(WxDefine define, BasicMessage msg,
			EventMessage json, WxUser u, WxUserLog l) {
		this.msg = msg;
		this.jsonEntity = json;
		this.user = u;
		this.log = l;
		// The DAO comes from the shared SpringHelper global when the fields are set, not from the
		// caller.
		this.daoWeiXin = SpringHelper.AppGobalDao;
		this.wxDefine = define;
	}

	/**
	 * 处理事件
	 */
	public abstract WeiXinReply handleEvent() throws Exception;

}
