package box.punchmeter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GolpeTest {

	@Test
	public void fuerzaUsaElPesoEnteroSobreQuinceYVelocidadElCoeficiente() {
		Golpe golpe = new Golpe(null, "Juan", 20f, true, 74, false, 0, Golpe.VELOCIDAD_LENTA);
		assertEquals(80f, golpe.getFuerza(), 0f);
		assertEquals(12.0, golpe.getVelocidadMaxima(), 0.0001);
		assertEquals(0f, new Golpe(null, "Bob", 20f, true, 14, false, 0, 1f).getFuerza(), 0f);
		assertEquals("Pow: 80.0 N\nVel: 12.0 Km/h\nAce: 20.0 m/s*s", golpe.dameInformeDelGolpe());
	}
}
