// Stands in for the maker's platform: LocalDateTime helpers, text form yyyy-MM-dd HH:mm:ss.
package cn.ixvito.helper;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;

public abstract class LocalDateHelper {
	private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	public enum LocalDateCompareType {
		Millis
	}

	public static String format(LocalDateTime time) {
		return time.format(FORMAT);
	}

	public static LocalDateTime parseDateTime(String text) {
		return LocalDateTime.parse(text, FORMAT);
	}

	public static LocalDateTime toLocalDateTime(Date date) {
		return LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault());
	}

	/**
	 * @return a - b，单位由type决定（目前只有毫秒）
	 */
	public static Long calTimeDiff(LocalDateTime a, LocalDateTime b, LocalDateCompareType type) {
		return Duration.between(b, a).toMillis();
	}
}
