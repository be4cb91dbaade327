// Stands in for the maker's platform: log helper over SLF4J.
package cn.ixvito.log;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class LogHelper {
	private static final Logger LOG = LoggerFactory.getLogger("cn.ixvito");

	public static void info(String msg) {
		LOG.info(msg);
	}

	public static void warn(String msg) {
		LOG.warn(msg);
	}

	public static void error(String msg) {
		LOG.error(msg);
	}

	public static void error(Throwable e) {
		LOG.error(String.valueOf(e.getMessage()), e);
	}
}
