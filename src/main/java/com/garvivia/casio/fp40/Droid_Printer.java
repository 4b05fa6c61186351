package com.garvivia.casio.fp40;

import android.annotation.TargetApi;

import com.garvivia.casio.programmable.Calculator;

/**
* Calculator Printer emulation for Android operation.<br><br>
* 
* Keeps the printout within an adjustable number of characters,
* so that the printout buffer cannot grow without limit.
*/
@TargetApi(15)
public class Droid_Printer extends Printer {
   
   /**
   * The largest number of characters the printout keeps.
   */
   private int Buffer_Size;

   public Droid_Printer(Calculator parent) {
      super(parent);
   }


   /**
    * @return the value of Buffer_Size
    */
   public int Get_Buffer_Size(){
      return this.Buffer_Size;
   }


   /**
   * @param Line is a text line to print before first seeing if there
   *        is need to adjust back to the maximum buffer size.
   *
   */
   @Override
   public void Print_Line(String Line) {
      // The line is added before trimming, so one line longer than the limit keeps only its last
      // Buffer_Size characters.
      super.Print_Line(Line);
      int Data_Length = this.Data.length();
      // Trimming drops the oldest text from the front. For example, 5000 characters with a size of
      // 4096 drops the first 904.
      if (Data_Length > this.Get_Buffer_Size()) { // Has exceeded maximum buffer size, drop the oldest text.
         this.Data.delete(0, Data_Length - this.Get_Buffer_Size());
      }
   }
   /**
    * @param Amount the new value of Buffer_Size
    */
   public void Set_Buffer_Size(int Amount){
      this.Buffer_Size=Amount;
   }
}
