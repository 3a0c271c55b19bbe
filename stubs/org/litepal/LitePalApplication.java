/*
 * Stand-in for LitePal (org.litepal), which is not served anywhere here. It keeps only the members
 * the app calls and does the real work on android.database.sqlite: it reads assets/litepal.xml
 * (dbname, version, mapped classes) and creates one table per mapped class.
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.crud.DataSupport;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

public class LitePalApplication {
    private static SQLiteOpenHelper sHelper;

    public static synchronized void initialize(Context context) {
        String dbName;
        int version;
        final List<String> classes = new ArrayList<>();
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            dbName = ((Element) root.getElementsByTagName("dbname").item(0)).getAttribute("value");
            version = Integer.parseInt(((Element) root.getElementsByTagName("version").item(0)).getAttribute("value"));
            NodeList mappings = root.getElementsByTagName("mapping");
            for (int i = 0; i < mappings.getLength(); i++) {
                classes.add(((Element) mappings.item(i)).getAttribute("class"));
            }
        } catch (Exception e) {
            throw new IllegalStateException("assets/litepal.xml cannot be read", e);
        }
        if (!dbName.endsWith(".db")) {
            dbName = dbName + ".db";
        }
        if (sHelper != null) {
            sHelper.close();
        }
        sHelper = new SQLiteOpenHelper(context.getApplicationContext(), dbName, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String name : classes) {
                    db.execSQL(DataSupport.createTableSql(name));
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // On a version change, every mapped table is dropped and created anew, so all rows
                // are lost; LitePal itself alters the existing tables and keeps their data.
                for (String name : classes) {
                    db.execSQL("DROP TABLE IF EXISTS " + DataSupport.tableName(name));
                }
                onCreate(db);
            }
        };
    }

    public static SQLiteDatabase getDatabase() {
        if (sHelper == null) {
            throw new IllegalStateException("LitePalApplication.initialize has not run");
        }
        return sHelper.getWritableDatabase();
    }
}
