package com.garnerix.Varianki;

import java.util.Comparator;

/**
 * Orders "id,name" lines by name, ignoring case. Ties keep their input order because
 * Collections.sort is stable.
 */
final class NameComparator
    implements Comparator
{

    public final int compare(Object obj, Object obj1)
    {
    	String temps1 = FVA.splitString((String)obj, ",")[1];
    	String temps2 = FVA.splitString((String)obj1, ",")[1];
        return temps1.compareToIgnoreCase(temps2);
    }

    NameComparator(Runnable editactivity_saveedit)
    {
    	super();
        saveTask = editactivity_saveedit;
    }

    final Runnable saveTask;
}
