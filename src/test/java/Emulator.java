import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real GameMIDlet in MicroEmulator in the test's JVM, its RMS in memory, and runs
 * test code beside the game's classes in the MIDlet's class loader.
 */
final class Emulator {
  static MIDlet start() throws Exception {
    Headless.main(new String[] { "--appclasspath", "target/classes", "--appclasspath",
        "target/test-classes", "GameMIDlet" });
    long end = System.currentTimeMillis() + 10000;
    while (!(MIDletBridge.getCurrentMIDlet() != null
        && MIDletBridge.getCurrentMIDlet().getClass().getName().equals("GameMIDlet"))) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("GameMIDlet did not start");
      }
      Thread.sleep(20);
    }
    return MIDletBridge.getCurrentMIDlet();
  }

  /**
   * Runs the static method name of the test class's copy in the MIDlet's class loader, where
   * it sees the game's classes as the running game holds them.
   */
  static void inGame(MIDlet midlet, Class testClass, String name) throws Throwable {
    Method method = midlet.getClass().getClassLoader().loadClass(testClass.getName())
        .getDeclaredMethod(name);
    method.setAccessible(true);
    try {
      method.invoke(null);
    } catch (java.lang.reflect.InvocationTargetException e) {
      throw e.getCause();
    }
  }

  static Object staticField(MIDlet midlet, String className, String name) throws Exception {
    Field field = midlet.getClass().getClassLoader().loadClass(className).getDeclaredField(name);
    field.setAccessible(true);
    return field.get(null);
  }
}
