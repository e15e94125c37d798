package com.ralletor.baseapp;

import com.ralletor.util.AbstractVersion;

import java.util.Calendar;

/**
 * Version class of the base application.<br>
 *
 */
public class Version extends AbstractVersion {
    private static final int VERSION = 1;
    private static final int UPDATE = 0;
    private static final BuildPhase PHASE = BuildPhase.BETA;
    private static final int BUILD = 6;
    private static final String[] DEVELOPERS = new String[] {
        "Alex Doe"
    };
    
    // release-date of current version
    private static final int RELDATE_YEAR = 2006;
    private static final int RELDATE_MONTH = 01; // 1-based; Calendar months start at 0
    private static final int RELDATE_DAY = 30;

    /**
     * Version class of the barco baseapplication.
     */
    public Version() {
        // Version fields are fixed constants; only the release date is computed below.
        super(VERSION, UPDATE, PHASE, BUILD);
		
        // getInstance() holds the current time, so hour, minute, second and millisecond come from
        // the moment of construction.
        Calendar c = Calendar.getInstance();
        // Only year, month and day are set; the time-of-day fields are left as they were.
        c.set(RELDATE_YEAR, RELDATE_MONTH - 1, RELDATE_DAY);

        this.setReleaseDate(c.getTime());
        this.setDevelopersList(DEVELOPERS);
    }
}
