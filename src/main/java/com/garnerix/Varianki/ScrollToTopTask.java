/*
 * A Runnable that scrolls the given ScrollView to its top-left corner; the editor reference is
 * only stored.
 */
package com.garnerix.Varianki;

import android.widget.ScrollView;

final class ScrollToTopTask implements Runnable
{
    ScrollToTopTask(EA editActivity, ScrollView scrollView)
    {
        super();
        this.editActivity = editActivity;
        this.scrollView = scrollView;
    }

    public final void run()
    {
    	scrollView.scrollTo(0, 0);
    }
    
    final EA editActivity;
    private final ScrollView scrollView;
}
