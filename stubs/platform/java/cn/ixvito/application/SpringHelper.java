// Stands in for the maker's platform: static access to the Spring context and the global DAO.
package cn.ixvito.application;

import cn.ixvito.jdbc.core.DatabaseDao;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

@Component
public class SpringHelper implements ApplicationContextAware {
	private static ApplicationContext context;
	/** 全局DAO，Spring启动时设置（早于任何模块启动） */
	public static DatabaseDao AppGobalDao;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		context = applicationContext;
		AppGobalDao = applicationContext.getBean(DatabaseDao.class);
	}

	public static <T> T getBean(Class<T> c) {
		return context.getBean(c);
	}
}
