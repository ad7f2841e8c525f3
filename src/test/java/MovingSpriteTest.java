/*
 * Checks MovingSprite inside the running game. Positions given in pixels are stored shifted left
 * by 8, move steps by speed times MathUtil's rounded cosine and sine, and copyFrom takes another
 * sprite's settings and frame.
 */
import static org.junit.Assert.assertEquals;


import org.junit.Test;

public class MovingSpriteTest extends InGame {
  @Test
  public void setPositionAndTranslateTakePixels() throws Throwable {
    inGame("pixels");
  }

  @Test
  public void moveAdvancesBySpeedTimesCosineAndSine() throws Throwable {
    inGame("angles");
  }

  @Test
  public void loadSpriteAndCopyFromTakeTheFrame() throws Throwable {
    inGame("frames");
  }

  static void pixels() {
    MovingSprite sprite = new MovingSprite();
    sprite.setPosition(3, 4);
    sprite.translate(2, -1);
    // 3 + 2 and 4 - 1 pixels are kept as 5 << 8 and 3 << 8.
    assertEquals(5 << 8, sprite.x);
    assertEquals(3 << 8, sprite.y);
  }

  static void angles() {
    MovingSprite sprite = new MovingSprite();
    sprite.speed = 2;
    int[] angles = { 0, 90, 30 };
    // 256 is 1.0: cos 30 rounds to 222 and sin 30 to 128.
    int[][] steps = { { 512, 0 }, { 0, 512 }, { 444, 256 } };
    for (int i = 0; i < angles.length; ++i) {
      // The position is reset each round because move adds to it.
      sprite.setPosition(0, 0);
      sprite.setAngle(angles[i]);
      sprite.move();
      assertEquals(angles[i] + " degrees, x", steps[i][0], sprite.x);
      assertEquals(angles[i] + " degrees, y", steps[i][1], sprite.y);
    }
  }

  static void frames() {
    MovingSprite other = new MovingSprite();
    other.loadSprite("/logo/ask1.png");
    assertEquals(4, other.frameWidth);
    assertEquals(2, other.frameHeight);
    other.speed = 3;
    other.kind = 2;
    other.mode = 1;
    other.timer = 9;

    MovingSprite sprite = new MovingSprite();
    sprite.setPosition(7, 8);
    sprite.timer = 5;
    sprite.copyFrom(other);
    assertEquals(3, sprite.speed);
    assertEquals(2, sprite.kind);
    assertEquals(1, sprite.mode);
    // copyFrom takes speed, kind, mode and frame size, zeroes timer, and keeps the sprite's own
    // position.
    assertEquals(0, sprite.timer);
    assertEquals(7 << 8, sprite.x);
    assertEquals(8 << 8, sprite.y);
    assertEquals(4, sprite.frameWidth);
    assertEquals(2, sprite.frameHeight);
  }
}
