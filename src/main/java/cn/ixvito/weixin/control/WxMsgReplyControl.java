/*
 * Provides the endpoints that list, save and delete automatic message replies for a WeChat
 * account. Listing goes straight to the DAO. The save and delete endpoints first call authOptrRole
 * with MsgReply_Manage and then delegate to the reply service with the current operator. A single
 * edit endpoint serves both create and update, depending on whether the submitted reply carries an
 * id.
 */
package cn.ixvito.weixin.control;

import cn.ixvito.application.web.Ajax;
import cn.ixvito.frame.control.FrameControl;
import cn.ixvito.jdbc.entity.Pager;
import cn.ixvito.weixin.constants.WxResId;
import cn.ixvito.weixin.data.dao.WxMsgReplyDao;
import cn.ixvito.weixin.data.model.WxMsgReply;
import cn.ixvito.weixin.service.WxMsgReplyService;

import java.util.ArrayList;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 微信消息自动回复
 *
 */
@RestController
public class WxMsgReplyControl extends FrameControl {
	@Autowired
	private WxMsgReplyDao daoMsgReply;
	@Autowired
	private WxMsgReplyService sMsgReply;
	/**
	 * 列表
	 * @param wx_id
	 * @param start
	 * @param limit
	 * @param query
	 * @param order
	 * @param type
	 * @return
	 */
	@RequestMapping("weixin/msgreply/page")
	public Ajax page(Integer wx_id,int start,int limit,String query,String order,String type) {
		// A null account id returns an empty pager instead of querying.
		if(wx_id == null) {
			return new Ajax(new Pager(new ArrayList<WxMsgReply>()));
		}
		return new Ajax(daoMsgReply.pageMsgReply(wx_id,start, limit, query, getQueryOrder(order, type)));
	}
	/**
	 * 编辑
	 * @param wx_id
	 * @param msgreply 微信自动回复设定
	 * @return
	 */
	@RequestMapping("weixin/msgreply/edit")
	public Ajax edit(int wx_id, WxMsgReply msgreply) {
		authOptrRole(WxResId.MsgReply_Manage);
		// A reply that already has msg_id is updated. One without it, as in a new form submission,
		// is added.
		if(msgreply.getMsg_id() != null) {
			sMsgReply.editMsgReply(wx_id, msgreply, getFrameOptr());
		}else {
			sMsgReply.addMsgReply(wx_id,msgreply, getFrameOptr()); 
		}
		return new Ajax();
	}
	/***
	 * 删除
	 * @param wx_id
	 * @param msg_id
	 * @return
	 */
	@RequestMapping("weixin/msgreply/delete")
	public Ajax delete(int wx_id, int msg_id) {
		authOptrRole(WxResId.MsgReply_Manage);
		// A reply is removed by both the account id and its msg_id, and the current operator is
		// passed along with them.
		sMsgReply.delMsgReply(wx_id, msg_id, getFrameOptr());
		return new Ajax();
	}
}
