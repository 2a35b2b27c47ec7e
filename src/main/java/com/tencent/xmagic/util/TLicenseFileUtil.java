/*
 * Static helpers for file contents: one reads an app asset into a UTF-8 string, one reads a file
 * on disk into a string, and one writes a byte array to a path. Each call opens and closes its own
 * stream and shares no state.
 */
package com.tencent.xmagic.util;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TLicenseFileUtil {
   public static String readAssetFile(Context context, String file) {
      InputStream inputStream = null;

      byte[] buffer;
      String value;
      try {
         inputStream = context.getAssets().open(file);
         // The buffer is sized by available() and filled by a single read call. An asset that
         // reads nothing, or any IOException, gives an empty string.
         buffer = new byte[inputStream.available()];
         int result = inputStream.read(buffer);
         if (result <= 0) {
            return "";
         }

         inputStream.close();
         value = new String(buffer, "utf-8");
      } catch (IOException e) {
         return "";
      } finally {
         if (inputStream != null) {
            try {
               inputStream.close();
            } catch (IOException ignored) {
            }
         }

      }

      return value;
   }

   public static String readFile(String filePath) {
      File file = new File(filePath);
      StringBuilder result = new StringBuilder("");
      // A path that is missing or is a directory returns null, not an empty string.
      if (file.exists() && file.isFile()) {
         BufferedReader reader = null;

         try {
            InputStreamReader isr = new InputStreamReader(new FileInputStream(file));
            reader = new BufferedReader(isr);

            String temp;
            // readLine drops line terminators, so lines are joined with nothing between them: a
            // file holding a and b on two lines comes back as "ab". The reader uses the platform's
            // default charset.
            while((temp = reader.readLine()) != null) {
               result.append(temp);
            }

            reader.close();
            return result.toString();
         } catch (IOException e) {
            // IOExceptions from reading or closing are rethrown wrapped in RuntimeException.
            throw new RuntimeException("IOException occurred. ", e);
         } finally {
            if (reader != null) {
               try {
                  reader.close();
               } catch (IOException e) {
                  throw new RuntimeException("IOException occurred. ", e);
               }
            }

         }
      } else {
         return null;
      }
   }

   public static void writeFile(String filePath, byte[] content) {
      BufferedOutputStream bio = null;
      FileOutputStream bfo = null;

      try {
         File file = new File(filePath);
         // FileOutputStream creates the file or truncates an existing one. Every exception from
         // opening, writing or closing is caught, so the method returns normally whatever happens.
         bfo = new FileOutputStream(file);
         bio = new BufferedOutputStream(bfo);
         bio.write(content);
      } catch (Exception ignored) {
      } finally {
         try {
            if (bio != null) {
               bio.close();
            }

            if (bfo != null) {
               bfo.close();
            }
         } catch (Exception ignored) {
         }

      }

   }
}
