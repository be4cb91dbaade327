// Stands in for the maker's platform: java.util.Date helpers.
package cn.ixvito.helper;

import java.util.Calendar;
import java.util.Date;

public abstract class DateHelper {

	/**
	 * 当前时间加上数值
	 * @param calendarField Calendar的字段，如 Calendar.YEAR
	 */
	public static Date addValues(int calendarField, int amount) {
		Calendar c = Calendar.getInstance();
		c.add(calendarField, amount);
		return c.getTime();
	}
}
