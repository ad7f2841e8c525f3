/*
 * Paints a bar as three nested filled rectangles in the outer, middle and inner colours, at a
 * position kept in 8.8 fixed point. When animated, each draw advances to the next frame image,
 * wrapping to the first, and centres it just above the bar.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AnimatedBar {
  int stepY;
  int stepX;
  int x;
  int y;
  int width;
  int height;
  int spacing;
  int gap;
  int depth;
  int[] colors;
  Image[] frames;
  int frameIndex;
  byte level;
  boolean flashing;
  boolean hidden;
  boolean animated;
  int offset;
  int fade;

  public AnimatedBar(boolean ignored, int outerColor, int middleColor,
      int innerColor, int width, boolean animated, Image[] frames) {
    this.flashing = false;
    this.colors = new int[3];
    this.colors[0] = outerColor;
    this.colors[1] = middleColor;
    this.colors[2] = innerColor;
    this.width = width;
    this.animated = animated;
    if (animated) {
      this.frames = frames;
    } else {
      this.frames = null;
    }

  }

  public final void draw(Graphics g) {
    g.setColor(this.colors[0]);
    // x and y carry 8 fraction bits, so x = 2560 paints at pixel 10. Each later fill is inset one
    // more pixel per side, which leaves 1-pixel outer and middle borders.
    g.fillRect(x >> 8, y >> 8, width, height);
    g.setColor(this.colors[1]);
    g.fillRect((x >> 8) + 1, y >> 8, width - 2, height);
    g.setColor(this.colors[2]);
    g.fillRect((x >> 8) + 2, y >> 8, width - 4, height);

    if (animated) {
      ++this.frameIndex;
      if (this.frameIndex > this.frames.length - 1) {
        this.frameIndex = 0;
      }

      g.drawImage(this.frames[this.frameIndex], (x >> 8) + (width >> 1),
          (y >> 8) - 3, Graphics.TOP | Graphics.HCENTER);
    }

  }
}
