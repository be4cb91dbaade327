/*
 * Serves the HTTP endpoints for one account's followers: a paged follower list, tag lookup and
 * assignment, remark editing, and syncing one follower or all of them. Reads go straight to
 * WxUserDao, while every change goes through WxUserService together with the operator returned by
 * getFrameOptr(). A full sync first creates a FrameThread record, then runs the service on a new
 * thread and returns at once. The response carries the record and its id, so the client can follow
 * progress after the request has ended.
 */
package cn.ixvito.weixin.control;

import cn.ixvito.application.web.Ajax;
import cn.ixvito.frame.constants.FrameThreadCallbackType;
import cn.ixvito.frame.control.FrameControl;
import cn.ixvito.frame.data.model.FrameOptr;
import cn.ixvito.frame.data.model.FrameThread;
import cn.ixvito.frame.thread.FrameThreadHelper;
import cn.ixvito.helper.StringHelper;
import cn.ixvito.jdbc.entity.Pager;
import cn.ixvito.weixin.constants.WxResId;
import cn.ixvito.weixin.data.dao.WxUserDao;
import cn.ixvito.weixin.data.model.WxDefine;
import cn.ixvito.weixin.data.model.WxTag;
import cn.ixvito.weixin.data.model.WxUserTag;
import cn.ixvito.weixin.service.WxUserService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @function:公众号用户管理
 */
@RestController
public class WxUserControl extends FrameControl {

	/**
	 * Used for the reads: the paged list, tag rows and the account definition.
	 */
	@Autowired
	private WxUserDao daoUser;
	/**
	 * Performs every change and sync, always with the current operator passed in.
	 */
	@Autowired
	private WxUserService sUser;

	/**
	 * 公众号用户数据列表
	 * 
	 * @param wx_id
	 *            公众号标识
	 * @param start
	 * @param limit
	 * @param query
	 *            查询字符串(关键字)
	 * @param order
	 *            排序字段
	 * @param type
	 *            排序方式
	 * @return Ajax返回json对象
	 */
	@RequestMapping({ "weixin/user/page" })
	public Ajax page(Integer wx_id, int start, int limit, String query, String order, String type) {
		// When no account is selected, an empty pager is returned before the role check or any
		// query runs.
		if (wx_id == null) {
			return new Ajax(new Pager(new ArrayList<>()));
		}
		// The User_Page role check runs only on the path that actually queries followers.
		authOptrRole(WxResId.User_Page);
		// With no order and no type given, these defaults produce "active_time" "DESC", so the
		// most recently active followers come first.
		order = StringHelper.isEmpty(order) ? "active_time" : order;
		type = StringHelper.isEmpty(type) ? "DESC" : type;
		return new Ajax(daoUser.pageUser(wx_id, start, limit, query, getQueryOrder(order, type)));
	}

	/**
	 * 公众号用户标签查询
	 * 
	 * @param wx_id
	 *            公众号标识
	 * @param open_id
	 *            用户唯一标识
	 * @return Ajax返回json对象
	 */
	@RequestMapping({ "weixin/user/tags/query" })
	public Ajax queryTags(int wx_id, String open_id) {
		// TagArray holds all of the account's tags, newest first. UserTagsArray holds this
		// follower's tag links, selected by open_id alone without a wx_id filter.
		Map<String, Object> map = new HashMap<>();
		map.put("TagArray", daoUser.listBySql(WxTag.class, "select * from wx_tag where wx_id=? order by create_time desc", wx_id));
		map.put("UserTagsArray", daoUser.list(WxUserTag.class, "open_id", open_id));
		return new Ajax(map);
	}

	/**
	 * 公众号用户标签保存
	 * 
	 * @param wuser_id
	 *            微信用户的标识（公众号和用户的id）
	 * @param tag_ids
	 *            标签id数组
	 * @return Ajax返回json对象
	 */
	@RequestMapping({ "weixin/user/tags/save" })
	public Ajax saveTag(int wuser_id, Integer[] tag_ids) {
		// A request without tag_ids binds to null, which is replaced with an empty array so the
		// service always receives an array.
		if (tag_ids == null) {
			tag_ids = new Integer[0];
		}
		sUser.modifyUserTags(wuser_id, tag_ids, getFrameOptr());
		return new Ajax();
	}

	/**
	 * 公众号用户备注保存
	 * 
	 * @param wx_id
	 *            公众号标识
	 * @param open_id
	 *            用户唯一标识
	 * @param remark
	 *            备注信息
	 * @return Ajax返回json对象
	 */
	@RequestMapping({ "weixin/user/remark/save" })
	public Ajax saveRemark(int wx_id, String open_id, String remark) {
		sUser.modifyUserRemark(wx_id, open_id, remark, getFrameOptr());
		return new Ajax();
	}

	/**
	 * 公众号用户数据同步
	 * 
	 * @param wx_id
	 *            公众号标识
	 * @param open_id
	 *            用户唯一标识
	 * @return Ajax返回json对象
	 */
	@RequestMapping({ "weixin/user/sync" })
	public Ajax syncUser(int wx_id, String open_id) {
		sUser.syncUser(wx_id, open_id, getFrameOptr());
		return new Ajax();
	}

	/**
	 * 公众号用户全部数据同步
	 * 
	 * @param wx_id
	 *            公众号标识
	 * @return Ajax返回json对象
	 */
	@RequestMapping({ "weixin/user/sync/all" })
	public Ajax syncUserAll(int wx_id) {
		// Read here on the request thread and handed to the background job, so the job runs with
		// this request's operator.
		FrameOptr optr = getFrameOptr();
		WxDefine wx = daoUser.find(WxDefine.class, "wx_id", wx_id);
		// 创建用户数据同步线程
		FrameThread thread = FrameThreadHelper.createThread("微信插件-同步用户",
				new StringBuilder("同步【").append(wx.getWx_name()).append("】微信公众号关注用户").toString(),
				FrameThreadCallbackType.Swal, "用户同步完成...", getFrameOptr());
		// The thread is started directly and not joined, so the response goes back before the sync
		// finishes.
		new Thread(() -> {
			sUser.syncUserAll(thread, wx_id, optr);
		}).start();
		// The entity and the thread id both identify the job whose progress the client tracks.
		Ajax ajax = new Ajax();
		ajax.setEntity(thread);
		ajax.setThreadId(thread.getThread_id());
		return ajax;
	}
}
