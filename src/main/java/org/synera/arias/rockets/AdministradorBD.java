package org.synera.arias.rockets;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Owns the ROCKETS and RECURSOS tables. Every method opens the database itself and closes it
 * before returning.
 */
public class AdministradorBD extends SQLiteOpenHelper {

    public static final String NOMBRE = "RocketApp.db";
    /**
     * onCreate runs only when the database file does not exist yet. Schema changes reach existing
     * installs only when this number is raised, which makes SQLiteOpenHelper call onUpgrade.
     */
    public static final int VERSION = 1;

    // Campos tabla ROCKETS
    public static final String TABLA_ROCKETS = "ROCKETS";
    /**
     * This name is also used for the column in RECURSOS that links each resource to its rocket.
     * Renaming it affects both tables and every query that filters by rocket.
     */
    public static final String ROCKET_ID = "rocket_id";
    public static final String ROCKET_NOMBRE = "nombre";
    public static final String ROCKET_COLOR = "color";
    public static final String ROCKET_APODO = "apodo";

    // Campos tabla RECURSOS
    public static final String TABLA_RECURSOS = "RECURSOS";
    public static final String RECURSO_ID = "recurso_id";
    public static final String RECURSO_RUTA = "ruta";
    public static final String TAMANIO = "tamanio";
    public static final String TIPO = "tipo";
    public static final String TEXTO_CONTENIDO = "texto_contenido";
    public static final String NOMBRE_ARCHIVO = "nombre_archivo";


    /**
     *  Creacion de la tabla ROCKETS
     */
    private static final String SQL_CREAR_TABLA_ROCKETS = "create table " + TABLA_ROCKETS +
            "(" + ROCKET_ID + " integer primary key autoincrement, " +
            ROCKET_NOMBRE + " text not null, " +
            ROCKET_COLOR + " integer not null, " +
            ROCKET_APODO + " text not null);";

    /**
     * Creacion de la tabla RECURSOS
     */
    private static final String SQL_CREAR_TABLA_RECURSOS = "create table " + TABLA_RECURSOS +
            "(" + RECURSO_ID + " integer primary key autoincrement, " +
                ROCKET_ID + " integer not null, " +
                RECURSO_RUTA + " text, " +
                TAMANIO + " real, " +
                TIPO + " text, " +
                TEXTO_CONTENIDO + " text, " +
                NOMBRE_ARCHIVO + " text);";

