/*
 * Builds a running text printout in one shared StringBuilder, Data, and most print methods add to
 * it through Print_Line(String), the one method a subclass can override to see or trim each piece.
 * Print_Display and Print_Alpha read the owner calculator's registers. Print_M lists memories 0 to
 * 99, with a banked memory line after each tenth. Print_Steps walks the program steps, wrapping
 * them at a 40-character width and starting new lines at programs, labels, jumps and compares.
 * Arrays of short codes become Java strings through Interface.Convert_To_Java before they are
 * stored, and Printout returns the whole text.
 */
package com.garvivia.casio.fp40;

import com.garvivia.casio.printer.IPrinter;
import com.garvivia.casio.programmable.A_Register;
import com.garvivia.casio.programmable.Calculator;
import com.garvivia.casio.programmable.Interface;
import com.garvivia.casio.programmable.L_Register;
import com.garvivia.casio.programmable.Op_Error;
import com.garvivia.casio.programmable.Token;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
* Calculator Printer emulation that collects the printed text of the
* display, the memories and the program steps.<br><br>
*/
public abstract class Printer extends Interface implements IPrinter {
   private static final String TAG = Printer.class.getName();
   private static final Logger logger = Logger.getLogger(TAG);
   /**
    * The line separator of the running system.
    */
   public static final String New_Line = System.getProperty("line.separator");
   /**
   * The calculator whose display, memories and steps are printed.<br> 
   */
   private final Calculator Owner;
   /**
   * The printed text so far.<br>
   */
   protected StringBuilder Data;

   /**
    * The owner is fixed for the printer's life; the builder starts with room for 8192 characters
    * and grows past that as needed.
    */
   protected Printer(Calculator parent) {

      this.Owner=parent;
      this.Data=new StringBuilder(8192);
   }

   @Override
   public void Clear_Printout() {
      // Empties the buffer in place, so the same StringBuilder stays in use afterwards.
      this.Data.delete(0, this.Data.length());
   }


   public void Print_Alpha() {
      // Reads the printable value first, then calls Clear_Append_Backup on the register, then
      // prints the value as one wrapped line.
      A_Register Alpha_Register=this.Owner.A(Calculator.A_Type.Text);
      short[] Alpha_Text=Alpha_Register.Print_Value();
      Alpha_Register.Clear_Append_Backup();

      this.Print_Line(Alpha_Text);
   }


   public void Print_Display() throws com.garvivia.casio.programmable.Error {
      short[] Out_Data;
      // The first line is always the active text row.
      short[] Display_Text=this.Owner.A(this.Owner.A_Active(Calculator.Row_Type.Text)).Value();
      
      this.Print_Line(Display_Text);
     // The second line depends on the display mode: the active numeric row for Alpha and
     // Formatted, the formatted L_X register for L, and the text row again for any other mode.
     switch (this.Owner.Display_Mode()) {
         case Alpha:
         case Formatted:
         Out_Data=this.Owner.A(this.Owner.A_Active(Calculator.Row_Type.Numeric)).Value();
         break;
         case L:
         Out_Data=this.Owner.L(Calculator.L_X).Format_Print(); 
         break;
         default:
         Out_Data=Display_Text;
      }

      this.Print_Line(Out_Data);
   }


   public void Print_File_Name(String name) throws Op_Error {
      // A name of exactly "No-Name" prints nothing, and any other name gets a "File : " line; a
      // null name throws NullPointerException.
      if (!name.equals("No-Name")) {
         this.Print_Line("File : "+name+New_Line);
      }
   }

   @Override
   public void Print_Line() {
      // Appends straight to Data, so it bypasses any subclass override of Print_Line(String).
      this.Data.append(Printer.New_Line);
   }


   public void Print_Line(short[] Text) {
      StringBuilder Line=new StringBuilder(8192);

      Line.append(Interface.Convert_To_Java(Text));

      // Wrap at the 40 column paper width.
      if (Line.length()>40) {
         // Only one break is inserted, so a 90-character text gives lines of 40 and 50 characters;
         // the separator appended below ends the last one.
         Line.insert(40,Printer.New_Line);
      }
      
      this.Print_Line(Line.append(Printer.New_Line).toString());
   }

