// Stands in for the maker's platform: base of admin controls; sign-in stand-in from settings frame.optr.*.
package cn.ixvito.frame.control;

import cn.ixvito.application.SpringHelper;
import cn.ixvito.application.web.AjaxControl;
import cn.ixvito.frame.data.model.FrameOptr;
import cn.ixvito.frame.exception.BusinessException;
import cn.ixvito.helper.StringHelper;
import cn.ixvito.jdbc.entity.QueryOrder;

import java.util.HashSet;
import java.util.Set;

import org.springframework.core.env.Environment;

public abstract class FrameControl extends AjaxControl {

	/**
	 * 当前操作员，取自设置 frame.optr.id / name / admin / res-ids
	 */
	protected FrameOptr getFrameOptr() {
		Environment env = SpringHelper.getBean(Environment.class);
		FrameOptr optr = new FrameOptr();
		optr.setOptr_id(env.getProperty("frame.optr.id"));
		optr.setOptr_name(env.getProperty("frame.optr.name"));
		optr.setAdmin(env.getProperty("frame.optr.admin", Boolean.class, false));
		Set<Integer> ids = new HashSet<>();
		for (String s : env.getProperty("frame.optr.res-ids", "").split(",")) {
			if (!s.trim().isEmpty()) {
				ids.add(Integer.valueOf(s.trim()));
			}
		}
		optr.setRes_ids(ids);
		return optr;
	}

	/**
	 * @return 排序字段为空时返回null；type为DESC（不区分大小写）时倒序，否则正序
	 */
	protected QueryOrder getQueryOrder(String order, String type) {
		if (StringHelper.isEmpty(order)) {
			return null;
		}
		return new QueryOrder(order, "DESC".equalsIgnoreCase(type) ? QueryOrder.QueryOrderType.DESC : QueryOrder.QueryOrderType.ASC);
	}

	protected void authOptrRole(int res_id) {
		if (!getFrameOptr().getRes_ids().contains(res_id)) {
			throw new BusinessException("没有操作权限[" + res_id + "]");
		}
	}

	protected void authAdminRole() {
		if (!getFrameOptr().isAdmin()) {
			throw new BusinessException("只有管理员可以进行此操作");
		}
	}
}
