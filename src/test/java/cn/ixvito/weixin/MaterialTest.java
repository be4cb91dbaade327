/*
 * Tests the material endpoints: sync from the server into wx_material, paging, download into
 * frame_file and onto disk, upload of local frame_file entries, temporary download and delete.
 * Each test reads results back through jdbc, JsonPath on the answer body, or the account state
 * under the lock of wechat.getState().
 */
package cn.ixvito.weixin;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.jayway.jsonpath.JsonPath;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import wechat.standin.StandInState;

class MaterialTest extends ModuleTestBase {

	/**
	 * Checks the success flag and returns the body decoded as UTF-8 so that JsonPath can read it.
	 */
	private String answer(MockHttpServletRequestBuilder b, boolean success) throws Exception {
		return mvc.perform(b).andExpect(jsonPath("$.success").value(success)).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
	}

	/**
	 * Syncs the loaded account's materials into wx_material and returns its wx_id for the test.
	 */
	private int synced() throws Exception {
		int id = loaded().getWx_id();
		answer(post("/weixin/material/sync", "wx_id", id), true);
		return id;
	}

	private String page(int id, String query) throws Exception {
		// This endpoint takes wxId, not the wx_id the other material endpoints use.
		return answer(post("/weixin/material/page", "wxId", id, "start", 0, "limit", 20, "query", query), true);
	}

	@Test
	void syncAndPage() throws Exception {
		int id = synced();
		// Sync stores all six materials, two each of image, video and voice.
		assertThat(jdbc.queryForList("select material_type||':'||name from wx_material where wx_id=? order by media_id", String.class, id))
				.containsExactly("image:logo.png", "image:banner.jpg", "video:intro.mp4", "video:guide.mp4", "voice:hello.amr", "voice:bye.mp3");
		String page = page(id, "");
		assertThat((Object) JsonPath.read(page, "$.entity.total")).isEqualTo(6);
		// The first page row is seedVoice000002, so paging does not list in the ascending media_id
		// order used above.
		assertThat((Object) JsonPath.read(page, "$.entity.rows[0].media_id")).isEqualTo("seedVoice000002");
	}

	@Test
	void downloadKeepsTheFile() throws Exception {
		int id = synced();
		Path file = Paths.get("target/test-files/logo.png");
		// Deleted first so that the read below proves this download wrote the file.
		Files.deleteIfExists(file);
		answer(post("/weixin/material/download", "wx_id", id, "media_id", "seedImage000001"), true);
		assertThat(Files.readString(file)).isEqualTo("stand-in image bytes: logo");
		// The download registers the file in frame_file as Image at that path and links it from
		// the material's local_file_id.
		Map<String, Object> f = row("select * from frame_file");
		assertThat(f).containsEntry("file_name", "logo.png").containsEntry("file_type", "Image");
		assertThat(Paths.get((String) f.get("file_path"))).isEqualTo(file);
		assertThat(row("select local_file_id from wx_material where media_id='seedImage000001'")).containsEntry("local_file_id", f.get("file_id"));
		// Paging with query logo returns the linked file's name alongside the material.
		assertThat((Object) JsonPath.read(page(id, "logo"), "$.entity.rows[0].file_name")).isEqualTo("logo.png");
	}

	@Test
	void uploadLocalFiles() throws Exception {
		int id = loaded().getWx_id();
		Path file = Files.createDirectories(Paths.get("target/upload-test")).resolve("pic.png");
		Files.write(file, new byte[] { 1, 2, 3, (byte) 200 });
		// The id comes from the FRAME_FILE_ID sequence so it can be matched against local_file_id
		// later.
		int fileId = jdbc.queryForObject("select FRAME_FILE_ID.nextval from dual", Integer.class);
		jdbc.update("insert into frame_file(file_id,file_name,file_type,file_path) values (?,'pic.png','Image',?)", fileId, file.toString());
		// a.mp4 is registered with path x, which is not a file on disk.
		jdbc.update("insert into frame_file(file_id,file_name,file_type,file_path) values (FRAME_FILE_ID.nextval,'a.mp4','Video','x')");
		// file_type takes a comma-separated list, so both the Image and the Video file are listed.
		String files = answer(post("/weixin/material/file/page", "wx_id", id, "file_type", "Image,Video", "start", 0, "limit", 10), true);
		assertThat((Object) JsonPath.read(files, "$.entity.rows[*].file_name")).asList().containsExactlyInAnyOrder("pic.png", "a.mp4");
		// a.mp4's file is not on disk: nothing is sent, nothing stored
		answer(post("/weixin/material/file/upload", "wx_id", id, "type", "Video"), false);
		answer(post("/weixin/material/file/upload", "wx_id", id, "type", "Image"), true);
		Map<String, Object> m = row("select * from wx_material");
		assertThat(m).containsEntry("wx_id", id).containsEntry("local_file_id", fileId).containsEntry("material_type", "image").containsEntry("name", "pic.png");
		synchronized (wechat.getState()) {
			assertThat(account().materials).filteredOn(x -> x.name.equals("a.mp4")).isEmpty();
			StandInState.Material sm = account().material((String) m.get("media_id"));
			// The four bytes written to pic.png, including (byte) 200, arrive unchanged.
			assertThat(sm.data).containsExactly(1, 2, 3, 200);
			assertThat(sm.type).isEqualTo("image");
		}
		// the file is now a material of the account: a second upload sends nothing
		answer(post("/weixin/material/file/upload", "wx_id", id, "type", "Image"), true);
		assertThat(jdbc.queryForObject("select count(1) from wx_material", Integer.class)).isEqualTo(1);
	}

	@Test
	void temporaryDownloadAndDelete() throws Exception {
		int id = synced();
		// Temporary download takes the media type and writes the file under target/test-files by
		// its own name.
		answer(post("/weixin/material/download/temp", "wx_id", id, "media_id", "seedVoice000001", "type", "voice"), true);
		assertThat(Files.readString(new File("target/test-files", "hello.amr").toPath())).isEqualTo("stand-in voice bytes: hello");
		// Deletion names the account by app_id and the material by key, and removes it on the
		// server and from wx_material.
		answer(post("/weixin/material/delete", "app_id", APP_ID, "key", "seedImage000002"), true);
		synchronized (wechat.getState()) {
			assertThat(account().material("seedImage000002")).isNull();
		}
		assertThat(jdbc.queryForObject("select count(1) from wx_material where media_id='seedImage000002'", Integer.class)).isZero();
	}

	@Test
	void downloadRefusals() throws Exception {
		int id = synced();
		// A media_id that sync never stored is refused.
		answer(post("/weixin/material/download", "wx_id", id, "media_id", "notSynced"), false);
		synchronized (wechat.getState()) {
			// Removed under the state lock so the server no longer holds this video.
			account().materials.remove(account().material("seedVideo000001"));
		}
		// WeChat answers errcode 40007 instead of a file
		answer(post("/weixin/material/download", "wx_id", id, "media_id", "seedVideo000001"), false);
		// A failed download leaves no frame_file row and no local_file_id link.
		assertThat(jdbc.queryForObject("select count(1) from frame_file", Integer.class)).isZero();
		assertThat(row("select local_file_id from wx_material where media_id='seedVideo000001'").get("local_file_id")).isNull();
	}
}
