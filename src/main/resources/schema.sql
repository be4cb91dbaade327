-- Tables, sequences and default rows of the WeiXin module (H2 in Oracle mode).
-- Run at every start: each statement creates or inserts only what is missing.
-- Column types follow the column notes of the data/model classes.

create table if not exists WX_DEFINE (
	WX_ID int primary key,
	APP_ID varchar2(32),
	APP_SECRECT varchar2(64),
	APP_AESKEY varchar2(128),
	APP_QRCODE varchar2(256),
	APP_ACCESSTOKENKEY varchar2(64),
	APP_ACCESSTOKEN varchar2(128),
	APP_TOKEN_EXPIRED date,
	APP_JSAPI varchar2(128),
	APP_STATUS char(1),
	RECORD_USER_LOG char(1),
	WX_CODE varchar2(32),
	APP_NAME varchar2(32),
	WX_NAME varchar2(64),
	-- the note says char(1), but it holds WeChatPublic / MiniProgram
	WX_TYPE varchar2(16)
);

create table if not exists WX_MENU_DEFINE (
	WX_ID int,
	MENU_ORDER int,
	MENU_STATUS char(1),
	MENU_KEY varchar2(128),
	MENU_PID varchar2(128),
	MENU_TEXT varchar2(64),
	MENU_PARAM varchar2(2000),
	-- the note says char(1), but WxMenuControl compares it with and sends WeChat's type names (WxMenuType)
	MENU_TYPE varchar2(32)
);

create table if not exists WX_MSG_PROCESSOR (
	WX_ID int,
	MSG_TYPE varchar2(16),
	PROCESS_CLASS varchar2(256),
	PROCESS_PARAM varchar2(2000),
	PROCESS_DESC varchar2(512),
	RUN_THREAD char(1)
);

create table if not exists WX_MSG_REPLY (
	MSG_ID int primary key,
	WX_ID int,
	MSG_NAME varchar2(64),
	MSG_CONTENT varchar2(2000),
	MODIFY_TIME timestamp
);

create table if not exists WX_TEMPLATE (
	TEMPLATE_ID int primary key,
	WX_ID int,
	TEMPLATE_NAME varchar2(64),
	TEMPLATE_NOTE varchar2(64),
	TEMPLATE_STATUS char(1),
	TEMPLATE_CODE varchar2(64),
	BUSINESS_TYPE varchar2(32),
	TOP_COLOR varchar2(16),
	TEMPLATE_URL varchar2(256),
	CONTENT_VALUE varchar2(512),
	CONTENT_COLOR varchar2(16),
	KEYWORD1_VALUE varchar2(64),
	KEYWORD1_COLOR varchar2(16),
	KEYWORD2_VALUE varchar2(64),
	KEYWORD2_COLOR varchar2(16),
	KEYWORD3_VALUE varchar2(64),
	KEYWORD3_COLOR varchar2(16),
	KEYWORD4_VALUE varchar2(64),
	KEYWORD4_COLOR varchar2(16),
	KEYWORD5_VALUE varchar2(64),
	KEYWORD5_COLOR varchar2(16),
	REMARK_VALUE varchar2(512),
	REMARK_COLOR varchar2(16),
	MODIFY_TIME timestamp,
	TEMPLATE_VALUE varchar2(256),
	TITLE_NOTE varchar2(64),
	KEYWORD1_NOTE varchar2(64),
	KEYWORD2_NOTE varchar2(64),
	KEYWORD3_NOTE varchar2(64),
	KEYWORD4_NOTE varchar2(64),
	KEYWORD5_NOTE varchar2(64),
	SYNC_TIME timestamp,
	TEMPLATE_EXAMPLE varchar2(1024)
);

create table if not exists WX_TEMPLATE_LOG (
	LOG_ID int primary key,
	LOG_TIME timestamp,
	WX_ID int,
	TEMPLATE_CODE varchar2(64),
	-- the note says char(1), but WeiXinTemplateUtil writes the errcode (e.g. 40001) or "error"
	RESULT_STATUS varchar2(16),
	RESULT_MSG varchar2(128),
	BUSINESS_TYPE varchar2(32),
	OPEN_ID varchar2(64),
	TEMPLATE_MSG varchar2(4000)
);

