/*
 * Robolectric tests that drive a punch from the list to the graph and back, and test the
 * player-name editor. Choosing a player opens the graph and hides the list. An accelerometer
 * reading below the threshold leaves the state unchanged, while a stronger one draws the result
 * and saves a new record to SharedPreferences. A touch on the graph returns to the list, and a
 * fresh launch shows that the record and the edited names persist. The app's state is static, so
 * every test resets through Pruebas.desarmar.
 */
package box.punchmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GolpearTest {

	@After
	public void desarmar() {
		Pruebas.desarmar();
	}

	/**
	 * Reads the row's background colour; the cast fails if that background is not a ColorDrawable.
	 */
	private static int color(int posicion) {
		return ((ColorDrawable) Pruebas.fila(posicion).findViewById(R.id.fondo).getBackground()).getColor();
	}

	@Test
	public void golpeMideGuardaElRecordYVuelveALaLista() throws InterruptedException {
		// A stored record of 20 m/s*s, so the 30 peak below beats it.
		Pruebas.guardarRecord(20f, "Ana");
		PunchMeterActivity activity = Pruebas.arrancar();
		activity.botonGolpe.performClick();
		assertEquals(activity.getString(R.string.seleccionar_jugador), shadowOf(Pruebas.dialogo()).getTitle().toString());
		// Item 1 is the second player, "Player 2", whose name the record row shows later.
		shadowOf(Pruebas.dialogo()).clickOnItem(1);
		View grafica = ((ViewGroup) activity.findViewById(R.id.contenedor2)).getChildAt(0);
		assertEquals(View.VISIBLE, grafica.getVisibility());
		assertEquals(View.GONE, PunchMeterActivity.lista.getVisibility());

		// 13 m/s*s stays under UMBRAL_GOLPE: no punch is launched.
		Pruebas.sacudir(activity, 3, 4, 12);
		// Gives GraphView's thread time to react, so the state still being ESTADO_GOLPEAR shows
		// the reading was ignored.
		Thread.sleep(800);
		assertEquals(PunchMeterActivity.ESTADO_GOLPEAR, PunchMeterActivity.estadoAplicacion);
		// Magnitudes of 17.3 and then 30 m/s*s; the drawn result and the saved record both hold
		// 30, the peak.
		Pruebas.sacudir(activity, 10, 10, 10);
		Pruebas.sacudir(activity, 0, 0, 30);
		Pruebas.esperarGolpe();
		Canvas lienzo = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		grafica.draw(lienzo);
		String textos = "";
		// Joins every drawn text with "|" so that a failing assertion prints all of them.
		for (int i = 0; i < shadowOf(lienzo).getTextHistoryCount(); i++)
			textos += shadowOf(lienzo).getDrawnTextEvent(i).text + "|";
		// 160.0 N is 30 × 80 kg / 15, with the default weight of 80 kg.
		assertTrue(textos, textos.contains("160.0N|") && textos.contains("30.0m/s*s|") && textos.contains("22.5Km/h|"));
		assertTrue(shadowOf(lienzo).getDescription().contains("drawable/new_record"));

		// A record row is labelled with the tu_record string, a space and the player's name.
		String nombre = activity.getString(R.string.tu_record) + " Player 2";
		int fila = Pruebas.buscar(nombre);
		assertEquals("160.0 N", Pruebas.texto(fila, R.id.valor));
		assertEquals("80Kg", Pruebas.texto(fila, R.id.peso));
		assertEquals(Color.GREEN, color(fila));
		// The earlier record's row stays, under the bare name "Ana" and in light gray.
		assertEquals(Color.LTGRAY, color(Pruebas.buscar("Ana")));
		SharedPreferences record = activity.getSharedPreferences("RECORD_PUNCH", 0);
		// The record saves the acceleration, 30, not the force.
		assertEquals(30f, record.getFloat("record_punch", 0), 0.001f);
		assertEquals("Player 2", activity.getSharedPreferences("NOMBRE_RECORD_PUNCH", 0).getString("record_nombre_punch", ""));

		// A single ACTION_DOWN at (1, 1) is enough to leave the graph.
		grafica.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(View.VISIBLE, PunchMeterActivity.lista.getVisibility());
		assertEquals(View.VISIBLE, activity.botonGolpe.getVisibility());
		assertEquals(View.GONE, grafica.getVisibility());

		Pruebas.arrancar();
		// 21 famous rows plus the record read back from preferences.
		assertEquals(22, PunchMeterActivity.lista.getAdapter().getCount());
		assertEquals("160.0 N", Pruebas.texto(Pruebas.buscar(nombre), R.id.valor));
	}

	@Test
	public void nombresEditadosSeGuardanYElVacioVuelveAlDeFabrica() {
		PunchMeterActivity activity = Pruebas.arrancar();
		activity.botonGolpe.performClick();
		// The positive button of the player picker opens the name editor.
		Pruebas.pulsar(AlertDialog.BUTTON_POSITIVE);
		// The editor's first child holds one EditText per player, so indexes 0, 2 and 7 are
		// players 1, 3 and 8.
		ViewGroup campos = (ViewGroup) ((ViewGroup) shadowOf(Pruebas.dialogo()).getView()).getChildAt(0);
		assertEquals("Player 1", ((EditText) campos.getChildAt(0)).getText().toString());
		((EditText) campos.getChildAt(0)).setText("  Juan ");
		((EditText) campos.getChildAt(2)).setText("   ");
		((EditText) campos.getChildAt(7)).setText("Eva");
		Pruebas.pulsar(AlertDialog.BUTTON_POSITIVE);
		// "  Juan " is trimmed, and the picker reopens with the edited names.
		assertEquals("Juan", shadowOf(Pruebas.dialogo()).getItems()[0].toString());
		assertEquals("Eva", shadowOf(Pruebas.dialogo()).getItems()[7].toString());

		Pruebas.arrancar().botonGolpe.performClick();
		CharSequence[] nombres = shadowOf(Pruebas.dialogo()).getItems();
		assertEquals("Juan", nombres[0].toString());
		// The blank name went back to its default.
		assertEquals("Player 3", nombres[2].toString());
		assertEquals("Eva", nombres[7].toString());
	}
}
