/*
 * Loads a native PKCS#11 bridge from the installer's DLL folder and initializes Token once per
 * process. It then hands out one shared module that lists slots and builds Token objects for them.
 * initialize must return true before getInstance is called, because getInstance throws until the
 * static flag is set.
 */
package tw.com.norvato;

import gov.zalvevel.geps.common.ccgs.common.Installer;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Module2 extends Module {
    private static Logger logger = LoggerFactory.getLogger(Module2.class);
    private static boolean moduleInitialized = false;
    private static long _moduleHandle = 0;
    private static Module2 _instance = null;

    public Module2() {
        super();
    }

    public synchronized static boolean initialize() {
        if (moduleInitialized)
            return true;

        logger.info("Real initialize");
        System.load(Installer.USER_HOME_DLL + File.separator + "P11JNI.dll");
        long retval = Token.initialize();
        logger.info("token init  value=" + retval);
        // Both 0 and -1 from Token.initialize count as success. Any other value returns false and
        // leaves the flag unset, so a later call loads the library and initializes again.
        if (retval == 0 || retval == -1) {
            moduleInitialized = true;
            return true;
        }
        return false;
    }

    public static Module2 getInstance() {
        if (!moduleInitialized)
            throw new RuntimeException("Initialize module first");
        if (_instance == null)
            _instance = new Module2();
        return _instance;
    }

    @Override
    public int[] getTokens() {
        // _moduleHandle is never assigned in this class, so the handle passed here is always 0.
        return Token.getTokensRetrying(_moduleHandle);
    }

    @Override
    public Token getToken(int slotID) {
        // A new Token is made on every call; nothing is cached per slot.
        return new Token(slotID);
        }


    public static void main(String args[]) {
        Module2.initialize();
        Module2 module = Module2.getInstance();
        int[] tokens = module.getTokens();
        for (int id : tokens) {
            Token t = module.getToken(id);
            System.out.println(t.getSerialNumber());
            }

        // This call returns at once because the flag is already set, and getInstance hands back
        // the same object as module.
        Module2.initialize();
        Module2 moduleA = Module2.getInstance();
        int[] tokensA = moduleA.getTokens();
        for (int id : tokensA) {
            Token t = moduleA.getToken(id);
            System.out.println(t.getSerialNumber());
            }
    }
}
