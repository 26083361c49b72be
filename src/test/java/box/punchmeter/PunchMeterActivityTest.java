/*
 * Launch tests with no shared reset. The first checks the list, the saved record row and the help
 * dialog shown on start. The second finds GraphView's thread by its stack and checks that
 * destroying the activity ends it.
 */
package box.punchmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as the launcher does; this class alone is the README's start command. */
@RunWith(RobolectricTestRunner.class)
public class PunchMeterActivityTest {

	@Test
	public void arrancaConFamososRecordYAyuda() {
		Pruebas.guardarRecord(20f, "Ana");

		PunchMeterActivity activity = Robolectric.buildActivity(PunchMeterActivity.class).setup().get();

		// 21 famous rows plus the saved record.
		assertEquals(22, PunchMeterActivity.lista.getAdapter().getCount());
		assertEquals("Mike Tyson", Pruebas.texto(0, R.id.personaje));
		assertEquals("359.14 N", Pruebas.texto(0, R.id.valor));
		int record = Pruebas.buscar(activity.getString(R.string.tu_record) + " Ana");
		assertEquals("90Kg", Pruebas.texto(record, R.id.peso));

		assertTrue(Pruebas.dialogo().isShowing());
		assertEquals(activity.getString(R.string.alert_mensage), shadowOf(Pruebas.dialogo()).getMessage().toString());
	}

	/**
	 * Treats any thread with GraphView.run on its stack as a graph thread.
	 */
	private static Set<Thread> hilosDeGrafica() {
		Set<Thread> hilos = new HashSet<>();
		for (Thread hilo : Thread.getAllStackTraces().keySet())
			for (StackTraceElement marco : hilo.getStackTrace())
				if (marco.toString().contains("GraphView.run"))
					hilos.add(hilo);
		return hilos;
	}

	@Test
	public void cerrarTerminaElHiloDeLaGrafica() throws InterruptedException {
		// Takes a snapshot first, so graph threads left by earlier activities in the same JVM are
		// not counted.
		Set<Thread> antes = hilosDeGrafica();
		ActivityController<PunchMeterActivity> controller = Robolectric.buildActivity(PunchMeterActivity.class).setup();
		Set<Thread> nuevos = hilosDeGrafica();
		nuevos.removeAll(antes);
		assertEquals(1, nuevos.size());

		controller.pause().stop().destroy();
		Thread hilo = nuevos.iterator().next();
		// Allows the thread up to 2 s to end after destroy.
		hilo.join(2000);
		assertFalse(hilo.isAlive());
	}
}
