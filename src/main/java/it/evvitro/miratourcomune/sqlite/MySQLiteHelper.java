/*
 * Keeps a local SQLite store of items, their photos and an item-to-padre relation, building the
 * three tables on first use behind a stored "first" flag and dropping and rebuilding them whenever
 * the schema version rises. Writers turn one model object into one row insert or update. Readers
 * build SQL text, run rawQuery and turn every cursor row into new model objects. Where a LEFT JOIN
 * finds no photo, they add a placeholder Foto with id 0. Each method gets the helper's cached
 * connection and closes it before returning, and the helper opens it again on the next call.
 * Category filters and sort orders are fixed in each method's SQL, and the preview flag is stored
 * as the text 'true' or 'false', which the joins compare against.
 */
package it.evvitro.miratourcomune.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import it.evvitro.miratourcomune.models.Foto;
import it.evvitro.miratourcomune.models.Idpadre;
import it.evvitro.miratourcomune.models.Item;
import it.evvitro.miratourcomune.util.InternalStorage;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This helper owns the local SQLite copy of items, their photos and the item-to-padre relation.
 * Readers map each row by column position into Item and Foto objects. List queries return one Foto
 * per row, each linked to its Item. The writers are synchronized: each one closes the shared
 * database, and the downloader writes from its background thread while its audio tasks write from
 * the main thread.
 */
public class MySQLiteHelper extends SQLiteOpenHelper {
	
	/**
	 * Context handed to InternalStorage when reading and writing the "first" flag that decides
	 * whether onCreate builds tables. It is kept from the constructor because onCreate and
	 * onUpgrade receive only the database.
	 */
	private Context currentContext;
    //database version
    private static final int DATABASE_VERSION = 3;
    //database name
    private static final String DATABASE_NAME = "ItemDB";
 
    /**
     * Table names. dropAllTables repeats them as literal strings, so renaming a constant here also
     * needs the matching DROP statement changed.
     */
    private static final String TABLE_ITEMS = "items";
    private static final String TABLE_PHOTOS = "photos";
    private static final String TABLE_PADRI = "rel_items_padri";
    
    
    /**
     * Column names of the items table, in the order onCreate declares them. That order matters:
     * getAllItems and getAllItemsInMap use SELECT * and read by position, so id is 0, categoria
     * 12, social_enabled 13, visibility 14, download_completed 15, package_type 16 and date_update
     * 17. Inserting a column in the middle would shift every later index.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_TITOLO = "titolo";
    private static final String KEY_TITOLO_EN = "titoloEN";
    private static final String KEY_DESCRIZIONE = "descrizione";
    private static final String KEY_DESCRIZIONE_EN = "descrizione_en";
    private static final String KEY_IDITEMMOSTRA = "idItemMostra";
    private static final String KEY_IDPADRE = "idPadre";
    private static final String KEY_IDMOSTRA = "idMostra";
    private static final String KEY_COORDINATE = "coordinate";
    private static final String KEY_NVISUALIZZAZIONI = "NVisualizzazioni";
    private static final String KEY_AUDIO = "audio";
    private static final String KEY_AUDIO_EN = "audio_en";
    private static final String KEY_CATEGORIA = "categoria";
    private static final String KEY_SOCIAL_ENABLED = "social_enabled";
    private static final String KEY_VISIBILITY = "visibility";
    private static final String KEY_DOWNLOAD_COMPLETED = "download_completed";
	private static final String KEY_PACKAGE_TYPE = "package_type";
    private static final String KEY_LAST_UPDATE = "date_update";
    
    /**
     * Columns of the photos table that items lacks, plus idItem, which is also half of the
     * relation table's key. The _F constants hold the same strings as KEY_DESCRIZIONE, KEY_TITOLO
     * and KEY_TITOLO_EN, so both sets name the same photo columns.
     */
    private static final String KEY_IDITEM = "idItem";
    private static final String KEY_DESCRIZIONE_F = "descrizione";
    private static final String KEY_TITOLO_F = "titolo";
    private static final String KEY_TITOLO_EN_F = "titoloEN";
    private static final String KEY_URL = "url";
    private static final String KEY_ANTEPRIMA = "anteprima";
    private static final String KEY_URLTHUMBNAIL = "urlthumbnail";


    /**
     * Passes the fixed name and version to SQLiteOpenHelper. The helper opens the file lazily on
     * the first getReadableDatabase or getWritableDatabase call, and only then runs onCreate or
     * onUpgrade.
     */
    public MySQLiteHelper(Context context) {
        super(context, DATABASE_NAME,null, DATABASE_VERSION);
        currentContext = context;
    }
 
    /**
     * Runs when the database file has no schema yet. Tables are built only when the stored "first"
     * flag does not read true. A ClassNotFoundException or an IOException while reading the flag
     * leaves it false, so the tables get created. When the flag reads true, nothing is created
     * here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    	
    	Boolean impiantoConcluso = false;
		try {
			// The cast expects a Boolean. If readObject returns null, the unboxing in the if below
			// throws NullPointerException, and neither catch covers that.
			impiantoConcluso = (Boolean) InternalStorage.readObject(currentContext, "first");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			impiantoConcluso = false;
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		if(!impiantoConcluso) {
    	
	        // The items table has no primary key or unique constraint, so inserting the same id
	        // twice keeps both rows. The flags are stored as INTEGER 0 or 1. idPadre is TEXT here,
	        // while the relation table declares its idPadre INTEGER.
	        String CREATE_ITEM_TABLE = "CREATE TABLE " + TABLE_ITEMS + " ( "
	                + KEY_ID + " INTEGER, "
	                + KEY_TITOLO + " TEXT, "
	                + KEY_TITOLO_EN + " TEXT, "
	                + KEY_DESCRIZIONE + " TEXT, "
	                + KEY_DESCRIZIONE_EN + " TEXT, "
	                + KEY_IDITEMMOSTRA + " INTEGER, "
	                + KEY_IDPADRE + " TEXT, "
	                + KEY_IDMOSTRA + " INTEGER, "
	                + KEY_COORDINATE + " TEXT,"
	                + KEY_NVISUALIZZAZIONI + " INTEGER,"
	                + KEY_AUDIO + " TEXT,"
	                + KEY_AUDIO_EN + " TEXT, "
	                + KEY_CATEGORIA + " TEXT, "
	                + KEY_SOCIAL_ENABLED + " INTEGER, "
	                + KEY_VISIBILITY + " INTEGER, "
	                + KEY_DOWNLOAD_COMPLETED + " INTEGER, "
				    + KEY_PACKAGE_TYPE + " VARCHAR, "
	                + KEY_LAST_UPDATE + " VARCHAR"
	                + ")";
	        db.execSQL(CREATE_ITEM_TABLE);
	        
	        // Photos reuse the item column names for id, titles and description. anteprima is
	        // declared BOOLEAN, but addFoto writes the text "true" or "false", which is why every
	        // join compares it with the string 'true'.
	        String CREATE_PHOTO_TABLE = "CREATE TABLE " + TABLE_PHOTOS + " ( "
	                + KEY_ID + " INTEGER, "
	                + KEY_TITOLO + " TEXT, "
	                + KEY_TITOLO_EN + " TEXT, "
	                + KEY_DESCRIZIONE + " TEXT, "
	                + KEY_URL + " TEXT, "
	                + KEY_IDITEM + " INTEGER,"
	                + KEY_ANTEPRIMA + " BOOLEAN,"
	                + KEY_URLTHUMBNAIL + " TEXT"
	                + ")";
	        db.execSQL(CREATE_PHOTO_TABLE);
	        
	        // The key is the pair (idPadre, idItem): one item can sit under several padri, but
	        // each pair appears at most once. idItem has no declared type, so it stores each value
	        // as the insert supplies it.
	        String CREATE_IDPADRE_TABLE = "CREATE TABLE " + TABLE_PADRI + " ( "
	                + KEY_IDPADRE + " INTEGER , "
	                + KEY_IDITEM + ", PRIMARY KEY (" 
	                + KEY_IDPADRE + ", "
	                + KEY_IDITEM
	                + "))";
	        db.execSQL(CREATE_IDPADRE_TABLE);
		}
    }
    
    /**
     * An increase in version deletes every cached item, photo and relation; no data is migrated.
     * The flag must be reset to false before onCreate runs, because onCreate skips creation when
     * it reads true. If writing the flag throws, the old stored value stays, and onCreate builds
     * the tables only if that value is not true. A lower version goes to the framework's
     * onDowngrade, which this class does not override.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db,int oldVersion,int newVersion) {
    	if (newVersion>oldVersion) {
            // Drop older tables if existed
            dropAllTables(db);
            // Rimuovo la variabile interna in modo da scrivere la volta successiva di nuovo le tabelle.
            Boolean impiantoConcluso = false;
            try {
    			InternalStorage.writeObject(currentContext, "first", impiantoConcluso);
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
            
            // Create tables again
            onCreate(db);
		}	
    }
    
    /**
     * Static, so it works on any open database handle, not only one obtained through this helper.
     * IF EXISTS turns each drop into a no-op when the table is absent, so it also runs on a partly
     * built schema.
     */
    public static void dropAllTables(SQLiteDatabase db) {
    	db.execSQL("DROP TABLE IF EXISTS rel_items_padri");
    	db.execSQL("DROP TABLE IF EXISTS photos");
    	db.execSQL("DROP TABLE IF EXISTS items");
    }
    
   
    /**
     * Appends a new items row from every field of item, with the three flags written as 1 or 0. A
     * duplicate id adds a second row rather than replacing the first.
     */
    public synchronized void addItem(Item item) throws Exception {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        
        values.put(KEY_ID, item.getId());
        values.put(KEY_TITOLO, item.getTitolo());
        values.put(KEY_TITOLO_EN, item.getTitoloEN());
        values.put(KEY_DESCRIZIONE, item.getDescrizione());
        values.put(KEY_DESCRIZIONE_EN, item.getDescrizione_en());
        values.put(KEY_IDITEMMOSTRA, item.getIdItemMostra());
        values.put(KEY_IDPADRE, item.getIdPadre());
        values.put(KEY_IDMOSTRA, item.getIdMostra());
        values.put(KEY_COORDINATE, item.getCoordinate());
        values.put(KEY_NVISUALIZZAZIONI, item.getnVisualizzazioni());
        values.put(KEY_AUDIO, item.getAudio());
        values.put(KEY_AUDIO_EN, item.getAudio_en());
        values.put(KEY_CATEGORIA, item.getCategoria());
        values.put(KEY_SOCIAL_ENABLED, item.getSocialeEnabled()?1:0);
        values.put(KEY_VISIBILITY, item.getVisible()?1:0);
        values.put(KEY_DOWNLOAD_COMPLETED, item.getDownloadPackageCompleted()?1:0);
	    values.put(KEY_PACKAGE_TYPE, item.getPackageType());
        values.put(KEY_LAST_UPDATE, item.getDateUpdate());
        
        // SQLiteDatabase.insert reports failure by returning -1 instead of throwing. That result
        // is not checked, so a failed insert returns from this method without an exception.
        db.insert(TABLE_ITEMS, null, values);
        
        // db.close() shuts the connection the helper cached, and the next getWritableDatabase call
        // opens a new one. this.close() resolves to the empty override further down, so the helper
        // itself stays usable.
        db.close();
        this.close();
    }
    
