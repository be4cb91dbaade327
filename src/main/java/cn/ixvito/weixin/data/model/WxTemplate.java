/*
 * Holds one message template definition for an account. It stores the official template code, the
 * colors and static values for the content, the five numbered keyword slots and the remark,
 * per-slot notes, sync and modify times, and a sample. Eight transient maps sit beside these, one
 * each for the link, the header, each keyword slot and the remark, to hold values supplied at
 * runtime. The keyword value, color and note fields run in parallel by number from 1 to 5, so a
 * sixth slot needs a new field, getter and setter in each group plus another map. The class only
 * stores data and performs no substitution.
 */
package cn.ixvito.weixin.data.model;

import cn.ixvito.jdbc.entity.Table;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.Map;

/**
 * Declares WX_TEMPLATE keyed by TEMPLATE_ID with its own sequence; wx_id is a plain column shared
 * with WxDefine, whose templateMap holds lists of these objects.
 */
@Table(tableName = "WX_TEMPLATE", keyColumn = "TEMPLATE_ID", sequenceName = "WX_TEMPLATE_ID")
public class WxTemplate implements Serializable {
	private static final long serialVersionUID = -5839354271249787387L;
	
	/**
	 * template_id is an Integer, so a template that has not been saved yet has a null id rather
	 * than 0.
	 */
	private Integer template_id;  //TEMPLATE_ID	int	是	自动编号
	private Integer wx_id;	//WX_ID	int	否	自动编号
	private String template_name;  //TEMPLATE_NAME	varchar2(64)	否	模板名称
	private String template_note;  //TEMPLATE_NOTE	varchar2(64)	否	模板备注
	private String template_status;  //TEMPLATE_STATUS	char(1)	否	(0:停用1:启用)
	private String template_code;  //TEMPLATE_CODE	varchar2(64)	否	微信官方的模板标识（与微信官方同步）
	private String business_type;  //BUSINESS_TYPE	varchar2(32)	是	业务分类（员工、客户、联动）
	/**
	 * Color fields are kept as raw strings with no format check; whatever the caller sets is
	 * stored unchanged.
	 */
	private String top_color;  //TOP_COLOR	varchar2(16)	否	模板头部的字体颜色
	private String template_url;  //TEMPLATE_URL	varchar2(256)	否	模板链接值
	private String content_value;  //CONTENT_VALUE	varchar2(512)	否	即时参数中的内容
	private String content_color;  //CONTENT_COLOR	varchar2(16)	否	即时参数中内容字体颜色
	private String keyword1_value;  //KEYWORD1_VALUE	varchar2(64)	否	即时参数中关键字1的值
	private String keyword1_color;  //KEYWORD1_COLOR	varchar2(16)	否	即时参数中关键字1的颜色
	private String keyword2_value;  //KEYWORD2_VALUE	varchar2(64)	否	即时参数中关键字2的值
	private String keyword2_color;  //KEYWORD2_COLOR	varchar2(16)	否	即时参数中关键字2的颜色
	private String keyword3_value;  //KEYWORD3_VALUE	varchar2(64)	否	即时参数中关键字3的值
	private String keyword3_color;  //KEYWORD3_COLOR	varchar2(16)	否	即时参数中关键字3的颜色
	private String keyword4_value;  //KEYWORD4_VALUE	varchar2(64)	否	即时参数中关键字4的值
	private String keyword4_color;  //KEYWORD4_COLOR	varchar2(16)	否	即时参数中关键字4的颜色
	private String keyword5_value;  //KEYWORD5_VALUE	varchar2(64)	否	即时参数中关键字5的值
	private String keyword5_color;  //KEYWORD5_COLOR	varchar2(16)	否	即时参数中关键字5的颜色
	private String remark_value;  //REMARK_VALUE	varchar2(512)	否	即时参数中备注内容
	private String remark_color;  //REMARK_COLOR	varchar2(16)	否	即时参数中备注颜色
	private LocalDateTime modify_time;  //MODIFY_TIME	timestamp	否	修改时间
	private String template_value;  //TEMPLATE_VALUE	header\content\keyword1\keyword2\keyword3\keyword4\keyword5\remark
	private String title_note;  //TITLE_NOTE	varchar2(64)	否	模板部分主标题的备注(yyyy-mm-dd)
	private String keyword1_note;  //KEYWORD1_NOTE	varchar2(64)	否	模板部分关键字1备注
	private String keyword2_note;  //KEYWORD2_NOTE	varchar2(64)	否	模板部分关键字2备注
	private String keyword3_note;  //KEYWORD3_NOTE	varchar2(64)	否	模板部分关键字3备注
	private String keyword4_note;  //KEYWORD4_NOTE	varchar2(64)	否	模板部分关键字4备注
	private String keyword5_note;  //KEYWORD5_NOTE	varchar2(64)	否	模板部分关键字5备注
	private LocalDateTime sync_time;  //SYNC_TIME	timestamp	否	模板同步时间
	private String template_example;  //TEMPLATE_EXAMPLE	varchar2(1024)	否	模板样例
	/**
	 * These eight maps are transient and protected: serialization drops them and they start null,
	 * so code reading a freshly built or deserialized template must expect null. Each holds
	 * String-to-String entries for one part of the message and is set through its own setter.
	 */
	protected transient Map<String, String> templateUrlMap;	//动态链接获取的Map
	protected transient Map<String, String> firstValueMap;	//动态顶部内容获取的Map
	protected transient Map<String, String> keyword1ValueMap; //动态关键字1获取的Map
	protected transient Map<String, String> keyword2ValueMap;	//动态关键字2获取的Map
	protected transient Map<String, String> keyword3ValueMap;	//动态关键字3获取的Map
	protected transient Map<String, String> keyword4ValueMap; //动态关键字4获取的Map
	protected transient Map<String, String> keyword5ValueMap;	 //动态关键字5获取的Map
	protected transient Map<String, String> remarkValueMap;	 //动态备注获取的Map

