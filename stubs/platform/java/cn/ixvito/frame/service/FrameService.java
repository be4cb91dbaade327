// Stands in for the maker's platform: base of services; the operation log is a log line.
package cn.ixvito.frame.service;

import cn.ixvito.frame.data.model.FrameOptr;
import cn.ixvito.log.LogHelper;

public abstract class FrameService {

	/**
	 * 记录操作日志
	 */
	protected void log(FrameOptr optr, String type, String key, String content) {
		LogHelper.info("操作日志[" + (optr == null ? "" : optr.getOptr_name()) + "] " + type + " " + key + ": " + content);
	}
}