    /**
     * Only visible items are found; null for a hidden or unknown id. package_type is not selected,
     * so the returned item keeps its default package type.
     */
    public Item getItem(int id) {
      // The int id is concatenated into the SQL. Being an int, it can only produce a numeric
      // literal: id 12 gives "... AND I.id = 12". If several rows share the id, only the first row
      // returned is read.
      SQLiteDatabase db = this.getReadableDatabase();
      String query = "SELECT I.id, I.titolo, I.titoloEN, I.descrizione, I.descrizione_en, I.IdItemMostra, I.idPadre, "
      		+ "I.idMostra, I.coordinate, I.nVisualizzazioni, I.audio, I.audio_en, I.categoria, I.social_enabled, "
      		+ "I.visibility, I.download_completed, I.date_update "
      		+ "FROM items I "
      		+ "WHERE I.visibility = 1 "
      		+ "AND I.id = " + id;
      Cursor cursor = db.rawQuery(query, null);
 
      // moveToFirst returns false on an empty result, meaning no visible row has this id.
      if (!cursor.moveToFirst()) {
          cursor.close();
          db.close();
          return null;
      }
 
        Item item = new Item();
        // Columns are read by their position in the SELECT list above, with index 16 being
        // date_update, which is looked up by name below. Integer.parseInt throws
        // NumberFormatException on a NULL column value, so the numeric columns are expected to be
        // filled.
        item.setId(Integer.parseInt(cursor.getString(0)));
        item.setTitolo(cursor.getString(1));
        item.setTitoloEN(cursor.getString(2));
        item.setDescrizione(cursor.getString(3));
        item.setDescrizione_en(cursor.getString(4));
        item.setIdItemMostra(Integer.parseInt(cursor.getString(5)));
        item.setIdPadre(cursor.getString(6));
        item.setIdMostra(Integer.parseInt(cursor.getString(7)));
        item.setCoordinate(cursor.getString(8));
        item.setnVisualizzazioni(Integer.parseInt(cursor.getString(9)));
        item.setAudio(cursor.getString(10));
        item.setAudio_en(cursor.getString(11));
        item.setCategoria(cursor.getString(12));
        // Flags come back as the text "1" or "0". Only 1 counts as true, so any other stored
        // number reads as false.
        item.setSocialeEnabled(Integer.parseInt(cursor.getString(13))==1);
        item.setVisible(Integer.parseInt(cursor.getString(14))==1);
        item.setDownloadPackageCompleted(Integer.parseInt(cursor.getString(15))==1);
        item.setDateUpdate(cursor.getString(cursor.getColumnIndex("date_update")));

      
        cursor.close();

      
      db.close();
      return item;
    }
    