    public AdministradorBD(Context context) {
        super(context, NOMBRE, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // ROCKETS and RECURSOS are created together on the first open of a new database file.
        sqLiteDatabase.execSQL(SQL_CREAR_TABLA_ROCKETS);
        sqLiteDatabase.execSQL(SQL_CREAR_TABLA_RECURSOS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    /**
     * Insertar rocket en la base de datos
     */
    public long insertarRocketDB(Rocket r) {
        long ID;
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(ROCKET_NOMBRE, r.obtenerNombre());
        values.put(ROCKET_COLOR, r.obtenerColor());
        values.put(ROCKET_APODO, r.obtenerApodo());

        // Insertar objecto y obtener ID
        ID = sqLiteDatabase.insert(TABLA_ROCKETS, null, values);

        sqLiteDatabase.close();

        // SQLiteDatabase.insert returns the new row's autoincrement ID, or -1 if the row could not
        // be inserted.
        return ID;
    }

    /**
     * Obtener Rocket de la DB
     */
    public Rocket obtenerRocketDB(long id) {
        Rocket r = new Rocket();
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();

        String[] projection = {
                ROCKET_ID,
                ROCKET_NOMBRE,
                ROCKET_COLOR,
                ROCKET_APODO
        };

        String selection = " " + ROCKET_ID + " = ?";
        // The id is bound as an argument to the "?" placeholder rather than placed in the SQL
        // text.
        String[] selectionArgs = {String.valueOf(id)};

        // Buscar Rocket en la base de datos utilizando el ID
        Cursor c = sqLiteDatabase.query(
                TABLA_ROCKETS,
                projection,
                selection,
                selectionArgs,
                null,
                null,
                null,
                null
        );

        // Transferir el resultado al objecto r. Sin fila (id inexistente) r queda vacío
        if (c.moveToFirst()) {
            // The selection is on the primary key, so at most one row comes back. The indexes 0 to
            // 3 follow the order of the projection array, so reordering that array means changing
            // these getters too.
            r.establecerID(c.getInt(0));
            r.establecerNombre(c.getString(1));
            r.establecerColor(c.getInt(2));
            r.establecerApodo(c.getString(3));
        }

        c.close();
        sqLiteDatabase.close();

        return r;
    }

    /**
     * Obtener Rockets de la base de datos
     */
    public ArrayList<Rocket> obtenerRockets() {

        // Lista de rockets a regresar
        ArrayList<Rocket> listaRockets = new ArrayList<>();

        SQLiteDatabase sqLiteDatabase = getReadableDatabase();

        String consulta = "select * from " + TABLA_ROCKETS;

        Cursor c = sqLiteDatabase.rawQuery(consulta, null);

        // Si hay resultados
        if (c.moveToFirst()) {

            // Mientras no se haya llegado a la ultima posicion
            while (c.isAfterLast() == false) {

                // Crear un objecto Rocket
                Rocket r = new Rocket();

                // The query uses "select *", so columns are looked up by name and the table's
                // column order does not matter here.
                r.establecerID(c.getInt(c.getColumnIndex(ROCKET_ID)));
                r.establecerNombre(c.getString(c.getColumnIndex(ROCKET_NOMBRE)));
                r.establecerColor(c.getInt(c.getColumnIndex(ROCKET_COLOR)));
                r.establecerApodo(c.getString(c.getColumnIndex(ROCKET_APODO)));

                listaRockets.add(r);

                // Moving past the last row makes isAfterLast true, which ends the loop. An empty
                // table skips the loop and returns an empty list.
                c.moveToNext();
            }
        }

        c.close();
        sqLiteDatabase.close();

        return listaRockets;
    }

    /**
     * Actualizar Rocket en la base de datos
     */
    public void actualizarRocketDB(long id, String apodo, int color) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();

        String selection = " " + ROCKET_ID + " = ?";
        String[] array_id = {String.valueOf(id)};

        ContentValues valores = new ContentValues();
        valores.put(ROCKET_APODO, apodo);
        // Only the nickname and color change; the rocket's name stays as it was inserted.
        valores.put(ROCKET_COLOR, color);

        sqLiteDatabase.update(TABLA_ROCKETS, valores, selection, array_id);
        sqLiteDatabase.close();
    }

    /**
     * Elminiar Rocket de la BD
     */
    public boolean elminarRocketDB(long id) {

        SQLiteDatabase sqLiteDatabase = getWritableDatabase();

        String selection = " " + ROCKET_ID + " = ?";
        String[] array_id = {String.valueOf(id)};

        // Eliminar primero los recursos asociados al Rocket
        try {
            // RECURSOS reuses the rocket_id column name, so this same selection and argument match
            // every resource of the rocket. The schema declares no foreign key, so the database
            // never removes these rows on its own; they go first so that no resource is left
            // pointing at a deleted rocket.
            sqLiteDatabase.delete(TABLA_RECURSOS, selection, array_id);

            // Una vez eliminados todos los recursos, borrar el Rocket
            sqLiteDatabase.delete(TABLA_ROCKETS, selection, array_id);

            sqLiteDatabase.close();
            return true; // Regresar verdadero si la operacion fue exitosa
        }
        catch (Exception e) {
            return false; // Regresar falso si no se pudo borrar el Rocket
        }
    }

    /**
     * Obtener el numero de rockets en la base de datos
     */
    public long contarRockets() {
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        Cursor c = sqLiteDatabase.rawQuery("select count(*) from " + TABLA_ROCKETS, null);
        c.moveToFirst();
        // count(*) always returns exactly one row, even when the table is empty, so moveToFirst
        // always has a row to land on and an empty table gives 0.
        long count = c.getInt(0);
        c.close();
        sqLiteDatabase.close();
        return count;
    }

    /**
     * Obtener los recursos asociados a un rocket
     */
    public ArrayList<Recurso> obtenerRecursos(long rocket_id) {

        // Lista de recursos a regresar
        ArrayList<Recurso> listaRecursos = new ArrayList<>();

        SQLiteDatabase sqLiteDatabase = getReadableDatabase();

        String consulta = "select * from " + TABLA_RECURSOS + " where " + ROCKET_ID + "=" + rocket_id;

        Cursor c = sqLiteDatabase.rawQuery(consulta, null);

        // Si hay resultados
        if (c.moveToFirst()) {

            // Mientras no se haya llegado a la ultima posicion
            while ( !c.isAfterLast() ) {

                // Crear un objecto Recurso
                Recurso r = new Recurso();

                r.establecerID(c.getInt(c.getColumnIndex(RECURSO_ID)));
                r.establecerRocket_ID(c.getInt(c.getColumnIndex(ROCKET_ID)));
                r.establecerNombreArchivo(c.getString(c.getColumnIndex(NOMBRE_ARCHIVO)));
                r.establecerRuta(c.getString(c.getColumnIndex(RECURSO_RUTA)));
                r.establecerTipo(c.getString(c.getColumnIndex(TIPO)));
                r.establecerTextoContenido(c.getString(c.getColumnIndex(TEXTO_CONTENIDO)));
                r.establecerTamanio(c.getInt(c.getColumnIndex(TAMANIO)));

                listaRecursos.add(r);

                c.moveToNext();
            }
        }

        c.close();
        sqLiteDatabase.close();

        return listaRecursos;
    }

    /**
     * Insertar un Recurso en la base de datos
     */
    public long insertarRecursoDB(Recurso r, long rocket_id) {
        long ID;
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(ROCKET_ID, rocket_id);
        values.put(NOMBRE_ARCHIVO, r.obtenerNombre());
        values.put(RECURSO_RUTA, r.obtenerRuta());
        values.put(TIPO, r.obtenerTipo());
        values.put(TAMANIO, r.obtenerTamanio());
        values.put(TEXTO_CONTENIDO, r.obtenerTexto());

        // Insertar objecto y obtener ID
        ID = sqLiteDatabase.insert(TABLA_RECURSOS, null, values);

        sqLiteDatabase.close();
        return ID;
    }

    /**
     * Elminiar Recurso de la BD
     */
    public boolean elminarRecursoDB(long id) {

        SQLiteDatabase sqLiteDatabase = getWritableDatabase();

        String selection = " " + RECURSO_ID + " = ?";
        String[] array_id = {String.valueOf(id)};

        // Eliminar recurso de la BD
        try {
            sqLiteDatabase.delete(TABLA_RECURSOS, selection, array_id);

            sqLiteDatabase.close();
            return true; // Regresar verdadero si la operacion fue exitosa
        }
        catch (Exception e) {
            return false; // Regresar falso si no se pudo borrar el recurso
        }
    }
}
