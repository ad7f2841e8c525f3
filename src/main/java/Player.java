/**
 * The hero's saved values.
 */
public final class Player {
  /**
   * GameSaverTest gives each of these fields its own value and expects GameSaver's save and load
   * to bring every one back.
   */
  int hp;
  int mp;
  int exp;
  int level;
  int money;
  int weapon;
  int score;
  int posX;
  int posY;
  int[] items = new int[8];
  int[] equipment = new int[4];

  public final void setLevel(int level) {
    this.level = level;
  }

  public final void setWeapon(int weapon) {
    this.weapon = weapon;
  }
}
