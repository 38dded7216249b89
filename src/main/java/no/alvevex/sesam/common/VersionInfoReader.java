package no.alvevex.sesam.common;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Utility class for reading data elements from a standard properties file.
 */

public class VersionInfoReader {

	private final Properties properties = new Properties();
	
	/**
	 * Read properties file.
	 * 
	 * @param versionFile
	 *            Properties file name.
	 * @throws IOException
	 *             If the file cannot be read.
	 */
	public VersionInfoReader(String versionFile) throws IOException {
		// The name is resolved against the classpath through the class loader, so it takes no
		// leading slash.
		InputStream in = VersionInfoReader.class.getClassLoader().getResourceAsStream(versionFile);
		if (in == null) {
			throw new IOException("Version file '" + versionFile + "' not found on the classpath.");
		}
		try {
			properties.load(in);	
		}
		finally {
			// Closed in finally so the stream is released even when load fails.
			in.close();
		}
	}
	
	/**
	 * Composes a version string.
	 * @return Version string.
	 */
	public String getVersionString() {
		// A missing key shows up as the text "null" in the result.
		return properties.getProperty("version") + ", build " + properties.getProperty("build") + ", built by " +
				   properties.getProperty("builder");
	}
}
