package tw.app.unagi;

import org.junit.Test;

/**
 * Starts the game and plays the steps of -Dsteps, separated by ";": "tap x y" and
 * "drag x1 y1 x2 y2" (game coordinates), "wait ms", "restart", "shot file.png". Prints the save data after each step.
 * Not part of the plain test run: mvn test -Dtest=Launcher -Dsteps="..."
 */
public class Launcher extends Play {
	@Test
	public void run() throws Exception {
		System.out.println("start: " + state());
		for (String step : System.getProperty("steps", "").split(";")) {
			String[] w = step.trim().split("\\s+");
			switch (w[0]) {
				case "tap": tap(Integer.parseInt(w[1]), Integer.parseInt(w[2])); break;
				case "drag": drag(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4])); break;
				case "wait": waitMs(Long.parseLong(w[1])); break;
				case "restart": restart(); break;
				case "shot": shot(w[1]); break;
				default: continue;
			}
			System.out.println(step.trim() + ": " + state());
		}
	}
}