create table if not exists WX_USER (
	WUSER_ID int primary key,
	WX_ID int,
	OPEN_ID varchar2(64),
	NICKNAME varchar2(128),
	SEX int,
	CITY varchar2(64),
	PROVINCE varchar2(64),
	COUNTRY varchar2(64),
	LANGUAGE varchar2(32),
	HEADIMGURL varchar2(512),
	REMARK varchar2(64),
	SUBSCRIBE_SCENE varchar2(64),
	WUSER_STATUS char(1),
	SUBSCRIBE_TIME timestamp,
	FIRST_SUBSCRIBE_TIME timestamp,
	LAST_SUBSCRIBE_TIME timestamp,
	UNSUBSCRIBE_TIME timestamp,
	ACTIVE_TIME timestamp,
	LOCATION_LATITUDE varchar2(32),
	LOCATION_LONGITUDE varchar2(32),
	LOCATION_PRECISION varchar2(32)
);

create table if not exists WX_USER_LOCATION (
	LOG_ID int primary key,
	LOG_TIME timestamp,
	OPEN_ID varchar2(64),
	LOC_LATITUDE varchar2(32),
	LOC_LONGITUDE varchar2(32),
	LOC_PRECISION varchar2(32)
);

create table if not exists WX_USER_LOG (
	LOG_ID int primary key,
	MSG_TIME timestamp,
	MSG_TYPE varchar2(16),
	XML_VALUE varchar2(4000),
	OPEN_ID varchar2(64),
	SEND_FLAG char(1),
	WX_ID int
);

create table if not exists WX_USER_TAG (
	WX_ID int,
	OPEN_ID varchar2(64),
	TAG_ID int
);

-- tag ids come from WeChat and repeat between accounts
create table if not exists WX_TAG (
	TAG_ID int,
	WX_ID int,
	TAG_NAME varchar2(64),
	TAG_DESC varchar2(256),
	TAG_STATUS char(1),
	CREATE_TIME timestamp,
	primary key (TAG_ID, WX_ID)
);

create table if not exists WX_MATERIAL (
	MEDIA_ID varchar2(128) primary key,
	WX_ID int,
	NAME varchar2(256),
	URL varchar2(512),
	MATERIAL_TYPE varchar2(16),
	STATUS char(1),
	UPDATE_TIME date,
	INVALID_TIME date,
	LOCAL_FILE_ID int
);

create table if not exists WX_PARAM (
	WX_ID int,
	PARAM_NAME varchar2(64),
	PARAM_VALUE varchar2(512)
);

create table if not exists WX_MSG_DEFINE (
	MSG_ID int primary key,
	WX_ID int
);

create table if not exists WX_API_ERR (
	ERR_CODE int primary key,
	ERR_MSG varchar2(256)
);

create sequence if not exists WX_DEFINE_ID;
create sequence if not exists WX_MSG_REPLY_ID;
create sequence if not exists WX_TEMPLATE_ID;
create sequence if not exists WX_TEMPLATE_LOG_ID;
create sequence if not exists WX_USER_LOCATION_LOG_ID;
create sequence if not exists WX_USER_LOG_ID;
create sequence if not exists WX_USER_ID;
create sequence if not exists WX_MSG_DEFINE_ID;

