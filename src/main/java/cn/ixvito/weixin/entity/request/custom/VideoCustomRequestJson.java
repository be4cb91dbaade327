package cn.ixvito.weixin.entity.request.custom;

import cn.ixvito.weixin.entity.request.custom.entity.Video;

/**
 * The msgtype "video" matches the name of the field that carries the video.
 */
public class VideoCustomRequestJson extends CustomRequestJson {
	private Video video;

	public VideoCustomRequestJson(Video video) {
		this.setMsgtype("video");
		this.video = video;
	}
}
