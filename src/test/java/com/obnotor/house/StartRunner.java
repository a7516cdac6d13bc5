package com.obnotor.house;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * The README's start: runs {@link StartScreens} outside surefire, which starts the API stand-in, launches the
 * manifest's launcher activity under Robolectric and prints the screens it shows.
 */
public class StartRunner {

	public static void main(String[] args) {
		Result result = new JUnitCore().run(StartScreens.class);
		result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
