/*
 * Copies a raw resource bundled in the app into the app's private files directory, streaming it
 * through a fixed 8048-byte buffer. copyIfNotExist does nothing when a file already exists at the
 * given path; otherwise it hands copyFromPackage only that path's last name component.
 */
package com.calriza.l22callsip.tools;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class LinPhoneMiniUtils {

    public static void copyIfNotExist(Context context,int resourceId,String target) throws IOException
    {

        File lFileToCopy = new File(target);
        if (!lFileToCopy.exists()) {
            // getName() drops the directories because openFileOutput accepts only a plain file
            // name inside the private files directory.
            copyFromPackage(context,resourceId,lFileToCopy.getName());
        }
    }

    public static void copyFromPackage(Context context, int resourceId,
                                       String target) throws IOException {
        // MODE_PRIVATE replaces any existing file of that name instead of appending to it.
        FileOutputStream lOutputStream = context.openFileOutput(target, Context.MODE_PRIVATE);
        InputStream lInputStream =
                context.getResources().openRawResource(resourceId);
        int readByte = 0;
        byte[] buff = new byte[8048];
        while ((readByte = lInputStream.read(buff)) != -1) {
            lOutputStream.write(buff, 0, readByte);
        }
        lOutputStream.flush();
        lOutputStream.close();
        lInputStream.close();
    }
}
