/*
 * Names the form field that carries ModelJson payloads in requests.
 */
package com.evtetro.shared.model;

public class ModelSettings {
	public final static String PARAM_JSON = "jsn";
}
