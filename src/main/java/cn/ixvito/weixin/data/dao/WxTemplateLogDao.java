/*
 * Inserts a template message log row, filling in the current time when none is set, and returns
 * the same object.
 */
package cn.ixvito.weixin.data.dao;

import cn.ixvito.jdbc.core.PlatformDaoSupport;
import cn.ixvito.weixin.data.model.WxTemplateLog;

import java.time.LocalDateTime;

import org.springframework.stereotype.Component;

/**
 * @function:消息通知日志Dao
 */
@Component
public class WxTemplateLogDao extends PlatformDaoSupport<WxTemplateLog> {

	/**
	 * 保存模板消息日志，未设置日志时间时取当前时间
	 * 
	 * @param log
	 *            模板消息日志
	 * @return WxTemplateLog对象
	 */
	public WxTemplateLog logTemplate(WxTemplateLog log) {
		// A caller-supplied log_time is kept as given.
		if (log.getLog_time() == null) {
			log.setLog_time(LocalDateTime.now());
		}
		insert(log);
		return log;
	}
}
