/*
 * Holds the calculator file types (all, data and program, each as a binary or a text variant) with
 * their extension, MIME parts and Mac OS type code. A static block builds a list of dotted
 * extensions once, when the class loads. Type_Of_File maps a path back to its type by suffix.
 */
package com.garvivia.casio.tape;

import java.util.ArrayList;

public class Interface {
    private static final String TAG = Interface.class.getName();

    /**
     * True when running on Mac OS X.
     */
    public final static boolean MAC_OS_X = System.getProperty("os.name").toLowerCase().startsWith("mac os x");


    public static enum File_Type {
        AF("All file", "p.all", "application/x-fx-", "af", "AFFX"),
        AT("All text", "p.all", "text/x-fx-", "at", "ATFX"),
        DF("Data file", "p.data", "application/x-fx-", "df", "DFFX"),
        DT("Data text", "p.data", "text/x-fx-", "dt", "DTFX"),
        PF("Program file", "p.program", "application/x-fx-", "pf", "PFFX"),
        PT("Program text", "p.program", "text/x-fx-", "pt", "PTFX");
        public final String Description_Postfix,
                Mime_Type_Postfix,
                Mime_Type_Prefix,
                Extension,
                Mac_OS_Type;

        private File_Type(String description_postfix, String mime_type_postfix, String mime_type_prefix, String extension, String mac_os_type) {
            Description_Postfix = description_postfix;
            Mime_Type_Postfix = mime_type_postfix;
            Mime_Type_Prefix = mime_type_prefix;
            Extension = extension;
            Mac_OS_Type = mac_os_type;
        }

        public Boolean Is_Text() {
            return Mime_Type_Prefix.equals("text/x-fx-");
        }

        public String Mime_Type(String model) {
            // The model name is inserted between prefix and postfix, so DF.Mime_Type("m") gives
            // "application/x-fx-mp.data".
            return Mime_Type_Prefix + model + Mime_Type_Postfix;
        }

        @Override
        public String toString() {
            return TAG + "{" +
                    "super=" + super.toString() +
                    ", Description_Postfix=\u201c" + Description_Postfix + '\u201d' +
                    ", Extension=\u201c" + Extension + '\u201d' +
                    ", Mac_OS_Type=\u201c" + Mac_OS_Type + '\u201d' +
                    ", Mime_Type_Postfix=\u201c" + Mime_Type_Postfix + '\u201d' +
                    '}';
        }

    }

    /**
     * Extensions (with leading dot) of all calculator file types.
     */
    public final static ArrayList<String> Calculator_Files = new ArrayList<String>();

    static {
        // This runs once at class load and adds all six extensions in declaration order, from
        // ".af" to ".pt".
        for (File_Type type : File_Type.values()) {
            Calculator_Files.add("." + type.Extension);
        }
    }


    public static File_Type Type_Of_File(String path) throws IllegalArgumentException {
        // The first matching suffix in declaration order wins, and the check is case-sensitive:
        // "a.pt" gives PT, but "a.PT" throws. A null path throws NullPointerException from
        // endsWith.
        for (File_Type type : File_Type.values())
            if (path.endsWith("." + type.Extension)) return type;

        throw new IllegalArgumentException("No file type found for file «" + path + "»");
    }
}
