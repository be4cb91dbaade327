-- Stands in for the maker's platform: its file table FRAME_FILE (files kept under setting frame.file.path), read by WxMaterialDao.
create table if not exists FRAME_FILE (
	file_id int primary key,
	file_name varchar(256),
	file_type varchar(32),
	file_path varchar(512),
	create_time timestamp
);
create sequence if not exists FRAME_FILE_ID;
