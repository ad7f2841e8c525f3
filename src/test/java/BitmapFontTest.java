/*
 * Writes a small font resource before the tests, then checks BitmapFont inside the running game.
 * The cases cover solid and outline colours, per-row colours, anchoring and cell spacing, and line
 * wrapping. Each drawing case loads the font, draws one line onto a fresh 60 by 40 white image and
 * reads single pixels back.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.DataOutputStream;
import java.io.FileOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * BitmapFont in the running game, with a font file the test writes in load's layout. The
 * emulator copies drawRGB pixels without blending, so a glyph cell lands as an opaque 12x12
 * block: an unlit pixel reads black.
 */
public class BitmapFontTest extends InGame {
  static final int WHITE = 0xFFFFFFFF;
  static final int BLACK = 0xFF000000;
  static final int SOLID = 0xFFFF0000;
  static final int OUTLINE = 0xFF0000FF;

  @BeforeClass
  public static void writeFont() throws Exception {
    // InGame puts target/test-classes on the MIDlet's class path, so load finds this file as the
    // resource /testfont.bin.
    DataOutputStream out = new DataOutputStream(new FileOutputStream(
        "target/test-classes/testfont.bin"));
    // The file begins with the number of colour entries. Each entry has a flag choosing one colour
    // or twelve row colours, the colour ints, and an outline flag followed by an outline colour
    // when the flag is set.
    out.writeShort(2);
    // Entry 0: one solid colour with an outline; entry 1: a colour for each row, no outline.
    out.writeBoolean(true);
    out.writeInt(SOLID);
    out.writeBoolean(true);
    out.writeInt(OUTLINE);
    out.writeBoolean(false);
    for (int row = 0; row < 12; ++row) {
      out.writeInt(rowColour(row));
    }
    out.writeBoolean(false);
    out.writeShort(0);
    short[][] lines = { { 0x0002 }, { 0x1002 }, { 0x0002, 0, 1, 0x0003 },
        { 2, 2, 2, 0, 2, 2, 2, 2, 2, 2, 2 } };
    out.writeShort(lines.length);
    for (int i = 0; i < lines.length; ++i) {
      out.writeShort(lines[i].length);
      for (int j = 0; j < lines[i].length; ++j) {
        out.writeShort(lines[i][j]);
      }
    }
    // Tile 0 is a full 12x12 block; tile 1 lights only its first row.
    out.writeShort(2);
    // Each tile is nine shorts, 144 bits, one bit per pixel of a 12 by 12 cell.
    for (int i = 0; i < 9; ++i) {
      out.writeShort(0xFFFF);
    }
    out.writeShort(0x0FFF);
    for (int i = 1; i < 9; ++i) {
      out.writeShort(0);
    }
    out.close();
  }

  /**
   * Gives each row its own opaque colour: row 0 gives 0xFF100010 and row 11 gives 0xFFC000C0.
   */
  static int rowColour(int row) {
    return 0xFF000000 | (row + 1) * 0x100010;
  }

  @Test
  public void solidEntryDrawsGlyphAndOutlineRing() throws Throwable {
    inGame("solidEntry");
  }

  @Test
  public void rowEntryColoursEachRowToItsLastColumn() throws Throwable {
    inGame("rowEntry");
  }

  @Test
  public void anchorAndSkippedAndBlankCellsPlaceTheGlyphs() throws Throwable {
    inGame("placement");
  }

  @Test
  public void wrapLinesBreaksAtZeroAndOverflow() throws Throwable {
    inGame("wrapping");
  }

  static void solidEntry() {
    Image image = draw(0, 10, 10, Graphics.TOP | Graphics.LEFT);
    assertEquals(SOLID, pixel(image, 10, 10));
    assertEquals(SOLID, pixel(image, 21, 21));
    // The outline is one pixel wide on each side of the 10 to 21 block and leaves out the corners,
    // which read black; x 8 stays white.
    assertEquals(OUTLINE, pixel(image, 9, 15));
    assertEquals(OUTLINE, pixel(image, 22, 15));
    assertEquals(OUTLINE, pixel(image, 15, 9));
    assertEquals(OUTLINE, pixel(image, 15, 22));
    assertEquals(BLACK, pixel(image, 9, 9));
    assertEquals(WHITE, pixel(image, 8, 15));
  }

  static void rowEntry() {
    Image image = draw(1, 10, 10, Graphics.TOP | Graphics.LEFT);
    for (int row = 0; row < 12; ++row) {
      assertEquals("row " + row + " first column", rowColour(row), pixel(image, 10, 10 + row));
      assertEquals("row " + row + " last column", rowColour(row), pixel(image, 21, 10 + row));
    }
  }

  static void placement() {
    // With BOTTOM and RIGHT the block ends just before the anchor point and covers 18 to 29.
    Image image = draw(0, 30, 30, Graphics.BOTTOM | Graphics.RIGHT);
    assertEquals(SOLID, pixel(image, 18, 18));
    assertEquals(SOLID, pixel(image, 29, 29));
    assertEquals(WHITE, pixel(image, 31, 29));

    // Line 2 is a block, a skipped cell, a blank cell, then tile 1: the skipped cell takes no
    // room and the blank one 12 px.
    image = draw(2, 2, 10, Graphics.TOP | Graphics.LEFT);
    assertEquals(SOLID, pixel(image, 13, 15));
    assertEquals(WHITE, pixel(image, 20, 15));
    assertEquals(SOLID, pixel(image, 26, 10));
    assertEquals(BLACK, pixel(image, 26, 11));

    image = blank();
    // The expected result is two cells' worth filled, 24 by 12 px from (2, 10), with the outline
    // on column 26 just to their right.
    BitmapFont.drawTileAt(image.getGraphics(), 3, 2, 10, 4, 6, 0, -1);
    assertEquals(SOLID, pixel(image, 2, 10));
    assertEquals(SOLID, pixel(image, 25, 21));
    assertEquals(OUTLINE, pixel(image, 26, 15));
    assertEquals(WHITE, pixel(image, 27, 15));
  }

  static void wrapping() {
    BitmapFont.load("/testfont.bin");
    // The expected result starts with a count of 3, then the start and end cell pairs 0 to 3, 4 to
    // 9 and 9 to 11. The 0 cell at index 3 ends the first range and is left out, and five 12 px
    // blocks fill the 60 px width.
    short[] wrapped = BitmapFont.wrapLines(3, 60);
    assertArrayEquals(new short[] { 3, 0, 3, 4, 9, 9, 11 }, copyOf(wrapped, 7));
    assertEquals(56, BitmapFont.getLineWidth(2));
  }

  static Image draw(int line, int x, int y, int anchor) {
    BitmapFont.load("/testfont.bin");
    Image image = blank();
    BitmapFont.drawText(image.getGraphics(), line, x, y, anchor, -1);
    return image;
  }

  static Image blank() {
    return Image.createImage(60, 40);
  }

  static short[] copyOf(short[] values, int length) {
    short[] copy = new short[length];
    System.arraycopy(values, 0, copy, 0, length);
    return copy;
  }
}
