package com.garvivia.casio.fa6;

import android.annotation.TargetApi;

import com.garvivia.casio.programmable.Calculator;
import com.garvivia.casio.programmable.Op_Error;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * Tape emulation for Android operation.<br><br>
 *
 * Tape images are files in Home_Directory; an absolute file name is used as given.
 */
@TargetApi(15)
public class Droid_Tape extends Tape {

   /**
    * Home_Directory lies on the SD card, where it is created when missing.
    */
   private boolean Use_SD_Card;

   public Droid_Tape(Calculator parent) {
      super(parent);
   }

   /**
    * @return the file of the given name, in Home_Directory unless the name is absolute.
    */
   private File File(String pFile_Name) {
      File Result = new File(pFile_Name);
      if (!Result.isAbsolute()) {
         Result = new File(this.Home_Directory, pFile_Name);
      }
      return Result;
   }

   @Override
   protected DataOutputStream Create_Stream(String pFile_Name) throws Op_Error {
      File Out_File = this.File(pFile_Name);
      if (this.Use_SD_Card && Out_File.getParentFile() != null) {
         Out_File.getParentFile().mkdirs();
      }
      try {
         return new DataOutputStream(new BufferedOutputStream(new FileOutputStream(Out_File)));
      } catch (FileNotFoundException e) {
         throw new Op_Error("Could not create file “" + Out_File + "”.", e);
      }
   }

   /**
    * @return the size in bytes of the file opened or created last.
    */
   @Override
   public long File_Size() {
      return this.File(this.File_Name).length();
   }

   @Override
   protected DataInputStream Open_Stream(String pFile_Name) throws Op_Error {
      File In_File = this.File(pFile_Name);
      try {
         return new DataInputStream(new BufferedInputStream(new FileInputStream(In_File)));
      } catch (FileNotFoundException e) {
         throw new Op_Error("Could not open file “" + In_File + "”.", e);
      }
   }

   /**
    * @param Enable whether Home_Directory lies on the SD card
    */
   public void Use_SD_Card(boolean Enable) {
      this.Use_SD_Card = Enable;
   }
}