	/**
	 * Every field, the eight maps included, starts null; nothing is given a default.
	 */
	public WxTemplate() {
		super();
	}

	public Integer getTemplate_id() {
		return template_id;
	}

	public void setTemplate_id(Integer template_id) {
		this.template_id = template_id;
	}

	public Integer getWx_id() {
		return wx_id;
	}

	public void setWx_id(Integer wx_id) {
		this.wx_id = wx_id;
	}

	public String getTemplate_name() {
		return template_name;
	}

	public void setTemplate_name(String template_name) {
		this.template_name = template_name;
	}

	public String getTemplate_note() {
		return template_note;
	}

	public void setTemplate_note(String template_note) {
		this.template_note = template_note;
	}

	public String getTemplate_status() {
		return template_status;
	}

	public void setTemplate_status(String template_status) {
		this.template_status = template_status;
	}

	/**
	 * template_code and business_type also appear in WxTemplateLog, so a log row can be matched to
	 * its template by the code together with wx_id.
	 */
	public String getTemplate_code() {
		return template_code;
	}

	public void setTemplate_code(String template_code) {
		this.template_code = template_code;
	}

	public String getBusiness_type() {
		return business_type;
	}

	public void setBusiness_type(String business_type) {
		this.business_type = business_type;
	}

	public String getTop_color() {
		return top_color;
	}

	public void setTop_color(String top_color) {
		this.top_color = top_color;
	}

	public String getTemplate_url() {
		return template_url;
	}

	public void setTemplate_url(String template_url) {
		this.template_url = template_url;
	}

	public String getContent_value() {
		return content_value;
	}

	public void setContent_value(String content_value) {
		this.content_value = content_value;
	}

	public String getContent_color() {
		return content_color;
	}

	public void setContent_color(String content_color) {
		this.content_color = content_color;
	}

	/**
	 * Keyword getters and setters come in five numbered sets of value, color and note; each getter
	 * returns the stored string as is, or null when it was never set.
	 */
	public String getKeyword1_value() {
		return keyword1_value;
	}

	public void setKeyword1_value(String keyword1_value) {
		this.keyword1_value = keyword1_value;
	}

	public String getKeyword1_color() {
		return keyword1_color;
	}

	public void setKeyword1_color(String keyword1_color) {
		this.keyword1_color = keyword1_color;
	}

	public String getKeyword2_value() {
		return keyword2_value;
	}

	public void setKeyword2_value(String keyword2_value) {
		this.keyword2_value = keyword2_value;
	}

	public String getKeyword2_color() {
		return keyword2_color;
	}

	public void setKeyword2_color(String keyword2_color) {
		this.keyword2_color = keyword2_color;
	}

	public String getKeyword3_value() {
		return keyword3_value;
	}

	public void setKeyword3_value(String keyword3_value) {
		this.keyword3_value = keyword3_value;
	}

	public String getKeyword3_color() {
		return keyword3_color;
	}

	public void setKeyword3_color(String keyword3_color) {
		this.keyword3_color = keyword3_color;
	}

	public String getKeyword4_value() {
		return keyword4_value;
	}

	public void setKeyword4_value(String keyword4_value) {
		this.keyword4_value = keyword4_value;
	}

