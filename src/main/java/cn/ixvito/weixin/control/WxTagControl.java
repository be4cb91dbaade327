package cn.ixvito.weixin.control;

import cn.ixvito.application.web.Ajax;
import cn.ixvito.frame.control.FrameControl;
import cn.ixvito.helper.StringHelper;
import cn.ixvito.jdbc.entity.Pager;
import cn.ixvito.weixin.constants.WxResId;
import cn.ixvito.weixin.data.dao.WxTagDao;
import cn.ixvito.weixin.data.model.WxTag;
import cn.ixvito.weixin.service.WxTagService;

import java.util.ArrayList;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 
 * @ClassName: WxTagControl
 * @Description: 标签管理
 */
@RestController
public class WxTagControl extends FrameControl {

	@Autowired
	private WxTagDao daoTag;
	@Autowired
	private WxTagService sTag;

	/**
	 * 
	 * @method page
	 * @Description 分页列表
	 * @param @param wx_id
	 * @param @param start
	 * @param @param limit
	 * @param @param query
	 * @param @param order
	 * @param @param type
	 * @param @return
	 * @return Ajax
	 */
	@RequestMapping("weixin/tag/page")
	public Ajax page(Integer wx_id, int start, int limit, String query, String order, String type) {
		if (wx_id == null) {
			return new Ajax(new Pager<WxTag>(new ArrayList<WxTag>()));
		}
		order = StringHelper.isEmpty(order) ? "create_time" : order;
		type = StringHelper.isEmpty(type) ? "DESC" : type;
		return new Ajax(daoTag.pageTag(wx_id, start, limit, query, getQueryOrder(order, type)));
	}

	/**
	 * 
	 * @method all
	 * @Description 所有标签列表
	 * @param @param wx_id
	 * @param @return
	 * @return Ajax
	 */
	@RequestMapping("weixin/tag/all")
	public Ajax all(int wx_id) {
		return new Ajax(daoTag.listTag(wx_id));
	}

	/**
	 * 
	 * @method add
	 * @Description 新增加标签
	 * @param @param Tag
	 * @param @return
	 * @return Ajax
	 */
	@RequestMapping("weixin/tag/add")
	public Ajax add(WxTag Tag) {
		authOptrRole(WxResId.Tag_Manage);
		sTag.addTag(Tag, getFrameOptr());
		return new Ajax();
	}

	/**
	 * 
	 * @method edit
	 * @Description 编辑标签
	 * @param @param Tag
	 * @param @return
	 * @return Ajax
	 */
	@RequestMapping("weixin/tag/edit")
	public Ajax edit(WxTag Tag) {
		authOptrRole(WxResId.Tag_Manage);
		sTag.editTag(Tag, getFrameOptr());
		return new Ajax();
	}

	/**
	 * 
	 * @method delete
	 * @Description 删除标签
	 * @param @param wx_id
	 * @param @param tag_id
	 * @param @return
	 * @return Ajax
	 */
	@RequestMapping("weixin/tag/delete")
	public Ajax delete(int wx_id, int tag_id) {
		authOptrRole(WxResId.Tag_Manage);
		sTag.delTag(wx_id, tag_id, getFrameOptr());
		return new Ajax();
	}

	/**
	 * 
	 * @method sync
	 * @Description 同步标签
	 * @param @param wx_id
	 * @param @return
	 * @return Ajax
	 */
	@RequestMapping("weixin/tag/sync")
	public Ajax sync(int wx_id) {
		authOptrRole(WxResId.Tag_Manage);
		sTag.syncTag(wx_id, getFrameOptr());
		return new Ajax();
	}

	/**
	 * 
	 * @method syncUser
	 * @Description 同步标签用户
	 * @param @param wx_id
	 * @param @param tag_id
	 * @param @return
	 * @return Ajax
	 */
	@RequestMapping("weixin/tag/sync/user")
	public Ajax syncUser(int wx_id, int tag_id) {
		authOptrRole(WxResId.Tag_Manage);
		sTag.syncTagUser(wx_id, tag_id, getFrameOptr());
		return new Ajax();
	}

	/**
	 * 
	 * @method syncAll
	 * @Description 同步公众号下的所有标签的下面的粉丝
	 * @param @param wx_id
	 * @param @return
	 * @return Ajax
	 */
	@RequestMapping("weixin/tag/sync/all")
	public Ajax syncAll(int wx_id) {
		authOptrRole(WxResId.Tag_Manage);
		sTag.syncTagAll(wx_id, getFrameOptr());
		return new Ajax();
	}

}
