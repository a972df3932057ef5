/*
 * Stores recipe details and shopping-list entries in a local SQLite database with two tables, and
 * reads them back as Detail and ShoppingList objects. Table and column names live in private
 * constants, and the nested TableSchema reaches them through a chain of getters. Every query,
 * insert and CREATE statement builds its SQL from that chain. onCreate fixes the column order, and
 * the read methods depend on it by fetching cursor columns by position. Each public method opens
 * the database through getWritableDatabase. The write methods close the database when done, while
 * the read methods close only their cursors.
 */
package com.sydezo.cake.baking.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sydezo.cake.baking.model.Detail;
import com.sydezo.cake.baking.model.ShoppingList;

import java.util.ArrayList;

public final class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * The one TableSchema in use. Its constructor is private, so code outside DatabaseHelper
     * passes this object to the TableSchema getters.
     */
    public static final TableSchema schema = new TableSchema();

    /**
     * Passed to SQLiteOpenHelper. When an installed database has a lower stored version, the
     * helper calls onUpgrade on the next open.
     */
    private static final int databaseVersion = 1;
    /**
     * Used as the database file name, so changing it makes the app open a new, empty database file
     * instead of the existing one.
     */
    private static final String databaseName = "cakebaking";
    private static final String detailTable = "tbl_detail";
    private static final String shoppingListTable = "tbl_shopping_list";
    /**
     * Auto-incremented integer key of the detail table, separate from the text id column that
     * holds the caller's own detail id.
     */
    private static final String tblIdColumn = "tbl_id";
    private static final String detailIdColumn = "id";
    private static final String detailNameColumn = "name";
    private static final String detailImageColumn = "image";
    private static final String detailDesColumn = "des";
    private static final String detailInfoColumn = "info";
    private static final String detailIngredientColumn = "ingredient";
    private static final String detailListIngredientColumn = "list_ingredient";
    private static final String detailMethodColumn = "method";
    private static final String detailTimeColumn = "time_detail";
    private static final String detailNutritionColumn = "nutrition";
    private static final String detailListTpColumn = "list_tp";
    /**
     * The shopping table reuses the column names id, name and ingredient that the detail table
     * also uses; they belong to different tables, so they do not clash.
     */
    private static final String shoppingIdColumn = "id";
    private static final String recipeIdColumn = "recipe_id";
    private static final String shoppingNameColumn = "name";
    private static final String shoppingIngredientColumn = "ingredient";

   /**
    * The database file is not opened here; SQLiteOpenHelper opens or creates it on the first
    * getWritableDatabase call. A null cursor factory selects the default cursor type.
    */
   public DatabaseHelper(Context context) {
        super(context, TableSchema.getDatabaseName(schema), null, TableSchema.getDatabaseVersion(schema));
    }

   // Gives access to the database name, version, table and column names.
   public final static class TableSchema {

      /**
       * Private, so only DatabaseHelper can construct one, which it does once for schema.
       */
      private TableSchema(){ }

      /**
       * Each private instance method forwards to the matching static getter of DatabaseHelper,
       * which reads the private constant.
       */
      private int databaseVersion() {
         return DatabaseHelper.getDatabaseVersion();
      }
        private String databaseName() {
           return DatabaseHelper.getDatabaseFileName();
      }
      private String detailTable() {
        return DatabaseHelper.getDetailTable();
      }
       private String tblIdColumn() {
          return DatabaseHelper.getTblIdColumn();
        }
       private String detailIdColumn() {
           return DatabaseHelper.getDetailIdColumn();
       }
       private String detailNameColumn() {
           return DatabaseHelper.getDetailNameColumn();
        }
       private String detailImageColumn() {
           return DatabaseHelper.getDetailImageColumn();
        }
       private String detailDesColumn() {
           return DatabaseHelper.getDetailDesColumn();
        }
       private String detailInfoColumn() {
           return DatabaseHelper.getDetailInfoColumn();
        }
       private String shoppingListTable() {
           return DatabaseHelper.getShoppingListTable();
        }
       private String detailIngredientColumn() {
           return DatabaseHelper.getDetailIngredientColumn();
        }
       private String detailListIngredientColumn() {
           return DatabaseHelper.getDetailListIngredientColumn();
        }
       private String detailMethodColumn() {
           return DatabaseHelper.getDetailMethodColumn();
        }
       private String detailTimeColumn() {
           return DatabaseHelper.getDetailTimeColumn();
        }
       private String detailNutritionColumn() {
           return DatabaseHelper.getDetailNutritionColumn();
        }
       private String detailListTpColumn() {
           return DatabaseHelper.getDetailListTpColumn();
        }
       private String shoppingIdColumn() {
           return DatabaseHelper.getShoppingIdColumn();
        }
       private String recipeIdColumn() {
           return DatabaseHelper.getRecipeIdColumn();
        }
       private String shoppingNameColumn() {
           return DatabaseHelper.getShoppingNameColumn();
        }
       private String shoppingIngredientColumn() {
           return DatabaseHelper.getShoppingIngredientColumn();
        }

       /**
        * The public static getters call the private method on the TableSchema they are given. For
        * example, getDetailTable(schema) calls schema.detailTable(), which calls
        * DatabaseHelper.getDetailTable() and yields "tbl_detail". A null argument throws
        * NullPointerException.
        */
       public static final int getDatabaseVersion(TableSchema tableSchema) {
           return tableSchema.databaseVersion();
       }
       public static final String getDatabaseName(TableSchema tableSchema) {
           return tableSchema.databaseName();
       }
       public static final String getDetailTable(TableSchema tableSchema) {
           return tableSchema.detailTable();
       }
       public static final String getTblIdColumn(TableSchema tableSchema) {
           return tableSchema.tblIdColumn();
       }
       public static final String getDetailIdColumn(TableSchema tableSchema) {
           return tableSchema.detailIdColumn();
       }
       public static final String getDetailNameColumn(TableSchema tableSchema) {
           return tableSchema.detailNameColumn();
       }
       public static final String getDetailImageColumn(TableSchema tableSchema) {
           return tableSchema.detailImageColumn();
       }
       public static final String getDetailDesColumn(TableSchema tableSchema) {
           return tableSchema.detailDesColumn();
       }
       public static final String getDetailInfoColumn(TableSchema tableSchema) {
           return tableSchema.detailInfoColumn();
       }
       public static final String getShoppingListTable(TableSchema tableSchema) {
           return tableSchema.shoppingListTable();
       }
       public static final String getDetailIngredientColumn(TableSchema tableSchema) {
           return tableSchema.detailIngredientColumn();
       }
       public static final String getDetailListIngredientColumn(TableSchema tableSchema) {
           return tableSchema.detailListIngredientColumn();
       }
       public static final String getDetailMethodColumn(TableSchema tableSchema) {
           return tableSchema.detailMethodColumn();
       }
       public static final String getDetailTimeColumn(TableSchema tableSchema) {
           return tableSchema.detailTimeColumn();
       }
       public static final String getDetailNutritionColumn(TableSchema tableSchema) {
           return tableSchema.detailNutritionColumn();
       }
       public static final String getDetailListTpColumn(TableSchema tableSchema) {
           return tableSchema.detailListTpColumn();
       }
       public static final String getShoppingIdColumn(TableSchema tableSchema) {
           return tableSchema.shoppingIdColumn();
       }
       public static final String getRecipeIdColumn(TableSchema tableSchema) {
           return tableSchema.recipeIdColumn();
       }
       public static final String getShoppingNameColumn(TableSchema tableSchema) {
           return tableSchema.shoppingNameColumn();
       }
       public static final String getShoppingIngredientColumn(TableSchema tableSchema) {
           return tableSchema.shoppingIngredientColumn();
       }
    }

   /**
    * End of the lookup chain: these static getters return the private constants and can also be
    * called directly, without a TableSchema.
    */
   public static final int getDatabaseVersion() {
        return DatabaseHelper.databaseVersion;
    }

   /**
    * The constructor hands this value, via TableSchema, to SQLiteOpenHelper as the database file
    * name.
    */
   public static final String getDatabaseFileName() {
        return DatabaseHelper.databaseName;
    }

   public static final String getDetailTable() {
        return DatabaseHelper.detailTable;
    }

   public static final String getShoppingListTable() {
        return DatabaseHelper.shoppingListTable;
    }

   public static final String getTblIdColumn() {
        return DatabaseHelper.tblIdColumn;
    }

   public static final String getDetailIdColumn() {
        return DatabaseHelper.detailIdColumn;
    }

   public static final String getDetailNameColumn() {
        return DatabaseHelper.detailNameColumn;
    }

   public static final String getDetailImageColumn() {
        return DatabaseHelper.detailImageColumn;
    }

   public static final String getDetailDesColumn() {
        return DatabaseHelper.detailDesColumn;
    }

   public static final String getDetailInfoColumn() {
        return DatabaseHelper.detailInfoColumn;
    }

   public static final String getDetailIngredientColumn() {
        return DatabaseHelper.detailIngredientColumn;
    }

   public static final String getDetailListIngredientColumn() {
        return DatabaseHelper.detailListIngredientColumn;
    }

   public static final String getDetailMethodColumn() {
        return DatabaseHelper.detailMethodColumn;
    }

   public static final String getDetailTimeColumn() {
        return DatabaseHelper.detailTimeColumn;
    }

   public static final String getDetailNutritionColumn() {
        return DatabaseHelper.detailNutritionColumn;
    }

   public static final String getDetailListTpColumn() {
        return DatabaseHelper.detailListTpColumn;
    }

   public static final String getShoppingIdColumn() {
        return DatabaseHelper.shoppingIdColumn;
    }

   public static final String getRecipeIdColumn() {
        return DatabaseHelper.recipeIdColumn;
    }

   public static final String getShoppingNameColumn() {
        return DatabaseHelper.shoppingNameColumn;
    }

   public static final String getShoppingIngredientColumn() {
        return DatabaseHelper.shoppingIngredientColumn;
    }
   /**
    * Looks up the first row whose text id equals detailId. With no match it returns a fresh Detail
    * on which no setter has run, not null, so hasDetail is the way to test whether the id exists.
    * If several rows share the id, only the one the cursor returns first is read.
    */
   public final Detail findDetail(String detailId) {
      SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
      Detail detail = new Detail();
        String selectQuery = "SELECT * FROM " + DatabaseHelper.TableSchema.getDetailTable(DatabaseHelper.schema) + " where " + DatabaseHelper.TableSchema.getDetailIdColumn(DatabaseHelper.schema) + " = ?";
      // The id is bound as a parameter, so its text never becomes part of the SQL string.
      Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{detailId});
        if (cursor.moveToFirst()) {
            // Columns are read by position 0 to 11, matching the order onCreate declares them:
            // tbl_id, id, name, image, des, info, ingredient, list_ingredient, method,
            // time_detail, nutrition, list_tp. Adding or reordering columns there shifts every
            // index here and in getAllDetails.
            detail.setTblId(cursor.getInt(0));
            detail.setId(cursor.getString(1));
            detail.setName(cursor.getString(2));
            detail.setImage(cursor.getString(3));
            detail.setDes(cursor.getString(4));
            detail.setInfo(cursor.getString(5));
            detail.setIngredient(cursor.getString(6));
            detail.setListIngredient(cursor.getString(7));
            detail.setMethod(cursor.getString(8));
            detail.setTimeDetail(cursor.getString(9));
            detail.setNutrition(cursor.getString(10));
            detail.setListTp(cursor.getString(11));
        }
        // Reached on both the found and the not-found path; the database itself stays open.
        cursor.close();
        return detail;
    }
   /**
    * Returns each detail row as its own new Detail. The query has no ORDER BY, so rows come in the
    * order SQLite yields them. An empty table gives an empty list.
    */
   public final ArrayList<Detail> getAllDetails() {
        ArrayList<Detail> detailList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + DatabaseHelper.TableSchema.getDetailTable(DatabaseHelper.schema);
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // moveToFirst guards the do-while: it is false for an empty result, so the body, which
        // reads the current row before advancing, never runs on a cursor with no rows.
        if (cursor.moveToFirst()) {
            do {
                Detail model = new Detail();
                model.setTblId(cursor.getInt(0));
                model.setId(cursor.getString(1));
                model.setName(cursor.getString(2));
                model.setImage(cursor.getString(3));
                model.setDes(cursor.getString(4));
                model.setInfo(cursor.getString(5));
                model.setIngredient(cursor.getString(6));
                model.setListIngredient(cursor.getString(7));
                model.setMethod(cursor.getString(8));
                model.setTimeDetail(cursor.getString(9));
                model.setNutrition(cursor.getString(10));
                model.setListTp(cursor.getString(11));
                detailList.add(model);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return detailList;
    }

   /**
    * Deletes the shopping row whose integer key equals id; an id with no row deletes nothing. The
    * int is bound as decimal text, so 12 becomes "12", which SQLite compares against the INTEGER
    * column as the number 12.
    */
   public final void deleteShoppingList(int id) {
      SQLiteDatabase db = this.getWritableDatabase();
      db.delete(DatabaseHelper.TableSchema.getShoppingListTable(DatabaseHelper.schema), DatabaseHelper.TableSchema.getShoppingIdColumn(DatabaseHelper.schema) + " = ?", new String[]{String.valueOf(id)});
        db.close();
    }

   /**
    * Inserts one detail row from the model's eleven getters. tbl_id is left out, so SQLite assigns
    * the next auto-increment key. The schema has no unique constraint on id, so inserting the same
    * id twice stores two rows.
    */
   public final void insertDetail(Detail model) {
      SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.TableSchema.getDetailIdColumn(DatabaseHelper.schema), model.getId());
        values.put(DatabaseHelper.TableSchema.getDetailNameColumn(DatabaseHelper.schema), model.getName());
        values.put(DatabaseHelper.TableSchema.getDetailImageColumn(DatabaseHelper.schema), model.getImage());
        values.put(DatabaseHelper.TableSchema.getDetailDesColumn(DatabaseHelper.schema), model.getDes());
        values.put(DatabaseHelper.TableSchema.getDetailInfoColumn(DatabaseHelper.schema), model.getInfo());
        values.put(DatabaseHelper.TableSchema.getDetailIngredientColumn(DatabaseHelper.schema), model.getIngredient());
        values.put(DatabaseHelper.TableSchema.getDetailListIngredientColumn(DatabaseHelper.schema), model.getListIngredient());
        values.put(DatabaseHelper.TableSchema.getDetailMethodColumn(DatabaseHelper.schema), model.getMethod());
        values.put(DatabaseHelper.TableSchema.getDetailTimeColumn(DatabaseHelper.schema), model.getTimeDetail());
        values.put(DatabaseHelper.TableSchema.getDetailNutritionColumn(DatabaseHelper.schema), model.getNutrition());
        values.put(DatabaseHelper.TableSchema.getDetailListTpColumn(DatabaseHelper.schema), model.getListTp());
        db.insert(DatabaseHelper.TableSchema.getDetailTable(DatabaseHelper.schema), null, values);
        db.close();
    }

   /**
    * Adds one shopping row, leaving id for SQLite to assign. A null shoppingList still inserts a
    * row, with recipe_id, name and ingredient all NULL, because each value is chosen by the null
    * check rather than the insert being skipped.
    */
   public final void insertShoppingList(ShoppingList shoppingList) {
      SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.TableSchema.getRecipeIdColumn(DatabaseHelper.schema), shoppingList != null ? shoppingList.getRecipe_id() : null);
        values.put(DatabaseHelper.TableSchema.getShoppingNameColumn(DatabaseHelper.schema), shoppingList != null ? shoppingList.getName() : null);
        values.put(DatabaseHelper.TableSchema.getShoppingIngredientColumn(DatabaseHelper.schema), shoppingList != null ? shoppingList.getIngredient() : null);
        db.insert(DatabaseHelper.TableSchema.getShoppingListTable(DatabaseHelper.schema), null, values);
        db.close();
    }
   /**
    * Reads shopping rows by position (0 id, 1 recipe_id, 2 name, 3 ingredient), the order onCreate
    * declares. An empty table yields an empty list.
    */
   public final ArrayList<ShoppingList> getAllShoppingLists() {
        ArrayList<ShoppingList> shoppingLists = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + DatabaseHelper.TableSchema.getShoppingListTable(DatabaseHelper.schema);
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                ShoppingList shoppingList = new ShoppingList();
                shoppingList.setId(cursor.getInt(0));
                shoppingList.setRecipe_id(cursor.getInt(1));
                shoppingList.setName(cursor.getString(2));
                shoppingList.setIngredient(cursor.getString(3));
                shoppingLists.add(shoppingList);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return shoppingLists;
    }

   /**
    * The row is matched by the shopping primary key from shoppingList.getId(), and keeps its recipe
    * from getRecipe_id(). With a null
    * argument the bound value is the text "null", which matches no integer key, so nothing
    * changes.
    */
   public final void updateShoppingList(ShoppingList shoppingList) {
      SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // All three data columns are overwritten, so a null name or ingredient is written as NULL
        // rather than keeping the stored value.
        values.put(DatabaseHelper.TableSchema.getRecipeIdColumn(DatabaseHelper.schema), shoppingList != null ? shoppingList.getRecipe_id() : null);
        values.put(DatabaseHelper.TableSchema.getShoppingNameColumn(DatabaseHelper.schema), shoppingList != null ? shoppingList.getName() : null);
        values.put(DatabaseHelper.TableSchema.getShoppingIngredientColumn(DatabaseHelper.schema), shoppingList != null ? shoppingList.getIngredient() : null);
        // id is the primary key, so at most one row changes.
        db.update(DatabaseHelper.TableSchema.getShoppingListTable(DatabaseHelper.schema), values, DatabaseHelper.TableSchema.getShoppingIdColumn(DatabaseHelper.schema) + " = ?", new String[]{String.valueOf(shoppingList != null ? shoppingList.getId() : null)});
        db.close();
    }

   /**
    * Removes every detail row whose text id equals keyDetail, so duplicates left by repeated
    * insertDetail calls all go at once.
    */
   public final void deleteDetail(String keyDetail) {
      SQLiteDatabase db = this.getWritableDatabase();
      db.delete(DatabaseHelper.TableSchema.getDetailTable(DatabaseHelper.schema), DatabaseHelper.TableSchema.getDetailIdColumn(DatabaseHelper.schema) + " = ?", new String[]{keyDetail});
        db.close();
    }

   /**
    * True when one or more detail rows have the given id, so duplicates still give true. The
    * cursor is closed on each branch before returning.
    */
   public final boolean hasDetail(String key) {
      Cursor cursor = this.getWritableDatabase().rawQuery("Select * from " + DatabaseHelper.TableSchema.getDetailTable(DatabaseHelper.schema) + " where " + DatabaseHelper.TableSchema.getDetailIdColumn(DatabaseHelper.schema) + " = ?", new String[]{key});
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        } else {
            cursor.close();
            return true;
        }
    }
   @Override
   public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // tbl_id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite never reuses the key of a deleted
        // row. Every other detail column is TEXT.
        String CREATE_DETAIL_TABLE = "CREATE TABLE IF NOT EXISTS " + DatabaseHelper.TableSchema.getDetailTable(DatabaseHelper.schema) + "(" + DatabaseHelper.TableSchema.getTblIdColumn(DatabaseHelper.schema) + " INTEGER PRIMARY KEY AUTOINCREMENT," + DatabaseHelper.TableSchema.getDetailIdColumn(DatabaseHelper.schema) + " TEXT," + DatabaseHelper.TableSchema.getDetailNameColumn(DatabaseHelper.schema) + " TEXT," + DatabaseHelper.TableSchema.getDetailImageColumn(DatabaseHelper.schema) + " TEXT," + DatabaseHelper.TableSchema.getDetailDesColumn(DatabaseHelper.schema) + " TEXT," + DatabaseHelper.TableSchema.getDetailInfoColumn(DatabaseHelper.schema) + " TEXT," + DatabaseHelper.TableSchema.getDetailIngredientColumn(DatabaseHelper.schema) + " TEXT," + DatabaseHelper.TableSchema.getDetailListIngredientColumn(DatabaseHelper.schema) + " TEXT," + DatabaseHelper.TableSchema.getDetailMethodColumn(DatabaseHelper.schema) + " TEXT," + DatabaseHelper.TableSchema.getDetailTimeColumn(DatabaseHelper.schema) + " TEXT," + DatabaseHelper.TableSchema.getDetailNutritionColumn(DatabaseHelper.schema) + " TEXT," + DatabaseHelper.TableSchema.getDetailListTpColumn(DatabaseHelper.schema) + " TEXT)";
        // recipe_id is INTEGER, matching getAllShoppingLists reading it with getInt.
        String CREATE_SHOPPING_LIST_TABLE = "CREATE TABLE IF NOT EXISTS " + DatabaseHelper.TableSchema.getShoppingListTable(DatabaseHelper.schema) + "(" + DatabaseHelper.TableSchema.getShoppingIdColumn(DatabaseHelper.schema) + " INTEGER PRIMARY KEY AUTOINCREMENT," + DatabaseHelper.TableSchema.getRecipeIdColumn(DatabaseHelper.schema) + " INTEGER," + DatabaseHelper.TableSchema.getShoppingNameColumn(DatabaseHelper.schema) + " TEXT," + DatabaseHelper.TableSchema.getShoppingIngredientColumn(DatabaseHelper.schema) + " TEXT)";
        // SQLiteOpenHelper calls onCreate only for a new database file. IF NOT EXISTS keeps both
        // statements from failing if a table is already present.
        sqLiteDatabase.execSQL(CREATE_DETAIL_TABLE);
        sqLiteDatabase.execSQL(CREATE_SHOPPING_LIST_TABLE);
    }
   @Override
   public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }
}
