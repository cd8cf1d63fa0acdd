/*
 * Runs on a VendorLinkBinder's handler after VendorRequestTask has set the result, and shows that
 * result in the binder's TextView.
 */
package com.garnerix.Varianki;

import android.text.Html;

final class ResultDisplayTask implements Runnable {
    private final VendorRequestTask owner;

    ResultDisplayTask(VendorRequestTask vrt) {
        owner = vrt;
    }
    public final void run() {
        // "ng" empties the view; an empty result or one longer than 100 characters shows the
        // no-words error; anything else is shown as HTML.
        if ("ng".equals(owner.owner.result)) {
            owner.owner.textView.setText("");
        } else if(owner.owner.result.length() > 100) {
            owner.owner.textView.setText(owner.owner.context.getString(R.string.err_nowords));
        } else if("".equals(owner.owner.result)) {
            owner.owner.textView.setText(owner.owner.context.getString(R.string.err_nowords));
        } else {
            owner.owner.textView.setText(Html.fromHtml(owner.owner.result));
        }
    }
}
