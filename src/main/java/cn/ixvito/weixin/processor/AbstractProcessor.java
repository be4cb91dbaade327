/*
 * Base class for the handlers of one incoming message type. setEntity must be called first: it
 * supplies the account definition, message time, parsed base message and raw XML, and it takes the
 * shared DAO from SpringHelper. process, which run also calls, unmarshals the XML into the
 * subclass's message type T. It then resolves the sender as a WxUser and finally calls the
 * subclass's handle. A failure at any of these steps yields a null reply.
 */
package cn.ixvito.weixin.processor;

import cn.ixvito.application.SpringHelper;
import cn.ixvito.frame.exception.BusinessException;
import cn.ixvito.helper.ClassHelper;
import cn.ixvito.jdbc.core.DatabaseDao;
import cn.ixvito.log.LogHelper;
import cn.ixvito.weixin.data.model.WxDefine;
import cn.ixvito.weixin.data.model.WxUser;
import cn.ixvito.weixin.entity.message.BasicMessage;
import cn.ixvito.weixin.entity.reply.WeiXinReply;
import cn.ixvito.weixin.request.UserinfoRequest;
import cn.ixvito.weixin.util.WeiXinUtil;

import java.io.StringReader;
import java.util.Date;

import javax.xml.bind.JAXBContext;

public abstract class AbstractProcessor<T> implements Runnable {
	protected BasicMessage msg;
	protected T jsonEntity;
	protected WxUser user;
	protected DatabaseDao daoWeiXin;
	protected Date msg_time;
	protected WxDefine wxDefine;
	protected String xml;
	private static final String FIND_WX_USER = "select * from wx_user where open_id=?";
	@Override
	public void run() {
		this.process();
	}
	
	public void setEntity(WxDefine wxDefine,Date msg_time,BasicMessage msg,String xml){
		this.msg = msg;
		this.msg_time = msg_time;
		this.xml = xml;
		this.wxDefine = wxDefine;
		this.daoWeiXin = SpringHelper.AppGobalDao;
	}
	
	public WeiXinReply process() {
		try {
			// The JAXB context is built from BasicMessage plus the class that
			// ClassHelper.getGenericsClass returns for the concrete subclass.
			this.jsonEntity = (T) JAXBContext.newInstance(BasicMessage.class, ClassHelper.getGenericsClass(this.getClass())).createUnmarshaller().unmarshal(new StringReader(xml));
		} catch (Exception e) {
			LogHelper.error(e);
		}
		// A parse failure is logged above and ends processing with no reply.
		if(this.jsonEntity==null){
			return null;
		}
		try {
			this.user = this.findWxUser();
		} catch (Exception e) {
			LogHelper.error(e);
		}
		if(this.user==null){
			return null;
		}
		try {
			// A BusinessException ends with no reply and is not logged, while any other exception
			// is logged first.
			return this.handle();
		} catch (BusinessException e) {
			return null;
		} catch (Exception e) {
			LogHelper.error(e);
			return null;
		}
	}

	/**
	 * Looks up the sender's open id in wx_user. When no row exists, it fetches the profile through
	 * UserinfoRequest, using the account that matches the message's recipient code.
	 */
	protected WxUser findWxUser() {
		WxUser u = daoWeiXin.findBySql(WxUser.class, FIND_WX_USER, new Object[] { msg.getFromUserName() });
		if (u == null) {
			// 本地无记录时向微信接口拉取用户信息
			UserinfoRequest uReq = new UserinfoRequest(msg.getFromUserName());
			uReq.setWxDefine(WeiXinUtil.getWxDefineByCode(this.msg.getToUserName()));
			u = uReq.request();
		}
		return u;
	}

	protected abstract WeiXinReply handle() throws Exception;

}
