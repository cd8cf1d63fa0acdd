/*
 * Accepts names ending in ".csv" or ".CSV"; mixed case such as ".Csv" is rejected, and the
 * directory argument is ignored.
 */
package com.garnerix.Varianki;

import java.io.File;
import java.io.FilenameFilter;

final class CsvFileFilter
    implements FilenameFilter
{

    public final boolean accept(File dir, String name)
    {
		if ((!name.endsWith(".csv")) && (!name.endsWith(".CSV")))
		{
			return false;
		}
		else
		{
			return true;
		}
    }

    CsvFileFilter(FLV filelistview)
    {
    	super();
    	fileList = filelistview;
    }

    final FLV fileList;
}
