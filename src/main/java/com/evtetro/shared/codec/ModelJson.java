/*
 * Serializes JsonEntity objects with Gson into one JSON document that tags each object with its
 * fully qualified class name, and parses such a document back into lists grouped by class.
 * readJson relies on that tag: it loads the named class and decodes the object as that type, so
 * writeJson output read with the same class loader rebuilds the same types.
 */
package com.evtetro.shared.codec;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ModelJson {
	// Writes {"Classes":[{"<class name>":<json>}, ...]}
	public static StringBuilder writeJson(List<JsonEntity> entities, StringBuilder buf) {
		buf.append("{\"Classes\":[");
		for (int i = 0; i < entities.size(); i++) {
			JsonEntity e = entities.get(i);
			e.getClass().getDeclaredFields();
			// getName gives the binary name, e.g. com.evtetro.shared.model.SimpleMemberBase, which
			// is the string Class.forName in readJson expects; a null entity throws
			// NullPointerException at getClass.
			buf.append(String.format("{\"%s\":", e.getClass().getName()));
			buf.append((new Gson()).toJson(e));
			buf.append("}");
			// A comma follows every entry but the last, so an empty list yields {"Classes":[]}.
			if (i < entities.size() - 1) {
				buf.append(",");
			}
		}
		buf.append("]}");
		return buf;
	}
	
	// Reads the format written by writeJson, grouping the entities by class
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Map readJson(String json) throws JSONException {
		Map<Class, List<JsonEntity>> entitiesByClass = new HashMap<Class, List<JsonEntity>>();
		Gson gson = new Gson();
		JSONObject root = new JSONObject(json);
		JSONArray classes = root.getJSONArray("Classes");
		for (int i = 0; i < classes.length(); i++) {
			JSONObject entity = classes.getJSONObject(i);
			@SuppressWarnings("rawtypes")
			Iterator it = entity.keys();
			while (it.hasNext()) {
				String key = (String) it.next();
				// A value that is not a JSON object throws JSONException here and ends the whole
				// read.
				JSONObject value = entity.getJSONObject(key);
				try {
					// Passing false loads the class without running its static initializers; a
					// name that cannot be found is printed and skipped, and a found class that is
					// not a JsonEntity is skipped without notice.
					Class entityClass = Class.forName(key, false, ModelJson.class.getClassLoader());
					if (entityClass != null && JsonEntity.class.isAssignableFrom(entityClass)) {
						JsonEntity entityObj = (JsonEntity) gson.fromJson(value.toString(), entityClass);
						List<JsonEntity> entities = null;
						// Entities of one class keep their array order, so two SimpleMemberBase
						// entries come back as one list of two.
						if (!entitiesByClass.containsKey(entityClass)) {
							entities = new ArrayList<JsonEntity>();
							entitiesByClass.put(entityClass, entities);
						} else {
							entities = entitiesByClass.get(entityClass);
						}
						entities.add(entityObj);
					}
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		return entitiesByClass;
	}

}
