/*
 * Shows the main screen, listing the Rockets read from AdministradorBD. Each row shows its display
 * name, up to three icons for its first resources, a delete button and a background chosen by its
 * color number. The floating button opens a dialog whose result is inserted in the database and
 * given a folder named ID_name under the app's external Documents directory. Deleting removes the
 * Rocket's resource files, then its folder, then its database row. cargarRockets rebuilds the
 * whole list after each create or delete, on restart and on every resume. On Android 6 and later
 * the storage write permission is checked at startup.
 */
package org.synera.arias.rockets;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * The activity observes its own lifecycle, registered in onCreate, so refrescarRockets runs on
 * every ON_RESUME.
 */
public class PantallaPrincipal extends AppCompatActivity implements LifecycleObserver {

    /**
     * Holds the Rockets from the latest cargarRockets call and backs the adapter; it is replaced,
     * not updated, on each reload.
     */
    private List<Rocket> listaRockets;
    private ListView lista;
    // Variables para el dialogo de nuevo Rocket
    private RadioButton radioBtn1, radioBtn2, radioBtn3, radioBtn4;
    /**
     * These dialog fields are looked up again each time Crear is pressed, from that dialog's own
     * inflated layout, so they refer to the latest dialog.
     */
    private EditText nombre_et;
    //Codigo de permiso en modo usuario
    private static final int PERMISSION_REQUEST_CODE = 1;
    // Para log de errores
    private String tag = "Actividad Principal ";
    // Guardar preferencias de la app
    private SharedPreferences preferencias;
    /**
     * Key in the default shared preferences; a missing key reads as false, meaning the welcome has
     * not been shown yet.
     */
    final String prefBienvenidaMostrada = "bienvenidaMostrada";
    // Label
    private TextView consejoTv;

