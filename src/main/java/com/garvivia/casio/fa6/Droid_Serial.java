package com.garvivia.casio.fa6;

import android.annotation.TargetApi;

import com.garvivia.casio.programmable.Calculator;
import com.garvivia.casio.programmable.Op_Error;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;

/**
 * RS-232 emulation for Android operation.<br><br>
 *
 * Text files (UTF-8) in Home_Directory; an absolute file name is used as given.
 */
@TargetApi(15)
public class Droid_Serial extends Serial {

   private static final Charset UTF_8 = Charset.forName("UTF-8");

   /**
    * Home_Directory lies on the SD card, where it is created when missing.
    */
   private boolean Use_SD_Card;

   public Droid_Serial(Calculator parent) {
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
   protected Writer Create_Stream(String pFile_Name) throws Op_Error {
      File Out_File = this.File(pFile_Name);
      if (this.Use_SD_Card && Out_File.getParentFile() != null) {
         Out_File.getParentFile().mkdirs();
      }
      try {
         return new BufferedWriter(new OutputStreamWriter(new FileOutputStream(Out_File), UTF_8));
      } catch (FileNotFoundException e) {
         throw new Op_Error("Could not create file “" + Out_File + "”.", e);
      }
   }

   @Override
   protected Reader Open_Stream(String pFile_Name) throws Op_Error {
      File In_File = this.File(pFile_Name);
      try {
         return new InputStreamReader(new FileInputStream(In_File), UTF_8);
      } catch (FileNotFoundException e) {
         throw new Op_Error("Could not open file “" + In_File + "”.", e);
      }
   }

   /**
    * @param Enable whether Home_Directory lies on the SD card
    */
   public void Set_Use_SD_Card(boolean Enable) {
      this.Use_SD_Card = Enable;
   }
}
