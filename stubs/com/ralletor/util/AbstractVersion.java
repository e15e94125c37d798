// Stand-in for the maker's utility library (com.ralletor.util is not served anywhere):
// the version of a product (version, update, build phase, build number, release date, developers).
package com.ralletor.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class AbstractVersion {

	/** The phase of development a build belongs to. */
	public enum BuildPhase {
		BETA
	}

	private final int version;
	private final int update;
	private final BuildPhase phase;
	private final int build;
	private Date releaseDate;
	private String[] developers = new String[0];

	protected AbstractVersion(int version, int update, BuildPhase phase, int build) {
		this.version = version;
		this.update = update;
		this.phase = phase;
		this.build = build;
	}

	protected void setReleaseDate(Date releaseDate) {
		this.releaseDate = releaseDate;
	}

	protected void setDevelopersList(String[] developers) {
		this.developers = (developers == null) ? new String[0] : developers.clone();
	}

	/**
	 * @return e.g. "1.0 beta build 6 (2006-01-30)"; the date only when a release date is set
	 */
	public String getVersionString() {
		StringBuilder sb = new StringBuilder();
		sb.append(version).append('.').append(update);
		if (phase != null) {
			sb.append(' ').append(phase.name().toLowerCase());
		}
		sb.append(" build ").append(build);
		if (releaseDate != null) {
			sb.append(" (").append(new SimpleDateFormat("yyyy-MM-dd").format(releaseDate)).append(')');
		}
		return sb.toString();
	}
}
