/*
 * Records a location report. It stores a location row for the sender with the reported latitude,
 * longitude and precision, then copies the same values onto the sender's wx_user row. Each write
 * is tried on its own, so a failed insert does not stop the update, and no reply is returned.
 */
package cn.ixvito.weixin.processor.event;

import cn.ixvito.application.SpringHelper;
import cn.ixvito.weixin.data.model.WxUserLocation;
import cn.ixvito.weixin.entity.reply.WeiXinReply;

import java.time.LocalDateTime;

public class EventLocationProcessor extends EvenBasicProcessor {

	private static final String UPDATE_USER_SQL = "update wx_user set active_time=?,location_latitude=?,location_longitude=?,location_precision=? where open_id=?";

	@Override
	public WeiXinReply handleEvent() throws Exception {
		WxUserLocation loc = new WxUserLocation();
		loc.setLoc_latitude(jsonEntity.getLatitude());
		loc.setLoc_longitude(jsonEntity.getLongitude());
		loc.setLoc_precision(jsonEntity.getPrecision());
		// The one timestamp is reused as active_time in the update, so both rows carry the same
		// time.
		loc.setLog_time(LocalDateTime.now());
		loc.setOpen_id(msg.getFromUserName());
		try {
			SpringHelper.AppGobalDao.insert(loc);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			SpringHelper.AppGobalDao.updateBySql(UPDATE_USER_SQL, new Object[] {
					loc.getLog_time(), loc.getLoc_latitude(),
					loc.getLoc_longitude(), loc.getLoc_precision(),
					msg.getFromUserName() });
		} catch (Exception e) {
		}
		return null;
	}

}
