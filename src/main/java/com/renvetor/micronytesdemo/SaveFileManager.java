package com.renvetor.micronytesdemo;

import android.content.SharedPreferences;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

/**
 * Mirrors the game's progress data between the SharedPreferences and
 * a text file, one value per line, in the root of external storage.
 */
public final class SaveFileManager {
	private SharedPreferences prefs;
	public boolean storageAvailable;
	private File storageDir;
	private File saveFile;
	
	/**
	 * Creates an external storage file manager.  Loads an existing save file
	 * into the preferences, or writes a new one from them.
	 */
	public SaveFileManager(SharedPreferences p) {
		prefs = p;
		storageAvailable = false;
		//test if storage is available
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			storageDir = Environment.getExternalStorageDirectory();
			storageAvailable = true;
			saveFile = new File(storageDir, "Micronytes.dat");
			if (saveFile.exists()) loadFromFile();
			else saveToFile();
		}
	}

	private void loadFromFile() {
		try (BufferedReader reader = new BufferedReader(new FileReader(saveFile))) {
			SharedPreferences.Editor editor = prefs.edit();
		  //unlocked_eXmY
			for (int e = 1; e <= Timer.EPISODES; e++) {
				for (int m = 1; m <= Timer.LEVELS; m++) {
					// Only "0" reads as false; any other text reads as true.
					if (reader.readLine().equals("0")) editor.putBoolean("unlocked_e" + e + "m" + m, false);
					else editor.putBoolean("unlocked_e" + e + "m" + m, true);
				}
			}
		  //death_eXmY
			for (int e = 1; e <= Timer.EPISODES; e++) {
				for (int m = 1; m <= Timer.LEVELS; m++) {
					if (reader.readLine().equals("0")) editor.putBoolean("death_e" + e + "m" + m, false);
					else editor.putBoolean("death_e" + e + "m" + m, true);
				}
			}
		  //secret_eXmY
			for (int e = 1; e <= Timer.EPISODES; e++) {
				for (int m = 1; m <= Timer.LEVELS; m++) {
					if (reader.readLine().equals("0")) editor.putBoolean("secret_e" + e + "m" + m, false);
					else editor.putBoolean("secret_e" + e + "m" + m, true);
				}
			}
		  //time_eXmY
			for (int e = 1; e <= Timer.EPISODES; e++) {
				for (int m = 1; m <= Timer.LEVELS; m++) {
					if (reader.readLine().equals("0")) editor.putBoolean("time_e" + e + "m" + m, false);
					else editor.putBoolean("time_e" + e + "m" + m, true);
				}
			}
			//timescore_eXmY
		for (int e = 1; e <= Timer.EPISODES; e++) {
			for (int m = 1; m <= Timer.LEVELS; m++) {
				// A non-numeric line makes Long.valueOf throw, and an early end of file makes
				// equals fail on null. Both go to the rewrite below.
				editor.putLong("timescore_e" + e + "m" + m, Long.valueOf(reader.readLine()));
			}
		}
		  //commit, but don't tell the user
		  editor.commit();
		} catch (Exception e) {
			//file data is unreadable, rewrite it from the preferences
			saveToFile();
		}
	}
	
	/**
	 * Writes the same 400-line layout that loadFromFile reads, so the two must change together.
	 */
	public final void saveToFile() {
		try (FileOutputStream writer = new FileOutputStream(saveFile)) {
		  //unlocked_eXmY
			for (int e = 1; e <= Timer.EPISODES; e++) {
				for (int m = 1; m <= Timer.LEVELS; m++) {
					if (prefs.getBoolean("unlocked_e" + e + "m" + m, false)) writer.write("1\n".getBytes());
					else writer.write("0\n".getBytes());
				}
			}
		  //death_eXmY
			for (int e = 1; e <= Timer.EPISODES; e++) {
				for (int m = 1; m <= Timer.LEVELS; m++) {
					if (prefs.getBoolean("death_e" + e + "m" + m, false)) writer.write("1\n".getBytes());
					else writer.write("0\n".getBytes());
				}
			}
		  //secret_eXmY
			for (int e = 1; e <= Timer.EPISODES; e++) {
				for (int m = 1; m <= Timer.LEVELS; m++) {
					if (prefs.getBoolean("secret_e" + e + "m" + m, false)) writer.write("1\n".getBytes());
					else writer.write("0\n".getBytes());
				}
			}
		  //time_eXmY
			for (int e = 1; e <= Timer.EPISODES; e++) {
				for (int m = 1; m <= Timer.LEVELS; m++) {
					if (prefs.getBoolean("time_e" + e + "m" + m, false)) writer.write("1\n".getBytes());
					else writer.write("0\n".getBytes());
				}
			}
			//timescore_eXmY
		for (int e = 1; e <= Timer.EPISODES; e++) {
			// An unset time score is written as NO_TIME, 1000000000.
			for (int m = 1; m <= Timer.LEVELS; m++) writer.write((String.valueOf(prefs.getLong("timescore_e" + e + "m" + m, Timer.NO_TIME)) + "\n").getBytes());
		}
		} catch (FileNotFoundException e) {
		  //do nothing!
		} catch (IOException e) {
			//do nothing!
		}
	}

}
