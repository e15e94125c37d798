package com.ralletor.baseapp.bugrep;

public class BugReportAttachment {

	private String filename;
	/**
	 * false means the file must be sent with the report; true lets it be dropped.
	 */
	private boolean canBeRemoved;

	/**
	 * creates an attachment that is marked as non removable
	 * @param filename
	 */
	public BugReportAttachment(String filename) {
		this(filename, false);
	}

	/**
	 * not all attachments are optionally sendable;
	 * the ones that must be sent are marked as non removable
	 * @param filename
	 * @param canBeRemoved
	 */
	public BugReportAttachment(String filename, boolean canBeRemoved) {
		this.filename = filename;
		this.canBeRemoved = canBeRemoved;
	}

	public String getFilename() {
		return filename;
	}

	public boolean canBeRemoved() {
		return canBeRemoved;
	}

	@Override
	public String toString() {
		// A null filename is printed as "null" rather than failing.
		StringBuffer sb = new StringBuffer();

		sb.append("BugReportAttachment ");
		sb.append(filename);
		sb.append(", canBeRemoved=");
		sb.append(canBeRemoved);

		return sb.toString();
	}


}
