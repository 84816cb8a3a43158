/*
 * Tests a falling-flowers Processing sketch by setting its mouse fields, calling its handlers
 * directly, and reading pixels back from an off-screen Java2D buffer. Each test gets a fresh
 * sketch from start() and adds flowers through click(). It then sets flower fields such as rate,
 * renders one draw() with frame(), and checks positions, sizes, audio gain and colors. The Minim
 * audio is stopped after each test.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import processing.awt.PGraphicsJava2D;
import processing.core.PApplet;

// Runs the sketch headless as Processing calls it: setup(), then draw() on a Java2D graphics.
public class flowersFallingTest {

	flowersFalling sketch;

	@BeforeEach
	public void start() {
		sketch = new flowersFalling();
		sketch.sketchPath();
		sketch.setup();
		PGraphicsJava2D g = new PGraphicsJava2D();
		g.setParent(sketch);
		// A non-primary buffer renders off-screen, so beginDraw() and endDraw() need no window.
		g.setPrimary(false);
		// The tests use this 1600 by 1000 size, for example the bottom edge that the wrap test
		// crosses.
		g.setSize(1600, 1000);
		// Replacing g sends the sketch's drawing and get() calls to this buffer.
		sketch.g = g;
	}

	@AfterEach
	public void quit() {
		sketch.minim.stop();
	}

	void mouse(int x, int y) {
		sketch.mouseX = x;
		sketch.mouseY = y;
	}

	flowersFalling.DrawFlowers click(int x, int y) {
		mouse(x, y);
		sketch.mousePressed();
		// Relies on mousePressed() appending the new flower at the end of flowarray.
		return sketch.flowarray[sketch.flowarray.length - 1];
	}

	void frame() {
		sketch.g.beginDraw();
		sketch.draw();
		sketch.g.endDraw();
	}

	@Test
	public void frameDrawsBackgroundAndRings() {
		mouse(800, 500);
		// The far ring pixel at 1200,500 stays pink while sphereScale is 0 and changes once it is
		// 1.
		sketch.sphereScale = 0;
		frame();
		int pink = sketch.color(238, 131, 234);
		assertEquals(pink, sketch.g.get(5, 5));
		assertEquals(pink, sketch.g.get(1200, 500));
		assertNotEquals(pink, sketch.g.get(850, 500), "blue rings");
		sketch.sphereScale = 1;
		frame();
		assertNotEquals(pink, sketch.g.get(1200, 500), "flickering rings");
	}

	@Test
	public void clickAddsFlowerWithBellUpToForty() {
		flowersFalling.DrawFlowers flower = click(300, 400);
		assertEquals(1, sketch.flowarray.length);
		assertEquals(300, flower.x);
		assertEquals(400, flower.y);
		assertTrue(flower.player.isLooping());
		assertTrue(flower.flowerNumber >= 1 && flower.flowerNumber <= 5);
		// A rate of 0 holds the flower near 300,400, so the 60 by 60 window around the click must
		// show white for every picture from 1 to 5.
		flower.rate = 0;
		for (int flowerNumber = 1; flowerNumber <= 5; flowerNumber++) {
			flower.flowerNumber = flowerNumber;
			frame();
			boolean white = false;
			for (int x = 270; x < 330; x++) {
				for (int y = 370; y < 430; y++) {
					white |= sketch.g.get(x, y) == sketch.color(255);
				}
			}
			assertTrue(white, "picture " + flowerNumber);
		}

		// 39 entries plus one click reach the limit of 40, and the next click adds nothing.
		sketch.flowarray = new flowersFalling.DrawFlowers[39];
		Arrays.fill(sketch.flowarray, flower);
		click(300, 400);
		assertEquals(40, sketch.flowarray.length);
		click(300, 400);
		assertEquals(40, sketch.flowarray.length);
	}

	@Test
	public void flowerFallsSpinsAndWraps() {
		flowersFalling.DrawFlowers flower = click(300, 400);
		mouse(1500, 100);
		flower.rate = 3;
		frame();
		// The flower moves down by the rate set just before: 400 + 3 = 403.
		assertEquals(403, flower.y, 0.001);
		assertEquals(0.15f, flower.inc, 0.001);

		flower.y = 1026;
		flower.rate = 4;
		frame();
		// 1026 + 4 = 1030 falls past the 1000-pixel height, so the flower wraps to -30.
		assertEquals(-30, flower.y, 0.001);
	}

	@Test
	public void cursorDistanceSetsSizeRateGainAndRotation() {
		flowersFalling.DrawFlowers near = click(800, 500);
		flowersFalling.DrawFlowers far = click(1100, 500);
		near.rate = 0;
		far.rate = 0;
		mouse(800, 500);
		frame();
		assertEquals(0, near.rate);
		assertTrue(near.big > far.big);
		// far is 300 pixels from the cursor, giving rate 1.3^4 ≈ 2.856 and gain -10 × 1.856 ≈
		// -18.56.
		assertEquals(PApplet.pow(1.3f, 4), far.rate, 0.001);
		assertEquals(-10 * (far.rate - 1), far.player.getGain(), 0.01);

		// One cursor in each quadrant around far checks that rotation points from the flower
		// toward the cursor.
		int[][] cursors = { { 1300, 200 }, { 900, 200 }, { 900, 800 }, { 1300, 800 } };
		for (int[] c : cursors) {
			mouse(c[0], c[1]);
			frame();
			float dx = c[0] - far.x;
			float dy = c[1] - far.y;
			float dis = PApplet.sqrt(dx * dx + dy * dy);
			assertEquals(dx / dis, PApplet.cos(far.rotation), 0.001);
			assertEquals(dy / dis, PApplet.sin(far.rotation), 0.001);
		}
	}

	@Test
	public void buttonsDrawFlowersInOrPushThemOut() {
		flowersFalling.DrawFlowers belowRight = click(1000, 700);
		flowersFalling.DrawFlowers aboveLeft = click(600, 300);
		mouse(800, 500);
		// A left press pulls x 3 pixels toward the cursor and drives sphereScale negative; a right
		// press reverses both.
		sketch.mousePressed = true;
		sketch.mouseButton = PApplet.LEFT;
		belowRight.rate = 0;
		frame();
		assertEquals(997, belowRight.x);
		assertTrue(belowRight.y < 700);
		assertEquals(603, aboveLeft.x);
		assertTrue(sketch.sphereScale < 0);

		float y = belowRight.y;
		belowRight.rate = 0;
		sketch.mouseButton = PApplet.RIGHT;
		frame();
		assertEquals(1000, belowRight.x);
		assertEquals(y + 4, belowRight.y, 0.001);
		assertEquals(600, aboveLeft.x);
		assertTrue(sketch.sphereScale > 0);
	}

	@Test
	public void closeFlowersStepApart() {
		// first and second are 8 pixels apart and each step 1 pixel away from the other; apart is
		// 16 pixels away and stays put.
		flowersFalling.DrawFlowers first = click(100, 500);
		flowersFalling.DrawFlowers second = click(108, 500);
		flowersFalling.DrawFlowers apart = click(99, 516);
		first.rate = 0;
		second.rate = 0;
		apart.rate = 0;
		mouse(1500, 100);
		frame();
		assertEquals(99, first.x);
		assertEquals(109, second.x);
		assertEquals(516, apart.y, 0.001);
		assertEquals(500, first.y, 0.001);
	}
}
