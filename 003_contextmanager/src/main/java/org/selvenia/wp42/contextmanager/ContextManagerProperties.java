package org.selvenia.wp42.contextmanager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The context manager's settings, read from contextmanager.properties on the class path. A system
 * property of the same name (-Dkey=value) takes the place of a setting.
 */
public class ContextManagerProperties {
	private static ContextManagerProperties theInstance = null;
	private final Properties properties = new Properties();

	private ContextManagerProperties() {
		try (InputStream in = ContextManagerProperties.class.getResourceAsStream("/contextmanager.properties")) {
			properties.load(in);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read contextmanager.properties", e);
		}
	}

	public static synchronized ContextManagerProperties getInstance() {
		if (theInstance == null) {
			theInstance = new ContextManagerProperties();
		}
		return theInstance;
	}

	public String getProperty(String key) {
		return System.getProperty(key, properties.getProperty(key));
	}
}
