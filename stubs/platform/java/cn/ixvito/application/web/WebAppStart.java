// Stands in for the maker's platform: the host's start; boots Spring, then starts the modules.
package cn.ixvito.application.web;

import cn.ixvito.application.SpringHelper;
import cn.ixvito.frame.module.FrameModuleConfig;
import cn.ixvito.log.LogHelper;

import java.net.InetAddress;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.core.env.Environment;

@SpringBootApplication(scanBasePackages = "cn.ixvito")
public class WebAppStart {

	public static void main(String[] args) {
		SpringApplication.run(WebAppStart.class, args);
		startModules();
	}

	/**
	 * 创建设置frame.modules中的每个模块配置类并启动，记录是否成功；不抛出异常
	 */
	public static void startModules() {
		String modules = SpringHelper.getBean(Environment.class).getProperty("frame.modules", "cn.ixvito.weixin.util.WeiXinModuleConfig");
		for (String name : modules.split(",")) {
			name = name.trim();
			if (name.isEmpty()) {
				continue;
			}
			try {
				FrameModuleConfig config = (FrameModuleConfig) Class.forName(name).getDeclaredConstructor().newInstance();
				if (config.startModule()) {
					LogHelper.info("模块[" + config.getModule().getModule_alias() + "]启动成功");
				} else {
					LogHelper.warn("模块[" + config.getModule().getModule_alias() + "]启动失败");
				}
			} catch (Exception e) {
				LogHelper.warn("模块[" + name + "]启动失败：" + e);
			}
		}
	}

	/**
	 * @return 本机地址:服务端口
	 */
	public static String getIpAddressAndPort() {
		Environment env = SpringHelper.getBean(Environment.class);
		String port = env.getProperty("local.server.port", env.getProperty("server.port", "8080"));
		try {
			return InetAddress.getLocalHost().getHostAddress() + ":" + port;
		} catch (Exception e) {
			return "127.0.0.1:" + port;
		}
	}
}
