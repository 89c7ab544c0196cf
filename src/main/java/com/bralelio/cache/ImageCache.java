/*
 * Stores and restores bitmaps as files in a fixed folder on external storage, where each integer
 * slot maps to one fixed file name. saveBitmap creates the folder when it is absent, writes the
 * bitmap and reports success as a boolean. loadBitmap decodes the file for a slot, and clearCache
 * deletes the folder together with everything under it.
 */
package com.bralelio.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public class ImageCache {

    public static final String cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "CacheSketch" + File.separator;

    /**
     * The slot index is a position in this array, so valid slots are 0 to 2. Any other slot throws
     * ArrayIndexOutOfBoundsException from loadBitmap; in saveBitmap that exception is caught and
     * false is returned.
     */
    private final String[] fileNames = new String[] {
            "Orignal.jpg",
            "Gauss15.jpg",
            "Final.jpg"
    };

    public Bitmap loadBitmap(int slot){
        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded, so
        // callers must handle a null result.
        return BitmapFactory.decodeFile(cacheDir + fileNames[slot]);
    }

    public boolean saveBitmap(Bitmap bitmap,int slot){
        try
        {
            File folder = new File(cacheDir);
            // mkdirs also creates any missing parent folders. Its result is not checked, so a
            // failed creation only shows up when the stream is opened below, where the exception
            // is caught and turned into false.
            if (!folder.exists()) {
                Log.i("Image", "folder created");
                folder.mkdirs();
            } else {
                Log.i("Image", "folder exist");
            }
            File file = new File(cacheDir, fileNames[slot]);
            Log.i("Image", "folder exist");
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality value of 100 has no effect. The finally block
                // closes the stream even when compress or flush throws.
                boolean isSuccess = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                if (isSuccess)
                    Log.i("Image", "image saved to cache Success");
                else
                    Log.i("Image", "image saved to cache fAiled");
                fos.flush();
                // Returns false when compress reported failure, as when an exception is thrown.
                return isSuccess;
            } finally {
                fos.close();
            }
        }
        catch(Exception ex)
        {
            Log.i("Image", "cache faled = " + ex);
            return false;
        }
    }

    public static void clearCache(){
        // Removes the cache folder itself as well as its files; the next saveBitmap call creates
        // it again.
        deleteRecursive(new File(cacheDir));
    }

    /**
     * Works depth-first, deleting children before their parent, because File.delete removes a
     * directory only when it is empty.
     */
    static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);
        fileOrDirectory.delete();
    }

}
