package com.garvivia.casio.programmable;

import android.annotation.TargetApi;
import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.FileBackupHelper;
import android.app.backup.SharedPreferencesBackupHelper;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.garvivia.casio.IO;

import java.io.File;
import java.io.IOException;

/**
 * This class will allow the files for the simulated calculator to be backed up on this phone or
 * reset to a new phone.
 * <p/>
 * The basic idea is I will zip up the simulated calculators directory and make it a backup unit.
 * Then when someone gets a new phone and wants to restore all of their programs I will restore
 * that zip file.  The preferences are backed up as well.
 */
@TargetApi(15)
public class Calculator_Backup extends BackupAgentHelper {

  private static final String TAG = Calculator_Backup.class.getName();

  @Override
  public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data,
                       ParcelFileDescriptor newState) throws IOException {
    File Old_Directory = new File(Preferences_Activity.FA6_Directory(this.getApplicationContext()));
    File Backup_File_Name = Zip_File_Name();
    IO.Zip_Files(Backup_File_Name, Old_Directory);
    super.onBackup(oldState, data, newState);
    Backup_File_Name.deleteOnExit();
  }

  /**
   * On start up create a FileBackupHelper and a SharedPreferencesBackupHelper.  The FileBackupHelper
   * backs up the zip file; the SharedPreferencesBackupHelper backs up the default preferences.
   */
  @Override
  public void onCreate() {
    Log.i(TAG, "LOG00960: Backup FA6 files.");
    File FA6_Directory = new File(Preferences_Activity.FA6_Directory(this.getApplicationContext()));
    String[] Files_To_Backup = new String[1];
    Files_To_Backup[0] = Zip_File_Name().getName();
    Log.i(TAG, "LOG00950: Backup FA6_Directory = " + FA6_Directory);
    Log.i(TAG, "LOG00980: Backup zip file      = " + Files_To_Backup[0]);

    FileBackupHelper File_Helper = new FileBackupHelper(this, Files_To_Backup);
    String Preference_Key = getPackageName() + "_preferences";
    Log.i(TAG, "LOG00990: Preference Key       = " + Preference_Key);
    SharedPreferencesBackupHelper Preference_Helper = new SharedPreferencesBackupHelper(this, Preference_Key);

    addHelper("fx603p-files", File_Helper);
    addHelper("fx603p-preferences", Preference_Helper);
  }

  /**
   * Restore the files returns what is backed up
   *
   * @param data               The data from the backups made
   * @param appVersionCode     The version code of the application that made the backup.
   * @param newState           The state to write after the restore.
   * @throws IOException       Error restoring or unzipping the files.
   */
  @Override
  public void onRestore (BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState)
                           throws IOException{
    super.onRestore(data, appVersionCode, newState);
    File FA6_Directory = new File(Preferences_Activity.FA6_Directory(this.getApplicationContext()));
    File Zip_File = Zip_File_Name();
    if (Zip_File.exists()) {
      IO.Un_Zip_Files(FA6_Directory, Zip_File);
      Zip_File.deleteOnExit();
    }
  }

  File Zip_File_Name () {
    File TempDir = getApplicationContext().getFilesDir();
    return new File(TempDir, "Backup.zip");
  }

}
