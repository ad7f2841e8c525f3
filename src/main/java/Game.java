/**
 * The game's state that GameSaver saves and restores.
 */
public final class Game {
  /**
   * All fields are static, so there is one game state for each class loader.
   */
  static int stage;
  static Player player = new Player();
  static boolean heroUnlocked;
  /**
   * One number per hero, 5 entries.
   */
  static int[] heroNumbers = new int[5];
}
