/*
 * Shows a start-up sequence on a full-screen canvas whose own thread, started by the constructor,
 * repaints and paces every phase. Static flags drive the phases: the constructor sets them, run
 * clears showingLogo after the logo wait and animating after the last frameTable row, and
 * handleKey clears showingMenu once a sound choice is made. keyPressed and pointerPressed both
 * feed handleKey. paint reads the same flags to pick what to draw, plus the current frameTable row
 * while animating. When run ends it frees the images, tables and player, then reports the choice
 * to the midlet.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Runs in three phases on one thread: logo for 2 s, menu until a choice is made, then the
 * frameTable animation. The MIDlet is then finished with 0 when soundOn is set and 1 otherwise.
 */
public final class SplashScreen extends Canvas implements Runnable {
  private GameMIDlet midlet;
  private Image[] starImages;
  private Image[] buttonImages;
  private Image[] animationFrames;
  private Thread thread;
  private int screenWidth;
  private int screenHeight;
  private boolean leftHanded;
  /**
   * These are shared between the painting thread and the input callbacks; being static, they also
   * carry over to any later instance.
   */
  private static int frameIndex = 0;
  private static boolean soundOn = false;
  private static boolean animating = false;
  private static boolean showingLogo = false;
  private static boolean showingMenu = false;
  private Player player;

  /**
   * Holds the end time of the previous animation frame; it is 0 until the first frame finishes,
   * which skips the extra wait.
   */
  private long lastFrameTime;
  private static int frameDelay = 40;

  /**
   * These are the horizontal centres of the three animated slots, measured from the left edge of
   * the animation backdrop.
   */
  private int[] buttonX = { 35, 88, 140 };
  private int[] speeds = { 16, 14, 5, 1, -3, -2, 2 };
  private int[] lanes = { 18, 15, -2, 0 };

  /**
   * Each row is one animation frame: entries 0 to 5 are (kind, value) pairs for slots 0 to 2, and
   * entry 6 is that frame's delay in ms. Kind -1 hides a slot, kind 5 picks an image from the
   * value, and any other kind draws image kind + 1 with the value as a vertical offset. The rows
   * read speeds and lanes, so those fields must stay declared above this one, because instance
   * initialisers run in textual order.
   */
  private int[][] frameTable = {
      { 2, speeds[6], 0, speeds[6], 1, speeds[6], 500 },
      { 2, speeds[2], 0, speeds[2], 1, speeds[2], frameDelay },
      { 2, speeds[1], 0, speeds[1], 1, speeds[1], frameDelay },
      { 2, speeds[0], 0, speeds[0], 1, speeds[0], frameDelay, 2 },

      { -1, lanes[0], -1, lanes[0], -1, lanes[0], frameDelay },
      { -1, lanes[0], 5, lanes[0], -1, lanes[0], frameDelay },
      { -1, lanes[0], 5, lanes[1], -1, lanes[0], frameDelay },
      { -1, lanes[0], 5, lanes[2], -1, lanes[0], frameDelay },
      { -1, lanes[0], 5, lanes[3], -1, lanes[0], frameDelay },
      { -1, lanes[0], 5, lanes[0], -1, lanes[0], frameDelay },
      { -1, lanes[0], 5, lanes[1], 5, lanes[0], frameDelay, 1 },
      { -1, lanes[0], 5, lanes[2], 5, lanes[1], frameDelay },
      { 5, lanes[0], 5, lanes[3], 5, lanes[2], frameDelay },
      { 5, lanes[1], 5, lanes[0], 5, lanes[3], frameDelay },
      { 5, lanes[2], 5, lanes[1], 5, lanes[0], frameDelay },
      { 5, lanes[3], 5, lanes[2], 5, lanes[1], frameDelay },
      { 5, lanes[0], 5, lanes[3], 5, lanes[2], frameDelay },
      { 5, lanes[1], 5, lanes[0], 5, lanes[3], frameDelay },
      { 5, lanes[2], 2, speeds[0], 5, lanes[0], frameDelay },
      { 5, lanes[3], 2, speeds[1], 5, lanes[1], frameDelay },
      { 5, lanes[0], 2, speeds[2], 5, lanes[2], frameDelay },
      { 5, lanes[1], 2, speeds[3], 5, lanes[3], frameDelay },
      { 5, lanes[2], 2, speeds[4], 5, lanes[0], frameDelay },
      { 5, lanes[3], 2, speeds[5], 5, lanes[1], frameDelay },
      { 3, speeds[0], 2, speeds[6], 5, lanes[2], frameDelay },
      { 3, speeds[1], 2, speeds[6], 5, lanes[3], frameDelay },
      { 3, speeds[2], 2, speeds[6], 5, lanes[0], frameDelay },
      { 3, speeds[3], 2, speeds[6], 5, lanes[1], frameDelay },
      { 3, speeds[4], 2, speeds[6], 5, lanes[2], frameDelay },
      { 3, speeds[5], 2, speeds[6], 5, lanes[3], frameDelay },
      { 4, speeds[0], 2, speeds[6], 3, speeds[6], frameDelay },
      { 4, speeds[1], 2, speeds[6], 3, speeds[6], frameDelay },
      { 4, speeds[2], 2, speeds[6], 3, speeds[6], frameDelay },
      { 4, speeds[6], 2, speeds[6], 3, speeds[6], 1000 } };

