/*
 * Drives PantallaDetalle under Robolectric, opening it with the same extras PantallaPrincipal
 * sends, then clicking row and dialog buttons and checking the screen, the database and the files.
 * One test covers listing and deleting resources, the other editing the nickname and color. The
 * database, folders, rows and button presses come from PruebaRockets helpers.
 */
package org.synera.arias.rockets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PantallaDetalleTest extends PruebaRockets {

    /** Abre el detalle con el Intent que envía PantallaPrincipal al tocar el nombre. */
    private PantallaDetalle abrir(Rocket rocket) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PantallaDetalle.class)
                .putExtra("rocket_id", rocket.obtenerID())
                .putExtra("rocket_nombre", rocket.obtenerNombre());
        // setup() takes the activity through create, start and resume, so onCreate has already
        // loaded the list; idling then runs any posted work before views are read.
        PantallaDetalle actividad = Robolectric.buildActivity(PantallaDetalle.class, intent).setup().get();
        idle();
        return actividad;
    }

    private String textoFila(ListView lista, int posicion) {
        return ((TextView) fila(lista, posicion).findViewById(R.id.textoLista)).getText().toString();
    }

    @Test
    public void muestraSoloSusRecursos_yEliminarUnoBorraSuCopiaYFila() throws Exception {
        Rocket rocket = crearRocket("Viaje", 1);
        long id = rocket.obtenerID();
        File copia = copiaEn(rocket, "mapa.png");
        File otra = copiaEn(rocket, "billete.pdf");
        // File resources store their parent folder as the path, so eliminarRecurso rebuilds ruta +
        // "/" + nombre and deletes exactly this copy.
        bd().insertarRecursoDB(new Recurso(id, copia.getParent(), "IMG", 3, "mapa.png"), id);
        bd().insertarRecursoDB(new Recurso(id, otra.getParent(), "PDF", 3, "billete.pdf"), id);
        bd().insertarRecursoDB(new Recurso(id, "TXT", "hotel centro"), id);
        Rocket ajeno = crearRocket("Ajeno", 2);
        // A resource under another rocket checks that only rows for this rocket_id are listed and
        // deleted.
        bd().insertarRecursoDB(new Recurso(ajeno.obtenerID(), "TXT", "de otro"), ajeno.obtenerID());

        PantallaDetalle actividad = abrir(rocket);
        ListView lista = actividad.findViewById(R.id.lista);
        assertEquals("Viaje", ((Toolbar) actividad.findViewById(R.id.toolbar)).getTitle().toString());
        // Two files and the note, in insertion order, which puts the note at position 2.
        assertEquals(3, lista.getAdapter().getCount());
        assertEquals("mapa.png", textoFila(lista, 0));
        assertEquals("hotel centro", textoFila(lista, 2));

        fila(lista, 0).findViewById(R.id.btnEliminar).performClick();
        // Cancel first: the copy and all three records must survive.
        pulsar(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(copia.exists());
        assertEquals(3, bd().obtenerRecursos(id).size());

        fila(lista, 0).findViewById(R.id.btnEliminar).performClick();
        pulsar(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertFalse(copia.exists());
        assertTrue(otra.exists());
        assertEquals(2, bd().obtenerRecursos(id).size());
        // Confirming makes eliminarRecurso call cargarRecursos, which sets a new adapter, so two
        // rows remain with billete.pdf moved to the top.
        assertEquals(2, lista.getAdapter().getCount());
        assertEquals("billete.pdf", textoFila(lista, 0));
        assertEquals(1, bd().obtenerRecursos(ajeno.obtenerID()).size());
    }

    private AlertDialog abrirEdicion(PantallaDetalle actividad) {
        actividad.findViewById(R.id.fab).performClick();
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void editarGuardaApodoYColor_campoVacioMantieneApodo() {
        Rocket rocket = crearRocket("Viaje", 2);
        PantallaDetalle actividad = abrir(rocket);

        AlertDialog dialogo = abrirEdicion(actividad);
        EditText nombre = dialogo.findViewById(R.id.nombre_dialogo);
        assertEquals("Viaje", nombre.getText().toString());
        // The stored color 2 preselects the second radio button, since the button index is the
        // color minus one.
        assertTrue(((RadioButton) dialogo.findViewById(R.id.radioBtn2)).isChecked());
        nombre.setText("Vacaciones");
        ((RadioButton) dialogo.findViewById(R.id.radioBtn4)).setChecked(true);
        pulsar(dialogo, AlertDialog.BUTTON_POSITIVE);

        Rocket guardado = bd().obtenerRocketDB(rocket.obtenerID());
        assertEquals("Vacaciones", guardado.obtenerApodo());
        // radioBtn4 sits at loop index 3, so the saved color is 3 + 1 = 4.
        assertEquals(4, guardado.obtenerColor());
        assertEquals("Viaje", guardado.obtenerNombre());
        // Editing must leave the name, and so the id_name folder, unchanged.
        assertTrue(carpeta(rocket).isDirectory());

        // Each fab click builds a new dialog that reads current values from the database.
        dialogo = abrirEdicion(actividad);
        ((EditText) dialogo.findViewById(R.id.nombre_dialogo)).setText("");
        ((RadioButton) dialogo.findViewById(R.id.radioBtn1)).setChecked(true);
        pulsar(dialogo, AlertDialog.BUTTON_POSITIVE);
        guardado = bd().obtenerRocketDB(rocket.obtenerID());
        // The empty field keeps the previous nickname, now Vacaciones, while the color still
        // changes to 1.
        assertEquals("Vacaciones", guardado.obtenerApodo());
        assertEquals(1, guardado.obtenerColor());
    }
}
