package com.google.a;

// Stand-in for the obfuscated JSON class com.google.a.j (JSON text to object): hands on to Gson.

import com.google.gson.Gson;

public class j {
	public <T> T a(String json, Class<T> cls) {
		return new Gson().fromJson(json, cls);
	}
}
