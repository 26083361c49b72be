/*
 * Checks Golpe's arithmetic: force is acceleration times weight over 15, so 20 × 74 / 15 = 98.6667
 * N, and the report shows it as 98.666, cut rather than rounded.
 */
package box.punchmeter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GolpeTest {

	@Test
	public void fuerzaUsaUnQuinceavoDelPesoYVelocidadElCoeficiente() {
		Golpe golpe = new Golpe(null, "Juan", 20f, true, 74, false, 0, Golpe.VELOCIDAD_LENTA);
		assertEquals(98.6667f, golpe.getFuerza(), 0.0001f);
		assertEquals(12.0, golpe.getVelocidadMaxima(), 0.0001);
		assertEquals(18.6667f, new Golpe(null, "Bob", 20f, true, 14, false, 0, 1f).getFuerza(), 0.0001f);
		assertEquals("Pow: 98.666 N\nVel: 12.0 Km/h\nAce: 20.0 m/s*s", golpe.dameInformeDelGolpe());
	}
}
