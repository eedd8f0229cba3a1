package gov.zalvevel.geps.common.ccgs.common;

import java.io.File;

/**
 * The home path is read once, when this class is first loaded.
 */
public class Installer {
	// the folder in the user's home that holds P11JNI.dll
	public static final String USER_HOME_DLL = System.getProperty("user.home") + File.separator + ".p11jni";
}
