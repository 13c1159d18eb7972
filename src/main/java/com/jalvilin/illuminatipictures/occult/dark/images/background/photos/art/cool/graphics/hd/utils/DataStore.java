/*
 * Stores app data in SQLite in wallpapers.db: four wallpaper lists sharing one schema, GIF
 * favourites and categories, with every column TEXT and id as the primary key. Each column array
 * fixes the table schema, the order values are written in and the cursor indexes read back, so
 * arrays, insert calls and cursor reads must change together. Inserts replace any row with the
 * same id. Wallpaper queries filter by cid and type in SQL, filter by colours in Java, and stop
 * once the limit is reached.
 */
package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.items.Album;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.items.Category;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.items.Wallpaper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Local SQLite store of wallpaper lists, favourites and categories. */
public class DataStore extends SQLiteOpenHelper {

    /**
     * The first entry of each array must be id, because createTable makes it the primary key and
     * declares only the rest after it.
     */
    private static final String[] WALL_COLUMNS = {"id", "cid", "category_name", "image", "image_thumb", "colors",
            "total_views", "total_rate", "rate_avg", "tags", "type"};
    private static final String[] GIF_COLUMNS = {"id", "url", "total_views", "total_rate", "rate_avg", "tags",
            "total_downloads", "resolution", "size", "user_rating"};
    private static final String[] CATEGORY_COLUMNS = {"id", "name", "image", "image_thumb", "count"};

