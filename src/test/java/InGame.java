import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real GameMIDlet in MicroEmulator in the test's JVM, its RMS in memory, once a test
 * class (Surefire forks a JVM for each), and runs test code beside the game's classes in the
 * MIDlet's class loader.
 */
public abstract class InGame {
  static MIDlet midlet;

  @BeforeClass
  public static void startGame() throws Exception {
    // Adding the test classes to the app class path lets inGame load them in the MIDlet's class
    // loader.
    Headless.main(new String[] { "--appclasspath", "target/classes", "--appclasspath",
        "target/test-classes", "GameMIDlet" });
    long end = System.currentTimeMillis() + 10000;
    // Polls until GameMIDlet is the current MIDlet, and gives up after 10 seconds.
    while (!(MIDletBridge.getCurrentMIDlet() != null
        && MIDletBridge.getCurrentMIDlet().getClass().getName().equals("GameMIDlet"))) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("GameMIDlet did not start");
      }
      Thread.sleep(20);
    }
    midlet = MIDletBridge.getCurrentMIDlet();
  }

  /**
   * Runs the static method name of the test class's copy in the MIDlet's class loader, where
   * it sees the game's classes as the running game holds them.
   */
  final void inGame(String name) throws Throwable {
    // Loading by name gives a separate copy of the test class, with statics apart from this one's.
    Method method = midlet.getClass().getClassLoader().loadClass(getClass().getName())
        .getDeclaredMethod(name);
    method.setAccessible(true);
    try {
      // A null target works because the method is static.
      method.invoke(null);
    } catch (java.lang.reflect.InvocationTargetException e) {
      // Rethrows the cause, so the assertion failure is reported rather than the reflection
      // wrapper.
      throw e.getCause();
    }
  }

  static Object staticField(String className, String name) throws Exception {
    // Reads the field as the game's own class holds it, not as a copy in the test's loader.
    Field field = midlet.getClass().getClassLoader().loadClass(className).getDeclaredField(name);
    field.setAccessible(true);
    return field.get(null);
  }

  static int pixel(Image image, int x, int y) {
    int[] rgb = new int[1];
    // Returns the pixel as ARGB, alpha included.
    image.getRGB(rgb, 0, 1, x, y, 1, 1);
    return rgb[0];
  }
}