	public String getKeyword4_color() {
		return keyword4_color;
	}

	public void setKeyword4_color(String keyword4_color) {
		this.keyword4_color = keyword4_color;
	}

	public String getKeyword5_value() {
		return keyword5_value;
	}

	public void setKeyword5_value(String keyword5_value) {
		this.keyword5_value = keyword5_value;
	}

	public String getKeyword5_color() {
		return keyword5_color;
	}

	public void setKeyword5_color(String keyword5_color) {
		this.keyword5_color = keyword5_color;
	}

	public String getRemark_value() {
		return remark_value;
	}

	public void setRemark_value(String remark_value) {
		this.remark_value = remark_value;
	}

	public String getRemark_color() {
		return remark_color;
	}

	public void setRemark_color(String remark_color) {
		this.remark_color = remark_color;
	}

	public LocalDateTime getModify_time() {
		return modify_time;
	}

	public void setModify_time(LocalDateTime modify_time) {
		this.modify_time = modify_time;
	}

	public String getTemplate_value() {
		return template_value;
	}

	public void setTemplate_value(String template_value) {
		this.template_value = template_value;
	}

	public String getTitle_note() {
		return title_note;
	}

	public void setTitle_note(String title_note) {
		this.title_note = title_note;
	}

	public String getKeyword1_note() {
		return keyword1_note;
	}

	public void setKeyword1_note(String keyword1_note) {
		this.keyword1_note = keyword1_note;
	}

	public String getKeyword2_note() {
		return keyword2_note;
	}

	public void setKeyword2_note(String keyword2_note) {
		this.keyword2_note = keyword2_note;
	}

	public String getKeyword3_note() {
		return keyword3_note;
	}

	public void setKeyword3_note(String keyword3_note) {
		this.keyword3_note = keyword3_note;
	}

	public String getKeyword4_note() {
		return keyword4_note;
	}

	public void setKeyword4_note(String keyword4_note) {
		this.keyword4_note = keyword4_note;
	}

	public String getKeyword5_note() {
		return keyword5_note;
	}

	public void setKeyword5_note(String keyword5_note) {
		this.keyword5_note = keyword5_note;
	}

	/**
	 * sync_time and modify_time are independent fields; setting one never changes the other.
	 */
	public LocalDateTime getSync_time() {
		return sync_time;
	}

	public void setSync_time(LocalDateTime sync_time) {
		this.sync_time = sync_time;
	}

	public String getTemplate_example() {
		return template_example;
	}

	public void setTemplate_example(String template_example) {
		this.template_example = template_example;
	}

	public Map<String, String> getTemplateUrlMap() {
		return templateUrlMap;
	}

	/**
	 * Stores the caller's map itself, not a copy, so later edits to that map are visible through
	 * this template; the same holds for the other seven map setters.
	 */
	public void setTemplateUrlMap(Map<String, String> templateUrlMap) {
		this.templateUrlMap = templateUrlMap;
	}

	public Map<String, String> getFirstValueMap() {
		return firstValueMap;
	}

	public void setFirstValueMap(Map<String, String> firstValueMap) {
		this.firstValueMap = firstValueMap;
	}

	public Map<String, String> getKeyword1ValueMap() {
		return keyword1ValueMap;
	}

	public void setKeyword1ValueMap(Map<String, String> keyword1ValueMap) {
		this.keyword1ValueMap = keyword1ValueMap;
	}

	public Map<String, String> getKeyword2ValueMap() {
		return keyword2ValueMap;
	}

	public void setKeyword2ValueMap(Map<String, String> keyword2ValueMap) {
		this.keyword2ValueMap = keyword2ValueMap;
	}

	public Map<String, String> getKeyword3ValueMap() {
		return keyword3ValueMap;
	}

	public void setKeyword3ValueMap(Map<String, String> keyword3ValueMap) {
		this.keyword3ValueMap = keyword3ValueMap;
	}

	public Map<String, String> getKeyword4ValueMap() {
		return keyword4ValueMap;
	}

	public void setKeyword4ValueMap(Map<String, String> keyword4ValueMap) {
		this.keyword4ValueMap = keyword4ValueMap;
	}

	public Map<String, String> getKeyword5ValueMap() {
		return keyword5ValueMap;
	}

	public void setKeyword5ValueMap(Map<String, String> keyword5ValueMap) {
		this.keyword5ValueMap = keyword5ValueMap;
	}

	public Map<String, String> getRemarkValueMap() {
		return remarkValueMap;
	}

	public void setRemarkValueMap(Map<String, String> remarkValueMap) {
		this.remarkValueMap = remarkValueMap;
	}
}