    /**
     * Returns the visible items with no photos attached, in whatever order SQLite yields, since
     * there is no ORDER BY. Unlike getItem, it also fills packageType and dateUpdate, reading them
     * by SELECT * position.
     */
    public List<Item> getAllItems() {
        List<Item> items = new LinkedList<Item>();
        String query = "SELECT * FROM " + TABLE_ITEMS + " WHERE visibility = 1";
 
        // A writable handle is opened even though the method only reads. On first use this can
        // trigger onCreate or onUpgrade, just as the read-only handle would.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        Item item = null;
        
        // With no visible rows, moveToFirst is false and the method returns an empty list, not
        // null.
        if (cursor.moveToFirst()) {
            do {
            	item = new Item();
                item.setId(Integer.parseInt(cursor.getString(0)));
                item.setTitolo(cursor.getString(1));
                item.setTitoloEN(cursor.getString(2));
                item.setDescrizione(cursor.getString(3));
                item.setDescrizione_en(cursor.getString(4));
                item.setIdItemMostra(Integer.parseInt(cursor.getString(5)));
                item.setIdPadre(cursor.getString(6));
                item.setIdMostra(Integer.parseInt(cursor.getString(7)));
                item.setCoordinate(cursor.getString(8));
                item.setnVisualizzazioni(Integer.parseInt(cursor.getString(9)));
                item.setAudio(cursor.getString(10));
                item.setAudio_en(cursor.getString(11));
                item.setCategoria(cursor.getString(12));
                item.setSocialeEnabled(Integer.parseInt(cursor.getString(13))==1);
                item.setVisible(Integer.parseInt(cursor.getString(14))==1);
                item.setDownloadPackageCompleted(Integer.parseInt(cursor.getString(15))==1);
				item.setPackageType(cursor.getString(16));
                // If reading column 17 throws, dateUpdate falls back to Timestamp(0).toString(),
                // the epoch in the default time zone; under UTC that is "1970-01-01 00:00:00.0". A
                // NULL value does not throw and comes back as null.
                try {
                	item.setDateUpdate(cursor.getString(17));
				}catch (Exception e) {
					item.setDateUpdate(new Timestamp(0).toString());
					e.printStackTrace();
				}
               
               items.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return items;
    }
    
    /**
     * Reads every item, hidden ones included, into a map keyed by id. The HashMap gives no
     * iteration order.
     */
    public Map<Integer,Item> getAllItemsInMap() {
        Map<Integer,Item> items = new HashMap<Integer, Item>();
        String query = "SELECT * FROM " + TABLE_ITEMS;
        
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        Item item = null;
        
        if (cursor.moveToFirst()) {
            do {
            	item = new Item();
                item.setId(Integer.parseInt(cursor.getString(0)));
                item.setTitolo(cursor.getString(1));
                item.setTitoloEN(cursor.getString(2));
                item.setDescrizione(cursor.getString(3));
                item.setDescrizione_en(cursor.getString(4));
                item.setIdItemMostra(Integer.parseInt(cursor.getString(5)));
                item.setIdPadre(cursor.getString(6));
                item.setIdMostra(Integer.parseInt(cursor.getString(7)));
                item.setCoordinate(cursor.getString(8));
                item.setnVisualizzazioni(Integer.parseInt(cursor.getString(9)));
                item.setAudio(cursor.getString(10));
                item.setAudio_en(cursor.getString(11));
                item.setCategoria(cursor.getString(12));
                item.setSocialeEnabled(Integer.parseInt(cursor.getString(13))==1);
                item.setVisible(Integer.parseInt(cursor.getString(14))==1);
                item.setDownloadPackageCompleted(Integer.parseInt(cursor.getString(15))==1);
                item.setPackageType(cursor.getString(16));
                try {
                	// date_update is found by name here but by position 17 in getAllItems. Both
                	// reach the same column while the CREATE order holds.
                	item.setDateUpdate(cursor.getString(cursor.getColumnIndex("date_update")));
                }catch (Exception e) {
                	item.setDateUpdate(new Timestamp(0).toString());
					e.printStackTrace();
				}
               // Because items has no unique key, duplicate ids collapse here. If rows A and then
               // B are read for id 5, put leaves only B in the map.
               items.put(item.getId(),item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return items;
    }
    
    /**
     * Returns one Foto per row for visible items outside the 'Hotel' category, ordered by item id.
     * The subquery aliases every column, so item and photo fields with the same name (id, titolo,
     * titoloEN, descrizione) stay distinct in the outer SELECT.
     */
    public List<Foto> getAllItemsExceptHotel() {
    	List<Foto> fotos = new LinkedList<Foto>();
        // The anteprima test sits in the LEFT JOIN's ON clause. An item without a preview photo
        // therefore still yields one row with NULL photo columns, and an item with two preview
        // photos yields two rows. The categoria test spells out IS NULL because NULL != 'Hotel' is
        // not true in SQL, and such items would otherwise drop out.
        String query = "SELECT A.idItem, A.titoloItem, A.titoloENItem, A.descrizioneItem, A.descrizioneItem_en, A.ItemMostra, A.padre, A.mostra," +
        		" A.coordinate, A.nVisualizzazioni, A.audio, A.audio_en, A.categoria, A.idf, A.titolof, A.titoloENf, A.descrizionef, " +
        		"A.urlf, A.idItemf, A.anteprima, A.urlthumbnail, " +
        		"A.download_completed " +
        		"FROM (SELECT I.id as idItem, I.titolo as titoloItem, I.titoloEN as titoloENItem, I.descrizione as descrizioneItem, " +
        		"I.descrizione_en as descrizioneItem_en, I.IdItemMostra as ItemMostra, I.idPadre as padre, I.idMostra as mostra," +
        		" I.coordinate as coordinate, I.nVisualizzazioni as nVisualizzazioni, I.audio as audio, I.audio_en as audio_en," +
        		" I.categoria as categoria," +
        		"F.id as idf, F.titolo as titolof, F.titoloEN as titoloENf, " +
        		"F.descrizione as descrizionef, F.url as urlf , F.idItem as idItemf, F.anteprima as anteprima, F.urlthumbnail as urlthumbnail," +
        		" I.visibility as visibility, I.download_completed as download_completed " +
        		"FROM items I " +
        		"LEFT JOIN photos F ON F.idItem = I.id AND F.anteprima = 'true') A " +
        		"WHERE (A.categoria != 'Hotel' OR A.categoria IS NULL Or A.categoria = '') " +
        		"AND A.visibility = 1 ORDER BY A.idItem"; 
        
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        Item item = null;
        Foto foto = null;
        
        if (cursor.moveToFirst()) {
            do {
            	item = new Item();
                item.setId(Integer.parseInt(cursor.getString(0)));
                item.setTitolo(cursor.getString(1));
                item.setTitoloEN(cursor.getString(2));
                item.setDescrizione(cursor.getString(3));
                item.setDescrizione_en(cursor.getString(4));
                item.setIdItemMostra(Integer.parseInt(cursor.getString(5)));
                item.setIdPadre(cursor.getString(6));
                item.setIdMostra(Integer.parseInt(cursor.getString(7)));
                item.setCoordinate(cursor.getString(8));
                item.setnVisualizzazioni(Integer.parseInt(cursor.getString(9)));
                item.setAudio(cursor.getString(10));
                item.setAudio_en(cursor.getString(11));
                item.setCategoria(cursor.getString(12));
                // download_completed is the 22nd selected column, index 21. Visibility is filtered
                // in SQL and not read, and the social flag is not selected, so neither is set on
                // the Item.
                item.setDownloadPackageCompleted(Integer.parseInt(cursor.getString(21))==1);
                
               foto = new Foto();
               // A NULL photo id means the LEFT JOIN found no preview photo. The placeholder then
               // carries id 0, the item's id and anteprima true, and its title, description, URL
               // and thumbnail are left unset.
               if (cursor.getString(13)!= null) {
            	   foto.setId(Integer.parseInt(cursor.getString(13)));
                   foto.setTitolo(cursor.getString(14));
                   foto.setTitoloEN(cursor.getString(15));
                   foto.setDescrizione(cursor.getString(16));
                   foto.setUrl(cursor.getString(17));
                   foto.setIdItem(Integer.parseInt(cursor.getString(18)));         
                   // The join only admits rows with anteprima = 'true', so this yields true for
                   // every joined row here.
                   foto.setAnteprima(cursor.getString(19).equals("true")?true:false);
                   foto.setUrlthumbnail(cursor.getString(20));
                
               } else {
            	   
            	   foto.setId(0);
                   foto.setIdItem(item.getId());
                   foto.setAnteprima(true);
               }
               // Every row gets its own new Item, so two preview photos of one item produce two
               // Foto objects, each holding a separate but equal Item.
               foto.setItem(item);
               fotos.add(foto);             
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return fotos;
    }
    
    /**
     * Appends a photos row. getAnteprima() must be non-null, because its toString() ("true" or
     * "false") is what the preview joins compare against. The photos table has no key either, so
     * adding the same photo twice stores it twice, and each preview join then returns the item
     * twice.
     */
    public synchronized void addFoto(Foto foto) throws Exception {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
         
        values.put(KEY_ID, foto.getId());
        values.put(KEY_TITOLO, foto.getTitolo());
        values.put(KEY_TITOLO_EN, foto.getTitoloEN());
        values.put(KEY_DESCRIZIONE, foto.getDescrizione());
        values.put(KEY_URL, foto.getUrl());
        values.put(KEY_IDITEM, foto.getIdItem());
        values.put(KEY_ANTEPRIMA, foto.getAnteprima().toString());
        values.put(KEY_URLTHUMBNAIL, foto.getUrlthumbnail());
       
        db.insert(TABLE_PHOTOS, null, values);
        
        db.close();
        this.close();
    }
    
    public synchronized void updateFoto(Foto foto) throws Exception {
    	
    	 SQLiteDatabase db = this.getWritableDatabase();
         ContentValues values = new ContentValues();
          
         values.put(KEY_ID, foto.getId());
         values.put(KEY_TITOLO, foto.getTitolo());
         values.put(KEY_TITOLO_EN, foto.getTitoloEN());
         values.put(KEY_DESCRIZIONE, foto.getDescrizione());
         values.put(KEY_URL, foto.getUrl());
         values.put(KEY_IDITEM, foto.getIdItem());
         values.put(KEY_ANTEPRIMA, foto.getAnteprima().toString());
         values.put(KEY_URLTHUMBNAIL, foto.getUrlthumbnail());
         
         // Overwrites every column of the photos rows whose id equals foto's id, idItem included,
         // so this can move a photo to another item. An id that matches no row changes nothing and
         // inserts nothing.
         db.update(TABLE_PHOTOS, values,KEY_ID+"="+foto.getId(),null);
         
         db.close();
    }
    
    public synchronized void deletePadriFromId(int idItem) throws Exception {
    	
   	 SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
	         
	    values.put(KEY_IDITEM, idItem);
	      
	     // Removes every relation row for the item, whatever its padre. Calling this before
	     // addIdPadre for each current padre replaces the item's set without clashing with the
	     // (idPadre, idItem) key. An id with no rows is not an error.
	     db.delete(TABLE_PADRI, KEY_IDITEM+"="+idItem,null);
	         
	     db.close();
	     this.close();
	}
    
    public synchronized void addIdPadre (Idpadre padre) throws Exception {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
         
        values.put(KEY_IDPADRE, padre.getIdPadre());
        values.put(KEY_IDITEM, padre.getIdItem());
        
        // A pair that is already present violates the primary key. insert logs that and returns -1
        // instead of throwing, so a repeated pair leaves the table unchanged.
        db.insert(TABLE_PADRI, null, values);
        db.close();
        this.close();
    }
    
    public void updateIdPadre(Idpadre padre) throws Exception {
    	
    	SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_IDPADRE, padre.getIdPadre());
       
        // Sets idPadre on every relation row of the item. Take an item stored under padri 2 and 3:
        // moving both rows to 4 makes them collide on the (idPadre, idItem) key. update then
        // throws SQLiteConstraintException and the statement is undone.
        db.update(TABLE_PADRI, values,KEY_IDITEM+"="+padre.getIdItem(),null);
        
        db.update(TABLE_PADRI, values,KEY_IDITEM+"="+padre.getIdItem(),null);
        
        db.close();
    }
    
    /**
     * Unlike the LEFT JOIN readers, the comma join keeps only visible items that have at least one
     * preview photo; items without one are left out rather than given a placeholder. items.idPadre
     * is TEXT, so the ORDER BY compares text, and "10" sorts before "9".
     */
    public List<Foto> getPreviewFotos() {
        List<Foto> fotos = new LinkedList<Foto>();
        String query = "SELECT I.id, I.titolo, I.titoloEN, I.descrizione, I.descrizione_en, I.IdItemMostra, I.idPadre, I.idMostra, I.coordinate, I.nVisualizzazioni, I.audio, I.audio_en, I.categoria, F.id, F.titolo, F.titoloEN, F.descrizione, F.url, F.idItem, F.anteprima, F.urlthumbnail FROM " + TABLE_PHOTOS + " F, " + TABLE_ITEMS +" I WHERE F.idItem = I.id AND F.anteprima = 'true' AND I.visibility = 1 ORDER BY I.idPadre";
 
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        Item item = null;
        Foto foto = null;
        if (cursor.moveToFirst()) {
            do {
            	item = new Item();
                item.setId(Integer.parseInt(cursor.getString(0)));
                item.setTitolo(cursor.getString(1));
                item.setTitoloEN(cursor.getString(2));
                item.setDescrizione(cursor.getString(3));
                item.setDescrizione_en(cursor.getString(4));
                item.setIdItemMostra(Integer.parseInt(cursor.getString(5)));
                item.setIdPadre(cursor.getString(6));
                item.setIdMostra(Integer.parseInt(cursor.getString(7)));
                item.setCoordinate(cursor.getString(8));
                item.setnVisualizzazioni(Integer.parseInt(cursor.getString(9)));
                item.setAudio(cursor.getString(10));
                item.setAudio_en(cursor.getString(11));
                // download_completed and the flags are not selected here, so they are not set on
                // the Item.
                item.setCategoria(cursor.getString(12));              
                foto = new Foto();
                // No null check is needed here: the inner join only returns rows that have a
                // matching photo.
                foto.setId(Integer.parseInt(cursor.getString(13)));
                foto.setTitolo(cursor.getString(14));
                foto.setTitoloEN(cursor.getString(15));
                foto.setDescrizione(cursor.getString(16));
                foto.setUrl(cursor.getString(17));
                foto.setIdItem(Integer.parseInt(cursor.getString(18)));         
                foto.setAnteprima(cursor.getString(19).equals("true")?true:false);
                foto.setUrlthumbnail(cursor.getString(20));
                foto.setItem(item);
                
                fotos.add(foto);
             
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return fotos;
    }
    
    /**
     * Lists every item, ordered by id. The visibility = 1 test sits in the ON clause rather than
     * in a WHERE, so hidden items still appear. For a hidden item the test only blocks the photo
     * join, and the item always gets the placeholder Foto. Column 21, visibility, is selected but
     * not read.
     */
    public List<Foto> getAllItemFotos() {
        List<Foto> fotos = new LinkedList<Foto>();
        String query = "SELECT I.id, I.titolo, I.titoloEN,  I.descrizione, I.descrizione_en, I.IdItemMostra, I.idPadre, I.idMostra, I.coordinate, I.nVisualizzazioni, I.audio, I.audio_en, I.categoria, F.id, F.titolo, F.titoloEN, F.descrizione, F.url, F.idItem, F.anteprima, F.urlthumbnail, I.visibility, I.download_completed  FROM items I LEFT JOIN photos F ON F.idItem = I.id AND F.anteprima = 'true' AND I.visibility = 1 ORDER BY I.id";
 
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        Item item = null;
        Foto foto = null;
               
        if (cursor.moveToFirst()) {
            do {
            	item = new Item();
                item.setId(Integer.parseInt(cursor.getString(0)));
                item.setTitolo(cursor.getString(1));
                item.setTitoloEN(cursor.getString(2));
                item.setDescrizione(cursor.getString(3));
                item.setDescrizione_en(cursor.getString(4));
                item.setIdItemMostra(Integer.parseInt(cursor.getString(5)));
                item.setIdPadre(cursor.getString(6));
                item.setIdMostra(Integer.parseInt(cursor.getString(7)));
                item.setCoordinate(cursor.getString(8));
                item.setnVisualizzazioni(Integer.parseInt(cursor.getString(9)));
                item.setAudio(cursor.getString(10));
                item.setAudio_en(cursor.getString(11));
                item.setCategoria(cursor.getString(12));
                // download_completed is index 22 here because visibility occupies 21.
                item.setDownloadPackageCompleted(Integer.parseInt(cursor.getString(22))==1);
                              
                foto = new Foto();
                
                if (cursor.getString(13)!= null) {
             	   foto.setId(Integer.parseInt(cursor.getString(13)));
                    foto.setTitolo(cursor.getString(14));
                    foto.setTitoloEN(cursor.getString(15));
                    foto.setDescrizione(cursor.getString(16));
                    foto.setUrl(cursor.getString(17));
                    foto.setIdItem(Integer.parseInt(cursor.getString(18)));         
                    foto.setAnteprima(cursor.getString(19).equals("true")?true:false);
                    foto.setUrlthumbnail(cursor.getString(20));
                 
                } else {
                 
                    foto.setId(0);
                    foto.setIdItem(item.getId());
                    foto.setAnteprima(true);
                }
                foto.setItem(item);
        
                fotos.add(foto);
             
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return fotos;
    }
    
    /**
     * Returns visible items outside 'Hotel', one Foto per preview-photo row, sorted by title.
     * SQLite's default BINARY collation compares bytes, so uppercase comes before lowercase
     * ("Zeta" before "arco") and NULL titles come first.
     */
    public List<Foto> getAllItemsAlphabetically() {
    	List<Foto> fotos = new LinkedList<Foto>();
        String query;
        String order = "";
        
        // Locale.getDefault() is read on every call. With "it" the Italian title sorts the list;
        // any other language sorts by titoloEN, so a language change affects the next call.
        if (Locale.getDefault().getLanguage().equals("it")) {
        	order = "A.titolo";
        }
        else {
        	order = "A.titoloEN";
        }
        
        // Only the photo columns that share a name with item columns get aliases. I.titolo keeps
        // its name, which is what lets ORDER BY A.titolo address the item title. The filter keeps
        // NULL and empty categories and excludes only the exact value 'Hotel', so 'Hotel1' passes.
        query = "SELECT A.id, A.titolo, A.titoloEN, A.descrizione, A.descrizione_en, A.IdItemMostra, A.idPadre, A.idMostra, A.coordinate, A.nVisualizzazioni, A.audio, A.audio_en, A.categoria, " +
        		"A.id_f, A.titolo_f, A.titoloEN_f, A.descrizione_f, A.url, A.idItem_f, A.anteprima, A.urlthumbnail, A.visibility, A.download_completed " +	
        		"FROM (SELECT I.id, I.titolo, I.titoloEN, I.descrizione, I.descrizione_en, I.IdItemMostra, I.idPadre, I.idMostra, I.coordinate, I.nVisualizzazioni, I.audio, I.audio_en, I.categoria," +
        		" F.id as id_f, F.titolo as titolo_f, F.titoloEN as titoloEN_f, F.descrizione as descrizione_f, F.url, F.idItem as idItem_f, F.anteprima, F.urlthumbnail, " +
        		"I.visibility, I.download_completed FROM items I " +
        		"LEFT JOIN photos F ON F.idItem = I.id AND F.anteprima = 'true') A " +
        		"WHERE (A.categoria != 'Hotel'  OR A.categoria IS NULL) AND A.visibility = 1 ORDER BY "+order;
 
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        Foto foto = null;
        Item item = null;
        
        if (cursor.moveToFirst()) {
            do {
            	item = new Item();
                item.setId(Integer.parseInt(cursor.getString(0)));
                item.setTitolo(cursor.getString(1));
                item.setTitoloEN(cursor.getString(2));
                item.setDescrizione(cursor.getString(3));
                item.setDescrizione_en(cursor.getString(4));
                item.setIdItemMostra(Integer.parseInt(cursor.getString(5)));
                item.setIdPadre(cursor.getString(6));
                item.setIdMostra(Integer.parseInt(cursor.getString(7)));
                item.setCoordinate(cursor.getString(8));
                item.setnVisualizzazioni(Integer.parseInt(cursor.getString(9)));
                item.setAudio(cursor.getString(10));
                item.setAudio_en(cursor.getString(11));
                item.setCategoria(cursor.getString(12));
                item.setDownloadPackageCompleted(Integer.parseInt(cursor.getString(22))==1);
                
                foto = new Foto();
                if (cursor.getString(13)!= null) {
               	   foto.setId(Integer.parseInt(cursor.getString(13)));
                      foto.setTitolo(cursor.getString(14));
                      foto.setTitoloEN(cursor.getString(15));
                      foto.setDescrizione(cursor.getString(16));
                      foto.setUrl(cursor.getString(17));
                      foto.setIdItem(Integer.parseInt(cursor.getString(18))); 
                      foto.setAnteprima(cursor.getString(19).equals("true")?true:false);
                      foto.setUrlthumbnail(cursor.getString(20));
             } else {
                 foto.setId(0);
                 foto.setIdItem(item.getId());
                 foto.setAnteprima(true);
             }
               
               foto.setItem(item);
               
               fotos.add(foto);
             
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return fotos;
    }
    
    /**
     * Same filter and columns as getAllItemsAlphabetically, sorted by view count, highest first.
     * SQLite sorts NULL below any number, so items with no count come last. Equal counts come back
     * in no guaranteed order.
     */
    public List<Foto> getAllItemsbyViews() {
    	List<Foto> fotos = new LinkedList<Foto>();
    	
    	String query = "SELECT A.id, A.titolo, A.titoloEN, A.descrizione, A.descrizione_en, A.IdItemMostra, A.idPadre, A.idMostra, A.coordinate, A.nVisualizzazioni, A.audio, A.audio_en, A.categoria, " +
        		"A.id_f, A.titolo_f, A.titoloEN_f, A.descrizione_f, A.url, A.idItem_f, A.anteprima, A.urlthumbnail, A.visibility, A.download_completed " +	
        		"FROM (SELECT I.id, I.titolo, I.titoloEN, I.descrizione, I.descrizione_en, I.IdItemMostra, I.idPadre, I.idMostra, I.coordinate, I.nVisualizzazioni, I.audio, I.audio_en, I.categoria," +
        		" F.id as id_f, F.titolo as titolo_f, F.titoloEN as titoloEN_f, F.descrizione as descrizione_f, F.url, F.idItem as idItem_f, F.anteprima, F.urlthumbnail, " +
        		"I.visibility, I.download_completed FROM items I " +
        		"LEFT JOIN photos F ON F.idItem = I.id AND F.anteprima = 'true') A " +
        		"WHERE (A.categoria != 'Hotel'  OR A.categoria IS NULL) AND A.visibility = 1 ORDER BY A.nVisualizzazioni DESC";
        
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        Item item = null;
        Foto foto = null;
        if (cursor.moveToFirst()) {
            do {
            	item = new Item();
                item.setId(Integer.parseInt(cursor.getString(0)));
                item.setTitolo(cursor.getString(1));
                item.setTitoloEN(cursor.getString(2));
                item.setDescrizione(cursor.getString(3));
                item.setDescrizione_en(cursor.getString(4));
                item.setIdItemMostra(Integer.parseInt(cursor.getString(5)));
                item.setIdPadre(cursor.getString(6));
                item.setIdMostra(Integer.parseInt(cursor.getString(7)));
                item.setCoordinate(cursor.getString(8));
                item.setnVisualizzazioni(Integer.parseInt(cursor.getString(9)));
                item.setAudio(cursor.getString(10));
                item.setAudio_en(cursor.getString(11));
                item.setCategoria(cursor.getString(12));
                item.setDownloadPackageCompleted(Integer.parseInt(cursor.getString(22))==1);
                
                foto = new Foto();
                if (cursor.getString(13)!= null) {
               	   foto.setId(Integer.parseInt(cursor.getString(13)));
                      foto.setTitolo(cursor.getString(14));
                      foto.setTitoloEN(cursor.getString(15));
                      foto.setDescrizione(cursor.getString(16));
                      foto.setUrl(cursor.getString(17));
                      foto.setIdItem(Integer.parseInt(cursor.getString(18))); 
                      foto.setAnteprima(cursor.getString(19).equals("true")?true:false);
                      foto.setUrlthumbnail(cursor.getString(20));
             } else {
                 foto.setId(0);
                 foto.setIdItem(item.getId());
                 foto.setAnteprima(true);
             }
               
               foto.setItem(item);
               
               fotos.add(foto);
             
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return fotos;
    }
    
    /**
     * Only visible items whose category is exactly 'Tour', most viewed first; the comparison is
     * case-sensitive, so 'tour' is not matched. The ifnull in the ORDER BY ranks a NULL count as
     * 0, tying it with real zeros.
     */
    public List<Foto> getAllItemsbyViewsandTour() {
    	List<Foto> fotos = new LinkedList<Foto>();
        String query = "SELECT A.idItem, A.titoloItem, A.titoloENItem, A.descrizioneItem, A.descrizioneItem_en, A.ItemMostra, A.padre, A.mostra," +
        		" A.coordinate, A.nVisualizzazioni, A.audio, A.audio_en, A.categoria, A.idf, A.titolof, A.titoloENf, A.descrizionef, " +
        		"A.urlf, A.idItemf, A.anteprima, A.urlthumbnail, " +
        		"A.visibility, A.download_completed " +
        		"FROM (SELECT I.id as idItem, I.titolo as titoloItem, I.titoloEN as titoloENItem, I.descrizione as descrizioneItem, " +
        		"I.descrizione_en as descrizioneItem_en, I.IdItemMostra as ItemMostra, I.idPadre as padre, I.idMostra as mostra," +
        		" I.coordinate as coordinate, I.nVisualizzazioni as nVisualizzazioni, I.audio as audio, I.audio_en as audio_en," +
        		" I.categoria as categoria," +
        		"F.id as idf, F.titolo as titolof, F.titoloEN as titoloENf, " +
        		"F.descrizione as descrizionef, F.url as urlf , F.idItem as idItemf, F.anteprima as anteprima, F.urlthumbnail as urlthumbnail," +
        		" I.visibility as visibility, I.download_completed as download_completed " +
        		"FROM items I " +
        		"LEFT JOIN photos F ON F.idItem = I.id AND F.anteprima = 'true') A " +
        		"WHERE A.categoria = 'Tour' " +
        		"AND ifnull(A.visibility,0) = 1 ORDER BY ifnull(A.nVisualizzazioni,0) DESC"; 
      
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        Item item = null;
        Foto foto = null;
        
        if (cursor.moveToFirst()) {
            do {
            	item = new Item();
                item.setId(Integer.parseInt(cursor.getString(0)));
                item.setTitolo(cursor.getString(1));
                item.setTitoloEN(cursor.getString(2));
                item.setDescrizione(cursor.getString(3));
                item.setDescrizione_en(cursor.getString(4));
                item.setIdItemMostra(Integer.parseInt(cursor.getString(5)));
                item.setIdPadre(cursor.getString(6));
                item.setIdMostra(Integer.parseInt(cursor.getString(7)));
                item.setCoordinate(cursor.getString(8));
                item.setnVisualizzazioni(Integer.parseInt(cursor.getString(9)));
                item.setAudio(cursor.getString(10));
                item.setAudio_en(cursor.getString(11));
                item.setCategoria(cursor.getString(12));
                // visibility sits at index 21 and is not read, so download_completed is taken from
                // index 22.
                item.setDownloadPackageCompleted(Integer.parseInt(cursor.getString(22))==1);
                              
               foto = new Foto();
               if (cursor.getString(13)!= null) {
            	   foto.setId(Integer.parseInt(cursor.getString(13)));
                   foto.setTitolo(cursor.getString(14));
                   foto.setTitoloEN(cursor.getString(15));
                   foto.setDescrizione(cursor.getString(16));
                   foto.setUrl(cursor.getString(17));
                   foto.setIdItem(Integer.parseInt(cursor.getString(18))); 
                   foto.setAnteprima(cursor.getString(19).equals("true")?true:false);
                   foto.setUrlthumbnail(cursor.getString(20));                 
               } else {
            	   
            	   foto.setId(0);
                   foto.setIdItem(item.getId());
                   foto.setAnteprima(true);
               }
               foto.setItem(item);
               fotos.add(foto);             
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return fotos;
    }
    
    /**
     * Selects visible items in the two hotel categories, 'Hotel' and 'Hotel1'. There is no ORDER
     * BY, so row order is whatever SQLite produces. social_enabled is selected at index 13, which
     * shifts the photo columns to 14 through 21, visibility to 22 and download_completed to 23.
     * Adding a column anywhere would need every later index below renumbered.
     */
    public List<Foto> getAllItemsHotel() {
    	List<Foto> fotos = new LinkedList<Foto>();
        String query = "SELECT A.idItem, A.titoloItem, A.titoloENItem, A.descrizioneItem, A.descrizioneItem_en, A.ItemMostra, A.padre, A.mostra," +
        		" A.coordinate, A.nVisualizzazioni, A.audio, A.audio_en, A.categoria, A.social_enabled, A.idf, A.titolof, A.titoloENf, A.descrizionef, " +
        		"A.urlf, A.idItemf, A.anteprima, A.urlthumbnail, " +
        		"A.visibility, A.download_completed " +
        		"FROM (SELECT I.id as idItem, I.titolo as titoloItem, I.titoloEN as titoloENItem, I.descrizione as descrizioneItem, " +
        		"I.descrizione_en as descrizioneItem_en, I.IdItemMostra as ItemMostra, I.idPadre as padre, I.idMostra as mostra," +
        		" I.coordinate as coordinate, I.nVisualizzazioni as nVisualizzazioni, I.audio as audio, I.audio_en as audio_en," +
        		" I.categoria as categoria, I.social_enabled as social_enabled," +
        		"F.id as idf, F.titolo as titolof, F.titoloEN as titoloENf, " +
        		"F.descrizione as descrizionef, F.url as urlf , F.idItem as idItemf, F.anteprima as anteprima, F.urlthumbnail as urlthumbnail," +
        		" I.visibility as visibility, I.download_completed as download_completed " +
        		"FROM items I " +
        		"LEFT JOIN photos F ON F.idItem = I.id AND F.anteprima = 'true') A " +
        		"WHERE (A.categoria = 'Hotel' OR A.categoria = 'Hotel1') " +
        		"AND A.visibility = 1";
        	
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        
        Item item = null;
        Foto foto = null;
        
        if (cursor.moveToFirst()) {
            do {
            	item = new Item();
                item.setId(Integer.parseInt(cursor.getString(0)));
                item.setTitolo(cursor.getString(1));
                item.setTitoloEN(cursor.getString(2));
                item.setDescrizione(cursor.getString(3));
                item.setDescrizione_en(cursor.getString(4));
                item.setIdItemMostra(Integer.parseInt(cursor.getString(5)));
                item.setIdPadre(cursor.getString(6));
                item.setIdMostra(Integer.parseInt(cursor.getString(7)));
                item.setCoordinate(cursor.getString(8));
                item.setnVisualizzazioni(Integer.parseInt(cursor.getString(9)));
                item.setAudio(cursor.getString(10));
                item.setAudio_en(cursor.getString(11));
                item.setCategoria(cursor.getString(12));
                // Among the Foto readers, only this one and getAllIdPadreFotos fill
                // socialeEnabled.
                item.setSocialeEnabled(Integer.parseInt(cursor.getString(13))==1);
                item.setDownloadPackageCompleted(Integer.parseInt(cursor.getString(23))==1);
                
                foto = new Foto();
                // column 14 is the photo id, null when the item has no preview photo
                if (cursor.getString(14)!= null) {
               	   foto.setId(Integer.parseInt(cursor.getString(14)));
                      foto.setTitolo(cursor.getString(15));
                      foto.setTitoloEN(cursor.getString(16));
                      foto.setDescrizione(cursor.getString(17));
                      foto.setUrl(cursor.getString(18));
                      foto.setIdItem(Integer.parseInt(cursor.getString(19))); 
                      foto.setAnteprima(cursor.getString(20).equals("true")?true:false);
                      foto.setUrlthumbnail(cursor.getString(21));                 
             } else {
                 foto.setId(0);
                 foto.setIdItem(item.getId());
                 foto.setAnteprima(true);
             }
               foto.setItem(item);
               fotos.add(foto);             
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return fotos;
    }
    
    /**
     * Excludes 'Tour' and 'Hotel' with two != tests. An item whose categoria is NULL fails both,
     * because NULL != x is not true, and is left out, while 'Hotel1' and '' pass. Results are
     * ordered by views, highest first, with NULL counts last.
     */
    public List<Foto> getAllItemsbyViewsandNoTour() {
    	List<Foto> fotos = new LinkedList<Foto>();
        String query = "SELECT A.idItem, A.titoloItem, A.titoloENItem, A.descrizioneItem, A.descrizioneItem_en, A.ItemMostra, A.padre, A.mostra," +
        		" A.coordinate, A.nVisualizzazioni, A.audio, A.audio_en, A.categoria, A.idf, A.titolof, A.titoloENf, A.descrizionef, " +
        		"A.urlf, A.idItemf, A.anteprima, A.urlthumbnail, " +
        		"A.visibility, A.download_completed " +
        		"FROM (SELECT I.id as idItem, I.titolo as titoloItem, I.titoloEN as titoloENItem, I.descrizione as descrizioneItem, " +
        		"I.descrizione_en as descrizioneItem_en, I.IdItemMostra as ItemMostra, I.idPadre as padre, I.idMostra as mostra," +
        		" I.coordinate as coordinate, I.nVisualizzazioni as nVisualizzazioni, I.audio as audio, I.audio_en as audio_en," +
        		" I.categoria as categoria," +
        		"F.id as idf, F.titolo as titolof, F.titoloEN as titoloENf, " +
        		"F.descrizione as descrizionef, F.url as urlf , F.idItem as idItemf, F.anteprima as anteprima, F.urlthumbnail as urlthumbnail," +
        		" I.visibility as visibility, I.download_completed as download_completed " +
        		"FROM items I " +
        		"LEFT JOIN photos F ON F.idItem = I.id AND F.anteprima = 'true') A " +
        		"WHERE A.categoria != 'Tour' AND A.categoria != 'Hotel' " +
        		"AND ifnull(A.visibility,0) = 1 ORDER BY A.nVisualizzazioni DESC";
      
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        Item item = null;
        Foto foto = null;
        
        if (cursor.moveToFirst()) {
            do {
            	item = new Item();
                item.setId(Integer.parseInt(cursor.getString(0)));
                item.setTitolo(cursor.getString(1));
                item.setTitoloEN(cursor.getString(2));
                item.setDescrizione(cursor.getString(3));
                item.setDescrizione_en(cursor.getString(4));
                item.setIdItemMostra(Integer.parseInt(cursor.getString(5)));
                item.setIdPadre(cursor.getString(6));
                item.setIdMostra(Integer.parseInt(cursor.getString(7)));
                item.setCoordinate(cursor.getString(8));
                item.setnVisualizzazioni(Integer.parseInt(cursor.getString(9)));
                item.setAudio(cursor.getString(10));
                item.setAudio_en(cursor.getString(11));
                item.setCategoria(cursor.getString(12));
                item.setDownloadPackageCompleted(Integer.parseInt(cursor.getString(22))==1);
                
                foto = new Foto();
                if (cursor.getString(13)!= null) {
               	   foto.setId(Integer.parseInt(cursor.getString(13)));
                      foto.setTitolo(cursor.getString(14));
                      foto.setTitoloEN(cursor.getString(15));
                      foto.setDescrizione(cursor.getString(16));
                      foto.setUrl(cursor.getString(17));
                      foto.setIdItem(Integer.parseInt(cursor.getString(18))); 
                      foto.setAnteprima(cursor.getString(19).equals("true")?true:false);
                      foto.setUrlthumbnail(cursor.getString(20));                 
             } else {
                 foto.setId(0);
                 foto.setIdItem(item.getId());
                 foto.setAnteprima(true);
             }
               foto.setItem(item);
               fotos.add(foto);             
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return fotos;
    }
    
    /**
     * The category is bound as a parameter, so its text is compared as a value and never parsed as
     * SQL. String.valueOf turns a null argument into the text "null", which matches only a
     * category spelled that way and never a NULL column. The join has no anteprima test: an item
     * with three photos gives three rows, preview or not, and an item with none gives one
     * placeholder.
     */
    public List<Foto> getItemsbyCategory(String categoria) {
    	List<Foto> fotos = new LinkedList<Foto>();
        
    	String query = "SELECT A.idItem, A.titoloItem, A.titoloENItem, A.descrizioneItem, A.descrizioneItem_en, A.ItemMostra, A.padre, A.mostra, " + 
        		"A.coordinate, A.nVisualizzazioni, A.audio, A.audio_en, A.categoria, A.idf, A.titolof, A.titoloENf, A.descrizionef, A.urlf, " +
        		"A.idItemf, A.anteprima, A.urlthumbnail, A.visibility, A.download_completed FROM (" +
        		"SELECT I.id as idItem, I.titolo as titoloItem, I.titoloEN as titoloENItem, I.descrizione as descrizioneItem, " +
        		"I.descrizione_en as descrizioneItem_en, I.IdItemMostra as ItemMostra, I.idPadre as padre, I.idMostra as mostra, " +
        		"I.coordinate as coordinate, I.nVisualizzazioni as nVisualizzazioni, I.audio as audio, I.audio_en as audio_en, " +
        		"I.categoria as categoria, F.id as idf, F.titolo as titolof, F.titoloEN as titoloENf, F.descrizione as descrizionef, " +
        		"F.url as urlf , F.idItem as idItemf, F.anteprima as anteprima, F.urlthumbnail as urlthumbnail, I.visibility as visibility, " +
        		"I.download_completed as download_completed FROM items I LEFT JOIN photos F ON F.idItem = I.id) A " +
        		"WHERE A.categoria = ? " +
        		"AND A.visibility = 1 ORDER by A.idItem";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(categoria) });

        Foto foto = null;
        Item item = null;
        
        if (cursor.moveToFirst()) {
            do {
            	item = new Item();
                item.setId(Integer.parseInt(cursor.getString(0)));
                item.setTitolo(cursor.getString(1));
                item.setTitoloEN(cursor.getString(2));
                item.setDescrizione(cursor.getString(3));
                item.setDescrizione_en(cursor.getString(4));
                item.setIdItemMostra(Integer.parseInt(cursor.getString(5)));
                item.setIdPadre(cursor.getString(6));
                item.setIdMostra(Integer.parseInt(cursor.getString(7)));
                item.setCoordinate(cursor.getString(8));
                item.setnVisualizzazioni(Integer.parseInt(cursor.getString(9)));
                item.setAudio(cursor.getString(10));
                item.setAudio_en(cursor.getString(11));
                item.setCategoria(cursor.getString(12));
                item.setDownloadPackageCompleted(Integer.parseInt(cursor.getString(22))==1);
                
               foto = new Foto();
               if (cursor.getString(13)!= null) {
               	   foto.setId(Integer.parseInt(cursor.getString(13)));
                     foto.setTitolo(cursor.getString(14));
                     foto.setTitoloEN(cursor.getString(15));
                     foto.setDescrizione(cursor.getString(16));
                     foto.setUrl(cursor.getString(17));
                     foto.setIdItem(Integer.parseInt(cursor.getString(18))); 
                     // With every photo joined, this can read "false", and the Foto then reports a
                     // non-preview photo.
                     foto.setAnteprima(cursor.getString(19).equals("true")?true:false);
                     foto.setUrlthumbnail(cursor.getString(20));
                
                } else {
                
                    foto.setId(0);
                    foto.setIdItem(item.getId());
                    foto.setAnteprima(true);
                }
               foto.setItem(item);
               
               fotos.add(foto);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return fotos;
    }
    
    /**
     * Same rows as getItemsbyCategory, ordered by the title matching the device language, as in
     * getAllItemsAlphabetically, here through the subquery aliases titoloItem and titoloENItem.
     */
    public List<Foto> getItemsbyCategoryAlphabetically(String categoria) {
    	List<Foto> fotos = new LinkedList<Foto>();
        String query;
        String order = "";
        
        if (Locale.getDefault().getLanguage().equals("it")) {
        	order = "A.titoloItem";
        }
        else {
        	order = "A.titoloENItem";
        }
        
        query = "SELECT A.idItem, A.titoloItem, A.titoloENItem, A.descrizioneItem, A.descrizioneItem_en, A.ItemMostra, A.padre, A.mostra, " + 
        		"A.coordinate, A.nVisualizzazioni, A.audio, A.audio_en, A.categoria, A.idf, A.titolof, A.titoloENf, A.descrizionef, A.urlf, " +
        		"A.idItemf, A.anteprima, A.urlthumbnail, A.visibility, A.download_completed FROM (" +
        		"SELECT I.id as idItem, I.titolo as titoloItem, I.titoloEN as titoloENItem, I.descrizione as descrizioneItem, " +
        		"I.descrizione_en as descrizioneItem_en, I.IdItemMostra as ItemMostra, I.idPadre as padre, I.idMostra as mostra, " +
        		"I.coordinate as coordinate, I.nVisualizzazioni as nVisualizzazioni, I.audio as audio, I.audio_en as audio_en, " +
        		"I.categoria as categoria, F.id as idf, F.titolo as titolof, F.titoloEN as titoloENf, F.descrizione as descrizionef, " +
        		"F.url as urlf , F.idItem as idItemf, F.anteprima as anteprima, F.urlthumbnail as urlthumbnail, I.visibility as visibility, " +
        		"I.download_completed as download_completed FROM items I LEFT JOIN photos F ON F.idItem = I.id) A " +
        		"WHERE A.categoria = ? " +
        		"AND A.visibility = 1 ORDER BY "+order;
      SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(categoria) });

        Foto foto = null;
        Item item = null;
        
        if (cursor.moveToFirst()) {
            do {
            	item = new Item();
                item.setId(Integer.parseInt(cursor.getString(0)));
                item.setTitolo(cursor.getString(1));
                item.setTitoloEN(cursor.getString(2));
                item.setDescrizione(cursor.getString(3));
                item.setDescrizione_en(cursor.getString(4));
                item.setIdItemMostra(Integer.parseInt(cursor.getString(5)));
                item.setIdPadre(cursor.getString(6));
                item.setIdMostra(Integer.parseInt(cursor.getString(7)));
                item.setCoordinate(cursor.getString(8));
                item.setnVisualizzazioni(Integer.parseInt(cursor.getString(9)));
                item.setAudio(cursor.getString(10));
                item.setAudio_en(cursor.getString(11));
                item.setCategoria(cursor.getString(12));
                item.setDownloadPackageCompleted(Integer.parseInt(cursor.getString(22))==1);
                
               foto = new Foto();
               if (cursor.getString(13)!= null) {
               	   foto.setId(Integer.parseInt(cursor.getString(13)));
                     foto.setTitolo(cursor.getString(14));
                     foto.setTitoloEN(cursor.getString(15));
                     foto.setDescrizione(cursor.getString(16));
                     foto.setUrl(cursor.getString(17));
                     foto.setIdItem(Integer.parseInt(cursor.getString(18))); 
                     foto.setAnteprima(cursor.getString(19).equals("true")?true:false);
                     foto.setUrlthumbnail(cursor.getString(20));
                
                } else {
                
                    foto.setId(0);
                    foto.setIdItem(item.getId());
                    foto.setAnteprima(true);
                }
               foto.setItem(item);
               
               fotos.add(foto);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return fotos;
    }
    
    /**
     * Keeps every visible item that has a category other than 'Tour', so hotels are included,
     * unlike getItemsbyCategoryExceptTour. All photos are joined, giving one row per photo, and
     * rows are ordered by the title in the device language.
     */
    public List<Foto> getItemsbyCategoryExceptTourAlphabetically() {
    	List<Foto> fotos = new LinkedList<Foto>();
        String query;
        String order = "";
        
        if (Locale.getDefault().getLanguage().equals("it")) {
        	order = "A.titoloItem";
        }
        else {
        	order = "A.titoloENItem";
        }
        
        query = "SELECT A.idItem, A.titoloItem, A.titoloENItem, A.descrizioneItem, A.descrizioneItem_en, A.ItemMostra, A.padre, A.mostra, " + 
        		"A.coordinate, A.nVisualizzazioni, A.audio, A.audio_en, A.categoria, A.idf, A.titolof, A.titoloENf, A.descrizionef, A.urlf, " +
        		"A.idItemf, A.anteprima, A.urlthumbnail, A.visibility, A.download_completed FROM (" +
        		"SELECT I.id as idItem, I.titolo as titoloItem, I.titoloEN as titoloENItem, I.descrizione as descrizioneItem, " +
        		"I.descrizione_en as descrizioneItem_en, I.IdItemMostra as ItemMostra, I.idPadre as padre, I.idMostra as mostra, " +
        		"I.coordinate as coordinate, I.nVisualizzazioni as nVisualizzazioni, I.audio as audio, I.audio_en as audio_en, " +
        		"I.categoria as categoria, F.id as idf, F.titolo as titolof, F.titoloEN as titoloENf, F.descrizione as descrizionef, " +
        		"F.url as urlf , F.idItem as idItemf, F.anteprima as anteprima, F.urlthumbnail as urlthumbnail, I.visibility as visibility, " +
        		"I.download_completed as download_completed FROM items I LEFT JOIN photos F ON F.idItem = I.id) A " +
        		"WHERE A.categoria != 'Tour' AND A.visibility = 1 AND A.categoria IS NOT NULL ORDER BY "+order;
      SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        Foto foto = null;
        Item item = null;
        
        if (cursor.moveToFirst()) {
            do {
            	item = new Item();
                item.setId(Integer.parseInt(cursor.getString(0)));
                item.setTitolo(cursor.getString(1));
                item.setTitoloEN(cursor.getString(2));
                item.setDescrizione(cursor.getString(3));
                item.setDescrizione_en(cursor.getString(4));
                item.setIdItemMostra(Integer.parseInt(cursor.getString(5)));
                item.setIdPadre(cursor.getString(6));
                item.setIdMostra(Integer.parseInt(cursor.getString(7)));
                item.setCoordinate(cursor.getString(8));
                item.setnVisualizzazioni(Integer.parseInt(cursor.getString(9)));
                item.setAudio(cursor.getString(10));
                item.setAudio_en(cursor.getString(11));
                item.setCategoria(cursor.getString(12));
                item.setDownloadPackageCompleted(Integer.parseInt(cursor.getString(22))==1);
                
               foto = new Foto();
               if (cursor.getString(13)!= null) {
               	   foto.setId(Integer.parseInt(cursor.getString(13)));
                     foto.setTitolo(cursor.getString(14));
                     foto.setTitoloEN(cursor.getString(15));
                     foto.setDescrizione(cursor.getString(16));
                     foto.setUrl(cursor.getString(17));
                     foto.setIdItem(Integer.parseInt(cursor.getString(18))); 
                     foto.setAnteprima(cursor.getString(19).equals("true")?true:false);
                     foto.setUrlthumbnail(cursor.getString(20));
                
                } else {
                
                    foto.setId(0);
                    foto.setIdItem(item.getId());
                    foto.setAnteprima(true);
                }
               foto.setItem(item);
               
               fotos.add(foto);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return fotos;
    }
    
    
    
    /**
     * Returns visible items outside both 'Tour' and 'Hotel', with every photo joined and no ORDER
     * BY. NULL categories drop out through the != tests, just as in getAllItemsbyViewsandNoTour.
     */
    public List<Foto> getItemsbyCategoryExceptTour() {
    	List<Foto> fotos = new LinkedList<Foto>();
        
    	String query = "SELECT A.idItem, A.titoloItem, A.titoloENItem, A.descrizioneItem, A.descrizioneItem_en, A.ItemMostra, A.padre, A.mostra, " + 
        		"A.coordinate, A.nVisualizzazioni, A.audio, A.audio_en, A.categoria, A.idf, A.titolof, A.titoloENf, A.descrizionef, A.urlf, " +
        		"A.idItemf, A.anteprima, A.urlthumbnail, A.visibility, A.download_completed FROM (" +
        		"SELECT I.id as idItem, I.titolo as titoloItem, I.titoloEN as titoloENItem, I.descrizione as descrizioneItem, " +
        		"I.descrizione_en as descrizioneItem_en, I.IdItemMostra as ItemMostra, I.idPadre as padre, I.idMostra as mostra, " +
        		"I.coordinate as coordinate, I.nVisualizzazioni as nVisualizzazioni, I.audio as audio, I.audio_en as audio_en, " +
        		"I.categoria as categoria, F.id as idf, F.titolo as titolof, F.titoloEN as titoloENf, F.descrizione as descrizionef, " +
        		"F.url as urlf , F.idItem as idItemf, F.anteprima as anteprima, F.urlthumbnail as urlthumbnail, I.visibility as visibility, " +
        		"I.download_completed as download_completed FROM items I LEFT JOIN photos F ON F.idItem = I.id) A " +
        		"WHERE A.categoria != 'Tour' AND A.categoria != 'Hotel' " +
        		"AND ifnull(A.visibility,0) = 1";
        
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        Foto foto = null;
        Item item = null;
        
        if (cursor.moveToFirst()) {
            do {
            	item = new Item();
                item.setId(Integer.parseInt(cursor.getString(0)));
                item.setTitolo(cursor.getString(1));
                item.setTitoloEN(cursor.getString(2));
                item.setDescrizione(cursor.getString(3));
                item.setDescrizione_en(cursor.getString(4));
                item.setIdItemMostra(Integer.parseInt(cursor.getString(5)));
                item.setIdPadre(cursor.getString(6));
                item.setIdMostra(Integer.parseInt(cursor.getString(7)));
                item.setCoordinate(cursor.getString(8));
                item.setnVisualizzazioni(Integer.parseInt(cursor.getString(9)));
                item.setAudio(cursor.getString(10));
                item.setAudio_en(cursor.getString(11));
                item.setCategoria(cursor.getString(12));
                item.setDownloadPackageCompleted(Integer.parseInt(cursor.getString(22))==1);
                
               foto = new Foto();
               if (cursor.getString(13)!= null) {
               	   foto.setId(Integer.parseInt(cursor.getString(13)));
                     foto.setTitolo(cursor.getString(14));
                     foto.setTitoloEN(cursor.getString(15));
                     foto.setDescrizione(cursor.getString(16));
                     foto.setUrl(cursor.getString(17));
                     foto.setIdItem(Integer.parseInt(cursor.getString(18))); 
                     foto.setAnteprima(cursor.getString(19).equals("true")?true:false);
                     foto.setUrlthumbnail(cursor.getString(20));
                
                } else {
                
                    foto.setId(0);
                    foto.setIdItem(item.getId());
                    foto.setAnteprima(true);
                }
               
               foto.setItem(item);
               
               fotos.add(foto);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return fotos;
    }
    
    /**
     * Returns items related to idPadre in rel_items_padri, plus those whose id is in the
     * comma-separated idItems list. idPadre is always the first bound argument, followed by one
     * argument per non-blank id: " 4, ,7" gives "IN (?, ?)" with args [idPadre, "4", "7"]. A null
     * idPadre is sent as the text "null".
     */
    public List<Foto> getAllIdPadreFotos(String idItems, String idPadre) {
    	List<Foto> fotos = new LinkedList<Foto>();
        List<String> args = new LinkedList<String>();
        args.add(String.valueOf(idPadre).trim());
        StringBuilder placeholders = new StringBuilder();
        if (idItems != null) {
            // split(",") drops trailing empty strings but keeps leading and inner ones. The trim
            // and length test skip those, and they also remove surrounding spaces.
            for (String id : idItems.split(",")) {
                String value = id.trim();
                if (value.length() > 0) {
                    if (placeholders.length() > 0) {
                        placeholders.append(", ");
                    }
                    placeholders.append("?");
                    args.add(value);
                }
            }
        }
        // With null or blank idItems the list becomes "IN ()", which SQLite accepts and which
        // matches nothing, so only the padre test selects rows. The INNER JOIN keeps only items
        // that have at least one relation row, and REL.idPadre is the relation's padre, not
        // items.idPadre. Every photo is joined. GROUP BY includes idPadre, so an item listed in
        // idItems and related to padri 2 and 3 comes back twice. There is no ORDER BY, and
        // visibility is returned rather than filtered.
        String query = "SELECT REL.idItem, REL.titoloItem, REL.titoloENItem, REL.descrizioneItem, REL.descrizioneItem_en, REL.ItemMostra," +
        		" REL.idPadre, REL.mostra, REL.coordinate, REL.nVisualizzazioni, REL.audio, REL.audio_en, REL.categoria, REL.idf, REL.titolof,"+
        		" REL.titoloENf, REL.descrizionef, REL.urlf, REL.idItemf, REL.anteprima, REL.urlthumbnail, REL.download_completed," +
        		" REL.package_type, REL.social_enabled, REL.visibility, count(*) as righe FROM (SELECT A.idItem, A.titoloItem, A.titoloENItem," +
        		" A.descrizioneItem, A.descrizioneItem_en, A.ItemMostra, R.idPadre, A.mostra, A.coordinate, A.nVisualizzazioni, A.audio, A.audio_en," +
        		" A.categoria, A.idf, A.titolof, A.titoloENf, A.descrizionef, A.urlf, A.idItemf, A.anteprima, A.urlthumbnail, " +
        		"A.download_completed, A.package_type, A.social_enabled, A.visibility " +
        		"FROM(SELECT I.id as idItem, I.titolo as titoloItem, I.titoloEN as titoloENItem, I.descrizione as descrizioneItem," +
        		" I.descrizione_en as descrizioneItem_en, I.IdItemMostra as ItemMostra, I.idPadre as padre, I.idMostra as mostra, " +
        		"I.coordinate as coordinate, I.nVisualizzazioni as nVisualizzazioni, I.audio as audio, I.audio_en as audio_en," +
        		" I.categoria as categoria," +
        		" F.id as idf, F.titolo as titolof, F.titoloEN as titoloENf, F.descrizione as descrizionef, F.url as urlf ," +
        		" F.idItem as idItemf, F.anteprima as anteprima, F.urlthumbnail as urlthumbnail," +
        		" I.download_completed as download_completed, I.package_type as package_type, I.social_enabled as social_enabled," +
        		" I.visibility as visibility " +
        		"FROM items I LEFT JOIN photos F ON F.idItem = I.id) A " +
        		"INNER JOIN rel_items_padri R ON A.idItem = R.idItem) REL " +
        		"WHERE REL.idPadre = ? OR REL.idItem in ("+placeholders+") " +
        		"GROUP BY REL.idItem, REL.titoloItem, REL.titoloENItem, REL.descrizioneItem, REL.ItemMostra, REL.idPadre, " +
        		"REL.mostra, REL.coordinate, REL.nVisualizzazioni, REL.audio, REL.categoria, REL.idf, REL.titolof, REL.titoloENf, " +
        		"REL.descrizionef, REL.urlf, REL.idItemf, REL.anteprima, REL.urlthumbnail, REL.download_completed, REL.package_type, REL.social_enabled";

        // Logs the SQL text with its placeholders; the bound values do not appear in it.
        Log.d("query:", query);
        
        SQLiteDatabase db = this.getWritableDatabase();
        // The order of args must match the order of the ? marks. The idPadre marker comes before
        // the IN list, which is why idPadre was added first.
        Cursor cursor = db.rawQuery(query, args.toArray(new String[args.size()]));

        Item item = null;
        Foto foto = null;
               
        if (cursor.moveToFirst()) {
            do {
            	item = new Item();
                item.setId(Integer.parseInt(cursor.getString(0)));
                item.setTitolo(cursor.getString(1));
                item.setTitoloEN(cursor.getString(2));
                item.setDescrizione(cursor.getString(3));
                item.setDescrizione_en(cursor.getString(4));
                item.setIdItemMostra(Integer.parseInt(cursor.getString(5)));
                item.setIdPadre(cursor.getString(6));
                item.setIdMostra(Integer.parseInt(cursor.getString(7)));
                item.setCoordinate(cursor.getString(8));
                item.setnVisualizzazioni(Integer.parseInt(cursor.getString(9)));
                item.setAudio(cursor.getString(10));
                item.setAudio_en(cursor.getString(11));
                item.setCategoria(cursor.getString(12));
                // The tail columns are download_completed at 21, package_type at 22,
                // social_enabled at 23 and visibility at 24. The count(*) column righe at 25 is
                // not read.
                item.setDownloadPackageCompleted(Integer.parseInt(cursor.getString(21))==1);
				item.setPackageType(cursor.getString(22));
                item.setSocialeEnabled(Integer.parseInt(cursor.getString(23))==1);
                item.setVisible(Integer.parseInt(cursor.getString(24))==1);

                foto = new Foto();
                
                if (cursor.getString(13)!= null) {
             	   foto.setId(Integer.parseInt(cursor.getString(13)));
                    foto.setTitolo(cursor.getString(14));
                    foto.setTitoloEN(cursor.getString(15));
                    foto.setDescrizione(cursor.getString(16));
                    foto.setUrl(cursor.getString(17));
                    foto.setIdItem(Integer.parseInt(cursor.getString(18)));         
                    foto.setAnteprima(cursor.getString(19).equals("true")?true:false);
                    foto.setUrlthumbnail(cursor.getString(20));
                 
                } else {
                 
                    foto.setId(0);
                    foto.setIdItem(item.getId());
                    foto.setAnteprima(true);
                }
                foto.setItem(item);
        
                fotos.add(foto);
             
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return fotos;
    }
    
    /**
     * Writes the item's fields onto the rows that have its id. An id with no row changes nothing
     * and inserts nothing. Any exception, including one thrown while opening the database, is
     * caught here and not rethrown, so the method returns normally whether or not a row changed.
     */
    public synchronized void updateRow(Item item){
    	try {
    		SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(KEY_TITOLO, item.getTitolo());
            values.put(KEY_TITOLO_EN, item.getTitoloEN());
            values.put(KEY_DESCRIZIONE, item.getDescrizione());
            values.put(KEY_DESCRIZIONE_EN, item.getDescrizione_en());
            values.put(KEY_IDITEMMOSTRA, item.getIdItemMostra());
            values.put(KEY_IDPADRE, item.getIdPadre());
            values.put(KEY_IDMOSTRA, item.getIdMostra());
            values.put(KEY_COORDINATE, item.getCoordinate());
            values.put(KEY_NVISUALIZZAZIONI, item.getnVisualizzazioni());
            values.put(KEY_AUDIO, item.getAudio());
            values.put(KEY_AUDIO_EN, item.getAudio_en());
            values.put(KEY_CATEGORIA, item.getCategoria());
            values.put(KEY_SOCIAL_ENABLED, item.getSocialeEnabled()?1:0);
            values.put(KEY_VISIBILITY, item.getVisible()?1:0);
            values.put(KEY_DOWNLOAD_COMPLETED, item.getDownloadPackageCompleted()?1:0);
			values.put(KEY_PACKAGE_TYPE, item.getPackageType());
            values.put(KEY_LAST_UPDATE, item.getDateUpdate());
            


                    // Only rows whose id matches are changed. The id itself is not among the written
                    // columns, so it keeps its stored value.
                    db.update(TABLE_ITEMS, values,KEY_ID+"="+item.getId(),null);
        
            db.close();
    	}catch (Exception ex) {
			ex.getMessage();
		}
    }

    /**
     * Intentionally does nothing, so the helper itself is never closed.
     */
    @Override
    public synchronized void close() {

    }

	/**
	 * Returns visible items with a NULL categoria; an empty-string category is not NULL and is
	 * left out. All photos are joined, and ordering by item id keeps each item's rows together.
	 */
	public List<Foto> getInterestPoints() {
        List<Foto> fotos = new LinkedList<Foto>();
        String query = "SELECT A.idItem, A.titoloItem, A.titoloENItem, A.descrizioneItem, A.descrizioneItem_en, A.ItemMostra, A.padre, A.mostra, " + 
        		"A.coordinate, A.nVisualizzazioni, A.audio, A.audio_en, A.categoria, A.idf, A.titolof, A.titoloENf, A.descrizionef, A.urlf, " +
        		"A.idItemf, A.anteprima, A.urlthumbnail, A.visibility, A.download_completed FROM (" +
        		"SELECT I.id as idItem, I.titolo as titoloItem, I.titoloEN as titoloENItem, I.descrizione as descrizioneItem, " +
        		"I.descrizione_en as descrizioneItem_en, I.IdItemMostra as ItemMostra, I.idPadre as padre, I.idMostra as mostra, " +
        		"I.coordinate as coordinate, I.nVisualizzazioni as nVisualizzazioni, I.audio as audio, I.audio_en as audio_en, " +
        		"I.categoria as categoria, F.id as idf, F.titolo as titolof, F.titoloEN as titoloENf, F.descrizione as descrizionef, " +
        		"F.url as urlf , F.idItem as idItemf, F.anteprima as anteprima, F.urlthumbnail as urlthumbnail, I.visibility as visibility, " +
        		"I.download_completed as download_completed FROM items I LEFT JOIN photos F ON F.idItem = I.id) A " +
        		"WHERE A.categoria IS NULL AND A.visibility = 1 ORDER by A.idItem";
        
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        Item item = null;
        Foto foto = null;
               
        if (cursor.moveToFirst()) {
            do {
            	item = new Item();
                item.setId(Integer.parseInt(cursor.getString(0)));
                item.setTitolo(cursor.getString(1));
                item.setTitoloEN(cursor.getString(2));
                item.setDescrizione(cursor.getString(3));
                item.setDescrizione_en(cursor.getString(4));
                item.setIdItemMostra(Integer.parseInt(cursor.getString(5)));
                item.setIdPadre(cursor.getString(6));
                item.setIdMostra(Integer.parseInt(cursor.getString(7)));
                item.setCoordinate(cursor.getString(8));
                item.setnVisualizzazioni(Integer.parseInt(cursor.getString(9)));
                item.setAudio(cursor.getString(10));
                item.setAudio_en(cursor.getString(11));
                item.setCategoria(cursor.getString(12));
                item.setDownloadPackageCompleted(Integer.parseInt(cursor.getString(22))==1);
                
                foto = new Foto();
                
                if (cursor.getString(13)!= null) {
             	   foto.setId(Integer.parseInt(cursor.getString(13)));
                    foto.setTitolo(cursor.getString(14));
                    foto.setTitoloEN(cursor.getString(15));
                    foto.setDescrizione(cursor.getString(16));
                    foto.setUrl(cursor.getString(17));
                    foto.setIdItem(Integer.parseInt(cursor.getString(18)));         
                    foto.setAnteprima(cursor.getString(19).equals("true")?true:false);
                    foto.setUrlthumbnail(cursor.getString(20));
                 
                } else {
                 
                    foto.setId(0);
                    foto.setIdItem(item.getId());
                    foto.setAnteprima(true);
                }
                foto.setItem(item);
        
                fotos.add(foto);
             
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return fotos;
    }
	
	/**
	 * Same rows as getInterestPoints, ordered by the Italian title whatever the device language,
	 * comparing bytes with uppercase first. Rows with equal titles come back in no set order.
	 */
	public List<Foto> getInterestPointsAlphabetically() {
        List<Foto> fotos = new LinkedList<Foto>();
        String query = "SELECT A.idItem, A.titoloItem, A.titoloENItem, A.descrizioneItem, A.descrizioneItem_en, A.ItemMostra, A.padre, A.mostra, " + 
        		"A.coordinate, A.nVisualizzazioni, A.audio, A.audio_en, A.categoria, A.idf, A.titolof, A.titoloENf, A.descrizionef, A.urlf, " +
        		"A.idItemf, A.anteprima, A.urlthumbnail, A.visibility, A.download_completed FROM (" +
        		"SELECT I.id as idItem, I.titolo as titoloItem, I.titoloEN as titoloENItem, I.descrizione as descrizioneItem, " +
        		"I.descrizione_en as descrizioneItem_en, I.IdItemMostra as ItemMostra, I.idPadre as padre, I.idMostra as mostra, " +
        		"I.coordinate as coordinate, I.nVisualizzazioni as nVisualizzazioni, I.audio as audio, I.audio_en as audio_en, " +
        		"I.categoria as categoria, F.id as idf, F.titolo as titolof, F.titoloEN as titoloENf, F.descrizione as descrizionef, " +
        		"F.url as urlf , F.idItem as idItemf, F.anteprima as anteprima, F.urlthumbnail as urlthumbnail, I.visibility as visibility, " +
        		"I.download_completed as download_completed FROM items I LEFT JOIN photos F ON F.idItem = I.id) A " +
        		"WHERE A.categoria IS NULL AND A.visibility = 1 ORDER by A.titoloItem";
        
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        Item item = null;
        Foto foto = null;
               
        if (cursor.moveToFirst()) {
            do {
            	item = new Item();
                item.setId(Integer.parseInt(cursor.getString(0)));
                item.setTitolo(cursor.getString(1));
                item.setTitoloEN(cursor.getString(2));
                item.setDescrizione(cursor.getString(3));
                item.setDescrizione_en(cursor.getString(4));
                item.setIdItemMostra(Integer.parseInt(cursor.getString(5)));
                item.setIdPadre(cursor.getString(6));
                item.setIdMostra(Integer.parseInt(cursor.getString(7)));
                item.setCoordinate(cursor.getString(8));
                item.setnVisualizzazioni(Integer.parseInt(cursor.getString(9)));
                item.setAudio(cursor.getString(10));
                item.setAudio_en(cursor.getString(11));
                item.setCategoria(cursor.getString(12));
                item.setDownloadPackageCompleted(Integer.parseInt(cursor.getString(22))==1);
                
                foto = new Foto();
                
                if (cursor.getString(13)!= null) {
             	   foto.setId(Integer.parseInt(cursor.getString(13)));
                    foto.setTitolo(cursor.getString(14));
                    foto.setTitoloEN(cursor.getString(15));
                    foto.setDescrizione(cursor.getString(16));
                    foto.setUrl(cursor.getString(17));
                    foto.setIdItem(Integer.parseInt(cursor.getString(18)));         
                    foto.setAnteprima(cursor.getString(19).equals("true")?true:false);
                    foto.setUrlthumbnail(cursor.getString(20));
                 
                } else {
                 
                    foto.setId(0);
                    foto.setIdItem(item.getId());
                    foto.setAnteprima(true);
                }
                foto.setItem(item);
        
                fotos.add(foto);
             
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return fotos;
    }

}