-- Default message processors for every account (wx_id 0). Events reach EventProcessor, which looks
-- up "Event" + the event name.
insert into WX_MSG_PROCESSOR (WX_ID, MSG_TYPE, PROCESS_CLASS, PROCESS_DESC, RUN_THREAD) select 0, 'text', 'cn.ixvito.weixin.processor.TextProcessor', 'Text message: automatic reply', '0' from dual where not exists (select 1 from WX_MSG_PROCESSOR where WX_ID = 0 and MSG_TYPE = 'text');
insert into WX_MSG_PROCESSOR (WX_ID, MSG_TYPE, PROCESS_CLASS, PROCESS_DESC, RUN_THREAD) select 0, 'image', 'cn.ixvito.weixin.processor.ImageProcessor', 'Image message', '0' from dual where not exists (select 1 from WX_MSG_PROCESSOR where WX_ID = 0 and MSG_TYPE = 'image');
insert into WX_MSG_PROCESSOR (WX_ID, MSG_TYPE, PROCESS_CLASS, PROCESS_DESC, RUN_THREAD) select 0, 'voice', 'cn.ixvito.weixin.processor.VoiceProcessor', 'Voice message', '0' from dual where not exists (select 1 from WX_MSG_PROCESSOR where WX_ID = 0 and MSG_TYPE = 'voice');
insert into WX_MSG_PROCESSOR (WX_ID, MSG_TYPE, PROCESS_CLASS, PROCESS_DESC, RUN_THREAD) select 0, 'video', 'cn.ixvito.weixin.processor.VideoProcessor', 'Video message', '0' from dual where not exists (select 1 from WX_MSG_PROCESSOR where WX_ID = 0 and MSG_TYPE = 'video');
insert into WX_MSG_PROCESSOR (WX_ID, MSG_TYPE, PROCESS_CLASS, PROCESS_DESC, RUN_THREAD) select 0, 'shortvideo', 'cn.ixvito.weixin.processor.ShortvideoProcessor', 'Short video message', '0' from dual where not exists (select 1 from WX_MSG_PROCESSOR where WX_ID = 0 and MSG_TYPE = 'shortvideo');
insert into WX_MSG_PROCESSOR (WX_ID, MSG_TYPE, PROCESS_CLASS, PROCESS_DESC, RUN_THREAD) select 0, 'location', 'cn.ixvito.weixin.processor.LocationProcessor', 'Location message', '0' from dual where not exists (select 1 from WX_MSG_PROCESSOR where WX_ID = 0 and MSG_TYPE = 'location');
insert into WX_MSG_PROCESSOR (WX_ID, MSG_TYPE, PROCESS_CLASS, PROCESS_DESC, RUN_THREAD) select 0, 'link', 'cn.ixvito.weixin.processor.LinkProcessor', 'Link message', '0' from dual where not exists (select 1 from WX_MSG_PROCESSOR where WX_ID = 0 and MSG_TYPE = 'link');
insert into WX_MSG_PROCESSOR (WX_ID, MSG_TYPE, PROCESS_CLASS, PROCESS_DESC, RUN_THREAD) select 0, 'EventSubscribe', 'cn.ixvito.weixin.processor.event.EventSubscribeProcessor', 'Subscribe event', '0' from dual where not exists (select 1 from WX_MSG_PROCESSOR where WX_ID = 0 and MSG_TYPE = 'EventSubscribe');
insert into WX_MSG_PROCESSOR (WX_ID, MSG_TYPE, PROCESS_CLASS, PROCESS_DESC, RUN_THREAD) select 0, 'EventUnsubscribe', 'cn.ixvito.weixin.processor.event.EventUnsubscribeProcessor', 'Unsubscribe event', '0' from dual where not exists (select 1 from WX_MSG_PROCESSOR where WX_ID = 0 and MSG_TYPE = 'EventUnsubscribe');
insert into WX_MSG_PROCESSOR (WX_ID, MSG_TYPE, PROCESS_CLASS, PROCESS_DESC, RUN_THREAD) select 0, 'EventClick', 'cn.ixvito.weixin.processor.event.EventClickProcessor', 'Menu click event', '0' from dual where not exists (select 1 from WX_MSG_PROCESSOR where WX_ID = 0 and MSG_TYPE = 'EventClick');
insert into WX_MSG_PROCESSOR (WX_ID, MSG_TYPE, PROCESS_CLASS, PROCESS_DESC, RUN_THREAD) select 0, 'EventView', 'cn.ixvito.weixin.processor.event.EventViewProcessor', 'Menu link event', '0' from dual where not exists (select 1 from WX_MSG_PROCESSOR where WX_ID = 0 and MSG_TYPE = 'EventView');
insert into WX_MSG_PROCESSOR (WX_ID, MSG_TYPE, PROCESS_CLASS, PROCESS_DESC, RUN_THREAD) select 0, 'EventLocation', 'cn.ixvito.weixin.processor.event.EventLocationProcessor', 'Location report event', '0' from dual where not exists (select 1 from WX_MSG_PROCESSOR where WX_ID = 0 and MSG_TYPE = 'EventLocation');

