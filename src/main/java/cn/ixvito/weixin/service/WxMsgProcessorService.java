/*
 * Configures per-account message processors in WX_MSG_PROCESSOR, where a row is identified by
 * wx_id and msg_type. addProcessor refuses a pair that already exists, editProcessor inserts or
 * overwrites it, and delProcessor removes it. The wx_id argument selects the account in every
 * case.
 */
package cn.ixvito.weixin.service;

import cn.ixvito.frame.data.model.FrameOptr;
import cn.ixvito.frame.service.FrameService;
import cn.ixvito.frame.util.FrameAssertUtil;
import cn.ixvito.weixin.data.dao.WxMsgProcessorDao;
import cn.ixvito.weixin.data.model.WxMsgProcessor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WxMsgProcessorService extends FrameService {
	@Autowired
	private WxMsgProcessorDao daoProcessor;

	/**
	 * This is an upsert keyed by wx_id and msg_type. A missing pair is inserted under the wx_id
	 * argument. An existing pair has its class, param, desc and run_thread overwritten.
	 */
	public void editProcessor(int wx_id, WxMsgProcessor processor, FrameOptr optr) {
		// process_param and process_desc may be empty; they are written exactly as given.
		FrameAssertUtil.checkParam(wx_id, processor.getMsg_type(), processor.getProcess_class(),
				processor.getRun_thread());

		String sql = "select * from WX_MSG_PROCESSOR where wx_id=? and msg_type=?";
		WxMsgProcessor wp = daoProcessor.findBySql(WxMsgProcessor.class, sql, wx_id, processor.getMsg_type());
		// The update text is prepared before the branch but is used only when the pair already
		// exists.
		sql = "update WX_MSG_PROCESSOR set process_class=?,process_param=?,process_desc=?,run_thread=? where wx_id=? and msg_type=?";
		if (wp == null) {
			// The processor's own wx_id is overwritten with the argument, so the insert lands on
			// the account that was checked.
			processor.setWx_id(wx_id);
			daoProcessor.insert(processor);
		} else {
			daoProcessor.updateBySql(sql, processor.getProcess_class(), processor.getProcess_param(),
					processor.getProcess_desc(), processor.getRun_thread(), wx_id, processor.getMsg_type());
		}
	}

	/**
	 * append a new process
	 */
	public void addProcessor(int wx_id, WxMsgProcessor processor, FrameOptr optr) {
		FrameAssertUtil.checkParam(wx_id, processor.getMsg_type(), processor.getProcess_class(),
				processor.getRun_thread());
		String sql = "select * from WX_MSG_PROCESSOR where wx_id=? and msg_type=?";
		WxMsgProcessor wp = daoProcessor.findBySql(WxMsgProcessor.class, sql, wx_id, processor.getMsg_type());
		// This is the same lookup as editProcessor, but here a found row is an error. For example,
		// a second processor for one msg_type on one account is rejected.
		FrameAssertUtil.isNull(wp, "该消息处理器已经配置，请勿重复配置！");
		processor.setWx_id(wx_id);
		daoProcessor.insert(processor);
	}

	public void delProcessor(int wx_id, String msg_type, FrameOptr optr) {
		String sql = "delete from WX_MSG_PROCESSOR where wx_id=? and msg_type=?";
		// Nothing here checks that a matching row existed.
		daoProcessor.updateBySql(sql, wx_id, msg_type);
	}

}
