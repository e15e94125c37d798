package example;

import com.ralletor.baseapp.BackgroundModule;
import com.ralletor.baseapp.BaseModuleEvent;

/** A background module: no desktop; logs the events it hears. */
public class EventLogModule extends BackgroundModule {

	public String getId() {
		return "EventLog";
	}

	public void onLoad() {
	}

	public void onAfterLoad() {
	}

	public void onUnLoad() {
	}

	public void eventFired(BaseModuleEvent event) {
		getLogger().info("Event: " + event);
	}
}