-- Initial menu (wx_id 0) that /weixin/menu/reset copies to an account: WeChat's grid of 3 first-level
-- items under K00 with 5 items each, all click and off (0) until an operator enables them with menu/save.
insert into WX_MENU_DEFINE (WX_ID, MENU_ORDER, MENU_STATUS, MENU_KEY, MENU_PID, MENU_TEXT, MENU_TYPE) select 0, 1, '0', 'K01', 'K00', 'Menu 1', 'click' from dual where not exists (select 1 from WX_MENU_DEFINE where WX_ID = 0 and MENU_KEY = 'K01');
insert into WX_MENU_DEFINE (WX_ID, MENU_ORDER, MENU_STATUS, MENU_KEY, MENU_PID, MENU_TEXT, MENU_TYPE) select 0, 1, '0', 'K0101', 'K01', 'Menu 1-1', 'click' from dual where not exists (select 1 from WX_MENU_DEFINE where WX_ID = 0 and MENU_KEY = 'K0101');
insert into WX_MENU_DEFINE (WX_ID, MENU_ORDER, MENU_STATUS, MENU_KEY, MENU_PID, MENU_TEXT, MENU_TYPE) select 0, 2, '0', 'K0102', 'K01', 'Menu 1-2', 'click' from dual where not exists (select 1 from WX_MENU_DEFINE where WX_ID = 0 and MENU_KEY = 'K0102');
insert into WX_MENU_DEFINE (WX_ID, MENU_ORDER, MENU_STATUS, MENU_KEY, MENU_PID, MENU_TEXT, MENU_TYPE) select 0, 3, '0', 'K0103', 'K01', 'Menu 1-3', 'click' from dual where not exists (select 1 from WX_MENU_DEFINE where WX_ID = 0 and MENU_KEY = 'K0103');
insert into WX_MENU_DEFINE (WX_ID, MENU_ORDER, MENU_STATUS, MENU_KEY, MENU_PID, MENU_TEXT, MENU_TYPE) select 0, 4, '0', 'K0104', 'K01', 'Menu 1-4', 'click' from dual where not exists (select 1 from WX_MENU_DEFINE where WX_ID = 0 and MENU_KEY = 'K0104');
insert into WX_MENU_DEFINE (WX_ID, MENU_ORDER, MENU_STATUS, MENU_KEY, MENU_PID, MENU_TEXT, MENU_TYPE) select 0, 5, '0', 'K0105', 'K01', 'Menu 1-5', 'click' from dual where not exists (select 1 from WX_MENU_DEFINE where WX_ID = 0 and MENU_KEY = 'K0105');
insert into WX_MENU_DEFINE (WX_ID, MENU_ORDER, MENU_STATUS, MENU_KEY, MENU_PID, MENU_TEXT, MENU_TYPE) select 0, 2, '0', 'K02', 'K00', 'Menu 2', 'click' from dual where not exists (select 1 from WX_MENU_DEFINE where WX_ID = 0 and MENU_KEY = 'K02');
insert into WX_MENU_DEFINE (WX_ID, MENU_ORDER, MENU_STATUS, MENU_KEY, MENU_PID, MENU_TEXT, MENU_TYPE) select 0, 1, '0', 'K0201', 'K02', 'Menu 2-1', 'click' from dual where not exists (select 1 from WX_MENU_DEFINE where WX_ID = 0 and MENU_KEY = 'K0201');
insert into WX_MENU_DEFINE (WX_ID, MENU_ORDER, MENU_STATUS, MENU_KEY, MENU_PID, MENU_TEXT, MENU_TYPE) select 0, 2, '0', 'K0202', 'K02', 'Menu 2-2', 'click' from dual where not exists (select 1 from WX_MENU_DEFINE where WX_ID = 0 and MENU_KEY = 'K0202');
insert into WX_MENU_DEFINE (WX_ID, MENU_ORDER, MENU_STATUS, MENU_KEY, MENU_PID, MENU_TEXT, MENU_TYPE) select 0, 3, '0', 'K0203', 'K02', 'Menu 2-3', 'click' from dual where not exists (select 1 from WX_MENU_DEFINE where WX_ID = 0 and MENU_KEY = 'K0203');
insert into WX_MENU_DEFINE (WX_ID, MENU_ORDER, MENU_STATUS, MENU_KEY, MENU_PID, MENU_TEXT, MENU_TYPE) select 0, 4, '0', 'K0204', 'K02', 'Menu 2-4', 'click' from dual where not exists (select 1 from WX_MENU_DEFINE where WX_ID = 0 and MENU_KEY = 'K0204');
insert into WX_MENU_DEFINE (WX_ID, MENU_ORDER, MENU_STATUS, MENU_KEY, MENU_PID, MENU_TEXT, MENU_TYPE) select 0, 5, '0', 'K0205', 'K02', 'Menu 2-5', 'click' from dual where not exists (select 1 from WX_MENU_DEFINE where WX_ID = 0 and MENU_KEY = 'K0205');
insert into WX_MENU_DEFINE (WX_ID, MENU_ORDER, MENU_STATUS, MENU_KEY, MENU_PID, MENU_TEXT, MENU_TYPE) select 0, 3, '0', 'K03', 'K00', 'Menu 3', 'click' from dual where not exists (select 1 from WX_MENU_DEFINE where WX_ID = 0 and MENU_KEY = 'K03');
insert into WX_MENU_DEFINE (WX_ID, MENU_ORDER, MENU_STATUS, MENU_KEY, MENU_PID, MENU_TEXT, MENU_TYPE) select 0, 1, '0', 'K0301', 'K03', 'Menu 3-1', 'click' from dual where not exists (select 1 from WX_MENU_DEFINE where WX_ID = 0 and MENU_KEY = 'K0301');
insert into WX_MENU_DEFINE (WX_ID, MENU_ORDER, MENU_STATUS, MENU_KEY, MENU_PID, MENU_TEXT, MENU_TYPE) select 0, 2, '0', 'K0302', 'K03', 'Menu 3-2', 'click' from dual where not exists (select 1 from WX_MENU_DEFINE where WX_ID = 0 and MENU_KEY = 'K0302');
insert into WX_MENU_DEFINE (WX_ID, MENU_ORDER, MENU_STATUS, MENU_KEY, MENU_PID, MENU_TEXT, MENU_TYPE) select 0, 3, '0', 'K0303', 'K03', 'Menu 3-3', 'click' from dual where not exists (select 1 from WX_MENU_DEFINE where WX_ID = 0 and MENU_KEY = 'K0303');
insert into WX_MENU_DEFINE (WX_ID, MENU_ORDER, MENU_STATUS, MENU_KEY, MENU_PID, MENU_TEXT, MENU_TYPE) select 0, 4, '0', 'K0304', 'K03', 'Menu 3-4', 'click' from dual where not exists (select 1 from WX_MENU_DEFINE where WX_ID = 0 and MENU_KEY = 'K0304');
insert into WX_MENU_DEFINE (WX_ID, MENU_ORDER, MENU_STATUS, MENU_KEY, MENU_PID, MENU_TEXT, MENU_TYPE) select 0, 5, '0', 'K0305', 'K03', 'Menu 3-5', 'click' from dual where not exists (select 1 from WX_MENU_DEFINE where WX_ID = 0 and MENU_KEY = 'K0305');
