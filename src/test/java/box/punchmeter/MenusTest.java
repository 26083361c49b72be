/*
 * Robolectric tests of the options menu and the back button, selecting menu items by index. Item 0
 * is help, 1 weight, 2 rating, 4 sort, 5 delete record and 6 delete punches. Each test launches
 * through Pruebas and reads the list rows and the latest dialog to check the result. Deletions are
 * checked against preferences by relaunching. Tests that punch leave an activity behind for the
 * @After reset.
 */
package box.punchmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MenusTest {

	@After
	public void desarmar() {
		Pruebas.desarmar();
	}

	private static int filas() {
		return PunchMeterActivity.lista.getAdapter().getCount();
	}

	@Test
	public void ayudaNoSeMuestraMasYElMenuInfoLaMuestra() {
		PunchMeterActivity activity = Pruebas.arrancar();
		// The help dialog opens by itself on the first launch.
		assertEquals(activity.getString(R.string.alert_info), shadowOf(Pruebas.dialogo()).getTitle().toString());
		// The negative button turns the automatic help off.
		Pruebas.pulsar(AlertDialog.BUTTON_NEGATIVE);
		int mostrados = ShadowDialog.getShownDialogs().size();

		PunchMeterActivity otra = Pruebas.arrancar();
		// A second launch shows no new dialog, so that choice was saved.
		assertEquals(mostrados, ShadowDialog.getShownDialogs().size());
		shadowOf(otra).clickMenuItem(0);
		assertEquals(mostrados + 1, ShadowDialog.getShownDialogs().size());
		assertEquals(activity.getString(R.string.alert_mensage), shadowOf(Pruebas.dialogo()).getMessage().toString());
	}

	@Test
	public void pesoEnKilosYLibrasLlegaAlGolpe() throws InterruptedException {
		PunchMeterActivity activity = Pruebas.arrancar();
		shadowOf(activity).clickMenuItem(1);
		assertEquals(View.VISIBLE, activity.contenedor.getVisibility());
		assertEquals(View.GONE, PunchMeterActivity.lista.getVisibility());
		assertEquals(View.GONE, activity.botonGolpe.getVisibility());
		SeekBar peso = activity.findViewById(R.id.seekBar1);
		TextView indicador = activity.findViewById(R.id.indicadorPeso);
		RadioButton kilos = activity.findViewById(R.id.radioButtonKilos);
		RadioButton libras = activity.findViewById(R.id.radioButtonLibras);
		// Dragging only moves the indicator: the unit switches below show the stored 80 kg, not
		// 90.
		peso.setProgress(90);
		assertEquals("90Kg", indicador.getText().toString());

		libras.performClick();
		assertFalse(kilos.isChecked());
		// In pounds the maximum is 200 kg × 2.2 = 440 and 80 kg shows as 176 lb.
		assertEquals(440, peso.getMax());
		assertEquals("176lb", indicador.getText().toString());
		kilos.performClick();
		assertFalse(libras.isChecked());
		assertEquals(200, peso.getMax());
		assertEquals("80Kg", indicador.getText().toString());
		libras.performClick();
		// 175 / 2.2 = 79.5, cut to 79 kg.
		peso.setProgress(175);
		// The ready button saves the weight, hides the panel and shows the list again.
		activity.botonListo.performClick();
		assertEquals(View.VISIBLE, PunchMeterActivity.lista.getVisibility());
		assertEquals(View.GONE, activity.contenedor.getVisibility());

		Pruebas.golpear(activity);
		int fila = Pruebas.buscar(activity.getString(R.string.tu_record) + " Player 1");
		// The weight set in pounds reaches the punch's record row in kilograms.
		assertEquals("79Kg", Pruebas.texto(fila, R.id.peso));
	}

	@Test
	public void ordenarPorCadaValorYPesoMuestraElOrdenAnterior() {
		PunchMeterActivity activity = Pruebas.arrancar();
		// Item 4 opens the sort dialog; option 3 sorts by speed, 2 by weight and 0 by
		// acceleration.
		shadowOf(activity).clickMenuItem(4);
		assertEquals(activity.getString(R.string.orden_velocidad), shadowOf(Pruebas.dialogo()).getItems()[3].toString());
		shadowOf(Pruebas.dialogo()).clickOnItem(3);
		assertEquals("Bruce Lee", Pruebas.texto(0, R.id.personaje));
		assertEquals("48.236 Km/h", Pruebas.texto(0, R.id.valor));

		shadowOf(activity).clickMenuItem(4);
		shadowOf(Pruebas.dialogo()).clickOnItem(2);
		assertEquals("The Rock", Pruebas.texto(0, R.id.personaje));
		// Sorting by weight keeps showing the previous sort's value column, speed here.
		assertEquals("25.396 Km/h", Pruebas.texto(0, R.id.valor));
		// Same weight, 95 kg: the input order stays.
		assertTrue(Pruebas.buscar("Mohamed Ali") < Pruebas.buscar("Vin Disel"));

		shadowOf(activity).clickMenuItem(4);
		shadowOf(Pruebas.dialogo()).clickOnItem(0);
		assertEquals("Mike Tyson", Pruebas.texto(0, R.id.personaje));
		// The value column follows the sort: acceleration now, in m/s*s.
		assertEquals("53.872 m/s*s", Pruebas.texto(0, R.id.valor));
	}

	@Test
	public void filaMuestraElInformeDelGolpe() {
		Pruebas.arrancar();
		// Clicking a row opens a dialog titled with its name and icon, whose message is the punch
		// report.
		PunchMeterActivity.lista.performItemClick(Pruebas.fila(0), 0, 0);
		assertEquals("Mike Tyson", shadowOf(Pruebas.dialogo()).getTitle().toString());
		assertEquals(R.drawable.tyson, shadowOf(Pruebas.dialogo()).getIconId());
		assertEquals("Pow: 359.14 N\nVel: 47.534 Km/h\nAce: 53.872 m/s*s", shadowOf(Pruebas.dialogo()).getMessage().toString());
	}

	@Test
	public void borrarRecordPreguntaYNoVuelve() {
		Pruebas.guardarRecord(20f, "Ana");
		PunchMeterActivity activity = Pruebas.arrancar();
		shadowOf(activity).clickMenuItem(5);
		Pruebas.pulsar(AlertDialog.BUTTON_NEGATIVE);
		// Cancelling keeps all 22 rows.
		assertEquals(22, filas());
		shadowOf(activity).clickMenuItem(5);
		Pruebas.pulsar(AlertDialog.BUTTON_POSITIVE);
		// Confirming removes the record row: 22 becomes 21.
		assertEquals(21, filas());
		assertEquals(-1, Pruebas.buscar(activity.getString(R.string.tu_record) + " Ana"));

		Pruebas.arrancar();
		// The deletion reaches preferences, so a relaunch still shows 21 rows.
		assertEquals(21, filas());
	}

	@Test
	public void golpeMenorNoEsRecordYBorrarGolpesLoQuita() throws InterruptedException {
		// A record of 60 m/s*s, so the 30 peak is not a new record.
		Pruebas.guardarRecord(60f, "Ana");
		PunchMeterActivity activity = Pruebas.arrancar();
		Pruebas.golpear(activity);
		// 21 famous rows, Ana's record and the last punch labelled ultimo.
		assertEquals(23, filas());
		assertTrue(Pruebas.buscar(activity.getString(R.string.ultimo) + " Player 1") >= 0);
		assertTrue(Pruebas.buscar(activity.getString(R.string.tu_record) + " Ana") >= 0);
		assertEquals(60f, activity.getSharedPreferences("RECORD_PUNCH", 0).getFloat("record_punch", 0), 0f);

		// Item 6 deletes punches and removes only the last-punch row, not the record.
		shadowOf(activity).clickMenuItem(6);
		Pruebas.pulsar(AlertDialog.BUTTON_POSITIVE);
		assertEquals(22, filas());
		assertEquals(-1, Pruebas.buscar(activity.getString(R.string.ultimo) + " Player 1"));
		assertTrue(Pruebas.buscar(activity.getString(R.string.tu_record) + " Ana") >= 0);
	}

	@Test
	public void calificarAbreLaPaginaDeLaTienda() {
		PunchMeterActivity activity = Pruebas.arrancar();
		// Item 2 starts an ACTION_VIEW intent for the app's store page.
		shadowOf(activity).clickMenuItem(2);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=box.punchmeter", intent.getDataString());
	}

	@Test
	public void atrasPreguntaAntesDeSalirYPideElAnuncio() {
		PunchMeterActivity activity = Pruebas.arrancar();
		activity.onBackPressed();
		assertEquals(activity.getString(R.string.alert_salir), shadowOf(Pruebas.dialogo()).getMessage().toString());
		// The negative button keeps the activity open.
		Pruebas.pulsar(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		Pruebas.pulsar(AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		// Counts the smart-wall ad requests that AirPlay logged during this test.
		int anuncios = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AirPlay"))
			if (item.msg.contains("smart wall"))
				anuncios++;
		assertEquals(2, anuncios);
	}
}
