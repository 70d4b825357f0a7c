/*
 * Checks AdministradorBD directly on the Robolectric application: rockets are inserted, counted,
 * updated and read back. Deleting one resource leaves the others, and deleting a rocket takes its
 * resources with it. The opening count of zero asserts that each test starts from an empty
 * database.
 */
package org.synera.arias.rockets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdministradorBDTest extends PruebaRockets {

    @Test
    public void rocketsSeGuardanLeenYActualizanSinCambiarElNombre() {
        AdministradorBD db = bd();
        assertEquals(0, db.contarRockets());
        long id = db.insertarRocketDB(new Rocket("Viaje", 2));
        db.insertarRocketDB(new Rocket("Casa", 1));
        assertEquals(2, db.contarRockets());

        db.actualizarRocketDB(id, "Vacaciones", 3);
        Rocket r = db.obtenerRocketDB(id);
        assertEquals(id, r.obtenerID());
        // The update changes the nickname and color, but the name stays the one given at insert.
        assertEquals("Viaje", r.obtenerNombre());
        assertEquals("Vacaciones", r.obtenerApodo());
        assertEquals(3, r.obtenerColor());
        // Index 1 is the second rocket inserted, so the list is expected in insertion order.
        assertEquals("Casa", db.obtenerRockets().get(1).obtenerApodo());
    }

    @Test
    public void eliminarRocketSeLlevaSusRecursos_yUnRecursoSeEliminaSolo() {
        AdministradorBD db = bd();
        long uno = db.insertarRocketDB(new Rocket("Uno", 1));
        long dos = db.insertarRocketDB(new Rocket("Dos", 1));
        long nota = db.insertarRecursoDB(new Recurso(uno, "TXT", "nota"), uno);
        db.insertarRecursoDB(new Recurso(uno, "/ruta", "PDF", 9, "a.pdf"), uno);
        db.insertarRecursoDB(new Recurso(dos, "LNK", "http://x"), dos);

        assertTrue(db.elminarRecursoDB(nota));
        assertEquals(1, db.obtenerRecursos(uno).size());
        assertEquals("a.pdf", db.obtenerRecursos(uno).get(0).obtenerNombre());

        assertTrue(db.elminarRocketDB(uno));
        assertEquals(1, db.contarRockets());
        assertEquals(0, db.obtenerRecursos(uno).size());
        // A deleted id is expected to come back as a Rocket with id 0, not as null.
        assertEquals(0, db.obtenerRocketDB(uno).obtenerID());
        assertEquals(1, db.obtenerRecursos(dos).size());
    }
}