  public final void showNotify() {
  }

  public SplashScreen(GameMIDlet midlet, boolean leftHanded) {
    this.midlet = midlet;
    this.setFullScreenMode(true);
    this.lastFrameTime = 0L;
    this.leftHanded = leftHanded;

    this.screenWidth = this.getWidth();
    this.screenHeight = this.getHeight();

    // Images load before the thread starts, so the first repaint has them. Any failure in the
    // player setup below is swallowed, and run starts the player only when it is not null.
    this.loadImages();

    try {
      this.player = Manager.createPlayer(this.getClass().getResourceAsStream(
          "/logo/sound1.mid"), "audio/midi");
      this.player.realize();
      VolumeControl vc = (VolumeControl) this.player
          .getControl("VolumeControl");
      if (vc != null) {
        vc.setLevel(60);
      }
    } catch (Exception e) {
    }

    animating = true;
    showingLogo = true;
    showingMenu = true;

    if (this.thread == null) {
      this.thread = new Thread(this);
      this.thread.start();
    }
  }

  public final void keyPressed(int key) {
    // Maps device key codes onto two internal codes: -6, 21 and -21 become 1024, and 22, -22 and
    // -7 become 1025. Any other code passes through unchanged and handleKey ignores it.
    if (key == -6) {
      key = 1024;
    } else if (key != -21 && key != 21) {
      if (key == 22 || key == -22 || key == -7) {
        key = 1025;
      }
    } else {
      key = 1024;
    }

    this.handleKey(key);
  }

  /**
   * Acts only during the menu. Without leftHanded, 1024 sets soundOn and 1025 clears it; leftHanded
   * swaps the two. Clearing showingMenu ends the polling loop in run().
   */
  private void handleKey(int keyCode) {
    if (showingMenu) {
      if (this.leftHanded && keyCode == 1025 || !this.leftHanded
          && keyCode == 1024) {
        soundOn = true;
        animating = true;
        showingMenu = false;
      } else if (!this.leftHanded && keyCode == 1025 || this.leftHanded
          && keyCode == 1024) {
        soundOn = false;
        animating = true;
        showingMenu = false;
      }
    }
  }

