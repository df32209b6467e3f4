/*
 * Gives access to two SQLite databases in the app's database directory: a default one, and an area
 * database that getAreaDb first seeds by copying a raw resource. Both are opened through xUtils
 * DbUtils with version 0 and no upgrade listener. The path constants are computed when the class
 * loads, so AppContext must already have its instance by then.
 */
package com.evmero.pathology.db;

import com.evmero.pathology.AppContext;
import com.evmero.pathology.R;
import com.evmero.utils.ExternalStorageUtils;
import com.lidroid.xutils.DbUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DBHelper {

    public static final String DB_DEFAULT = "pathology.db";
    /**
     * Resolved once at class load; every database in this helper lives in this directory.
     */
    public static final String DB_DIR = ExternalStorageUtils.getDatabaseDir(AppContext.getInstance()).getAbsolutePath();
    /**
     * The area file is named after the raw resource's entry name, so renaming the resource also
     * renames the file on disk, and an existing copy under the old name would not be found.
     */
    public static final String DB_AREA = AppContext.getInstance().getResources().getResourceEntryName(R.raw.db_area);


    public static DbUtils getDb() {
        return DbUtils.create(AppContext.getInstance(), DB_DIR, DB_DEFAULT, 0, null);
    }

    public static DbUtils getAreaDb() {
        // Must run before create so that DbUtils opens the copied file rather than a new empty
        // database with the same name.
        initAreaDb();
        return DbUtils.create(AppContext.getInstance(), DB_DIR, DB_AREA, 0, null);
    }



    // Copies the bundled area database into the database directory if it is not there yet
    private static int initAreaDb(){
        File dbFile = new File(DB_DIR, DB_AREA);
        // Copies only when the file is missing; an existing file, even an older one, is left as it
        // is.
        if (!dbFile.exists()) {
            File dbDir = new File(DB_DIR);
            if (!dbDir.exists()) {
                dbDir.mkdirs();
            }
            InputStream is = AppContext.getInstance().getResources().openRawResource(R.raw.db_area);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(new File(DB_DIR, DB_AREA));
                // Streams in 8 KB chunks; read returns -1 at the end of the resource, and on the
                // last pass count may be smaller than the buffer.
                byte[] buffers = new byte[8192];
                int count;
                while ((count = is.read(buffers)) != -1) {
                    fos.write(buffers, 0, count);
                }
            } catch (IOException e) {
                e.printStackTrace();
                dbFile.delete(); // a partial copy is not kept, so the next call copies again
                return -1;
            } finally {
                try {
                    is.close();
                    if (fos != null)
                        fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }

}