    public DataStore(Context context) {
        super(context, "wallpapers.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // latest, catlist, fav and recent share the wallpaper schema, so any wallpaper method can
        // take one of these names as its table.
        for (String table : new String[]{"latest", "catlist", "fav", "recent"}) {
            createTable(db, table, WALL_COLUMNS);
        }
        createTable(db, "fav_gif", GIF_COLUMNS);
        createTable(db, "category", CATEGORY_COLUMNS);
    }

    private void createTable(SQLiteDatabase db, String table, String[] columns) {
        // For CATEGORY_COLUMNS this builds CREATE TABLE category (id TEXT PRIMARY KEY, name TEXT,
        // image TEXT, image_thumb TEXT, count TEXT).
        db.execSQL("CREATE TABLE " + table + " (id TEXT PRIMARY KEY, "
                + TextUtils.join(" TEXT, ", Arrays.asList(columns).subList(1, columns.length)) + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        // Opens the database early, which creates the tables through onCreate on first use.
        getWritableDatabase();
    }

    private void insert(String table, String[] columns, String... values) {
        ContentValues row = new ContentValues();
        for (int i = 0; i < columns.length; i++) {
            // The values must line up one for one with columns, and a values array shorter than
            // columns throws here.
            row.put(columns[i], values[i]);
        }
        // A duplicate id deletes the old row and inserts the new one with a new rowid, so that row
        // sorts as newest in rowid order.
        getWritableDatabase().insertWithOnConflict(table, null, row, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private boolean contains(String table, String id) {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), table, "id = ?", new String[]{id}) > 0;
    }

    public void addWallpaper(Wallpaper w, String table) {
        insert(table, WALL_COLUMNS, w.getId(), w.getCid(), w.getCategoryName(), w.getImage(), w.getImageThumb(),
                w.getColors(), w.getTotalViews(), w.getTotalRate(), w.getRateAvg(), w.getTags(), w.getType());
    }

    public void clearTable(String table) {
        getWritableDatabase().delete(table, null, null);
    }

    public void removeWallpapers(String table, String cid) {
        getWritableDatabase().delete(table, "cid = ?", new String[]{cid});
    }

    public ArrayList<Wallpaper> getWallpapers(String table, String sort, String orientation, String colors) {
        // The columns are TEXT, so the casts make the order numeric; as text, "9" would sort above
        // "10". Any sort value other than "views" or "rate" keeps insertion order.
        String order = sort.equals("views") ? "CAST(total_views AS REAL) DESC"
                : sort.equals("rate") ? "CAST(rate_avg AS REAL) DESC" : "rowid";
        return selectWallpapers(table, null, orientation, colors, order, Integer.MAX_VALUE);
    }

    public ArrayList<Wallpaper> getWallpapers(String cid, String orientation, String colors) {
        return selectWallpapers("catlist", cid, orientation, colors, "rowid", Integer.MAX_VALUE);
    }

    public ArrayList<Wallpaper> getRecentWallpapers(String orientation, String colors, String limit) {
        // Newest rowid comes first, so the most recently viewed wallpapers lead. The limit must be
        // a decimal number string, or parseInt throws.
        return selectWallpapers("recent", null, orientation, colors, "rowid DESC", Integer.parseInt(limit));
    }

    private ArrayList<Wallpaper> selectWallpapers(String table, String cid, String orientation, String colors,
                                                  String order, int limit) {
        String where = null;
        ArrayList<String> args = new ArrayList<>();
        // A null cid means no category filter, and getWallpapers(table, sort, ...) always passes
        // null.
        if (cid != null) {
            where = "cid = ?";
            args.add(cid);
        }
        // An empty orientation skips the type filter, and both orientation and colors must not be
        // null.
        if (!orientation.isEmpty()) {
            where = (where == null ? "" : where + " AND ") + "type = ?";
            args.add(orientation);
        }
        // Colour matching happens here rather than in SQL. A row matches when its list shares at
        // least one entry with the wanted list, so "red,blue" keeps a row with "blue,green".
        List<String> wanted = colors.isEmpty() ? null : Arrays.asList(colors.split(","));
        ArrayList<Wallpaper> list = new ArrayList<>();
        Cursor c = getReadableDatabase().query(table, WALL_COLUMNS, where, args.toArray(new String[0]),
                null, null, order);
        // The limit counts only matching rows, so reading stops as soon as enough rows are kept or
        // the cursor runs out.
        while (list.size() < limit && c.moveToNext()) {
            // A null colour column is read as empty, which matches no non-empty colour name.
            String wallColors = c.getString(5) == null ? "" : c.getString(5);
            if (wanted == null || !Collections.disjoint(wanted, Arrays.asList(wallColors.split(",")))) {
                // Cursor indexes follow WALL_COLUMNS, and the empty string fills the constructor's
                // extra argument, which has no column.
                list.add(new Wallpaper(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
                        c.getString(4), c.getString(5), c.getString(6), c.getString(7), c.getString(8), "",
                        c.getString(9), c.getString(10)));
            }
        }
        c.close();
        return list;
    }

    public void addFavoriteWallpaper(Wallpaper wallpaper) {
        addWallpaper(wallpaper, "fav");
    }

    public void removeFavoriteWallpaper(String id) {
        getWritableDatabase().delete("fav", "id = ?", new String[]{id});
    }

    public boolean isFavoriteWallpaper(String id) {
        return contains("fav", id);
    }

    public void addFavoriteAlbum(Album a) {
        insert("fav_gif", GIF_COLUMNS, a.getId(), a.getUrl(), a.getTotalViews(), a.getTotalRate(),
                a.getAverageRating(), a.getTags(), a.getTotalDownloads(), a.getResolution(), a.getSize(),
                a.getUserRating());
    }

    public void removeFavoriteAlbum(String id) {
        getWritableDatabase().delete("fav_gif", "id = ?", new String[]{id});
    }

    public boolean isFavoriteAlbum(String id) {
        return contains("fav_gif", id);
    }

    public ArrayList<Album> getAlbums() {
        ArrayList<Album> list = new ArrayList<>();
        Cursor c = getReadableDatabase().query("fav_gif", GIF_COLUMNS, null, null, null, null, "rowid");
        while (c.moveToNext()) {
            // The category is empty because fav_gif has no category column. Indexes follow
            // GIF_COLUMNS, with columns 6 to 9 set through the setters below.
            Album album = new Album(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
                    "", c.getString(5));
            album.setTotalDownloads(c.getString(6));
            album.setResolution(c.getString(7));
            album.setSize(c.getString(8));
            album.setUserRating(c.getString(9));
            list.add(album);
        }
        c.close();
        return list;
    }

    public void updateGifDetails(String id, String totalDownloads, String totalViews, String resolution, String size) {
        ContentValues row = new ContentValues();
        row.put("total_downloads", totalDownloads);
        row.put("total_views", totalViews);
        row.put("resolution", resolution);
        row.put("size", size);
        // Changes only these four columns of an existing row, and writes nothing when there is no
        // row for the id.
        getWritableDatabase().update("fav_gif", row, "id = ?", new String[]{id});
    }

    public void addCategory(Category cat) {
        insert("category", CATEGORY_COLUMNS, cat.getId(), cat.getName(), cat.getImagePath(), cat.getImageThumb(),
                cat.getCount());
    }

    public void clearCategories() {
        clearTable("category");
    }

    public ArrayList<Category> getCategories() {
        ArrayList<Category> list = new ArrayList<>();
        Cursor c = getReadableDatabase().query("category", CATEGORY_COLUMNS, null, null, null, null, "rowid");
        while (c.moveToNext()) {
            // Rows come back in insertion (rowid) order.
            list.add(new Category(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4)));
        }
        c.close();
        return list;
    }
}
