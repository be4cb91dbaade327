/*
 * Holds one location report received from a user: the openId, the time it arrived, and the
 * latitude, longitude and precision, each kept as text. Each report is keyed by a log id that has
 * its own named sequence.
 */
package cn.ixvito.weixin.data.model;

import cn.ixvito.jdbc.entity.Table;

import java.io.Serializable;
import java.time.LocalDateTime;

@Table(tableName = "WX_USER_LOCATION", keyColumn = "LOG_ID", sequenceName = "WX_USER_LOCATION_LOG_ID")
public class WxUserLocation implements Serializable {
	private static final long serialVersionUID = -3565866215671502008L;
	
	private Integer log_id;  //LOG_ID	int	是	自动编号
	private LocalDateTime log_time;  //LOG_TIME	timestamp	否	接收的时间
	private String open_id;  //OPEN_ID	varchar2(64)	否	用户的openid
	/**
	 * Coordinates are Strings, so they keep whatever text was received and must be parsed before
	 * any arithmetic; no numeric range check is made here.
	 */
	private String loc_latitude;  //LOC_LATITUDE	varchar2(32)	否	地理位置纬度
	private String loc_longitude;  //LOC_LONGITUDE	varchar2(32)	否	地理位置经度
	private String loc_precision;  //LOC_PRECISION	varchar2(32)	否	地理位置精度

	/**
	 * All fields start null, log_time included.
	 */
	public WxUserLocation() {
		super();
	}

	public Integer getLog_id() {
		return log_id;
	}

	public void setLog_id(Integer log_id) {
		this.log_id = log_id;
	}

	public LocalDateTime getLog_time() {
		return log_time;
	}

	public void setLog_time(LocalDateTime log_time) {
		this.log_time = log_time;
	}

	public String getOpen_id() {
		return open_id;
	}

	public void setOpen_id(String open_id) {
		this.open_id = open_id;
	}

	public String getLoc_latitude() {
		return loc_latitude;
	}

	public void setLoc_latitude(String loc_latitude) {
		this.loc_latitude = loc_latitude;
	}

	public String getLoc_longitude() {
		return loc_longitude;
	}

	public void setLoc_longitude(String loc_longitude) {
		this.loc_longitude = loc_longitude;
	}

	public String getLoc_precision() {
		return loc_precision;
	}

	public void setLoc_precision(String loc_precision) {
		this.loc_precision = loc_precision;
	}
}
