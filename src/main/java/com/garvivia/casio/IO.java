/*
 * Copies files between a folder and a zip archive and reads a file as UTF-8 text, all through one
 * Copy loop; each stream is closed in a finally block, so a failing transfer still releases its
 * files.
 */
package com.garvivia.casio;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * File helpers: zip a folder's files, unzip them into a folder, read a text file.
 */
public final class IO {
    private IO() {
    }

    /** Zips the plain files of Directory into Zip_File, which may lie inside Directory. */
    public static void Zip_Files(final File Zip_File, final File Directory) throws IOException {
        // listFiles gives null when Directory is no folder or cannot be read; the zip is then
        // written with no entries.
        final File[] Files = Directory.listFiles();
        final ZipOutputStream Out = new ZipOutputStream(new FileOutputStream(Zip_File));
        try {
            if (Files != null) {
                for (final File File : Files) {
                    // Subfolders are skipped, and the archive itself is left out so it is not
                    // zipped into itself when it lies in Directory.
                    if (File.isFile() && !File.equals(Zip_File)) {
                        Out.putNextEntry(new ZipEntry(File.getName()));
                        final InputStream In = new FileInputStream(File);
                        try {
                            Copy(In, Out);
                        } finally {
                            In.close();
                        }
                        Out.closeEntry();
                    }
                }
            }
        } finally {
            Out.close();
        }
    }

    /** Unzips each entry of Zip_File into Directory, by its plain file name. */
    public static void Un_Zip_Files(final File Directory, final File Zip_File) throws IOException {
        Directory.mkdirs();
        final ZipInputStream In = new ZipInputStream(new FileInputStream(Zip_File));
        try {
            for (ZipEntry Entry = In.getNextEntry(); Entry != null; Entry = In.getNextEntry()) {
                // Only the last name part of each entry is kept, so all files land directly in
                // Directory and a later entry with the same name overwrites an earlier one.
                final OutputStream Out = new FileOutputStream(new File(Directory, new File(Entry.getName()).getName()));
                try {
                    Copy(In, Out);
                } finally {
                    Out.close();
                }
            }
        } finally {
            In.close();
        }
    }

    public static String Read_File(final String Path) throws IOException {
        final InputStream In = new FileInputStream(Path);
        try {
            final java.io.ByteArrayOutputStream Out = new java.io.ByteArrayOutputStream();
            Copy(In, Out);
            return Out.toString("UTF-8");
        } finally {
            In.close();
        }
    }

    private static void Copy(final InputStream In, final OutputStream Out) throws IOException {
        final byte[] Buffer = new byte[8192];
        // Stops at the first read that yields no bytes; on a ZipInputStream that is the end of the
        // current entry, so Un_Zip_Files copies one entry per call.
        for (int Count = In.read(Buffer); Count > 0; Count = In.read(Buffer)) {
            Out.write(Buffer, 0, Count);
        }
    }
}
