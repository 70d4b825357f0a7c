package org.synera.arias.rockets;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.File;
import java.util.List;

/**
 * Muestra los recursos de un Rocket, permite eliminarlos uno a uno y cambiar el apodo y el color
 * del Rocket. Se abre desde PantallaPrincipal con los extras rocket_id y rocket_nombre.
 */
public class PantallaDetalle extends AppCompatActivity {

    // Para log de errores
    private String tag = "Actividad Detalle ";
    private ListView lista;
    private long rocketID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pantalla_detalle);

        rocketID = getIntent().getLongExtra("rocket_id", 0);

        // Barra de herramientas con el nombre del Rocket
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("rocket_nombre"));
        setSupportActionBar(toolbar);

        lista = findViewById(R.id.lista);
        cargarRecursos();

        // Botón para cambiar apodo y color del Rocket
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mostrarDialogoEditarRocket(view);
            }
        });
    }

    // Carga los recursos del Rocket en la vista
    private void cargarRecursos() {

        AdministradorBD administradorBD = new AdministradorBD(getApplicationContext());
        List<Recurso> listaRecursos = administradorBD.obtenerRecursos(rocketID);

        ArrayAdapter<Recurso> adaptador = new ArrayAdapter<Recurso>(this, R.layout.esquema_fila, R.id.textoLista, listaRecursos) {
            @Override
            public View getView(int posicion, View convertView, ViewGroup padre) {

                View view = super.getView(posicion, convertView, padre);

                final Recurso recurso = getItem(posicion);

                // El texto para TXT y LNK, el nombre del archivo para los demás
                TextView tv = view.findViewById(R.id.textoLista);
                tv.setText(recurso.obtenerNombre());

                ImageButton btnEliminar = view.findViewById(R.id.btnEliminar);
                btnEliminar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mostrarDialogoEliminarRecurso(recurso);
                    }
                });

                return view;
            }
        };

        lista.setAdapter(adaptador);
    }

    // Este método muestra un diálogo para confirmar la eliminación de un recurso
    private void mostrarDialogoEliminarRecurso(final Recurso recurso) {
        new AlertDialog.Builder(this)
                .setTitle("Eliminar recurso")
                .setMessage("Está seguro que desea eliminar este recurso? El archivo original se mantiene.")
                .setNegativeButton("Cancelar", null)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialoginterface, int i) {
                        eliminarRecurso(recurso);
                    }
                }).show();
    }

    // Elimina la copia del recurso en el directorio del Rocket y su registro en la BD
    private void eliminarRecurso(Recurso recurso) {
        File archivo = new File(recurso.obtenerRuta() + "/" + recurso.obtenerNombre());
        Log.d(tag, "Borrado: " + archivo.delete());

        AdministradorBD db = new AdministradorBD(getApplicationContext());
        db.elminarRecursoDB(recurso.obtenerID());
        cargarRecursos();
    }

    // Este método muestra un diálogo para cambiar el apodo y el color del Rocket
    private void mostrarDialogoEditarRocket(final View view) {
        final AdministradorBD db = new AdministradorBD(getApplicationContext());
        final Rocket rocket = db.obtenerRocketDB(rocketID);

        final View customLayout = getLayoutInflater().inflate(R.layout.dialogo_nuevo_rocket, null);
        final EditText nombre_et = customLayout.findViewById(R.id.nombre_dialogo);
        final int[] radioBtns = {R.id.radioBtn1, R.id.radioBtn2, R.id.radioBtn3, R.id.radioBtn4};

        // El diálogo empieza con el apodo y el color actuales (otro valor se muestra como color4)
        nombre_et.setText(rocket.obtenerApodo());
        int colorActual = (rocket.obtenerColor() >= 1 && rocket.obtenerColor() <= 3) ? rocket.obtenerColor() : 4;
        ((RadioButton) customLayout.findViewById(radioBtns[colorActual - 1])).setChecked(true);

        new AlertDialog.Builder(this)
                .setTitle("Editar Rocket")
                .setView(customLayout)
                .setNegativeButton("Cancelar", null)
                .setPositiveButton("Guardar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialoginterface, int i) {
                        int color = rocket.obtenerColor();
                        for (int c = 0; c < radioBtns.length; c++) {
                            if (((RadioButton) customLayout.findViewById(radioBtns[c])).isChecked()) {
                                color = c + 1;
                            }
                        }

                        // Un campo vacío mantiene el apodo; el nombre y el directorio no cambian
                        String apodo = nombre_et.getText().toString();
                        if (apodo.length() == 0) {
                            apodo = rocket.obtenerApodo();
                        }

                        db.actualizarRocketDB(rocketID, apodo, color);
                        Snackbar.make(view, "Rocket actualizado.", Snackbar.LENGTH_LONG).show();
                    }
                }).show();
    }
}
