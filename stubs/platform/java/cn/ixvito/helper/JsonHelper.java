// Stands in for the maker's platform: JSON helpers on Gson; dates as yyyy-MM-dd HH:mm:ss.
package cn.ixvito.helper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.time.LocalDateTime;

public abstract class JsonHelper {
	private static final Gson GSON = builder().create();
	private static final Gson GSON_CHAR = builder().disableHtmlEscaping().create();

	private static GsonBuilder builder() {
		return new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").registerTypeAdapter(LocalDateTime.class, new TypeAdapter<LocalDateTime>() {
			@Override
			public void write(JsonWriter out, LocalDateTime value) throws IOException {
				out.value(LocalDateHelper.format(value));
			}

			@Override
			public LocalDateTime read(JsonReader in) throws IOException {
				return LocalDateHelper.parseDateTime(in.nextString());
			}
		}.nullSafe());
	}

	public static <T> T toObject(String json, Class<T> c) {
		return GSON.fromJson(json, c);
	}

	public static String fromObject(Object o) {
		return GSON.toJson(o);
	}

	/**
	 * 不转义HTML字符（如 &lt; = &amp;）
	 */
	public static String fromObjectWithChar(Object o) {
		return GSON_CHAR.toJson(o);
	}
}
