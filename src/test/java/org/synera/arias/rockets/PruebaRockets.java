/*
 * Static helpers for the screen tests. bd() builds a new AdministradorBD on the Robolectric
 * application at each call, and rocket folders live under external Documents named id_name. Other
 * helpers write small files, press dialog buttons and read rows and Snackbar text. Helpers that
 * trigger UI work idle the main looper, so posted callbacks have run before assertions.
 */
package org.synera.arias.rockets;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.RuntimeEnvironment;

/** Lo que comparten las pruebas de las pantallas: la BD, las carpetas y los diálogos. */
abstract class PruebaRockets {

    static void idle() {
        // Runs every task queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AdministradorBD bd() {
        return new AdministradorBD(RuntimeEnvironment.getApplication());
    }

    static File carpeta(Rocket rocket) {
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS),
                rocket.obtenerID() + "_" + rocket.obtenerNombre());
    }

    /** Un Rocket guardado con su carpeta, como lo deja el diálogo Crear. */
    static Rocket crearRocket(String nombre, int color) {
        // The new row is read back by id so the returned Rocket carries its id, which the folder
        // name needs.
        Rocket rocket = bd().obtenerRocketDB(bd().insertarRocketDB(new Rocket(nombre, color)));
        carpeta(rocket).mkdirs();
        return rocket;
    }

    static File copiaEn(Rocket rocket, String nombre) throws Exception {
        File archivo = new File(carpeta(rocket), nombre);
        try (FileOutputStream salida = new FileOutputStream(archivo)) {
            salida.write(new byte[] {1, 2, 3});
        }
        return archivo;
    }

    static void pulsar(AlertDialog dialogo, int boton) {
        dialogo.getButton(boton).performClick();
        idle();
    }

    static View fila(ListView lista, int posicion) {
        // Asks the adapter for a fresh row with no recycled view, so rows can be read without a
        // layout pass.
        return lista.getAdapter().getView(posicion, null, lista);
    }

    static String textoSnack(Activity actividad) {
        // Idles first so the posted Snackbar is in the view tree before its text is read.
        idle();
        return ((TextView) actividad.findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
    }
}
