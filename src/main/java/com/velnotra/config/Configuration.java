/*
 * Loads config.properties from the classpath root once, in a static initializer, and answers
 * lookups in which a JVM system property with the same key overrides the file's value.
 */
package com.velnotra.config;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 读取类路径根下的 config.properties（只加载一次）。
 */
public class Configuration {

	private static final Properties PROPS = new Properties();

	static {
		// If the resource is missing, or reading it fails, PROPS stays empty or partly filled, and
		// lookups fall back to system properties or null.
		try (InputStream in = Configuration.class.getClassLoader().getResourceAsStream("config.properties")) {
			if (in != null) {
				PROPS.load(new InputStreamReader(in, "UTF-8"));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 键不存在时返回 null；同名的系统属性优先（如 -DurlService=...） */
	public static String getProperty(String key) {
		return System.getProperty(key, PROPS.getProperty(key));
	}
}
