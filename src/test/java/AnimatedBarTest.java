/*
 * Checks AnimatedBar's drawing inside the running game by reading pixels back from fresh 30 by 20
 * mutable images, which MIDP fills with white. One case draws a plain bar's three nested fills.
 * The other gives an animated bar three one-colour frames and checks which frame each draw shows.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class AnimatedBarTest extends InGame {
  @Test
  public void drawGivesThreeNestedFillsAtTheFixedPointPosition() throws Throwable {
    inGame("nestedFills");
  }

  @Test
  public void animatedDrawsGoThroughTheFramesAndWrap() throws Throwable {
    inGame("frames");
  }

  static void nestedFills() {
    AnimatedBar bar = new AnimatedBar(false, 0xFF110000, 0xFF002200, 0xFF000033, 8, false, null);
    // Position is fixed point with 8 fraction bits, so 10 << 8 is pixel 10 and 5 << 8 is row 5.
    bar.x = 10 << 8;
    bar.y = 5 << 8;
    bar.height = 4;
    Image image = Image.createImage(30, 20);
    bar.draw(image.getGraphics());
    int[] row = new int[12];
    image.getRGB(row, 0, 12, 9, 5, 12, 1);
    // Across row 5 the bar covers x 10 to 17, eight columns. The first colour is at both ends, the
    // second just inside them, the third on x 12 to 15, and white is around the bar.
    int[] expected = { 0xFFFFFFFF, 0xFF110000, 0xFF002200, 0xFF000033, 0xFF000033, 0xFF000033,
        0xFF000033, 0xFF002200, 0xFF110000, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF };
    for (int i = 0; i < row.length; ++i) {
      assertEquals("x " + (9 + i), expected[i], row[i]);
    }
    assertEquals(0xFF110000, pixel(image, 10, 8));
    assertEquals(0xFFFFFFFF, pixel(image, 10, 9));
  }

  static void frames() {
    int[] colours = { 0xFF440000, 0xFF004400, 0xFF000044 };
    Image[] frames = new Image[colours.length];
    for (int i = 0; i < frames.length; ++i) {
      frames[i] = Image.createImage(2, 2);
      Graphics g = frames[i].getGraphics();
      g.setColor(colours[i]);
      g.fillRect(0, 0, 2, 2);
    }
    AnimatedBar bar = new AnimatedBar(false, 0, 0, 0, 8, true, frames);
    bar.x = 10 << 8;
    bar.y = 5 << 8;
    bar.height = 4;
    Image image = Image.createImage(30, 20);
    // The first draw already shows frame 1 and the fourth wraps from frame 0 back to frame 1, so
    // each draw advances before drawing.
    int[] order = { 1, 2, 0, 1 };
    for (int i = 0; i < order.length; ++i) {
      bar.draw(image.getGraphics());
      assertEquals("draw " + i, colours[order[i]], pixel(image, 14, 2));
    }
  }
}
