package com.ralletor.baseapp;

import java.util.Comparator;

/**
 *  Compares two <code>BaseModuleEvent</code> objects based on the event id.
 *
 */
public class BaseModuleEventComparator implements Comparator {
    /**
     * Compares two <code>BaseModuleEvent</code> objects based on the eventId.
     * @param  first  The first <code>BaseModuleEvent</code>.
     * @param  second  The second <code>BaseModuleEvent</code>.
     * @exception ClassCastException is thrown when the input object not a <code>BaseModuleEvent</code> object.
     * @return  The difference between the first and the second is returned
     */
    public int compare(Object first, Object second)
    {
       // Anything other than a BaseModuleEvent throws ClassCastException.
       BaseModuleEvent bme0 = (BaseModuleEvent)first;
       BaseModuleEvent bme1 = (BaseModuleEvent)second;

        // Orders events by ascending id.
        return (int)(bme0.getID() - bme1.getID());
    }
}
