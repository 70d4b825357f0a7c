/*
 * Drives PantallaPrincipal under Robolectric: the first-launch welcome and storage permission, the
 * create dialog, deleting a rocket with its files, opening the detail screen, row colors and
 * icons, and reloading the list when the screen returns. Tests seed the database and folders
 * through PruebaRockets helpers, start the activity, click views or dialog buttons, and then
 * assert on views, the database, the file system and the next started Intent.
 */
package org.synera.arias.rockets;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PantallaPrincipalTest extends PruebaRockets {

    /**
     * The launcher intent plus setup() and idle() lets dialogs and list loading posted during
     * startup run before assertions.
     */
    private PantallaPrincipal iniciar() {
        PantallaPrincipal actividad = Robolectric.buildActivity(PantallaPrincipal.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        idle();
        return actividad;
    }

    private String consejo(PantallaPrincipal actividad) {
        return ((TextView) actividad.findViewById(R.id.textoInicial)).getText().toString();
    }

    private ListView lista(PantallaPrincipal actividad) {
        return actividad.findViewById(R.id.lista);
    }

    /**
     * Opens the create dialog through the fab and fills in the name and color; the caller decides
     * which button to press.
     */
    private AlertDialog abrirDialogoCrear(PantallaPrincipal actividad, String nombre, int radioBtn) {
        actividad.findViewById(R.id.fab).performClick();
        idle();
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialogo.findViewById(R.id.nombre_dialogo)).setText(nombre);
        ((RadioButton) dialogo.findViewById(radioBtn)).setChecked(true);
        return dialogo;
    }

    @Test
    public void primerInicioMuestraBienvenidaYPidePermiso_despuesNada() {
        PantallaPrincipal primera = iniciar();
        AlertDialog bienvenida = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Bienvenido", shadowOf(bienvenida).getTitle().toString());
        assertTrue(bienvenida.isShowing());
        assertEquals("Crea tu primer Rocket presionando el botón +", consejo(primera));
        // With the permission not yet granted, the first start requests WRITE_EXTERNAL_STORAGE.
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(primera).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(primera.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        PantallaPrincipal segunda = iniciar();
        // Once the permission is granted, a second start shows no new dialog, so the latest one is
        // still the first welcome; the hint is empty and no permission is requested.
        assertSame(bienvenida, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("", consejo(segunda));
        assertNull(shadowOf(segunda).getLastRequestedPermission());
    }

    @Test
    public void crearRocketGuardaCreaCarpetaYLoMuestra() {
        PantallaPrincipal actividad = iniciar();
        AlertDialog dialogo = abrirDialogoCrear(actividad, "Viaje", R.id.radioBtn3);
        pulsar(dialogo, AlertDialog.BUTTON_POSITIVE);

        Rocket rocket = bd().obtenerRockets().get(0);
        assertEquals("Viaje", rocket.obtenerNombre());
        assertEquals("Viaje", rocket.obtenerApodo());
        assertEquals(3, rocket.obtenerColor());
        // The folder is expected at id_name under the app's external Documents directory, as
        // carpeta builds it.
        assertTrue(carpeta(rocket).isDirectory());
        assertEquals("Viaje", ((TextView) fila(lista(actividad), 0).findViewById(R.id.textoLista)).getText().toString());
        assertEquals("Rocket creado.", textoSnack(actividad));
        assertEquals("", consejo(actividad));
    }

    @Test
    public void nombreVacioDaRocket_yCancelarNoGuarda() {
        PantallaPrincipal actividad = iniciar();
        // An empty name gives the default Rocket for both the name and the nickname.
        pulsar(abrirDialogoCrear(actividad, "", R.id.radioBtn1), AlertDialog.BUTTON_POSITIVE);
        assertEquals("Rocket", bd().obtenerRockets().get(0).obtenerNombre());
        assertEquals("Rocket", bd().obtenerRockets().get(0).obtenerApodo());

        pulsar(abrirDialogoCrear(actividad, "Otro", R.id.radioBtn2), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, bd().contarRockets());
        // Cancelling still shows a Snackbar, with the not-created message.
        assertEquals("Rocket no creado.", textoSnack(actividad));
    }

    @Test
    public void eliminarRocketBorraArchivosCarpetaRecursosYFila_cancelarNo() throws Exception {
        Rocket rocket = crearRocket("Fotos", 1);
        File copia = copiaEn(rocket, "foto.png");
        // The resource points at the rocket folder, so deleting the rocket must remove this copy
        // and then the folder itself.
        Recurso recurso = new Recurso(rocket.obtenerID(), copia.getParent(), "IMG", 3, "foto.png");
        bd().insertarRecursoDB(recurso, rocket.obtenerID());
        bd().insertarRecursoDB(new Recurso(rocket.obtenerID(), "TXT", "una nota"), rocket.obtenerID());
        PantallaPrincipal actividad = iniciar();

        fila(lista(actividad), 0).findViewById(R.id.btnEliminar).performClick();
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Eliminar Rocket", shadowOf(dialogo).getTitle().toString());
        pulsar(dialogo, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, bd().contarRockets());
        assertTrue(copia.exists());

        fila(lista(actividad), 0).findViewById(R.id.btnEliminar).performClick();
        pulsar(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertFalse(copia.exists());
        assertFalse(carpeta(rocket).exists());
        assertEquals(0, bd().contarRockets());
        // The TXT resource, which has no file, must be gone from the database too.
        assertEquals(0, bd().obtenerRecursos(rocket.obtenerID()).size());
        assertEquals(0, lista(actividad).getAdapter().getCount());
    }

    @Test
    public void tocarNombreAbreDetalle() {
        Rocket rocket = crearRocket("Recetas", 2);
        PantallaPrincipal actividad = iniciar();
        // The click goes to the name text, not the whole row.
        fila(lista(actividad), 0).findViewById(R.id.textoLista).performClick();

        // getNextStartedActivity returns the Intent passed to startActivity, so its extras can be
        // compared with what PantallaDetalleTest sends.
        Intent abierto = shadowOf(actividad).getNextStartedActivity();
        assertEquals(PantallaDetalle.class.getName(), abierto.getComponent().getClassName());
        assertEquals(rocket.obtenerID(), abierto.getLongExtra("rocket_id", -1));
        assertEquals("Recetas", abierto.getStringExtra("rocket_nombre"));
    }

    private int icono(View fila, int id) {
        ImageView imagen = fila.findViewById(id);
        // Returns the resource id the drawable came from, or 0 when the ImageView has no image, so
        // empty slots compare against 0.
        return imagen.getDrawable() == null ? 0 : shadowOf(imagen.getDrawable()).getCreatedFromResId();
    }

    private int fondo(View fila) {
        // The row background is expected to be a plain ColorDrawable; the cast fails otherwise.
        return ((ColorDrawable) fila.getBackground()).getColor();
    }

    @Test
    public void filasMuestranColorEIconosDeLosPrimerosRecursos() {
        Rocket conRecursos = crearRocket("Mezcla", 2);
        long id = conRecursos.obtenerID();
        bd().insertarRecursoDB(new Recurso(id, "/r", "PDF", 1, "a.pdf"), id);
        bd().insertarRecursoDB(new Recurso(id, "LNK", "http://x"), id);
        // Four resources but three icon slots: the first two show the PDF and link icons, and the
        // third is expected to show R.mipmap.mas rather than the OTRO or IMG icon.
        bd().insertarRecursoDB(new Recurso(id, "/r", "OTRO", 1, "b.zip"), id);
        bd().insertarRecursoDB(new Recurso(id, "/r", "IMG", 1, "c.png"), id);
        // Color 7 is outside 1 to 3, and its row is expected to use color4.
        crearRocket("Vacio", 7);
        PantallaPrincipal actividad = iniciar();

        View primera = fila(lista(actividad), 0);
        assertEquals(R.mipmap.pdf, icono(primera, R.id.iv1));
        assertEquals(R.mipmap.link_icon, icono(primera, R.id.iv2));
        assertEquals(R.mipmap.mas, icono(primera, R.id.iv3));
        assertEquals(actividad.getColor(R.color.color2), fondo(primera));

        View segunda = fila(lista(actividad), 1);
        // A rocket with no resources leaves its icon slots empty.
        assertEquals(0, icono(segunda, R.id.iv1));
        assertEquals(0, icono(segunda, R.id.iv3));
        assertEquals(actividad.getColor(R.color.color4), fondo(segunda));
    }

    @Test
    public void volverALaPantallaRecargaLaLista() {
        // The controller keeps one activity instance across the lifecycle steps, so rockets
        // created while paused must appear after resume.
        ActivityController<PantallaPrincipal> control = Robolectric.buildActivity(PantallaPrincipal.class).setup();
        control.pause();
        crearRocket("Nuevo", 1);
        control.resume();
        assertEquals(1, lista(control.get()).getAdapter().getCount());

        // A rocket added while the activity is stopped must appear after restart.
        control.pause().stop();
        crearRocket("Otro", 1);
        control.restart();
        assertEquals(2, lista(control.get()).getAdapter().getCount());
    }
}
