/*
 * Round-trips GameSaver's two saves inside the running game. Each case sets values, saves,
 * overwrites the values and loads, then checks that the first values came back. The first-run case
 * deletes both record stores and shows that loading then leaves the values untouched and creates
 * each store with one empty record.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/**
 * GameSaver and Game in the running game, which waits on the splash's prompt meanwhile.
 */
public class GameSaverTest extends InGame {
  @Test
  public void heroNumbersComeBack() throws Throwable {
    inGame("heroNumbers");
  }

  @Test
  public void gameDataComesBack() throws Throwable {
    inGame("gameData");
  }

  @Test
  public void firstRunCreatesEmptyStoresAndKeepsTheValues() throws Throwable {
    inGame("firstRun");
  }

  static void heroNumbers() {
    Game.heroUnlocked = true;
    Game.heroNumbers = new int[] { 3, 1, 4, 1, 5 };
    GameSaver.saveHeroNum();
    Game.heroUnlocked = false;
    // A new zeroed array means the expected values can only come from the store.
    Game.heroNumbers = new int[5];
    GameSaver.loadHeroNum();
    assertTrue(Game.heroUnlocked);
    assertArrayEquals(new int[] { 3, 1, 4, 1, 5 }, Game.heroNumbers);
  }

  static void gameData() {
    setGameData(1);
    GameSaver.saveGameData();
    // Starting at -50 gives -50 to -29, none equal to the saved 1 to 22, so any field the load
    // misses fails the check.
    setGameData(-50);
    GameSaver.loadGameData();
    assertGameData(1);
  }

  static void firstRun() throws Exception {
    // deleteRecordStore throws if the store is absent. startApp's loads have already created both
    // stores, as this test shows loading does.
    RecordStore.deleteRecordStore("HPHeroNum");
    RecordStore.deleteRecordStore("HPGameDate");
    Game.heroUnlocked = true;
    Game.heroNumbers = new int[] { 9, 8, 7, 6, 5 };
    setGameData(7);
    // The second pass loads from the empty records the first pass created and must also keep the
    // values.
    for (int pass = 0; pass < 2; ++pass) {
      GameSaver.loadHeroNum();
      GameSaver.loadGameData();
      assertTrue(Game.heroUnlocked);
      assertArrayEquals(new int[] { 9, 8, 7, 6, 5 }, Game.heroNumbers);
      assertGameData(7);
    }
    String[] names = { "HPHeroNum", "HPGameDate" };
    for (int i = 0; i < names.length; ++i) {
      RecordStore store = RecordStore.openRecordStore(names[i], false);
      assertEquals(1, store.getNumRecords());
      assertEquals(0, store.getRecordSize(1));
      store.closeRecordStore();
    }
  }

  /**
   * Gives every saved field its own value, counting up from first.
   */
  static void setGameData(int first) {
    // With first set to 1: stage 1, hp 2, mp 3, exp 4, items 5 to 12, equipment 13 to 16, level
    // 17, and so on up to posY 22.
    int value = first;
    Player player = Game.player;
    Game.stage = value++;
    player.hp = value++;
    player.mp = value++;
    player.exp = value++;
    for (int i = 0; i < player.items.length; ++i) {
      player.items[i] = value++;
    }
    for (int i = 0; i < player.equipment.length; ++i) {
      player.equipment[i] = value++;
    }
    player.level = value++;
    player.money = value++;
    player.weapon = value++;
    player.score = value++;
    player.posX = value++;
    player.posY = value++;
  }

  /**
   * Walks the fields in setGameData's order, so the two methods must be changed together.
   */
  static void assertGameData(int first) {
    int value = first;
    Player player = Game.player;
    assertEquals(value++, Game.stage);
    assertEquals(value++, player.hp);
    assertEquals(value++, player.mp);
    assertEquals(value++, player.exp);
    for (int i = 0; i < player.items.length; ++i) {
      assertEquals(value++, player.items[i]);
    }
    for (int i = 0; i < player.equipment.length; ++i) {
      assertEquals(value++, player.equipment[i]);
    }
    assertEquals(value++, player.level);
    assertEquals(value++, player.money);
    assertEquals(value++, player.weapon);
    assertEquals(value++, player.score);
    assertEquals(value++, player.posX);
    assertEquals(value++, player.posY);
  }
}
