/*
 * Contract for objects that add text and attachments to bug reports.
 */
package com.ralletor.baseapp.bugrep;

public interface BugReportable
{
	String getReportInfo();
	BugReportAttachment[] getReportAttachments();
}
