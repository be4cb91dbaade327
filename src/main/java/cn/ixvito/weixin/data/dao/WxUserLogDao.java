/*
 * Records message activity. Incoming messages update the follower's last active time and, when the
 * account enables user logging, are stored as log rows. Outgoing customer-service messages are
 * stored as JSON log rows. Write failures are printed, never thrown.
 */
package cn.ixvito.weixin.data.dao;

import cn.ixvito.frame.constants.FrameStatus;
import cn.ixvito.helper.JsonHelper;
import cn.ixvito.jdbc.core.PlatformDaoSupport;
import cn.ixvito.weixin.data.model.WxDefine;
import cn.ixvito.weixin.data.model.WxUserLog;
import cn.ixvito.weixin.entity.message.BasicMessage;
import cn.ixvito.weixin.entity.request.custom.CustomRequestJson;

import java.time.LocalDateTime;
import java.util.Date;

import org.springframework.stereotype.Component;

/**
 * @function:消息记录
 */
@Component
public class WxUserLogDao extends PlatformDaoSupport<WxUserLog> {
	/**
	 * Sets the follower's last active time, keyed by open_id and account.
	 */
	private static final String UPDATE_SQL = "update wx_user set active_time=? where open_id=? and wx_id=?";
	/**
	 * The log id comes from the WX_USER_LOG_ID sequence.
	 */
	private static final String INSERT_LOG_SQL = "insert into wx_user_log(log_id,msg_time,msg_type,xml_value,open_id,send_flag,wx_id)"
			+ " values (WX_USER_LOG_ID.nextval,?,?,?,?,?,?)";

	/**
	 * @param wx
	 *            公众号定义
	 * @param msg
	 *            消息
	 * @param xml
	 *            消息原文
	 * @return 消息日期
	 */
	public Date logMessage(WxDefine wx, BasicMessage msg, String xml) {
		// The message time is in seconds and is multiplied by 1000 to get the milliseconds Date
		// expects; a value of 2 gives 2000 ms.
		Date log_time = new Date(msg.getCreateTime() * 1000);
		// The log insert and the active-time update each have their own try, so a failed insert
		// does not block the update.
		try {
			// 仅在公众号开启用户日志记录时保存
			if (FrameStatus.Active.equals(wx.getRecord_user_log())) {
				// 保存用户活动日志
				this.updateBySql(INSERT_LOG_SQL, new Object[] { log_time, msg.getMsgType(), xml, msg.getFromUserName(), FrameStatus.InActive, wx.getWx_id() });
			}
		} catch (Exception e) {
			// 避免消息日志记录失败不影响主体流程把错误消息吃掉
			e.printStackTrace();
		}
		// 更新粉丝表的操作时间
		try {
			// 独立保存用户最后活动时间
			this.updateBySql(UPDATE_SQL, new Object[] { log_time, msg.getFromUserName(), wx.getWx_id() });
		} catch (Exception e) {
			// 避免消息日志记录失败不影响主体流程把错误消息吃掉
			e.printStackTrace();
		}
		// The message time is returned even when both writes failed.
		return log_time;
	}

	/**
	 * @param wx_id
	 *            公众号标识
	 * @param msg
	 *            客服消息
	 * @return 消息日志对象
	 */
	public WxUserLog logMessage(int wx_id, CustomRequestJson msg) {
		// Builds a log row for an outgoing message.
		WxUserLog log = new WxUserLog();
		// 保存用户消息日志
		log.setMsg_time(LocalDateTime.now());
		log.setMsg_type(msg.getMsgtype());
		// The request is stored as JSON in the xml_value column.
		log.setXml_value(JsonHelper.fromObject(msg));
		// Marked Active, whereas incoming messages are logged as InActive.
		log.setSend_flag(FrameStatus.Active.toString());
		log.setOpen_id(msg.getTouser());
		log.setWx_id(wx_id);
		// A failed insert is printed and the method still returns the log.
		try {
			// 保存微信信息日志
			this.insert(log);
		} catch (Exception e) {
			// 避免消息日志记录失败不影响主体流程把错误消息吃掉
			e.printStackTrace();
		}
		// The return value alone does not show whether the insert succeeded.
		return log;
	}
}
