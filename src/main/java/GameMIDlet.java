import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The start: restores the saves, shows the splash once, and saves again when the MIDlet ends.
 */
public final class GameMIDlet extends MIDlet {
  private boolean started = false;

  /**
   * The runtime calls this again after pauseApp; the splash runs only on the first call.
   */
  protected final void startApp() {
    if (!this.started) {
      this.started = true;
      // The saves are restored before the splash appears, and only on the first start.
      GameSaver.loadHeroNum();
      GameSaver.loadGameData();
      Display.getDisplay(this).setCurrent(new SplashScreen(this, false));
    }
  }

  protected final void pauseApp() {
  }

  protected final void destroyApp(boolean unconditional) {
    GameSaver.saveHeroNum();
    GameSaver.saveGameData();
  }

  /**
   * Called by SplashScreen with 0 for the left soft key and 1 for the right. The game screens
   * that would follow are not part of this program, so the MIDlet ends here.
   */
  public final void finish(byte choice) {
    // The runtime does not call destroyApp after notifyDestroyed, so the saving happens here
    // first.
    this.destroyApp(true);
    this.notifyDestroyed();
  }
}
