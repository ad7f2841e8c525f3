/*
 * Loads a binary font resource into static tables and paints rows of 12x12 glyph cells from them
 * with drawRGB. load must run first, since it fills the colour styles, cell rows and 1-bit glyph
 * bitmaps that every other method indexes. drawText and drawTileAt choose a row and a column range
 * and pass them to drawRow. drawRow expands each glyph's bits into pixels, adds an optional
 * outline and draws the result. wrapLines splits a row into line ranges that fit a pixel width.
 */
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public final class BitmapFont {
	private static short[][] lines;
	private static short[] tiles;
	private static int[][] glyphInfo;
	private static char[] text;
	/**
	 * These are shared scratch pixel buffers: A holds one 12x12 glyph and C holds a 14x14 outline
	 * box one pixel larger on every side. drawRow reuses them for each glyph.
	 */
	private static int[] bufferA = new int[144];
	private static int[] bufferB = new int[144];
	private static int[] bufferC = new int[196];

	public static void load(String filename) {
		try {
			InputStream resource = "".getClass().getResourceAsStream(filename);
			DataInputStream dataStream = new DataInputStream(resource);

			int dataLength = dataStream.readShort();
			glyphInfo = new int[dataLength][15];

			int i;
			for (i = 0; i < dataLength; ++i) {
				// Each style starts with a flag: set means one colour for the whole glyph, clear
				// means twelve colours, one per pixel row, in slots 2 to 13. A second flag adds an
				// outline colour in slot 14. Each glyph bitmap below is nine 16-bit shorts, 144
				// bits in all.
				boolean fill = dataStream.readBoolean();
				glyphInfo[i][0] = fill ? 1 : 0;
				if (fill) {
					glyphInfo[i][2] = dataStream.readInt();
				} else {
					for (int j = 0; j < 12; ++j) {
						glyphInfo[i][j + 2] = dataStream.readInt();
					}
				}

				fill = dataStream.readBoolean();
				glyphInfo[i][1] = fill ? 1 : 0;
				if (fill) {
					glyphInfo[i][14] = dataStream.readInt();

				}
			}

			int textLength = dataStream.readShort();
			text = new char[textLength];

			for (i = 0; i < textLength; ++i) {
				text[i] = dataStream.readChar();
			}

			int lineCount = dataStream.readShort();
			lines = new short[lineCount][];

			int cell;
			for (i = 0; i < lineCount; ++i) {
				short lineLength = dataStream.readShort();
				lines[i] = new short[lineLength];

				for (cell = 0; cell < lineLength; ++cell) {
					lines[i][cell] = dataStream.readShort();
				}
			}

			short tileCount = dataStream.readShort();
			tiles = new short[tileCount * 9];

			for (i = 0; i < tileCount * 9; ++i) {
				tiles[i] = dataStream.readShort();
			}
			dataStream.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public static void drawTileAt(Graphics graphics, int tileIndex, int x,
			int y, int startCol, int endCol, int align,
			int colorIndex) {
		short[] tileRow = copyLine(tileIndex);
		drawRow(graphics, tileRow, x, y, startCol, endCol, Graphics.TOP | Graphics.LEFT,
				colorIndex);
	}

	private static void drawRow(Graphics graphics, short[] line, int x,
			int y, int startCol, int endCol, int align, int colorIndex) {
		int i = 0;

		int startX = x;
		int startY = y;

		if ((align & Graphics.BOTTOM) != 0) {
			startY = y - 12;
		} else if ((align & Graphics.VCENTER) != 0) {
			startY = y - 6;
		}

		if ((align & Graphics.RIGHT) != 0) {
			// The width counts every cell in the range at 12 pixels, so 5 cells centred at x = 100
			// start at 100 - 60 / 2 = 70.
			startX = x - (endCol - startCol) * 12;
		} else if ((align & Graphics.HCENTER) != 0) {
			startX = x - (endCol - startCol) * 12 / 2;
		}

		int paintX = startX;

		// 0 is skipped, 1 is a blank cell; otherwise the high nibble picks the colour entry
		for (i = startCol; i < endCol; ++i) {
			short glyphIndex;
			if ((glyphIndex = line[i]) != 0) {
				if (glyphIndex == 1) {
					paintX += 12;
				} else {
					// A colorIndex of -1 takes the style from the cell's high four bits; any other
					// value forces that style on every cell.
					int row = colorIndex;
					if (colorIndex == -1) {
						row = (glyphIndex & 0xF000) >> 12;
					}

					int[] entry = glyphInfo[row];
					int index = 0;

					// Codes 0 and 1 are reserved, so code 2 is glyph 0. Each glyph spans 9 tile
					// shorts, so code 5 starts at tiles[27].
					int startIndex = (glyphIndex & 0xFFF) - 2;
					startIndex *= 9;

					for (int j = 0; j < 144; ++j) {
						bufferA[j] = 0;
						bufferB[j] = 0;
					}

					for (int j = 0; j < 196; ++j) {
						bufferC[j] = 0;
					}

					for (int tile = startIndex; tile < startIndex + 9; ++tile) {
						short value = tiles[tile];
						if (entry[0] == 1) {
							for (int j = 0; j < 16; ++j) {
								// Bits are read lowest first, so bit j of the n-th short becomes
								// pixel 16n + j in row-major 12-wide order. Unset bits stay 0,
								// which drawRGB with alpha processing shows as transparent.
								bufferA[index++] = (value & 1 << j) != 0 ? entry[2] : 0;
							}
						} else {
							// index++ runs first, so pixel p is index - 1, in row p / 12.
							for (int j = 0; j < 16; ++j) {
								bufferA[index++] = (value & 1 << j) != 0
										? entry[2 + (index - 1) / 12] : 0;
							}
						}

						if (entry[1] == 1) {
							for (int j = 0; j < 12; ++j) {
								for (int k = 0; k < 12; ++k) {
									if (bufferA[12 * j + k] != 0) {
										// Glyph pixel (j, k) sits at 15 + 14j + k in the 14-wide
										// box, one row and one column in. The four writes colour
										// its left, right, upper and lower neighbours.
										bufferC[15 + j * 14 + k - 1] = entry[14];
										bufferC[15 + j * 14 + k + 1] = entry[14];
										bufferC[15 + j * 14 + k - 14] = entry[14];
										bufferC[15 + j * 14 + k + 14] = entry[14];
									}
								}
							}
						}
					}

					if (entry[1] == 1) {
						// The outline box is drawn first, one pixel up and left, so the glyph
						// drawn after it covers its centre.
						graphics.drawRGB(bufferC, 0, 14, paintX - 1,
								startY - 1, 14, 14, true);
					}

					graphics.drawRGB(bufferA, 0, 12, paintX, startY, 12, 12,
							true);
					paintX += 12;
				}
			}
		}

	}

	public static void drawText(Graphics graphics, int textIndex, int x, int y,
			int align, int colorIndex) {
		drawRow(graphics, lines[textIndex], x, y, 0,
				lines[textIndex].length, align, colorIndex);
	}

	public static short[] wrapLines(int textIndex, int containerWidth) {
		// Returns {count, start0, end0, start1, end1, ...} with exclusive ends. A 0 cell ends a
		// line and is left out, and a line that would pass containerWidth breaks before the
		// current cell. With width 40 and four cells, widths 12, 24 and 36 fit, then 36 > 28
		// breaks, giving {2, 0, 3, 3, 4}.
		short[] cells = copyLine(textIndex);
		short[] wrappedData = new short[64];
		int lineCount = 1;
		int lineWidth = 0;
		short charCount = 0;
		short lineStart = 0;

		short cellIndex = 0;

		while (cellIndex < cells.length) {
			if (cells[cellIndex] == 0) {
				wrappedData[lineCount++] = lineStart;
				wrappedData[lineCount++] = cellIndex;
				lineStart = (short) (cellIndex + 1);
				lineWidth = 0;
				charCount = 0;
			} else if (lineWidth > containerWidth - 12) {
				wrappedData[lineCount++] = lineStart;
				wrappedData[lineCount++] = cellIndex;
				lineStart = cellIndex;
				lineWidth = 12;
				charCount = 1;
			} else {
				lineWidth += 12;
				++charCount;
			}

			++cellIndex;
		}

		if (charCount > 0) {
			wrappedData[lineCount++] = lineStart;
			wrappedData[lineCount++] = (short) (lineStart + charCount);
		}

		wrappedData[0] = (short) (lineCount >> 1);
		return wrappedData;
	}

	private static short[] copyLine(int lineIndex) {
		short[] lineCopy = new short[lines[lineIndex].length];
		System.arraycopy(lines[lineIndex], 0, lineCopy, 0, lineCopy.length);
		return lineCopy;
	}

	public static int getLineWidth(int lineIndex) {
		// Counts 14 pixels per cell, the size of the outlined box, while drawRow advances 12.
		return lines[lineIndex].length * 14;
	}
}
