/*
 * Saves and restores game progress and the hero roster in two MIDP record stores, each holding one
 * record of primitives written with DataOutputStream. The save methods write fields of Game and
 * Game.player into a byte array, then add it as the store's first record or overwrite record 1.
 * The load methods open a store without creating it. On first run they create the store with a
 * zero-length record and skip reading; otherwise they read record 1 back into the same static
 * fields in the order they were written. Errors are printed or swallowed, so callers get no
 * failure signal.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Every member is static and reads or writes the shared state in Game and Game.player.
 */
public final class GameSaver {

    public static void loadGameData() {
        boolean saveExists = false;
        RecordStore store = null;
        try {
            // Opening without create throws RecordStoreNotFoundException on first run, so
            // saveExists is set only when a save already exists.
            store = RecordStore.openRecordStore("HPGameDate", false);
            saveExists = true;
        } catch (RecordStoreNotFoundException notFound) {
            // No save yet: create the store with an empty record
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            DataOutputStream dataOut = new DataOutputStream(byteOut);

            try {
                // Nothing was written to dataOut, so this array is zero-length and record 1 of the
                // new store holds no data.
                byte[] data = byteOut.toByteArray();
                byteOut.close();
                dataOut.close();
                store = RecordStore.openRecordStore("HPGameDate", true);
                store.addRecord(data, 0, data.length);
                // The store is closed here and saveExists stays false, so the load branch below
                // never uses this handle.
                store.closeRecordStore();
            } catch (Exception ignored) {
            }
        } catch (RecordStoreException ignored) {
        }

        // saveExists is false on first run or on any other store error, which skips loading.
        if (saveExists) {
            try {
                byte[] record;
                // A zero-length record returns null, as on the first launch after the store was
                // created empty, so loading stops and the player keeps its current values.
                if ((record = store.getRecord(1)) == null) {
                    store.closeRecordStore();
                    return;
                }

                ByteArrayInputStream byteIn = new ByteArrayInputStream(record);
                DataInputStream dataIn = new DataInputStream(byteIn);
                // Reads must match saveGameData's write order exactly. A shorter record throws
                // EOFException, which is caught below, and the fields read before it stay
                // overwritten.
                Game.stage = dataIn.readInt();
                Game.player.hp = dataIn.readInt();
                Game.player.mp = dataIn.readInt();
                Game.player.exp = dataIn.readInt();

                int index;
                // The number of ints read comes from the current array length, not from the
                // record. If items or equipment change size, older saves are read out of step.
                for (index = 0; index < Game.player.items.length; ++index) {
                    Game.player.items[index] = dataIn.readInt();
                }

                for (index = 0; index < Game.player.equipment.length; ++index) {
                    Game.player.equipment[index] = dataIn.readInt();
                }

                Game.player.level = dataIn.readInt();
                Game.player.money = dataIn.readInt();
                Game.player.weapon = dataIn.readInt();
                Game.player.score = dataIn.readInt();
                Game.player.posX = dataIn.readInt();
                Game.player.posY = dataIn.readInt();
                // The setters run only after level and weapon are restored from the record, so
                // they get the saved values.
                Game.player.setLevel(Game.player.level);
                Game.player.setWeapon(Game.player.weapon);
                byteIn.close();
                dataIn.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs even when reading failed, because that exception is caught above. The
            // null-record path closes the store on its own before returning.
            try {
                store.closeRecordStore();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public static void saveGameData() {
        byte[] data = null;
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(byteOut);

        try {
            // The order loadGameData reads: stage, hp, mp, exp, items, equipment, level, money,
            // weapon, score, posX, posY, each a 4-byte int.
            Player player = Game.player;
            dataOut.writeInt(Game.stage);
            dataOut.writeInt(player.hp);
            dataOut.writeInt(player.mp);
            dataOut.writeInt(player.exp);

            int index;
            for (index = 0; index < player.items.length; ++index) {
                dataOut.writeInt(player.items[index]);
            }

            for (index = 0; index < player.equipment.length; ++index) {
                dataOut.writeInt(player.equipment[index]);
            }

            dataOut.writeInt(player.level);
            dataOut.writeInt(player.money);
            dataOut.writeInt(player.weapon);
            dataOut.writeInt(player.score);
            dataOut.writeInt(player.posX);
            dataOut.writeInt(player.posY);
            // The record is 4 × (10 + items.length + equipment.length) bytes. For example, with 5
            // items and 3 equipment slots it is 4 × 18 = 72 bytes.
            data = byteOut.toByteArray();
            byteOut.close();
            dataOut.close();
            RecordStore store = RecordStore.openRecordStore("HPGameDate", true);

            try {
                // In a new store the first addRecord gets ID 1, which later saves overwrite with
                // setRecord. These save paths never add a second record.
                if (store.getNumRecords() == 0) {
                    store.addRecord(data, 0, data.length);
                } else {
                    store.setRecord(1, data, 0, data.length);
                }
            } catch (Exception ignored) {
            }

            // Reached even if add or set failed, because that inner exception is swallowed, so the
            // store is still closed.
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void saveHeroNum() {
        byte[] data = null;
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(byteOut);

        try {
            // Layout is one boolean byte followed by heroNumbers as 4-byte ints. With 4 heroes
            // that is 1 + 16 = 17 bytes, and loadHeroNum reads the same order.
            dataOut.writeBoolean(Game.heroUnlocked);

            int index;
            for (index = 0; index < Game.heroNumbers.length; ++index) {
                dataOut.writeInt(Game.heroNumbers[index]);
            }

            data = byteOut.toByteArray();
            byteOut.close();
            dataOut.close();
            // This store is separate from the game save, so hero data is written and read
            // independently of progress.
            RecordStore store = RecordStore.openRecordStore("HPHeroNum", true);

            try {
                if (store.getNumRecords() == 0) {
                    store.addRecord(data, 0, data.length);
                } else {
                    store.setRecord(1, data, 0, data.length);
                }
            } catch (Exception ignored) {
            }

            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void loadHeroNum() {
        boolean saveExists = false;
        RecordStore store = null;
        try {
            // Same first-run flow as loadGameData: a missing store is created holding an empty
            // record, and nothing is read.
            store = RecordStore.openRecordStore("HPHeroNum", false);
            saveExists = true;
        } catch (RecordStoreNotFoundException notFound) {
            // No save yet: create the store with an empty record
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            DataOutputStream dataOut = new DataOutputStream(byteOut);

            try {
                byte[] data = byteOut.toByteArray();
                byteOut.close();
                dataOut.close();
                store = RecordStore.openRecordStore("HPHeroNum", true);
                store.addRecord(data, 0, data.length);
                store.closeRecordStore();
            } catch (Exception ignored) {
            }
        } catch (RecordStoreException ignored) {
        }

        if (saveExists) {
            try {
                byte[] record;
                // An empty record returns null, so Game.heroUnlocked and heroNumbers keep their
                // current values.
                if ((record = store.getRecord(1)) == null) {
                    store.closeRecordStore();
                    return;
                }

                ByteArrayInputStream byteIn = new ByteArrayInputStream(record);
                DataInputStream dataIn = new DataInputStream(byteIn);
                // readBoolean reads a single byte, and any nonzero value gives true.
                Game.heroUnlocked = dataIn.readBoolean();

                int index;
                for (index = 0; index < Game.heroNumbers.length; ++index) {
                    Game.heroNumbers[index] = dataIn.readInt();
                }

                byteIn.close();
                dataIn.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                store.closeRecordStore();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
