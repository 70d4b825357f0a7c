/*
 * Receives content that another app shares, shows the stored rockets as a colored list, and files
 * the shared text, image or file under the rocket the user taps. onCreate fills the list first and
 * then copies the launching intent, its action and its MIME type into fields; each row's tap
 * handler reads those fields to pick the text, single-image, document or multiple-image path.
 * Files are copied byte by byte into a per-rocket folder named "<id>_<nombre>" under the app's
 * external documents directory, and each item is recorded as a Recurso through AdministradorBD.
 * The floating button opens a dialog that creates a rocket and its folder and then reloads the
 * list.
 */
package org.synera.arias.rockets;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PantallaReceptora extends AppCompatActivity {

    /**
     * Log tag used by every log call in this activity.
     */
    private String tag="Actividad Receptora ";
    private ListView lista;
    private List<Rocket> listaRockets;
    /**
     * accion, intent and tipo are assigned at the end of onCreate, after the adapter exists; row
     * handlers read them only when a row is tapped, so by then they are set.
     */
    private String accion;
    private Intent intent;
    private String tipo;
    /**
     * The Recurso being built by the latest handler; each handler replaces it with a new instance
     * before filling it.
     */
    private Recurso recurso;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pantalla_receptora);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Seleccione Rocket:");
        setSupportActionBar(toolbar);

        lista=findViewById(R.id.listaReceptora);
        cargarRockets();

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setImageResource(R.drawable.plus_icon);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mostrarDialogoCrearRocket(view);
            }
        });

        // Kept so the tap handlers can read the shared extras (EXTRA_TEXT or EXTRA_STREAM) later.
        intent = getIntent();
        accion = intent.getAction();
        tipo = intent.getType();
    }

    //Cargar y desplegar los Rockets en la lista.
    private void cargarRockets(){

        // A new AdministradorBD is built on every load; the list it returns becomes the adapter's
        // backing data.
        final AdministradorBD administradorBD=new AdministradorBD(getApplicationContext());
        listaRockets=administradorBD.obtenerRockets();

        // The adapter writes each Rocket's toString into textoLista; getView then overwrites that
        // text with the apodo and attaches the tap handler.
        ArrayAdapter<Rocket> adaptador = new ArrayAdapter<Rocket>( this, R.layout.esquema_fila_receptora, R.id.textoLista, listaRockets){

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                final Rocket rocket = getItem(position);

                TextView tv=view.findViewById(R.id.textoLista);
                tv.setText(rocket.obtenerApodo());
                // The listener sits on the TextView, not the whole row, so only a tap on the text
                // area files the shared content.
                tv.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    Log.d(tag,"Rocket: "+rocket.obtenerID());

                        if(Intent.ACTION_SEND.equals(accion) && tipo != null){
                            if("text/plain".equals(tipo)){

                                    //Es un texto
                                    gestionarTextoRecibido(intent, rocket);

                            }else if (tipo.startsWith("image/")){
                                //Gestionar la imagen enviada - Copiar al directorio del Rocket
                                gestionarImagenRecibida(intent,rocket);

                            }else if (tipo.startsWith("application/") || tipo.startsWith("video/") || tipo.startsWith("audio/")){
                                //Gestionar archivo compartido.
                                gestionarDocumentoRecibido(intent,rocket);
                            }
                        } else if(Intent.ACTION_SEND_MULTIPLE.equals(accion) && tipo != null){
                            if (tipo.startsWith("image/")){
                                //Gestionar varias imagenes.
                                gestionarImagenesRecibidas(intent, rocket);
                            }
                        }
                    }
                });


                // Colors 1 to 3 pick color1 to color3, and any other value, including 4 and the 0
                // of Rocket's default constructor, picks color4. Every branch sets a color, so a
                // recycled row view never keeps the previous row's background.
                if(rocket.obtenerColor()==1){
                    view.setBackgroundColor(getResources().getColor(R.color.color1,getTheme()));
                }else if(rocket.obtenerColor()==2){
                    view.setBackgroundColor(getResources().getColor(R.color.color2,getTheme()));
                }else if(rocket.obtenerColor()==3){
                    view.setBackgroundColor(getResources().getColor(R.color.color3,getTheme()));
                }else{
                    view.setBackgroundColor(getResources().getColor(R.color.color4,getTheme()));
                }

                return view;
            }
        };

        // Setting a new adapter is how the list refreshes after a rocket is created.
        lista.setAdapter(adaptador);


    }

    //Gestionar textos compartidos.
    void gestionarTextoRecibido(Intent intent, Rocket rocket){

        // Null when the share carries no EXTRA_TEXT; then nothing is stored but the activity still
        // finishes.
        String textoCompartido = intent.getStringExtra(Intent.EXTRA_TEXT);

        if (textoCompartido != null){

            Log.d(tag, textoCompartido);

            recurso = new Recurso();
            recurso.establecerRocket_ID(rocket.obtenerID());

            // The plain prefix check also matches "https"; text with a link anywhere but the start
            // is stored as TXT.
            if(textoCompartido.startsWith("http")){
                recurso.establecerTipo("LNK");
            }else{
                recurso.establecerTipo("TXT");
            }

            recurso.establecerTextoContenido(textoCompartido);

            AdministradorBD db = new AdministradorBD(getApplicationContext());
            // A text resource gets no ruta, keeps nombreArchivo as "" from the default
            // constructor, and has size 0.
            db.insertarRecursoDB(recurso,rocket.obtenerID());

        }

        // Finishing returns the user to the sharing app whether or not anything was stored.
        finish();

    }

    void gestionarImagenRecibida(Intent intent, Rocket rocket){

        Uri uriImagen = intent.getParcelableExtra(Intent.EXTRA_STREAM);

        // A null Uri is ignored by guardarImagen, so this just finishes.
        guardarImagen(uriImagen, rocket);

        finish();
    }

    // Copia una imagen al directorio del Rocket y la registra como recurso IMG.
    private void guardarImagen(Uri uriImagen, Rocket rocket){

        if(uriImagen != null){

            //Leer bytes de uriImagen
            //Crear archivo en directorio de rocket
            //Copiar bytes al archivo

            recurso = new Recurso();
            // The file name is computed twice, here and for the File below, and each call queries
            // the content provider again.
            recurso.establecerNombreArchivo(obtenerNombreArchivo(uriImagen));
            recurso.establecerRocket_ID(rocket.obtenerID());
            // ruta holds the rocket's directory, not the full file path; the file name is kept
            // separately in nombreArchivo. The directory is the same "<id>_<nombre>" one
            // crearDirectorio makes.
            recurso.establecerRuta(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/" + rocket.obtenerID() + "_" + rocket.obtenerNombre());
            // Single images are always typed IMG, whatever their extension, unlike documents which
            // go through obtenerTipo.
            recurso.establecerTipo("IMG");

            // FileOutputStream throws if this directory does not exist, which lands in the catch
            // below.
            File archivoImagen = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/" + rocket.obtenerID() + "_" + rocket.obtenerNombre(), obtenerNombreArchivo(uriImagen));

            // Los streams se cierran al salir del try, también cuando la copia falla.
            try (InputStream entrada = getContentResolver().openInputStream(uriImagen);
                 OutputStream salida = new FileOutputStream(archivoImagen)) {

                byte[] buf = new byte[1024];
                int len;

                int tamanio=0;
                // read returns -1 at end of stream, ending the loop; each pass copies up to 1024
                // bytes and adds them to tamanio.
                while ((len = entrada.read(buf)) > 0) {
                    salida.write(buf, 0, len);
                    tamanio+=len;
                }

                // Example: a 2500-byte image is read as 1024, 1024 and 452 bytes, giving tamanio
                // 2500.
                recurso.establecerTamanio(tamanio);

                // The database row is written only after the whole copy succeeds; any exception
                // skips the insert and shows the toast instead.
                AdministradorBD db = new AdministradorBD(getApplicationContext());
                db.insertarRecursoDB(recurso,rocket.obtenerID());

            }catch (Exception e){
                Log.d(tag, "Error manipulando archivo.");
                Toast.makeText(getApplicationContext(), "Archivo no guardado.", Toast.LENGTH_LONG).show();
            }


        }
    }

    /**
     * Same copy-and-record steps as guardarImagen, but the type comes from the file extension and
     * the activity finishes here.
     */
    void gestionarDocumentoRecibido(Intent intent, Rocket rocket){

        Uri uriDoc = intent.getParcelableExtra(Intent.EXTRA_STREAM);

        if(uriDoc != null){

            //Leer bytes de uriDoc
            //Crear archivo en directorio de rocket
            //Copiar bytes al archivo
            recurso = new Recurso();
            recurso.establecerNombreArchivo(obtenerNombreArchivo(uriDoc));
            recurso.establecerRocket_ID(rocket.obtenerID());
            recurso.establecerRuta(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/" + rocket.obtenerID() + "_" + rocket.obtenerNombre());
            // Example: a shared "clip.mp4" gives VID, "notas.txt" gives OTRO.
            recurso.establecerTipo(obtenerTipo(obtenerNombreArchivo(uriDoc)));


            File archivoDocumento = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/" + rocket.obtenerID() + "_" + rocket.obtenerNombre(), obtenerNombreArchivo(uriDoc));

            // Los streams se cierran al salir del try, también cuando la copia falla.
            try (InputStream entrada = getContentResolver().openInputStream(uriDoc);
                 OutputStream salida = new FileOutputStream(archivoDocumento)) {

                byte[] buf = new byte[1024];
                int len;

                int tamanio=0;
                while ((len = entrada.read(buf)) > 0) {
                    salida.write(buf, 0, len);
                    tamanio+=len;
                }

                recurso.establecerTamanio(tamanio);

                AdministradorBD db = new AdministradorBD(getApplicationContext());
                db.insertarRecursoDB(recurso, rocket.obtenerID());

            }catch (Exception e){
                Log.d(tag, "Error manipulando archivo.");
                Toast.makeText(getApplicationContext(), "Archivo no guardado.", Toast.LENGTH_LONG).show();
            }



        }else{
            Log.d(tag,"Uri null");
        }

        // Finishes whether or not the copy worked; the toast uses the application context, so it
        // still appears after the activity closes.
        finish();
    }

    /**
     * Each Uri goes through guardarImagen on its own, so one failed copy shows a toast and the
     * loop carries on with the rest; a null list only finishes.
     */
    void gestionarImagenesRecibidas(Intent intent, Rocket rocket){

        ArrayList<Uri> urisImagenes = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);

        if(urisImagenes != null){
            for(Uri uriImagen : urisImagenes){
                guardarImagen(uriImagen, rocket);
            }
        }

        finish();
    }

    //Obtener nombre del archivo.
    private String obtenerNombreArchivo(Uri uri){
        // Two stages: a content Uri asks its provider for DISPLAY_NAME; otherwise, or when that
        // yields nothing, the last path segment is used.
        String result = null;

        if(uri.getScheme().equals("content")){

            Cursor cursor = getContentResolver().query(uri,null,null,null,null);

            try {
                if(cursor != null && cursor.moveToFirst()){
                    //Columna de nombre de archivo en un cursor.
                    result=cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    // Cutting at the last '/' keeps a display name from adding directory levels to
                    // the target path built from it.
                    if(result != null){
                        int separador = result.lastIndexOf('/');
                        if(separador != -1){
                            result = result.substring(separador + 1);
                        }
                    }
                }
            }finally {
                // Runs even when reading the column throws, so the cursor is always released.
                if(cursor != null){
                    cursor.close();
                }
            }
        }

        // Reached for non-content schemes, or when the provider returns no row or a null name.
        if(result == null){
            result = uri.getPath();

            int cut = result.lastIndexOf('/');
            if(cut != -1){
                // Example: a path "/sdcard/Download/informe.pdf" gives "informe.pdf".
                result = result.substring(cut + 1);
            }
        }

        return result;
    }


    //Mostrar dialogo de creacion de rocket
    private void mostrarDialogoCrearRocket(View view){

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Crear Rocket");
        final View customLayout = getLayoutInflater().inflate(R.layout.dialogo_nuevo_rocket,null);
        builder.setView(customLayout);

        // add a button
        builder.setPositiveButton("Crear", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {

                //Obtener el nombre del EditText

                EditText nombre_et = customLayout.findViewById(R.id.nombre_dialogo);

                RadioButton radioBtn1 = customLayout.findViewById(R.id.radioBtn1);
                RadioButton radioBtn2 = customLayout.findViewById(R.id.radioBtn2);
                RadioButton radioBtn3 = customLayout.findViewById(R.id.radioBtn3);
                RadioButton radioBtn4 = customLayout.findViewById(R.id.radioBtn4);

                // Starts at 1, so a dialog with no radio button checked creates a rocket with
                // color 1.
                int color=1;
                if(radioBtn1.isChecked()) {
                    color = 1;
                }else if(radioBtn2.isChecked()){
                    color = 2;
                }else if(radioBtn3.isChecked()){
                    color = 3;
                } else if (radioBtn4.isChecked()) {
                    color = 4;
                }

                // This constructor also sets apodo to the typed name, which is what the list
                // shows.
                Rocket rocket=new Rocket(nombre_et.getText().toString(),color);

                AdministradorBD db = new AdministradorBD(getApplicationContext());
                // The inserted row id is used to read the rocket back, since the local object
                // still has id 0 and the folder name needs the real id.
                long id= db.insertarRocketDB(rocket);
                Log.d(tag, "ID:"+id);
                rocket=db.obtenerRocketDB(id);
                Log.d(tag, rocket.obtenerNombre()+" "+rocket.obtenerColor());

                //Crear directorio
                crearDirectorio(rocket);

                //Recargar la listView
                cargarRockets();

                //Mensaje de creacion.
                mostrarSnack(view,"Rocket creado.");

            }
        });

        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Both buttons anchor their Snackbar on the view passed in, the floating button.
                mostrarSnack(view,"Rocket no creado.");

            }
        });

        // The built dialog is discarded; show() builds and displays its own.
        builder.create();
        builder.show();
    }

    //Crear el directorio del Rocket.
    private void crearDirectorio(Rocket rocket){

        // Example: id 7 and name "Viaje" give the folder "7_Viaje" under the app's external
        // documents directory.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS),rocket.obtenerID()+"_"+rocket.obtenerNombre());

        // mkdirs also creates the levels that a "/" in the name adds; the result is only logged.
        if (! file.mkdirs()){

            Log.d(tag,"Operacion fallida.");

        }else{
            Log.d(tag,"Operacion Correcta.");
            Log.d(tag,"Ruta:"+file.getPath());
        }

    }

    private void mostrarSnack(View view, String msg){
        Snackbar.make(view, msg, Snackbar.LENGTH_LONG)
                .setAction("Action", null).show();

    }

    //Obtener el tipo de archivo por la extension
    private String obtenerTipo(String nombreArchivo){

        // Takes the last three characters, lowercased: "Informe.PDF" gives "pdf" and "PDF".
        // "datos.docx" gives "ocx" and "OTRO". A name shorter than three characters is taken
        // whole and gives "OTRO".
        String extensionArchivo = nombreArchivo.substring(Math.max(0, nombreArchivo.length()-3)).toLowerCase();

        // Example: "foto.jpeg" gives "peg" and so OTRO, as does "video.mpeg".
        if(extensionArchivo.equals("pdf")){
            return "PDF";
        }else if(extensionArchivo.equals("jpg") || extensionArchivo.equals("png") || extensionArchivo.equals("gif") || extensionArchivo.equals("bmp")){
            return "IMG";
        }else if(extensionArchivo.equals("mp4") || extensionArchivo.equals("avi") || extensionArchivo.equals("mpg") || extensionArchivo.equals("mkv")){
            return "VID";
        }else if(extensionArchivo.equals("mp3") || extensionArchivo.equals("ogg") || extensionArchivo.equals("wav") || extensionArchivo.equals("aac")){
            return "AUD";
        }else if(extensionArchivo.equals("doc") || extensionArchivo.equals("xls") || extensionArchivo.equals("odt") || extensionArchivo.equals("ods") || extensionArchivo.equals("ppt")) {
            return "DOC";
        }else{
            return "OTRO";
        }

    }


}
