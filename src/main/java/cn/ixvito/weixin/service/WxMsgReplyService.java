/*
 * Maintains keyword replies in wx_msg_reply, keeping msg_name unique within a wx_id. Adding and
 * editing both require a name and content and check for a name clash. Deleting removes by wx_id
 * and msg_id.
 */
package cn.ixvito.weixin.service;

import cn.ixvito.frame.data.model.FrameOptr;
import cn.ixvito.frame.service.FrameService;
import cn.ixvito.frame.util.FrameAssertUtil;
import cn.ixvito.weixin.data.dao.WxMsgReplyDao;
import cn.ixvito.weixin.data.model.WxMsgReply;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WxMsgReplyService extends FrameService {
	@Autowired
	private WxMsgReplyDao daoReply;

	public void addMsgReply(int wx_id, WxMsgReply msg, FrameOptr optr) {
		FrameAssertUtil.checkParam(msg.getMsg_name(), msg.getMsg_content());
		final String sql = "select * from wx_msg_reply where wx_id=? and msg_name=?";
		WxMsgReply mReply = daoReply.findBySql(WxMsgReply.class, sql, wx_id, msg.getMsg_name());
		FrameAssertUtil.isNull(mReply, "关键字[" + msg.getMsg_name() + "]已经存在");
		// msg is inserted as given, and its wx_id is not set from the argument used for the clash
		// check.
		daoReply.insert(msg);
	}

	public void editMsgReply(int wx_id, WxMsgReply msg, FrameOptr optr) {
		FrameAssertUtil.checkParam(msg.getMsg_name(), msg.getMsg_content());
		// The reply must already exist by msg_id before its new name is checked.
		WxMsgReply wp = daoReply.find(msg.getMsg_id());
		FrameAssertUtil.isNotNull(wp, "基础数据错误：关键字不存在");
		final String sql = "select * from wx_msg_reply where wx_id=? and msg_name=? and msg_id!=?";
		// Excluding its own msg_id lets an edit keep its name, while another reply with that name
		// on this account blocks it.
		FrameAssertUtil.isNull(daoReply.findBySql(sql, wx_id, msg.getMsg_name(), msg.getMsg_id()),
				"关键字[" + msg.getMsg_name() + "]已经存在");
		daoReply.update(msg);
	}

	public void delMsgReply(int wx_id, int msg_id, FrameOptr optr) {
		final String sql = "delete from wx_msg_reply where wx_id=? and msg_id=?";
		// Matching on wx_id as well leaves a msg_id belonging to another account untouched.
		daoReply.updateBySql(sql, wx_id, msg_id);
	}

}
