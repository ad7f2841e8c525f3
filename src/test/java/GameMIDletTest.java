/*
 * Runs the whole splash through MicroEmulator key presses. After the logo phase, key 53 brings up
 * the menu without ending the MIDlet. A -6 press, the left soft key of the test's name, then runs
 * the splash to its end, and the MIDlet closes back to the launcher. Finally the stores are
 * reloaded to show that ending the MIDlet saved the values the game held.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;

public class GameMIDletTest extends InGame {
  @Test
  public void splashRunsToTheEndAfterALeftSoftKey() throws Throwable {
    Displayable splash = waitFor("SplashScreen");

    long end = System.currentTimeMillis() + 10000;
    while (Boolean.TRUE.equals(staticField("SplashScreen", "showingLogo"))) {
      assertTrue("the logo phase ends", System.currentTimeMillis() < end);
      Thread.sleep(50);
    }
    MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(53);
    Thread.sleep(500);
    assertEquals(Boolean.TRUE, staticField("SplashScreen", "showingMenu"));
    assertSame(midlet, MIDletBridge.getCurrentMIDlet());
    assertSame(splash, Display.getDisplay(midlet).getCurrent());

    // These values are set only after startApp's loads, so finding them in the stores later proves
    // that destroyApp saved them.
    inGame("playerGetsAhead");
    MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(-6);
    end = System.currentTimeMillis() + 15000;
    while (!(MIDletBridge.getCurrentMIDlet() instanceof Launcher)) {
      assertTrue("the MIDlet ends after the animation", System.currentTimeMillis() < end);
      Thread.sleep(50);
    }
    assertEquals(Boolean.TRUE, staticField("SplashScreen", "soundOn"));
    inGame("storesHoldWhatTheGameHad");
  }

  static void playerGetsAhead() {
    Game.heroUnlocked = true;
    Game.heroNumbers[4] = 12;
    GameSaverTest.setGameData(30);
  }

  static void storesHoldWhatTheGameHad() {
    // The values are zeroed first so the assertions can pass only through the loads.
    Game.heroUnlocked = false;
    Game.heroNumbers[4] = 0;
    GameSaverTest.setGameData(0);
    GameSaver.loadHeroNum();
    GameSaver.loadGameData();
    assertTrue(Game.heroUnlocked);
    assertEquals(12, Game.heroNumbers[4]);
    GameSaverTest.assertGameData(30);
  }

  /**
   * Polls every 20 ms for up to 10 s until the current screen's class has the given name.
   */
  private static Displayable waitFor(String className) throws Exception {
    long end = System.currentTimeMillis() + 10000;
    while (true) {
      Displayable current = Display.getDisplay(midlet).getCurrent();
      if (current != null && current.getClass().getName().equals(className)) {
        return current;
      }
      assertTrue(className + " becomes current", System.currentTimeMillis() < end);
      Thread.sleep(20);
    }
  }
}
