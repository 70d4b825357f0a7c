/*
 * Drives PantallaReceptora with share intents under Robolectric: plain text, a single stream,
 * several streams, a share without a stream, and the fab that creates a rocket. Each test builds
 * the intent, starts the activity and taps a rocket's name. It then checks the stored resources,
 * the copies in the rocket folder and that the activity is finishing.
 */
package org.synera.arias.rockets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PantallaReceptoraTest extends PruebaRockets {

    /** Abre la pantalla con el Intent de compartir y toca el Rocket de la fila indicada. */
    private PantallaReceptora compartir(Intent intent, int filaRocket) {
        // Nothing is stored until the row text is tapped, which is the step that saves the shared
        // content.
        PantallaReceptora actividad = Robolectric.buildActivity(PantallaReceptora.class, intent).setup().get();
        idle();
        ListView lista = actividad.findViewById(R.id.listaReceptora);
        fila(lista, filaRocket).findViewById(R.id.textoLista).performClick();
        return actividad;
    }

    private Intent texto(String texto) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, texto);
    }

    private Uri archivoCompartido(String nombre, int bytes) throws Exception {
        File archivo = new File(RuntimeEnvironment.getApplication().getCacheDir(), nombre);
        // Writes a file of the given length, filled with zeros, into the cache directory; only its
        // size and bytes are compared later.
        try (FileOutputStream salida = new FileOutputStream(archivo)) {
            salida.write(new byte[bytes]);
        }
        return Uri.fromFile(archivo);
    }

    private Intent uno(String tipo, Uri uri) {
        return new Intent(Intent.ACTION_SEND).setType(tipo).putExtra(Intent.EXTRA_STREAM, uri);
    }

    @Test
    public void textoGuardaTXT_yEnlaceLNK() {
        Rocket rocket = crearRocket("Notas", 1);
        PantallaReceptora actividad = compartir(texto("comprar pan"), 0);
        assertEquals("Seleccione Rocket:", ((Toolbar) actividad.findViewById(R.id.toolbar)).getTitle().toString());
        // After the tap the activity is expected to finish.
        assertTrue(actividad.isFinishing());
        compartir(texto("https://ejemplo.org"), 0);

        List<Recurso> recursos = bd().obtenerRecursos(rocket.obtenerID());
        // Plain text is stored as TXT and a URL as LNK, with the text itself as the name; the two
        // shares are appended in order.
        assertEquals("TXT", recursos.get(0).obtenerTipo());
        assertEquals("comprar pan", recursos.get(0).obtenerNombre());
        assertEquals("LNK", recursos.get(1).obtenerTipo());
        assertEquals("https://ejemplo.org", recursos.get(1).obtenerNombre());
    }

    @Test
    public void unaImagenSeCopiaEnLaCarpetaDelRocket() throws Exception {
        crearRocket("Otro", 2);
        Rocket rocket = crearRocket("Fotos", 1);
        Uri uri = archivoCompartido("playa.jpg", 3000);
        // Row 1 is Fotos, because Otro was created first and rows follow insertion order.
        PantallaReceptora actividad = compartir(uno("image/jpeg", uri), 1);

        File copia = new File(carpeta(rocket), "playa.jpg");
        // The copy must match the source byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(uri.getPath()).toPath()), Files.readAllBytes(copia.toPath()));
        Recurso recurso = bd().obtenerRecursos(rocket.obtenerID()).get(0);
        assertEquals("IMG", recurso.obtenerTipo());
        assertEquals("playa.jpg", recurso.obtenerNombre());
        // The path is the rocket folder and the size is the source length, 3000.
        assertEquals(carpeta(rocket).getPath(), recurso.obtenerRuta());
        assertEquals(3000, recurso.obtenerTamanio());
        assertTrue(actividad.isFinishing());
    }

    @Test
    public void documentoTomaElTipoDeSuExtension() throws Exception {
        Rocket rocket = crearRocket("Trabajo", 3);
        // Informe.PDF is still classed PDF despite the uppercase extension, while datos.docx and
        // ab, which has no extension, are expected as OTRO.
        compartir(uno("application/pdf", archivoCompartido("Informe.PDF", 10)), 0);
        compartir(uno("application/octet-stream", archivoCompartido("datos.docx", 10)), 0);
        compartir(uno("application/octet-stream", archivoCompartido("ab", 1)), 0);

        List<Recurso> recursos = bd().obtenerRecursos(rocket.obtenerID());
        assertEquals("PDF", recursos.get(0).obtenerTipo());
        assertEquals("OTRO", recursos.get(1).obtenerTipo());
        assertEquals("OTRO", recursos.get(2).obtenerTipo());
        assertTrue(new File(carpeta(rocket), "Informe.PDF").exists());
        assertTrue(new File(carpeta(rocket), "datos.docx").exists());
    }

    @Test
    public void variasImagenesSeCopianTodas() throws Exception {
        Rocket rocket = crearRocket("Album", 4);
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(archivoCompartido("a.png", 5));
        uris.add(archivoCompartido("b.png", 7));
        // ACTION_SEND_MULTIPLE carries the Uris as a parcelable ArrayList under EXTRA_STREAM;
        // every one must be copied and stored.
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        PantallaReceptora actividad = compartir(intent, 0);

        List<Recurso> recursos = bd().obtenerRecursos(rocket.obtenerID());
        assertEquals(2, recursos.size());
        assertEquals("a.png", recursos.get(0).obtenerNombre());
        assertEquals("IMG", recursos.get(1).obtenerTipo());
        // b.png's stored size is its 7 bytes, matching the length of the copied file.
        assertEquals(7, recursos.get(1).obtenerTamanio());
        assertEquals(7, new File(carpeta(rocket), "b.png").length());
        assertTrue(actividad.isFinishing());
    }

    @Test
    public void botonMasCreaUnRocketQueLuegoSeElige() {
        // No rocket exists yet, so one is created through the fab dialog and only then tapped.
        PantallaReceptora actividad = Robolectric.buildActivity(PantallaReceptora.class, texto("idea")).setup().get();
        actividad.findViewById(R.id.fab).performClick();
        idle();
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialogo.findViewById(R.id.nombre_dialogo)).setText("Ideas");
        pulsar(dialogo, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Rocket creado.", textoSnack(actividad));

        Rocket rocket = bd().obtenerRockets().get(0);
        assertTrue(carpeta(rocket).isDirectory());
        ListView lista = actividad.findViewById(R.id.listaReceptora);
        fila(lista, 0).findViewById(R.id.textoLista).performClick();
        // The text from the original share intent is saved into the rocket created in the dialog.
        assertEquals("idea", bd().obtenerRecursos(rocket.obtenerID()).get(0).obtenerNombre());
    }

    @Test
    public void compartirSinArchivoNoGuardaNada() {
        Rocket rocket = crearRocket("Fotos", 1);
        // Intents with a type but no stream extra must store nothing, and the activity still
        // finishes.
        PantallaReceptora actividad = compartir(new Intent(Intent.ACTION_SEND).setType("image/png"), 0);
        compartir(new Intent(Intent.ACTION_SEND).setType("video/mp4"), 0);
        assertEquals(0, bd().obtenerRecursos(rocket.obtenerID()).size());
        assertTrue(actividad.isFinishing());
    }
}