  public final void paint(Graphics g) {
    try {
      // Each phase paints over this white fill; only the last branch, reached once no flag is set,
      // leaves the screen white.
      g.setColor(16777215);
      g.fillRect(0, 0, this.screenWidth, this.screenHeight);

      if (showingLogo) {
        g.setColor(0);
        g.fillRect(0, 0, this.screenWidth, this.screenHeight);
        this.drawLogo(g);
      } else if (showingMenu) {
        g.setColor(0);
        g.fillRect(0, 0, this.screenWidth, this.screenHeight);
        this.drawLogo(g);

        // The two prompts swap sides along with the key meaning in handleKey.
        if (this.leftHanded) {
          g.drawImage(this.buttonImages[3], 2, this.screenHeight - 2,
              Graphics.BOTTOM | Graphics.LEFT);
          g.drawImage(this.buttonImages[2], this.screenWidth - 2,
              this.screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
        } else {
          g.drawImage(this.buttonImages[2], 2, this.screenHeight - 2,
              Graphics.BOTTOM | Graphics.LEFT);
          g.drawImage(this.buttonImages[3], this.screenWidth - 2,
              this.screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
        }

        for (int x = 0; x < this.screenWidth; x += 4) {
          g.drawImage(this.buttonImages[1], x, this.screenHeight - 33, 0);
        }

        g.drawImage(this.buttonImages[0], this.screenWidth >> 1,
            this.screenHeight - 46, Graphics.BOTTOM | Graphics.HCENTER);
      } else if (animating) {
        g.setColor(0);
        g.fillRect(0, 0, this.screenWidth, this.screenHeight);

        g.setClip(0, 0, g.getClipWidth(), g.getClipHeight());
        g.setColor(0);
        g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());

        // Subtraction binds before the shift, so this is (screen - image) / 2; a 240-pixel screen
        // and a 176-pixel image give 32.
        int px = this.screenWidth - this.animationFrames[0].getWidth() >> 1;
        int py = this.screenHeight - this.animationFrames[0].getHeight() >> 1;

        g.drawImage(this.animationFrames[0], px, py, 0);

        for (int i = 0; i < 3; ++i) {
          // i << 1 is the kind entry of slot i, and (i << 1) + 1 is its value.
          if (this.frameTable[frameIndex][i << 1] != -1) {
            int bx = this.buttonX[i];

            // Kinds 3 and 4 pin the slot to the leftmost and rightmost x.
            if (this.frameTable[frameIndex][i << 1] == 3) {
              bx = this.buttonX[0];
            } else if (this.frameTable[frameIndex][i << 1] == 4) {
              bx = this.buttonX[2];
            }

            if (this.frameTable[frameIndex][i << 1] == 5) {
              // For kind 5 the value picks an image and is not used as an offset. lanes[0] draws
              // image 7, lanes[1] draws image 6 and lanes[2] draws image 8, with slots 1 and 2
              // nudged one pixel left for images 7 and 8. lanes[3] draws nothing.
              int[] fix = { 0, -1, -1 };

              if (this.frameTable[frameIndex][(i << 1) + 1] == this.lanes[0]) {
                g.drawImage(this.animationFrames[7], px + bx + fix[i],
                    py + 73, Graphics.TOP | Graphics.HCENTER);
              } else if (this.frameTable[frameIndex][(i << 1) + 1] == this.lanes[1]) {
                g.drawImage(
                    this.animationFrames[this.frameTable[frameIndex][i << 1] + 1],
                    px + bx, py + 100, Graphics.VCENTER | Graphics.HCENTER);
              } else if (this.frameTable[frameIndex][(i << 1) + 1] == this.lanes[2]) {
                g.drawImage(this.animationFrames[8], px + bx + fix[i],
                    py + 72, Graphics.TOP | Graphics.HCENTER);
              }
            } else {
              // For example, kind 2 with speeds[0] = 16 draws image 3 centred at bx across and 116
              // pixels below py.
              g.drawImage(
                  this.animationFrames[this.frameTable[frameIndex][i << 1] + 1],
                  px + bx,
                  py + 100 + this.frameTable[frameIndex][(i << 1) + 1],
                  Graphics.VCENTER | Graphics.HCENTER);
            }
          }
        }
      } else {
        g.setColor(16777215);
        g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
      }
    } catch (Exception ex) {
    }
  }

  private void drawLogo(Graphics g) {
    // Both images are centred across; image 0 sits 25 pixels below the bottom of image 3, which
    // starts at y = 20.
    g.drawImage(this.starImages[3],
        this.screenWidth - this.starImages[3].getWidth() >> 1, 20,
        Graphics.TOP | Graphics.LEFT);
    g.drawImage(this.starImages[0],
        this.screenWidth - this.starImages[0].getWidth() >> 1, 45
            + this.starImages[3].getHeight(), Graphics.TOP | Graphics.LEFT);
  }

  public final void run() {
    try {
      // Each phase calls repaint and then serviceRepaints, so the frame is on screen before the
      // sleep begins.
      if (showingLogo) {
        repaint();
        serviceRepaints();
        Thread.sleep(2000L);
        showingLogo = false;
      }

      while (showingMenu) {
        repaint();
        serviceRepaints();
        // Polls every 200 ms until handleKey clears showingMenu.
        Thread.sleep(200L);
      }

      while (animating) {
        // The sound starts only on the first animation frame, and only if soundOn.
        if (frameIndex == 0) {
          try {
            if (soundOn && this.player != null) {
              this.player.start();
            }
          } catch (Exception e) {
          }
        }

        repaint();
        serviceRepaints();
        Thread.sleep(this.frameTable[frameIndex][6]);
        ++frameIndex;

        // Tops up the wait so that at least frameDelay ms pass between the ends of successive
        // frames.
        if (this.lastFrameTime != 0L) {
          long elapsed = System.currentTimeMillis() - this.lastFrameTime;

          if (elapsed < frameDelay) {
            Thread.sleep(frameDelay - elapsed);
          }
        }

        this.lastFrameTime = System.currentTimeMillis();

        if (frameIndex >= this.frameTable.length) {
          animating = false;
        }
      }
    } catch (Exception e) {
    } finally {
      // The finally block also runs when a sleep is interrupted, so the midlet is still told the
      // result: 0 when sound was chosen, 1 otherwise.
      stopThread();
      this.releaseResources();

      if (soundOn) {
        this.midlet.finish((byte) 0);
      } else {
        this.midlet.finish((byte) 1);
      }
    }
  }

  /**
   * Loads 4 star, 4 prompt and 9 animation images. A failure stops the loading and leaves the
   * later entries null, and paint catches any exception that drawing them raises.
   */
  private void loadImages() {
    try {
      this.starImages = new Image[4];
      for (int i = 0; i < this.starImages.length; ++i) {
        this.starImages[i] = Image.createImage("/logo/star" + i + ".png");
      }

      this.buttonImages = new Image[4];
      for (int i = 0; i < this.buttonImages.length; ++i) {
        this.buttonImages[i] = Image.createImage("/logo/ask" + i + ".png");
      }

      this.animationFrames = new Image[9];
      for (int i = 0; i < this.animationFrames.length; ++i) {
        this.animationFrames[i] = Image.createImage("/logo/ani" + i + ".png");
      }

    } catch (Exception ex) {
      System.out.println("there is a error when init");
    }

  }

  /**
   * Only drops the thread reference; the thread itself ends when run returns.
   */
  private synchronized void stopThread() {
    if (this.thread != null) {
      this.thread = null;
    }
  }

  /**
   * Drops every image and table, frameTable included, so a paint after this point throws inside
   * paint's catch. Closing the player releases its MIDI resources before the midlet is finished.
   */
  private void releaseResources() {
    this.starImages = null;
    this.buttonImages = null;
    this.animationFrames = null;
    this.buttonX = null;
    this.speeds = null;
    this.lanes = null;
    this.frameTable = null;

    if (this.player != null) {
      this.player.close();
    }

    this.player = null;
    System.out.println(" play.deallocate();");
    try {
      System.gc();
      Thread.sleep(40);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }

  public final void pointerPressed(int x, int y) {
    // Touches below y = 290 act as the two soft keys: x under 70 sends 1024 and x over 170 sends
    // 1025, while the middle band and the rest of the screen do nothing. The thresholds are fixed
    // pixels and are not scaled to the screen size.
    if (y > 290) {
      if (x < 70) {
        this.handleKey(1024);
      } else if (x > 170) {
        this.handleKey(1025);
      }
    }
  }
}
