package com.lorlezo.lib_model.help;

import android.content.Context;

import com.lorlezo.lib_model.greendao.gen.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * Open helper of one MAIN_DB_<type>.db file: a new file gets every table of DaoMaster; on a
 * schema upgrade the tables are dropped and made again, so cached rows start over.
 */
public class MyDevOpenHelper extends DaoMaster.OpenHelper {

    public MyDevOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