    // Imágenes para Lista
    private ImageView imageView1, imageView2, imageView3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pantalla_principal);

        // Revisar permiso en modo usuario
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The check runs only on API 23 and later, where runtime permissions exist; earlier
            // versions get the permission at install.
            if (!checkPermission()) {
                requestPermission();
            }
        }

        // Obtener preferencia si se muestra o no la bienvenida
        preferencias = PreferenceManager.getDefaultSharedPreferences(this);
        // On first launch the key is absent, so getBoolean returns the default false and the
        // welcome branch runs.
        Boolean bienvenidaMostrada = preferencias.getBoolean(prefBienvenidaMostrada, false);

        consejoTv = findViewById(R.id.textoInicial);

        // Mostrar o no la bienvenida
        if (!bienvenidaMostrada) {
            String whatsNewTitle = "Bienvenido";
            String whatsNewText = "Rockets es una aplicación que crea copias de tus archivos originales para que los ordenes por temáticas. Cuando eliminas un archivo de un Rocket, el archivo original lo sigues manteniendo ;-)";

            new AlertDialog.Builder(this)
                    .setIcon(R.mipmap.rocket_icon)
                    .setTitle(whatsNewTitle)
                    .setMessage(whatsNewText)
                    .setPositiveButton("Entendido", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();

            // The flag is saved right after show() and not in the button handler, so the welcome
            // appears only once however the dialog is closed.
            SharedPreferences.Editor editor = preferencias.edit();
            editor.putBoolean(prefBienvenidaMostrada, true);
            // commit writes synchronously, so the flag is stored before onCreate continues.
            editor.commit();

            // The hint appears only on the first launch; the create dialog clears it once a Rocket
            // is made.
            consejoTv.setText("Crea tu primer Rocket presionando el botón +");

        } else {
            consejoTv.setText("");
        }


        // Barra de herramientas con el nombre de la app
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Botón flotante "crear Rocket"
        FloatingActionButton fab = findViewById(R.id.fab);

        fab.setImageResource(R.drawable.plus_icon);

        // Cargamos los Rockets de la BD
        lista = findViewById(R.id.lista);
        // The list is filled here and again on the first ON_RESUME, because the observer added
        // below also receives the events that follow onCreate.
        cargarRockets();
        // refrescarRockets recarga la lista en cada ON_RESUME
        getLifecycle().addObserver(this);


        // Botón para añadir Rocket
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mostrarDialogoCrearRocket(view);
            }
        });


        // Capturar pulsación simple sobre un rocket (solo se registra en el log)
        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                // A row click only logs; opening the detail screen is wired to the name text
                // inside getView.
                Rocket rocket = (Rocket) lista.getItemAtPosition(index);

                Log.d(tag, "Rocket: " + rocket.obtenerID());
            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No se muestran items de menú
       return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Obtener el id del item seleccionado
        int id = item.getItemId();

        // The settings id is consumed without any action, and every other id goes to the
        // superclass.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // Carga los Rockets en la vista
    private void cargarRockets() {

        // Obtenemos la lista de la BD
        AdministradorBD administradorBD = new AdministradorBD(getApplicationContext());
        // Each call builds a new AdministradorBD, replaces the list and sets a fresh adapter, so
        // the whole list is rebuilt every time.
        listaRockets = administradorBD.obtenerRockets();

        // Adaptador para mostrar los datos de la lista
        ArrayAdapter<Rocket> adaptador = new ArrayAdapter<Rocket>(this, R.layout.esquema_fila, R.id.textoLista, listaRockets) {
            @Override
            public View getView(int posicion, View convertView, ViewGroup padre) {

                // super.getView reuses convertView when one is given and fills textoLista with the
                // Rocket's toString. That text is overwritten below with the apodo.
                View view = super.getView(posicion, convertView, padre);

                final Rocket rocket = getItem(posicion);

                // Mostrar los datos en el layout
                TextView tv = view.findViewById(R.id.textoLista);

                // Imágenes improvisadas
                imageView1 = view.findViewById(R.id.iv1);
                // These fields are reassigned for every bound row, so after binding they refer
                // only to the icons of the last row drawn.
                imageView2 = view.findViewById(R.id.iv2);
                imageView3 = view.findViewById(R.id.iv3);

                // The slot index 0 to 2 selects the resource at that position. A Rocket with two
                // resources, IMG then PDF, shows picture, pdf and an empty third slot.
                asignarIcono(imageView1, rocket,0);
                asignarIcono(imageView2, rocket,1);
                asignarIcono(imageView3, rocket,2);

                // Fin de imágenes improvisadas


                // Captura el click sobre el texto
                tv.setText(rocket.obtenerApodo());
                // Listeners are set again on each bind because rows are recycled. Each one
                // captures this position's final rocket, so a reused view acts on the Rocket it
                // now shows.
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.d(tag, "Rocket: " + rocket.obtenerID());

                        // Cambiar de activity

                        Intent intent = new Intent(PantallaPrincipal.this, PantallaDetalle.class);
                        // The ID and internal name travel as extras under these keys, and the
                        // receiving activity must read the same keys.
                        intent.putExtra("rocket_id", rocket.obtenerID());
                        intent.putExtra("rocket_nombre", rocket.obtenerNombre());

                        startActivity(intent);

                    }
                });


                // Botón para eliminar un Rocket (aparece al lado de cada Rocket en la lista)
                ImageButton btnEliminar = view.findViewById(R.id.btnEliminar);
                btnEliminar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletion happens only after the user confirms in this dialog.
                        mostrarDialogoEliminarRocket(rocket,"Está seguro que desea eliminar este Rocket y todo su contenido? Esta acción no se puede deshacer.");
                    }
                });

                // Asignamos color a la vista, según el color asignado al Rocket
                if(rocket.obtenerColor() == 1) {
                    // Color numbers 1 to 3 map to color1 to color3, while 4 and any other value
                    // fall to color4. For example, a Rocket stored with 3 gets color3.
                    view.setBackgroundColor(getResources().getColor(R.color.color1, getTheme()));
                } else if (rocket.obtenerColor() == 2){
                    view.setBackgroundColor(getResources().getColor(R.color.color2, getTheme()));
                }else if (rocket.obtenerColor() == 3){
                    view.setBackgroundColor(getResources().getColor(R.color.color3, getTheme()));
                } else {
                    view.setBackgroundColor(getResources().getColor(R.color.color4, getTheme()));
                }


                return view;
            }
        };

        // Setting the new adapter replaces the old one, and the ListView redraws from the new
        // listaRockets.
        lista.setAdapter(adaptador);

    }


    // Este método muestra un diálogo para crear un nuevo Rocket
    private void mostrarDialogoCrearRocket(final View view) {
        // The passed view is the floating button, used only as the anchor for the result Snackbar.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Crear Rocket");

        // Layout del dialogo
        final View customLayout = getLayoutInflater().inflate(R.layout.dialogo_nuevo_rocket, null);
        builder.setView(customLayout);


        // Botón Crear (positivo)
        builder.setPositiveButton("Crear", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The views are looked up when Crear is pressed, so the values read are the ones
                // typed into this dialog.
                nombre_et = customLayout.findViewById(R.id.nombre_dialogo);
                radioBtn1 = customLayout.findViewById(R.id.radioBtn1);
                radioBtn2 = customLayout.findViewById(R.id.radioBtn2);
                radioBtn3 = customLayout.findViewById(R.id.radioBtn3);
                radioBtn4 = customLayout.findViewById(R.id.radioBtn4);

                // obtenemos color seleccionado
                int color = 1;
                if (radioBtn1.isChecked()) {
                    color = 1;
                }  else if (radioBtn2.isChecked()) {
                    color = 2;
                }   else if (radioBtn3.isChecked()) {
                    color = 3;
                }   else if (radioBtn4.isChecked()) {
                    color = 4;
                }

                String nombreRocket = nombre_et.getText().toString();

                Rocket rocket = new Rocket();

                // An empty name falls back to "Rocket" for both name and apodo. The name also
                // becomes part of the folder name, while the apodo is what the list shows.
                if(nombreRocket.length()==0) {
                    rocket.establecerNombre("Rocket");
                    rocket.establecerApodo("Rocket");
                } else {
                    rocket.establecerNombre(nombreRocket);
                    rocket.establecerApodo(nombreRocket);
                }

                rocket.establecerColor(color);

                AdministradorBD db = new AdministradorBD(getApplicationContext());
                // insertarRocketDB returns the new row's ID, which is then used to read the Rocket
                // back.
                long id = db.insertarRocketDB(rocket);

                Log.d(tag, "ID:" + id);

                // The Rocket read back by that ID is the one passed to crearDirectorio, which
                // builds the folder name from its ID and name.
                rocket = db.obtenerRocketDB(id);

                Log.d(tag, rocket.obtenerNombre() + " " + rocket.obtenerColor());
                // Creamos Directorio Padre de Rocket
                crearDirectorio(rocket);

                // Actulizamos la lista de Rockets
                cargarRockets();

                // Mostramos un snack informativo
                mostrarSnack(view,"Rocket creado.");

                // Quitar consejo iniciales, ya se creó un Rocket
                consejoTv.setText("");


                return;
            }

        });


        // Botón cacelar (negativo)
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
               // Cancelling stores nothing and only shows a Snackbar.
               mostrarSnack(view,"Rocket no creado.");
                return;
            }
        });

        builder.create();
        builder.show();

    }


    // Este método muestra un diálogo para confirmar elminación de un Rocket
    private void mostrarDialogoEliminarRocket(final Rocket rocket,String mensaje) {
        // Cancelar closes the dialog without changes; Ok calls eliminarRocket with the Rocket
        // bound to the pressed row.
        new AlertDialog.Builder(this)
                .setTitle("Eliminar Rocket")
                .setMessage(mensaje)
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialoginterface, int i) {
                        dialoginterface.cancel();
                    }
                })
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialoginterface, int i) {
                                eliminarRocket(rocket);
                            }
                        }).show();
    }

    // Elimina un Rocket, los archivos de sus recursos y su directorio
    private void eliminarRocket(Rocket rocket) {
        Log.d(tag, "Eliminar" + rocket.obtenerID());
        AdministradorBD db = new AdministradorBD(getApplicationContext());

        // Resources are read before the row is deleted, because their paths are needed to find the
        // files.
        ArrayList<Recurso> listaRecursos = db.obtenerRecursos(rocket.obtenerID());

        // Borramos el contenido del directorio del Rocket (imagenes y todo su contenido)
        for(int i=0; i < listaRecursos.size(); i++){
            // Each file path is the resource's stored route, a "/" and its name. A failed delete
            // is only logged and the loop goes on.
            String rutaImagen = listaRecursos.get(i).obtenerRuta() + "/" + listaRecursos.get(i).obtenerNombre();
            File archivo = new File(rutaImagen);
            boolean borrado = archivo.delete();
            if(borrado) {
                Log.d(tag, "Borrado");
            } else {
                Log.d(tag, "No borrado");
            }
        }


        // Borramos el directorio del Rocket
        String rutaDirectorio = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).toString() + "/"
                + rocket.obtenerID() + "_" + rocket.obtenerNombre();

        // The folder path repeats crearDirectorio's formula: ID, "_" and name under the external
        // Documents directory, so ID 7 with name "Fotos" gives 7_Fotos. Both methods must build
        // the name the same way or the folder is not found.
        File directorio = new File(rutaDirectorio);
        // File.delete removes a directory only when it is empty, so this succeeds only after the
        // files above are gone. The result is only logged.
        boolean borrado = directorio.delete();
        Log.d(tag, "Directorio: "+rutaDirectorio);
        Log.d(tag, "Directorio borrado: "+borrado);

        // The database row is removed whatever the file results were, and then the list is
        // rebuilt.
        db.elminarRocketDB(rocket.obtenerID());
        cargarRockets();
    }


    // Crear un directorio (para Rocket Padre)
    private void crearDirectorio(Rocket rocket) {
        // getExternalFilesDir returns the app-specific folder on external storage, and the Rocket
        // folder is created inside it.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS),
                rocket.obtenerID() + "_" + rocket.obtenerNombre());

        // mkdirs también crea los niveles que añade una "/" en el nombre
        // Si no se ha creado...
        if(!file.mkdirs()){
            // mkdirs returns false both on failure and when the folder already exists; either way
            // the only result is a log line.
            Log.d(tag, "Operacion fallida.");
        } else {
            Log.d(tag, "Operacion Correcta.");
            Log.d(tag, "Ruta:"+file.getPath());
        }

    }




    // Métodos para manejar el permiso en modo usuario
    // (para poder crear directorios y guardar recursos)

    private boolean checkPermission() {
        // Checks whether write-external-storage is granted to this activity.
        int result = ContextCompat.checkSelfPermission(PantallaPrincipal.this, WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private void requestPermission() {

        // If the user has denied before, the rationale flag is true and only a Toast is shown; no
        // request is made in that case.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(this, "El permniso es necesario para almacenar tus recursos en el téfono. Por favor, autoriza este permiso en Ajustes del Sistema.", Toast.LENGTH_LONG).show();
        } else {
            // The answer arrives in onRequestPermissionsResult with this same request code.
            ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty grantResults array means the request was interrupted and counts as
                // denied. Either outcome is only logged, and nothing is retried.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d(tag, "Permiso concedido.");
                } else {
                    Log.d(tag, "Permiso denegado.");
                }
                break;
        }
    }

    // Snackbar para menasjes informativos
    private void mostrarSnack(View view, String msg){
        // Snackbar.make looks for a suitable parent starting from the given view, so the view must
        // be attached to the window.
        Snackbar.make(view, msg, Snackbar.LENGTH_LONG)
                .setAction("Action", null).show();
    }

    @SuppressLint("ResourceType")
    private void asignarIcono(ImageView imageView, Rocket rocket, int pos){
        // Each call opens a new AdministradorBD and queries all resources of the Rocket, so
        // binding one row runs three such queries.
        AdministradorBD db = new AdministradorBD(getApplicationContext());
        ArrayList<Recurso> recursos = db.obtenerRecursos(rocket.obtenerID());

        if(pos == 0){

            // Slot 0 needs at least one resource; for a Rocket with none, the image is cleared.
            if(recursos.size() > 0) {
                // The type codes IMG, PDF, DOC, AUD, VID, LNK and TXT each map to one icon, and
                // any other code shows the mas icon.
                if(recursos.get(0).obtenerTipo().equals("IMG")) {
                    imageView.setImageDrawable(getResources().getDrawable(R.mipmap.picture, getTheme()));
                }  else if(recursos.get(0).obtenerTipo().equals("PDF")) {
                    imageView.setImageDrawable(getResources().getDrawable(R.mipmap.pdf, getTheme()));
                }    else if(recursos.get(0).obtenerTipo().equals("DOC")) {
                    imageView.setImageDrawable(getResources().getDrawable(R.mipmap.doc_icon, getTheme()));
                }     else if(recursos.get(0).obtenerTipo().equals("AUD")) {
                    imageView.setImageDrawable(getResources().getDrawable(R.mipmap.audio_icon, getTheme()));
                }    else if(recursos.get(0).obtenerTipo().equals("VID")) {
                    imageView.setImageDrawable(getResources().getDrawable(R.mipmap.video_icon, getTheme()));
                }     else if(recursos.get(0).obtenerTipo().equals("LNK")) {
                    imageView.setImageDrawable(getResources().getDrawable(R.mipmap.link_icon, getTheme()));
                }     else if(recursos.get(0).obtenerTipo().equals("TXT")) {
                    imageView.setImageDrawable(getResources().getDrawable(R.mipmap.texto_icon, getTheme()));
                } else{
                    imageView.setImageDrawable(getResources().getDrawable(R.mipmap.mas, getTheme()));
                }
            } else{
                // Clearing matters because row views are recycled and could still show another
                // Rocket's icon.
                imageView.setImageDrawable(null);
            }

        } else if(pos == 1){
            // Slot 1 needs at least two resources and reads the second one.
            if(recursos.size() >= 2) {
                if(recursos.get(1).obtenerTipo().equals("IMG")) {
                    imageView.setImageDrawable(getResources().getDrawable(R.mipmap.picture, getTheme()));
                }   else if(recursos.get(1).obtenerTipo().equals("PDF")) {
                    imageView.setImageDrawable(getResources().getDrawable(R.mipmap.pdf, getTheme()));
                }   else if(recursos.get(1).obtenerTipo().equals("DOC")) {
                    imageView.setImageDrawable(getResources().getDrawable(R.mipmap.doc_icon, getTheme()));
                }   else if(recursos.get(1).obtenerTipo().equals("AUD")) {
                    imageView.setImageDrawable(getResources().getDrawable(R.mipmap.audio_icon, getTheme()));
                }   else if(recursos.get(1).obtenerTipo().equals("VID")) {
                    imageView.setImageDrawable(getResources().getDrawable(R.mipmap.video_icon, getTheme()));
                }   else if(recursos.get(1).obtenerTipo().equals("LNK")) {
                    imageView.setImageDrawable(getResources().getDrawable(R.mipmap.link_icon, getTheme()));
                }   else if(recursos.get(1).obtenerTipo().equals("TXT")) {
                    imageView.setImageDrawable(getResources().getDrawable(R.mipmap.texto_icon, getTheme()));
                } else {
                    imageView.setImageDrawable(getResources().getDrawable(R.mipmap.mas, getTheme()));
                }
            } else {
                imageView.setImageDrawable(null);
            }

        } else{
            // Any pos other than 0 or 1 is treated as slot 2, which needs at least three
            // resources.
            if(recursos.size() >= 3) {
                if(recursos.get(2).obtenerTipo().equals("IMG")) {
                    imageView.setImageDrawable(getResources().getDrawable(R.mipmap.picture, getTheme()));
                }   else if(recursos.get(2).obtenerTipo().equals("PDF")) {
                    imageView.setImageDrawable(getResources().getDrawable(R.mipmap.pdf, getTheme()));
                }   else if(recursos.get(2).obtenerTipo().equals("DOC")) {
                    imageView.setImageDrawable(getResources().getDrawable(R.mipmap.doc_icon, getTheme()));
                }   else if(recursos.get(2).obtenerTipo().equals("AUD")) {
                    imageView.setImageDrawable(getResources().getDrawable(R.mipmap.audio_icon, getTheme()));
                }   else if(recursos.get(2).obtenerTipo().equals("VID")) {
                    imageView.setImageDrawable(getResources().getDrawable(R.mipmap.video_icon, getTheme()));
                }   else if(recursos.get(2).obtenerTipo().equals("LNK")) {
                    imageView.setImageDrawable(getResources().getDrawable(R.mipmap.link_icon, getTheme()));
                }   else if(recursos.get(2).obtenerTipo().equals("TXT")) {
                    imageView.setImageDrawable(getResources().getDrawable(R.mipmap.texto_icon, getTheme()));
                } else {
                    imageView.setImageDrawable(getResources().getDrawable(R.mipmap.mas, getTheme()));
                }
            } else {
                imageView.setImageDrawable(null);
            }

        }
    }

    /**
     * Runs on every ON_RESUME, including the first one after onCreate and each return from another
     * activity, so the list reflects Rockets created or deleted elsewhere.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void refrescarRockets(){
        Log.d(tag, "Resumiendo...");
        cargarRockets();
    }

    @Override
    protected void onRestart() {
        // onStart and onResume follow onRestart, so a return from another activity reloads the
        // list here and again in refrescarRockets.
        super.onRestart();
        Log.d(tag, "Reiniciando...");
        cargarRockets();
    }

}
