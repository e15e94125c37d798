/*
 * Checks event delivery with three events from A: one aimed at B, one broadcast, and one aimed at
 * the background module by class name. The global listener hears all three in firing order. B
 * hears the first two, Background hears the last two, and the sender A hears none.
 */
package com.ralletor.baseapp;

import static com.ralletor.baseapp.AppFixture.module;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Module events reach their target only, or every module but the sender, in firing order. */
public class EventsTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void deliversEventsToTheirTargetsInOrder() throws Exception {
		AppFixture.start(dir, "<modules>" + module("A", TestModules.A.class, "initial=\"true\"")
				+ module("B", TestModules.B.class, "") + module("Back", TestModules.Background.class, "") + "</modules>");
		List<Object> heard = new CopyOnWriteArrayList<Object>();
		BaseApplication.addEventListener(e -> heard.add(e.getData()));
		BaseModule a = BaseApplication.getModule("A");
		TestModules.log.clear();

		BaseApplication.fireBaseModuleEvent(new BaseModuleEvent(a, "1", BaseApplication.getModule("B")));
		BaseApplication.fireBaseModuleEvent(new BaseModuleEvent(a, "2"));
		BaseApplication.fireBaseModuleEvent(new BaseModuleEvent(a, "3", TestModules.Background.class.getName()));
		// Delivery is not synchronous, so the test polls up to 100 times at 20 ms for the three
		// events. It then waits a further 100 ms so the module log can catch up.
		for (int i = 0; i < 100 && heard.size() < 3; i++) Thread.sleep(20);
		Thread.sleep(100);

		assertEquals(Arrays.asList("1", "2", "3"), heard);
		assertEquals(Arrays.asList("B got 1", "B got 2", "Background got 2", "Background got 3"), TestModules.log);
	}
}
