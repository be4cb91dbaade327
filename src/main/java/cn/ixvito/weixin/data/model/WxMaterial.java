package cn.ixvito.weixin.data.model;

import cn.ixvito.jdbc.entity.Table;

import java.io.Serializable;
import java.util.Date;

/**
 * Maps to WX_MATERIAL with key MEDIA_ID and no sequence: media ids are given by WeChat.
 * local_file_id points to FRAME_FILE.FILE_ID when the material has a local copy.
 */
@Table(tableName = "WX_MATERIAL", keyColumn = "MEDIA_ID", sequenceName = "")
public class WxMaterial implements Serializable {
	private static final long serialVersionUID = -1385924061950712240L;

	private String media_id;  //MEDIA_ID	varchar2(128)	是	微信素材标识
	private Integer wx_id;  //WX_ID	int	否	公众号标识
	private String name;  //NAME	varchar2(256)	否	素材名称
	private String url;  //URL	varchar2(512)	否	素材地址
	private String material_type;  //MATERIAL_TYPE	varchar2(16)	否	image/video/voice/news
	private String status;  //STATUS	char(1)	否	(0:停用1:启用)
	private Date update_time;  //UPDATE_TIME	date	否	微信服务器上的更新时间
	private Date invalid_time;  //INVALID_TIME	date	否	失效时间
	private Integer local_file_id;  //LOCAL_FILE_ID	int	否	本地文件(FRAME_FILE.FILE_ID)
	private String file_name;  //FRAME_FILE.FILE_NAME，WxMaterialDao.pageMaterial 连接本地文件时读出（不是本表的列）

	public WxMaterial() {
		super();
	}

	public String getMedia_id() {
		return media_id;
	}

	public void setMedia_id(String media_id) {
		this.media_id = media_id;
	}

	public Integer getWx_id() {
		return wx_id;
	}

	public void setWx_id(Integer wx_id) {
		this.wx_id = wx_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMaterial_type() {
		return material_type;
	}

	public void setMaterial_type(String material_type) {
		this.material_type = material_type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Date getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(Date update_time) {
		this.update_time = update_time;
	}

	public Date getInvalid_time() {
		return invalid_time;
	}

	public void setInvalid_time(Date invalid_time) {
		this.invalid_time = invalid_time;
	}

	public Integer getLocal_file_id() {
		return local_file_id;
	}

	public void setLocal_file_id(Integer local_file_id) {
		this.local_file_id = local_file_id;
	}

	public String getFile_name() {
		return file_name;
	}

	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}
}