   public void Print_Line(String Line) {
      // Print_Line(short[]), Print_M, Print_File_Name, Print_Steps and Printout(String) all reach
      // Data through this method.
      this.Data.append(Line);
   }

   public void Print_M(String Name) throws Op_Error {
      StringBuilder Line=new StringBuilder(8192);

      this.Print_Line("MEMORY LIST"+Printer.New_Line);

// The header line reads M00-M99,F-9F 999steps.
Line.append("M00-M").append(99).append(",F-")
     .append(9).append("F 999steps").append(Printer.New_Line);
      this.Print_Line(Line.toString());
      
      this.Print_File_Name(Name);
      
      this.Print_Line();

      // The M0 prefix keeps two digits below ten; after i = 9, 19 and so on up to 99, the banked
      // memory MF(i/10) follows as M0F to M9F, then a blank line.
      for (int i=0; i<100; i++) {
         Line.delete(0, Line.length());
         if (i<10) {
            Line.append("M0");
         } else {
            Line.append('M');
         }
         Line.append(i).append('=').append(Interface.Convert_To_Java(L_Register.Format_Print(this.Owner.M(i))))
            .append(Printer.New_Line);
         
         this.Print_Line(Line.toString());

         if ((i+1)%10==0) { // Banked memories.
            int k=i/10;
            Line.delete(0, Line.length());
            Line.append('M').append(k).append("F=").append(Interface.Convert_To_Java(L_Register.Format_Print(this.Owner.MF(k))))
               .append(Printer.New_Line);

            this.Print_Line(Line.toString());

            this.Print_Line();

         }
      }
   }

   /**
    * Writes to the caller's builder, not to Data; the count reaches the printout only when that
    * builder is later passed to Print_Line.
    */
   public void Print_Step_Count(StringBuilder All_Text, int Count) {
      All_Text.append(Printer.New_Line).append("       ···")
           .append(Count).append(" steps").append(Printer.New_Line);
   }

