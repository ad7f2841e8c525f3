import javax.microedition.lcdui.Image;

/**
 * Base of the game's sprites: holds the frames that are drawn.
 */
public class Actor {
  /**
   * Stays null when load fails, so frameWidth and frameHeight then throw NullPointerException.
   */
  Image[] frames;

  /**
   * Reads the PNG resource at path as the actor's frame. A failed read is printed and leaves no
   * frame.
   */
  public void load(String path) {
    try {
      this.frames = new Image[] { Image.createImage(path) };
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public int frameWidth(int index) {
    return this.frames[index].getWidth();
  }

  public int frameHeight(int index) {
    return this.frames[index].getHeight();
  }

  public void copyFrom(Actor other) {
    // Shares other's array rather than copying it, so both actors hold the same Image objects.
    this.frames = other.frames;
  }
}
