/*
 * Orders "id,name" group lines by their name field, ignoring case, so "b" sorts before "C". The
 * stored Runnable plays no part in the comparison.
 */
package com.garnerix.Varianki;

import java.util.Comparator;

final class NameComparator
    implements Comparator
{

    public final int compare(Object line1, Object line2)
    {
    	String name1 = FVA.splitString((String)line1, ",")[1];
    	String name2 = FVA.splitString((String)line2, ",")[1];
        return name1.compareToIgnoreCase(name2);
    }

    NameComparator(Runnable saveTask)
    {
    	super();
        this.saveTask = saveTask;
    }

    final Runnable saveTask;
}