   public void Print_Steps(String Name) throws Op_Error {
      final int PRINT_LENGTH=40;
      final int ALPHA_LENGTH=2;
      final short SPACE=239;
      short[] Text;
      StringBuilder Line=new StringBuilder(8192);
      boolean FP_Function;
      int Program_Lines_Now=0; // Steps left before a compare ends its line.
      int Code_Lines_Now=0;    // Step where the current program starts.
      int Print_Length=0;
      boolean End_Space=false;
      this.Print_Line("PROGRAM LIST"+Printer.New_Line);
        
      short step;

      this.Print_File_Name(Name);

      // Each step's text is gathered in Line and flushed at the end of the iteration, even after
      // an exception, while Print_Length, End_Space and the compare counter carry over to the next
      // step.
      for (int i=0; i<Calculator.Steps_Count; i++) {
         try {
            step=this.Owner.Steps(i);
            // Stop ends the listing with the steps counted since the current program began; a
            // program that starts at step 12, with Stop at step 30, reports 18 steps.
            if (step==Token.Stop.Opcode) {
               this.Print_Step_Count(Line, i-Code_Lines_Now);
               this.Print_Line(Line.toString());
               break;
            }
         
            FP_Function=this.Owner.Is_Alpha(i);

            // The text for an alpha step depends on Is_Alpha: a two-code text beginning with SPACE
            // when set, or a one-code text when not.
            if (step==Token.Alpha.Opcode) {
               if (FP_Function) {
                  Text=new short[ALPHA_LENGTH];
                  Text[0]=SPACE;
                  Text[1]=235;
               } else {
                  Text=new short[] {123};
               }
            } else if (FP_Function) {
               Text=this.Owner.A(Calculator.A_Type.Numeric).Display(step);
            } else if (Token.Is_Plane_Switch_Or_Alpha(step)) {
               // The Display result is dropped, and Text stays null, so the printing block below
               // is skipped for this step.
               this.Owner.Merged_Operations(step).Display(step);
               Text=null; // NO DISPLAY text needed.
            } else {
               // A program token closes the previous program with its step count (except at step
               // 0) and opens a "*** " heading; the heading prefix is not counted in Print_Length.
               if (Token.Is_Program(this.Owner.Token_Plane(),step)) {
                  if (i>0) {
                     this.Print_Step_Count(Line,i-Code_Lines_Now);
                  }
                  Line.append(Printer.New_Line).append("*** ");
                  Print_Length=0;
                  Code_Lines_Now=i;
               } else if (Token.Is_Label(step)) {
                  if (Print_Length>0) {
                     Line.append(Printer.New_Line);
                     Print_Length=0;
                  }
               } else if (Token.Is_Goto(this.Owner.Token_Plane(),step) && Program_Lines_Now==0) {
                  if (Print_Length>0) {
                     Line.append(Printer.New_Line);
                     Print_Length=0;
                  }
               } else if (Token.Is_Compare(step)) {
                  if (Print_Length>0) {
                     Line.append(Printer.New_Line);
                     Print_Length=0;
                  }
                  Program_Lines_Now=2;
               }
               Text=this.Owner.Merged_Operations(step).Display(step);
            }

            if (Text!=null) {
               String Step_Text=Interface.Convert_To_Java(Text);

               // A space goes before the step text when the line already has text.
               boolean Lead_Space=false;
               if (Print_Length>0) {
                  Lead_Space=End_Space;
               }
               // A step text that begins with SPACE forces a lead space whenever the line already
               // has text, and the text itself is trimmed.
               if (Text[0]==SPACE) {
                  if (Print_Length>0) {
                     Lead_Space=true;
                  }
                  Step_Text=Step_Text.trim();
               }

               End_Space=Text[Text.length-1]==SPACE;

               Print_Length+=Step_Text.length();

               // The space counts against the width: with Print_Length at 36 and a 4-character
               // text, the total of 40 fits without a space but exceeds the limit of 39 with one,
               // so the text moves to a new line without the space.
               if (Print_Length>(Lead_Space ? PRINT_LENGTH-1 : PRINT_LENGTH)) {
                  Line.append(Printer.New_Line);
                  Print_Length=Step_Text.length();
                  Lead_Space=false;
               }

               if (Lead_Space) {
                  Line.append(' ');
                  Print_Length++;
               }

               Line.append(Step_Text);

               // Only steps not flagged by Is_Alpha end a line here: program, HLT and goto steps,
               // and the step after a compare.
               if (!FP_Function) {
                  if (Token.Is_Program(this.Owner.Token_Plane(), step)||
                      Token.Is_HLT(step)                                   ||
                      Token.Is_Goto(this.Owner.Token_Plane(), step)        ||
                      Program_Lines_Now==1                                    ) {

                     Line.append(Printer.New_Line);
                     
                     Print_Length=0;
                     Program_Lines_Now=0;
                  }
                  if (Program_Lines_Now>0) {
                     Program_Lines_Now--;
                  }
               }
            }
         } catch (Exception E) { 
// A failing step is logged and skipped, and whatever Line holds is still flushed below.
logger.log(Level.SEVERE, "LOG01560:", E);
         }
         this.Print_Line(Line.toString());
         Line.delete(0,Line.length());
      }
      // Reached both at the end of the loop and after the break at Stop.
      this.Print_Line(Printer.New_Line);
   }

   @Override
   public String Printout() {
      return this.Data.toString();
   }

   /**
    * Replaces the whole printout, and the new text still passes through Print_Line(String) so any
    * override applies.
    */
   public void Printout(String printout) {
      this.Clear_Printout();
      this.Print_Line(printout);
   }

   public int Printout_Length() {
      return this.Data.length();
   }

   @Override
   public String toString() {
      return (new StringBuilder(8192)).append("Printer")
         .append('{').append('\n').append("Data=")
         .append(this.Data).append('}')
         .toString();
   }

}
